/*
 * Builds one server request per nested class on RequestBase: addType stores a fixed request-type
 * value and addData stores a JSON rendering of a RequestData object, both through addParam. The
 * stored parameters live in RequestBase; none of these classes read them back. Several classes
 * send the same type value and differ only in the data class addData accepts, so the JSON under
 * reqData is what tells those requests apart. RefundRecordDemandConfig, PingChargeRecordConfig and
 * RentHistoryConfig also carry paging constants and a loadingType field that nothing here reads.
 */
package com.dravaria.xiaochen.zbikestation.entity;

import com.dravaria.xiaochen.zbikestation.utils.Logger;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Each nested class builds one request kind on RequestBase. addType adds the class's fixed type
 * string under its TYPE_REQ key. addData adds the JSON that ObjectMapper writes of the given data
 * under DATA_REQ. The key strings are declared separately in each class and differ between them:
 * "reqestType", "requestType" and "reqType". Copying or sharing a constant across classes
 * therefore changes the parameter name that is added. If any of the three caught exceptions occurs
 * in an addData, the trace is printed, DATA_REQ is not added, and the caller gets no signal.
 */
public class RequestConfig {


    /**
     * Sends the same pingChargeRecord type value under the same reqestType key as
     * PingChargeRecordConfig; the two requests differ only in what addData puts under reqData.
     */
    public static class AppVersionInfoConfig extends RequestBase {
        public static final String TYPE_REQ = "reqestType";
        public static final String DATA_REQ = "reqData";
        public static final String USER_CHARGE_RECORD = "pingChargeRecord";

        /**
         * Relies on the implicit super() call, which has the same effect as the explicit super()
         * in the other configs.
         */
        public AppVersionInfoConfig() {
        }

        @Override
        public void addType() {
            this.addParam(TYPE_REQ, USER_CHARGE_RECORD);
        }

        /**
         * Takes a raw String rather than a RequestData object. The string is written as JSON
         * like any other data object.
         */
        public void addData(String data) {
              /* convert request data to json string */
            ObjectMapper converter = new ObjectMapper();
            // Jackson writes a String as a JSON string literal, so the input abc is stored as five
            // characters, abc wrapped in double quotes, with any inner quotes escaped; a null
            // argument is stored as the four characters null.
            try {
                String jsonData = converter.writeValueAsString(data);
                this.addParam(DATA_REQ, jsonData);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the pingChargeRecord type value, as CancelRefundConfig and PingChargeRecordConfig do,
     * so only the serialized RefundRecordDemandData sets this request apart.
     */
    public static class RefundRecordDemandConfig extends RequestBase {
        public static final String TYPE_REQ = "reqestType";
        public static final String DATA_REQ = "reqData";
        public static final String USER_CHARGE_RECORD = "pingChargeRecord";

        public RefundRecordDemandConfig() {
            super();
        }

        @Override
        public void addType() {
            this.addParam(TYPE_REQ, USER_CHARGE_RECORD);
        }

        /**
         * A new ObjectMapper is built on every call, so no serializer settings carry over between
         * calls or between config classes.
         */
        public void addData(RequestData.RefundRecordDemandData data) {
              /* convert request data to json string */
            ObjectMapper converter = new ObjectMapper();
            try {
                // The whole data object is serialized by its bean properties; a null data yields
                // the JSON text null rather than an exception.
                String jsonData = converter.writeValueAsString(data);
                this.addParam(DATA_REQ, jsonData);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        /**
         * Paging states numbered 0 to 4, for callers to store in loadingType; no method of this
         * class checks them.
         */
        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;

        /**
         * Per instance, starting at LOADING_FRESH, which is 0.
         */
        public int loadingType = LOADING_FRESH;
        /**
         * Static, so one flag is shared by every RefundRecordDemandConfig, unlike the per-instance
         * loadingType above; it is a separate flag from the static isLoading in
         * PingChargeRecordConfig.
         */
        public static boolean isLoading = false;
    }

    /**
     * Also sends pingChargeRecord under reqestType; the request is distinguished only by the
     * CancelRefundData JSON.
     */
    public static class CancelRefundConfig extends RequestBase {
        public static final String TYPE_REQ = "reqestType";
        public static final String DATA_REQ = "reqData";
        public static final String USER_CHARGE_RECORD = "pingChargeRecord";

        public CancelRefundConfig() {
            super();
        }

        @Override
        public void addType() {
            this.addParam(TYPE_REQ, USER_CHARGE_RECORD);
        }

        public void addData(RequestData.CancelRefundData data) {
              /* convert request data to json string */
            ObjectMapper converter = new ObjectMapper();
            try {
                String jsonData = converter.writeValueAsString(data);
                this.addParam(DATA_REQ, jsonData);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Its type value, accountRefundConfig, is not shared with any other config in this class.
     */
    public static class AccountRefundConfig extends RequestBase {
        public static final String TYPE_REQ = "reqestType";
        public static final String DATA_REQ = "reqData";
        public static final String ACCOUNT_REFUND_CONFIG = "accountRefundConfig";

        public AccountRefundConfig() {
            super();
        }

        @Override
        public void addType() {
            this.addParam(TYPE_REQ, ACCOUNT_REFUND_CONFIG);
        }

        public void addData(RequestData.AccountRefundData data) {
              /* convert request data to json string */
            ObjectMapper converter = new ObjectMapper();
            try {
                String jsonData = converter.writeValueAsString(data);
                this.addParam(DATA_REQ, jsonData);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends latelyRentBike under reqestType, with the serialized LatelyRentBikeRecordData as
     * reqData.
     */
    public static class LatelyRentBikeConfig extends RequestBase {
        public static final String TYPE_REQ = "reqestType";
        public static final String DATA_REQ = "reqData";

        public static final String LATELY_RENT_BIKE = "latelyRentBike";

        public LatelyRentBikeConfig() {
            super();
        }


        @Override
        public void addType() {
            this.addParam(TYPE_REQ, LATELY_RENT_BIKE);
        }

        public void addData(RequestData.LatelyRentBikeRecordData data) {
            /* convert request data to json string */
            ObjectMapper converter = new ObjectMapper();
            try {
                String jsonData = converter.writeValueAsString(data);
                this.addParam(DATA_REQ, jsonData);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Has the same paging members as RefundRecordDemandConfig, with the same values 0 to 4, but
     * declared separately, so the two classes' fields and static flags are independent.
     */
    public static class PingChargeRecordConfig extends RequestBase {
        public static final String TYPE_REQ = "reqestType";
        public static final String DATA_REQ = "reqData";

        public static final String USER_CHARGE_RECORD = "pingChargeRecord";

        public PingChargeRecordConfig() {
            super();
        }


        @Override
        public void addType() {
            this.addParam(TYPE_REQ, USER_CHARGE_RECORD);
        }

        public void addData(RequestData.PingChargeRecordData data) {
            /* convert request data to json string */
            ObjectMapper converter = new ObjectMapper();
            try {
                // A null data is stored as the JSON text null; a serialization failure leaves
                // reqData unset, as in the other configs.
                String jsonData = converter.writeValueAsString(data);
                this.addParam(DATA_REQ, jsonData);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;

        /**
         * Starts at LOADING_FRESH (0) for each new instance.
         */
        public int loadingType = LOADING_FRESH;
        /**
         * One flag for all PingChargeRecordConfig instances, because it is static.
         */
        public static boolean isLoading = false;
    }


    /**
     * pingCharge is a different type value from the pingChargeRecord sent by the record-query
     * configs.
     */
    public static class PingChargeConfig extends RequestBase {
        public static final String TYPE_REQ = "reqestType";
        public static final String DATA_REQ = "reqData";

        public static final String PING_CHARGE_TYPE = "pingCharge";

        public PingChargeConfig() {
            super();
        }


        @Override
        public void addType() {
            this.addParam(TYPE_REQ, PING_CHARGE_TYPE);
        }

        public void addData(RequestData.PingChargeData data) {
            /* convert request data to json string */
            ObjectMapper converter = new ObjectMapper();
            try {
                String jsonData = converter.writeValueAsString(data);
                this.addParam(DATA_REQ, jsonData);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sends autonymProve under reqestType, with the serialized AutonymProveData as reqData.
     */
    public static class AutonymProveConfig extends RequestBase {
        public static final String TYPE_REQ = "reqestType";
        public static final String DATA_REQ = "reqData";

        public static final String AUTONYM_PROVE_TYPE = "autonymProve";

        public AutonymProveConfig() {
            super();
        }


        @Override
        public void addType() {
            this.addParam(TYPE_REQ, AUTONYM_PROVE_TYPE);
        }

        public void addData(RequestData.AutonymProveData data) {
            /* convert request data to json string */
            ObjectMapper converter = new ObjectMapper();
            try {
                String jsonData = converter.writeValueAsString(data);
                this.addParam(DATA_REQ, jsonData);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The only config that uses the reqType key; the same openLock value goes under reqestType in
     * OpenLockConfig.
     */
    public static class TemporaryLockConfig extends RequestBase {
        public static final String TYPE_REQ = "reqType";
        public static final String DATA_REQ = "reqData";

        public static final String OPEN_LOCK_TYPE = "openLock";

        public TemporaryLockConfig() {
            super();
        }

        @Override
        public void addType() {
            this.addParam(TYPE_REQ, OPEN_LOCK_TYPE);
        }

        /**
         * Unlike the other configs, this serializes only data.getLockBikeData() rather than the
         * wrapper, and also takes a type value from the data object.
         */
        public void addData(RequestData.TemporaryLockBikeData data) {
            /* convert lock bike data to json string */
            ObjectMapper converter = new ObjectMapper();
            try {
                // If getLockBikeData() returns null, the stored JSON is the text null; a null data
                // argument throws NullPointerException, which none of the catches handle.
                String jsonData = converter.writeValueAsString(data.getLockBikeData());
                // Reached only when serialization succeeds, so each logged payload is the exact
                // text stored under reqData below.
                Logger.log("8888", "上传数据：" + jsonData);
                // Stores TYPE_REQ again, this time with the caller's value; after an earlier
                // addType the key has been given openLock and then this value, and which one is
                // kept depends on addParam in RequestBase. Because this line runs after
                // serialization, a serialization failure leaves only whatever addType stored.
                this.addParam(TYPE_REQ, data.getReqType());
                this.addParam(DATA_REQ, jsonData);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shares the openLock value with TemporaryLockConfig, but stores it under reqestType and
     * serializes the whole data object instead of an inner part.
     */
    public static class OpenLockConfig extends RequestBase {
        public static final String TYPE_REQ = "reqestType";
        public static final String DATA_REQ = "reqData";

        public static final String OPEN_LOCK_TYPE = "openLock";

        public OpenLockConfig() {
            super();
        }

        @Override
        public void addType() {
            this.addParam(TYPE_REQ, OPEN_LOCK_TYPE);
        }

        public void addData(RequestData.OpenLockRentBikeData data) {
              /* convert request data to json string */
            ObjectMapper converter = new ObjectMapper();
            try {
                String jsonData = converter.writeValueAsString(data);
                this.addParam(DATA_REQ, jsonData);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sends getUserInformation, the same type value as GetUserZiMAConfig, GetUserIDConfig and
     * GetUserInformationConfig; the four differ only in the data class serialized into reqData.
     */
    public static class UpdateUserInfoConfig extends RequestBase {
        public static final String TYPE_REQ = "reqestType";
        public static final String DATA_REQ = "reqData";

        public static final String GET_USER_INFORMATION_TYPE = "getUserInformation";

        public UpdateUserInfoConfig() {
            super();
        }

        @Override
        public void addType() {
            this.addParam(TYPE_REQ, GET_USER_INFORMATION_TYPE);
        }

        public void addData(RequestData.UpdateUserInfoData data) {
              /* convert user info to json string */
            ObjectMapper converter = new ObjectMapper();
            try {
                String jsonData = converter.writeValueAsString(data);
                this.addParam(DATA_REQ, jsonData);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same type value and key as UpdateUserInfoConfig; addData takes GetUserZiMaData instead.
     */
    public static class GetUserZiMAConfig extends RequestBase {
        public static final String TYPE_REQ = "reqestType";
        public static final String DATA_REQ = "reqData";

        public static final String GET_USER_INFORMATION_TYPE = "getUserInformation";

        public GetUserZiMAConfig() {
            super();
        }

        @Override
        public void addType() {
            this.addParam(TYPE_REQ, GET_USER_INFORMATION_TYPE);
        }

        public void addData(RequestData.GetUserZiMaData data) {
              /* convert request data to json string */
            ObjectMapper converter = new ObjectMapper();
            try {
                String jsonData = converter.writeValueAsString(data);
                this.addParam(DATA_REQ, jsonData);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same type value and key as UpdateUserInfoConfig; addData takes GetUserIDData instead.
     */
    public static class GetUserIDConfig extends RequestBase {
        public static final String TYPE_REQ = "reqestType";
        public static final String DATA_REQ = "reqData";

        public static final String GET_USER_INFORMATION_TYPE = "getUserInformation";

        public GetUserIDConfig() {
            super();
        }

        @Override
        public void addType() {
            this.addParam(TYPE_REQ, GET_USER_INFORMATION_TYPE);
        }

        public void addData(RequestData.GetUserIDData data) {
              /* convert request data to json string */
            ObjectMapper converter = new ObjectMapper();
            try {
                String jsonData = converter.writeValueAsString(data);
                this.addParam(DATA_REQ, jsonData);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same type value and key as UpdateUserInfoConfig; addData takes GetUserInformationData
     * instead.
     */
    public static class GetUserInformationConfig extends RequestBase {
        public static final String TYPE_REQ = "reqestType";
        public static final String DATA_REQ = "reqData";

        public static final String GET_USER_INFORMATION_TYPE = "getUserInformation";

        public GetUserInformationConfig() {
            super();
        }

        @Override
        public void addType() {
            this.addParam(TYPE_REQ, GET_USER_INFORMATION_TYPE);
        }

        public void addData(RequestData.GetUserInformationData data) {
              /* convert request data to json string */
            ObjectMapper converter = new ObjectMapper();
            try {
                String jsonData = converter.writeValueAsString(data);
                this.addParam(DATA_REQ, jsonData);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sends loginOut under reqestType, with the serialized LoginOutData as reqData.
     */
    public static class LoginOutConfig extends RequestBase {
        public static final String TYPE_REQ = "reqestType";
        public static final String DATA_REQ = "reqData";

        public static final String USER_LOGON_OUT_TYPE = "loginOut";

        public LoginOutConfig() {
            super();
        }

        @Override
        public void addType() {
            this.addParam(TYPE_REQ, USER_LOGON_OUT_TYPE);
        }

        public void addData(RequestData.LoginOutData loginOutData) {
          /* convert request data to json string */
            ObjectMapper loginConverter = new ObjectMapper();
            try {
                String loginJsonData = loginConverter.writeValueAsString(loginOutData);
                this.addParam(DATA_REQ, loginJsonData);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sends userLogon under reqestType, with the serialized LoginInData as reqData.
     */
    public static class UserLogonConfig extends RequestBase {
        public static final String TYPE_REQ = "reqestType";
        public static final String DATA_REQ = "reqData";

        public static final String USER_LOGON_TYPE = "userLogon";

        public UserLogonConfig() {
            super();
        }

        @Override
        public void addType() {
            this.addParam(TYPE_REQ, USER_LOGON_TYPE);
        }

        public void addData(RequestData.LoginInData loginData) {
          /* convert request data to json string */
            ObjectMapper loginConverter = new ObjectMapper();
            try {
                String loginJsonData = loginConverter.writeValueAsString(loginData);
                this.addParam(DATA_REQ, loginJsonData);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public static class UserAmendPasswordConfig extends RequestBase {
        public static final String TYPE_REQ = "reqestType";
        public static final String DATA_REQ = "reqData";

        public static final String USER_AMEND_PASSWORD_TYPE = "userAmendPassword";

        public UserAmendPasswordConfig() {
            super();
        }

        public void addType() {
            this.addParam(TYPE_REQ, USER_AMEND_PASSWORD_TYPE);
        }

        public void addData(RequestData.UserAmendPasswordData userAmendPasswordData) {
          /* convert request data to json string */
            ObjectMapper userAmendPasswordConverter = new ObjectMapper();
            try {
                String userAmendPasswordJsonData = userAmendPasswordConverter.writeValueAsString(userAmendPasswordData);
                this.addParam(DATA_REQ, userAmendPasswordJsonData);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A non-static inner class, so an instance needs an enclosing RequestConfig, as in new
     * RequestConfig().new UserRegisterConfig(). Its static String fields are allowed there because
     * they are compile-time constants.
     */
    public class UserRegisterConfig extends RequestBase {
        /**
         * Uses requestType, spelled with a u, like the SMS, password-reset and rent-history
         * configs below.
         */
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "reqData";

        public static final String USER_REGISTER_TYPE = "userRegister";

        public UserRegisterConfig() {
            super();
        }

        public void addType() {
            this.addParam(TYPE_REQ, USER_REGISTER_TYPE);
        }

        public void addData(RequestData.UserRegisterData registerData) {
          /* convert request data to json string */
            ObjectMapper registerConverter = new ObjectMapper();
            try {
                String registerJsonData = registerConverter.writeValueAsString(registerData);
                this.addParam(DATA_REQ, registerJsonData);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static, so it can be created without a RequestConfig; it sends the same checkSmsCode value
     * as CheckSmsCodeConfig but serializes CheckSmsCodeData2.
     */
    public static class CheckSmsCodeConfig2 extends RequestBase {
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "reqData";

        public static final String CHECK_SMS_CODE_TYPE = "checkSmsCode";

        public CheckSmsCodeConfig2() {
            super();
        }

        public void addType() {
            this.addParam(TYPE_REQ, CHECK_SMS_CODE_TYPE);
        }

        public void addData(RequestData.CheckSmsCodeData2 checkSmsCodeData2) {
          /* convert request data to json string */
            ObjectMapper checkSmsConverter = new ObjectMapper();
            try {
                String checkSmsJsonData = checkSmsConverter.writeValueAsString(checkSmsCodeData2);
                this.addParam(DATA_REQ, checkSmsJsonData);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Non-static like UserRegisterConfig, so it needs an enclosing RequestConfig instance; it
     * differs from CheckSmsCodeConfig2 only in the data class.
     */
    public class CheckSmsCodeConfig extends RequestBase {
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "reqData";

        public static final String CHECK_SMS_CODE_TYPE = "checkSmsCode";

        public CheckSmsCodeConfig() {
            super();
        }

        public void addType() {
            this.addParam(TYPE_REQ, CHECK_SMS_CODE_TYPE);
        }

        public void addData(RequestData.CheckSmsCodeData checkSmsCodeData) {
          /* convert request data to json string */
            ObjectMapper checkSmsConverter = new ObjectMapper();
            try {
                String checkSmsJsonData = checkSmsConverter.writeValueAsString(checkSmsCodeData);
                this.addParam(DATA_REQ, checkSmsJsonData);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sends findPasswordSendSmsCode under requestType, with the serialized FindPasswordSmsCodeData
     * as reqData.
     */
    public static class FindPasswordSmsCodeConfig extends RequestBase {
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "reqData";

        public static final String FIND_PASSWORD_SEND_SMS_CODE_TYPE = "findPasswordSendSmsCode";

        public FindPasswordSmsCodeConfig() {
            super();
        }

        public void addType() {
            this.addParam(TYPE_REQ, FIND_PASSWORD_SEND_SMS_CODE_TYPE);
        }

        public void addData(RequestData.FindPasswordSmsCodeData findPasswordSmsCodeData) {
          /* convert request data to json string */
            ObjectMapper findPasswordConverter = new ObjectMapper();
            try {
                String findPasswordJsonData = findPasswordConverter.writeValueAsString(findPasswordSmsCodeData);
                this.addParam(DATA_REQ, findPasswordJsonData);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends registerSendSmsCode under requestType, with the serialized RegisterSendSmsCodeData as
     * reqData.
     */
    public static class RegisterSmsCodeConfig extends RequestBase {
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "reqData";

        public static final String REGISTER_SEND_SMS_CODE_TYPE = "registerSendSmsCode";

        public RegisterSmsCodeConfig() {
            super();
        }

        public void addType() {
            this.addParam(TYPE_REQ, REGISTER_SEND_SMS_CODE_TYPE);
        }

        public void addData(RequestData.RegisterSendSmsCodeData registerSendSmsCodeData) {
          /* convert request data to json string */
            ObjectMapper registerSmsCodeConverter = new ObjectMapper();
            try {
                String registerJsonData = registerSmsCodeConverter.writeValueAsString(registerSendSmsCodeData);
                this.addParam(DATA_REQ, registerJsonData);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The only config that keeps the data object it was given, so callers can read the query back
     * through getConfigData.
     */
    public static class RentHistoryConfig extends RequestBase {
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "reqData";

        public static final String RENT_HISTORY_TYPE = "rentAndRepayRecord";

        public RentHistoryConfig() {
            super();
        }

        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;

        public int loadingType = LOADING_FRESH;
        /**
         * An instance field here, whereas the configs with the same paging constants declare
         * isLoading static.
         */
        public boolean isLoading = false;

        /**
         * Null until addData is first called; each later call replaces it.
         */
        private RequestData.RentHistoryData configData;

        /**
         * Returns the same object passed to addData. Changes made to it afterwards show up here
         * but not in the JSON already stored under reqData.
         */
        public RequestData.RentHistoryData getConfigData() {
            return configData;
        }

        public void addType() {
            this.addParam(TYPE_REQ, RENT_HISTORY_TYPE);
        }

        public void addData(RequestData.RentHistoryData rentHistoryData) {
            // Stored before serializing, so it is kept even when serialization fails and reqData
            // is never added.
            this.configData = rentHistoryData;
              /* convert request data to json string */
            ObjectMapper converter = new ObjectMapper();
            try {
                String jsonData = converter.writeValueAsString(rentHistoryData);
                this.addParam(DATA_REQ, jsonData);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
