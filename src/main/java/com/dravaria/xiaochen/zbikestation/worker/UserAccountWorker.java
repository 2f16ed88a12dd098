/*
 * Runs account, SMS-code, lock, payment, refund and app-info requests off the main thread, and
 * hands each reply back through one shared callback. Each public request method builds a new
 * AsyncTask and executes it. The task's onPreExecute calls onPreUpdate. Its doInBackground calls
 * one ServerApi method and maps the JSON reply with the shared ObjectMapper into that task's
 * nested result class. Its onPostExecute passes the result to onPostResult. Caught failures become
 * flags and a message on the result object instead of being thrown, and the result classes carry a
 * code, a name, sometimes an rsObject payload, and named constants for the code values.
 */
package com.dravaria.xiaochen.zbikestation.worker;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.dravaria.xiaochen.zbikestation.api.ServerApi;
import com.dravaria.xiaochen.zbikestation.context.AppContext;
import com.dravaria.xiaochen.zbikestation.entity.AppVersionData;
import com.dravaria.xiaochen.zbikestation.entity.ChargeRecordInfo;
import com.dravaria.xiaochen.zbikestation.entity.RefundRecordInfo;
import com.dravaria.xiaochen.zbikestation.entity.RequestBase;
import com.dravaria.xiaochen.zbikestation.entity.RequestConfig;
import com.dravaria.xiaochen.zbikestation.entity.ResultBase;
import com.dravaria.xiaochen.zbikestation.entity.ShareMessageEntity;
import com.dravaria.xiaochen.zbikestation.entity.UserAccount;
import com.dravaria.xiaochen.zbikestation.entity.UserIDMessage;
import com.dravaria.xiaochen.zbikestation.entity.UserRentBikeInfo;
import com.dravaria.xiaochen.zbikestation.entity.WXpayEntity;
import com.dravaria.xiaochen.zbikestation.utils.AppException;
import com.dravaria.xiaochen.zbikestation.utils.Logger;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Callers construct one worker, register a RequestCallback with setCallback, then call the request
 * methods. Each call returns at once, and the outcome arrives later on the main thread through
 * that callback. Several requests may be in flight together and all of them report to the same
 * listener. That listener can tell the replies apart by the runtime class of the ResultBase it
 * receives, because every task here produces a different nested result class.
 */
public class UserAccountWorker {

    /**
     * Passed to every ServerApi call, and to AppException.getMessage, which turns an exception
     * into the text stored on the result with setExMsg.
     */
    private AppContext mAppContext;
    /**
     * The one listener shared by every task. Each task reads it when it starts and again when it
     * finishes, instead of capturing it at launch. Replacing it with setCallback while a request
     * is running therefore sends that request's result to the new listener. While it is null,
     * tasks still run and finish but report nothing.
     */
    private RequestCallback mCallback;
    /**
     * A single Jackson mapper reused by every task on its background thread. Jackson's
     * ObjectMapper may be shared across threads once configured, and this one is not reconfigured
     * after the constructor.
     */
    private ObjectMapper mMapper;

    /**
     * Leaves mCallback null, so any request made before setCallback still reaches the server but
     * delivers nothing.
     */
    public UserAccountWorker(AppContext appContext) {
        mAppContext = appContext;
        mMapper = new ObjectMapper();
    }

    /**
     * 获取注册验证码
     */
    private class RegisterSendSmsCodeTask extends AsyncTask<RequestBase, Integer, SendSmsCodeResults> {
        /**
         * Runs on the main thread before doInBackground starts, so the listener's onPreUpdate may
         * safely touch views. The null check lets a task run with no listener registered.
         */
        @Override
        protected void onPreExecute() {
            if (mCallback != null) {
                mCallback.onPreUpdate();
            }
            super.onPreExecute();
        }

        /**
         * Runs on a background thread and reads only requestBases[0]. registerGetSmsCode always
         * passes exactly one config. An empty array would throw ArrayIndexOutOfBoundsException,
         * which none of the catches below handle.
         */
        @Override
        protected SendSmsCodeResults doInBackground(RequestBase... requestBases) {
            // This default instance is what the method returns for an empty reply or any caught
            // exception. Its code field keeps Java's default of 0, which matches none of
            // SendSmsCodeResults's constants, so a listener must check the exception and
            // empty-data flags before it trusts the code.
            SendSmsCodeResults results = new SendSmsCodeResults();
            try {
                // Blocking network call made on this background thread with the config's
                // parameters. Anything it throws lands in the same catches as failures from the
                // mapper.
                String json = ServerApi.smsRegister(mAppContext, requestBases[0].getParams());
                // TextUtils.isEmpty is true for both null and "", so a missing reply and a blank
                // one take this branch. A reply made only of spaces is not empty: it goes to the
                // mapper, fails there, and ends up in one of the catches.
                if (TextUtils.isEmpty(json)) {
                    // The empty-data exception is created only to obtain its localized message
                    // through mAppContext. It is never thrown.
                    results.setExMsg(AppException.getAppDataEmptyException(null).getMessage(mAppContext));
                    // An empty reply is not counted as an exception, so dataEmpty is true and
                    // exception false. Together with a parsed reply (exception false) and a caught
                    // failure (exception true), this gives the listener three outcomes to tell
                    // apart.
                    results.setDataEmpty(true);
                    results.setException(false);
                } else {
                    // mMapper.readValue returns a different object from the one built above, so
                    // results now refers to the mapped instance. Any flag set before this
                    // assignment would be lost, which is why setException(false) follows it. If
                    // readValue throws, results still holds the fresh instance, and the catch
                    // blocks flag that one instead.
                    results = mMapper.readValue(json, SendSmsCodeResults.class);
                    results.setException(false);
                }
            } catch (AppException e) {
                // The stack trace goes to standard error, which Android sends to logcat. The
                // listener sees only the message set on the result.
                e.printStackTrace();
                // An AppException already carries its own message, so it is used directly. The
                // other catches first turn their exception into an AppException through a factory.
                results.setException(true);
                results.setExMsg(e.getMessage(mAppContext));
            } catch (IllegalArgumentException e) {
                // The try covers both the ServerApi call and mMapper.readValue. An
                // IllegalArgumentException from either one is reported as a data-format error
                // through getAppJsonException.
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonParseException e) {
                // JsonParseException and JsonMappingException get the same treatment as
                // IllegalArgumentException. Only IOException goes through getAppIOException. Any
                // other runtime exception escapes doInBackground, and no result is delivered.
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonMappingException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (IOException e) {
                // This catch must stay after the Jackson catches. JsonParseException and
                // JsonMappingException both extend IOException, so catching IOException first
                // would make those catches unreachable and the code would not compile. An
                // IOException that reaches here gets the IO message, not the JSON one.
                e.printStackTrace();
                AppException ex = AppException.getAppIOException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            }
            // results is never null here. Every path that reaches this return has called a setter
            // on it, so a null from mMapper.readValue would have thrown before this point.
            return results;
        }

        /**
         * Runs on the main thread with whatever doInBackground returned, and hands it on typed
         * only as ResultBase. If the listener was cleared after onPreUpdate, the result is
         * silently dropped.
         */
        @Override
        protected void onPostExecute(SendSmsCodeResults results) {
            if (mCallback != null) {
                mCallback.onPostResult(results);
            }
        }
    }




    /**
     * 找回密码
     */
    private class FindPasswordSendSmsCodeTask extends AsyncTask<RequestBase, Integer, SendSmsCodeResults2> {
        /**
         * Like every task in this worker, it calls onPreUpdate. A listener with several requests
         * running therefore gets several onPreUpdate calls and one onPostResult per completed
         * request.
         */
        @Override
        protected void onPreExecute() {
            if (mCallback != null) {
                mCallback.onPreUpdate();
            }
            super.onPreExecute();
        }

        /**
         * Sends the request through ServerApi.smsRetrieve and maps the reply into
         * SendSmsCodeResults2. The fallback instance, flags and catch layout are the same as in
         * the registration task. Only the endpoint and the result class differ, and the separate
         * class is what lets the shared listener tell the two SMS replies apart.
         */
        @Override
        protected SendSmsCodeResults2 doInBackground(RequestBase... requestBases) {
            // When the reply is empty or a call fails, code stays 0 on this instance.
            // SendSmsCodeResults2 defines no constant with that value.
            SendSmsCodeResults2 results = new SendSmsCodeResults2();
            try {
                String json = ServerApi.smsRetrieve(mAppContext, requestBases[0].getParams());
                if (TextUtils.isEmpty(json)) {
                    results.setExMsg(AppException.getAppDataEmptyException(null).getMessage(mAppContext));
                    results.setDataEmpty(true);
                    results.setException(false);
                } else {
                    // With Jackson's default bean naming, the JSON keys code and name reach
                    // setCode and setName on the new instance.
                    results = mMapper.readValue(json, SendSmsCodeResults2.class);
                    results.setException(false);
                }
            } catch (AppException e) {
                e.printStackTrace();
                results.setException(true);
                results.setExMsg(e.getMessage(mAppContext));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonParseException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonMappingException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (IOException e) {
                // Any IOException that reaches here is neither a parse nor a mapping failure,
                // since the catches above already took those subclasses. Its message comes from
                // getAppIOException.
                e.printStackTrace();
                AppException ex = AppException.getAppIOException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            }
            return results;
        }

        /**
         * Delivers to whatever listener is set at this moment, which may differ from the one that
         * received onPreUpdate.
         */
        @Override
        protected void onPostExecute(SendSmsCodeResults2 results) {
            if (mCallback != null) {
                mCallback.onPostResult(results);
            }
        }
    }

    /**
     * 校验验证码
     */
    private class CheckSendSmsCodeTask extends AsyncTask<RequestBase, Integer, CheckSmsCodeResults> {

        /**
         * Notifies the listener on the main thread before the code check is sent.
         */
        @Override
        protected void onPreExecute() {
            if (mCallback != null) {
                mCallback.onPreUpdate();
            }
            super.onPreExecute();
        }

        /**
         * Same flow as RegisterSendSmsCodeTask, calling smsCodeCheck, with the reply read as
         * CheckSmsCodeResults.
         */
        @Override
        protected CheckSmsCodeResults doInBackground(RequestBase... requestBases) {
            // Fallback returned on an empty reply or a caught failure. Its rsObject stays null in
            // those cases, so a listener reading getRsObject must allow for null.
            CheckSmsCodeResults results = new CheckSmsCodeResults();
            try {
                // Posts the config's parameters to ServerApi.smsCodeCheck.
                String json = ServerApi.smsCodeCheck(mAppContext, requestBases[0].getParams());
                if (TextUtils.isEmpty(json)) {
                    results.setExMsg(AppException.getAppDataEmptyException(null).getMessage(mAppContext));
                    results.setDataEmpty(true);
                    results.setException(false);
                } else {
                    // CheckSmsCodeResults declares rsObject as a String, so the reply must carry a
                    // scalar or null there. A JSON object or array in that position cannot map to
                    // String and ends in the JsonMappingException catch.
                    results = mMapper.readValue(json, CheckSmsCodeResults.class);
                    results.setException(false);
                }
            } catch (AppException e) {
                e.printStackTrace();
                results.setException(true);
                results.setExMsg(e.getMessage(mAppContext));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonParseException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonMappingException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (IOException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppIOException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            }
            return results;
        }

        /**
         * The listener receives a CheckSmsCodeResults, which it can tell apart from the
         * CheckSmsCodeResults2 of the other check task by class.
         */
        @Override
        protected void onPostExecute(CheckSmsCodeResults results) {
            if (mCallback != null) {
                mCallback.onPostResult(results);
            }
        }
    }

    /**
     * 校验修改密码的验证码
     */
    private class CheckSendSmsCodeTask2 extends AsyncTask<RequestBase, Integer, CheckSmsCodeResults2> {

        /**
         * Notifies the listener on the main thread before the request leaves.
         */
        @Override
        protected void onPreExecute() {
            if (mCallback != null) {
                mCallback.onPreUpdate();
            }
            super.onPreExecute();
        }

        /**
         * Checks the code through ServerApi.checkSmsRenew instead of smsCodeCheck, and maps into
         * CheckSmsCodeResults2, which has no rsObject field. The empty-reply handling and the
         * exception mapping are the same as in the other tasks.
         */
        @Override
        protected CheckSmsCodeResults2 doInBackground(RequestBase... requestBases) {
            CheckSmsCodeResults2 results = new CheckSmsCodeResults2();
            try {
                // The config's parameters are the only input. This task keeps no state of its own.
                String json = ServerApi.checkSmsRenew(mAppContext, requestBases[0].getParams());
                if (TextUtils.isEmpty(json)) {
                    results.setExMsg(AppException.getAppDataEmptyException(null).getMessage(mAppContext));
                    results.setDataEmpty(true);
                    results.setException(false);
                } else {
                    // Only code and name are read into the result, through setCode and setName.
                    results = mMapper.readValue(json, CheckSmsCodeResults2.class);
                    results.setException(false);
                }
            } catch (AppException e) {
                e.printStackTrace();
                results.setException(true);
                results.setExMsg(e.getMessage(mAppContext));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonParseException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonMappingException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (IOException e) {
                // Network or stream failures that are not JSON errors land here and carry the IO
                // message.
                e.printStackTrace();
                AppException ex = AppException.getAppIOException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            }
            return results;
        }

        /**
         * Delivered typed as ResultBase, so the listener must downcast to CheckSmsCodeResults2
         * before calling getCode.
         */
        @Override
        protected void onPostExecute(CheckSmsCodeResults2 results) {
            if (mCallback != null) {
                mCallback.onPostResult(results);
            }
        }
    }

    /**
     * 用户注册
     */
    private class UserRegisterTask extends AsyncTask<RequestBase, Integer, UserRegisterResults> {
        /**
         * Notifies the listener on the main thread before the registration request is sent.
         */
        @Override
        protected void onPreExecute() {
            if (mCallback != null) {
                mCallback.onPreUpdate();
            }
            super.onPreExecute();
        }

        /**
         * Same flow, calling registerInfo, with the reply read as UserRegisterResults.
         */
        @Override
        protected UserRegisterResults doInBackground(RequestBase... requestBases) {
            // Fallback instance. If the reply never arrives or cannot be mapped, the listener gets
            // this object with code 0 and the flags set below.
            UserRegisterResults results = new UserRegisterResults();
            try {
                // Blocking call to ServerApi.registerInfo with the parameters from the
                // registration config.
                String json = ServerApi.registerInfo(mAppContext, requestBases[0].getParams());
                if (TextUtils.isEmpty(json)) {
                    results.setExMsg(AppException.getAppDataEmptyException(null).getMessage(mAppContext));
                    results.setDataEmpty(true);
                    results.setException(false);
                } else {
                    // The mapped UserRegisterResults carries only code and name. None of the flags
                    // inherited from ResultBase come from the reply.
                    results = mMapper.readValue(json, UserRegisterResults.class);
                    results.setException(false);
                }
            } catch (AppException e) {
                e.printStackTrace();
                results.setException(true);
                results.setExMsg(e.getMessage(mAppContext));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonParseException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonMappingException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (IOException e) {
                // The IO message from getAppIOException is what the listener shows or logs when
                // the network call itself fails.
                e.printStackTrace();
                AppException ex = AppException.getAppIOException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            }
            return results;
        }

        /**
         * Runs on the main thread once per completed registration request.
         */
        @Override
        protected void onPostExecute(UserRegisterResults results) {
            if (mCallback != null) {
                mCallback.onPostResult(results);
            }
        }
    }

    /**
     * 修改账号密码
     */
    private class UserAmendPasswordTask extends AsyncTask<RequestBase, Integer, UserAmendPasswordResults> {
        /**
         * Notifies the listener on the main thread before the password change is sent.
         */
        @Override
        protected void onPreExecute() {
            if (mCallback != null) {
                mCallback.onPreUpdate();
            }
            super.onPreExecute();
        }

        /**
         * Sends the change through ServerApi.renewPassword and maps the reply into
         * UserAmendPasswordResults, with the same empty and failure handling as the other tasks.
         */
        @Override
        protected UserAmendPasswordResults doInBackground(RequestBase... requestBases) {
            UserAmendPasswordResults results = new UserAmendPasswordResults();
            try {
                // The config's parameters go out unchanged. The worker neither reads nor checks
                // them.
                String json = ServerApi.renewPassword(mAppContext, requestBases[0].getParams());
                if (TextUtils.isEmpty(json)) {
                    results.setExMsg(AppException.getAppDataEmptyException(null).getMessage(mAppContext));
                    results.setDataEmpty(true);
                    results.setException(false);
                } else {
                    // Logging happens only in the non-empty branch, after the empty check. A null
                    // or blank reply is therefore not logged here, unlike in the login and logout
                    // tasks, which log before checking.
                    Logger.debug("5556", "返回结果：" + json);
                    // Maps code and name only. The mapped instance replaces the fallback that the
                    // empty branch and the catches use.
                    results = mMapper.readValue(json, UserAmendPasswordResults.class);
                    results.setException(false);
                }
            } catch (AppException e) {
                // Same direct use of the AppException message as in the other tasks.
                e.printStackTrace();
                results.setException(true);
                results.setExMsg(e.getMessage(mAppContext));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonParseException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonMappingException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (IOException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppIOException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            }
            return results;
        }

        /**
         * Runs on the main thread and hands the result to the current listener, if any.
         */
        @Override
        protected void onPostExecute(UserAmendPasswordResults results) {
            if (mCallback != null) {
                mCallback.onPostResult(results);
            }
        }
    }

    /**
     * 用户登录
     */
    private class UserLogonTask extends AsyncTask<RequestBase, Integer, UserLogonResults> {
        /**
         * Notifies the listener on the main thread before the login request is sent.
         */
        @Override
        protected void onPreExecute() {
            if (mCallback != null) {
                mCallback.onPreUpdate();
            }
            super.onPreExecute();
        }

        /**
         * Logs in through ServerApi.accountLogin. On success, the UserLogonResults carries the
         * account as a UserAccount in rsObject.
         */
        @Override
        protected UserLogonResults doInBackground(RequestBase... requestBases) {
            UserLogonResults results = new UserLogonResults();
            try {
                // Network call with the login config's parameters. Any failure it throws ends in
                // one of the catches below.
                String json = ServerApi.accountLogin(mAppContext, requestBases[0].getParams());
                // Logged before the empty check, so a null reply appears as the text null, since
                // Java string concatenation turns a null reference into "null".
                Logger.debug("5556", "返回结果：" + json);
                if (TextUtils.isEmpty(json)) {
                    results.setExMsg(AppException.getAppDataEmptyException(null).getMessage(mAppContext));
                    results.setDataEmpty(true);
                    results.setException(false);
                } else {
                    // Jackson builds the nested UserAccount inside this single call. A mapping
                    // error at any depth fails the whole reply, and no partial account reaches the
                    // listener.
                    results = mMapper.readValue(json, UserLogonResults.class);
                    results.setException(false);
                }
            } catch (AppException e) {
                e.printStackTrace();
                results.setException(true);
                results.setExMsg(e.getMessage(mAppContext));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonParseException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonMappingException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (IOException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppIOException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            }
            return results;
        }

        /**
         * The listener gets a UserLogonResults. On the fallback instance its rsObject is null.
         */
        @Override
        protected void onPostExecute(UserLogonResults results) {
            if (mCallback != null) {
                mCallback.onPostResult(results);
            }
        }
    }

    /**
     * 注销登录
     */
    private class UserLogonOutTask extends AsyncTask<RequestBase, Integer, UserLogonOutResults> {
        /**
         * Notifies the listener on the main thread before the logout request is sent.
         */
        @Override
        protected void onPreExecute() {
            if (mCallback != null) {
                mCallback.onPreUpdate();
            }
            super.onPreExecute();
        }

        /**
         * Logs out through ServerApi.accountLogout and maps the reply into UserLogonOutResults.
         */
        @Override
        protected UserLogonOutResults doInBackground(RequestBase... requestBases) {
            UserLogonOutResults results = new UserLogonOutResults();
            try {
                // Blocking call made off the main thread with the logout config's parameters.
                String json = ServerApi.accountLogout(mAppContext, requestBases[0].getParams());
                // Like the login task, it logs before the empty check, so an empty reply is logged
                // as well.
                Logger.debug("5556", "返回结果：" + json);
                if (TextUtils.isEmpty(json)) {
                    results.setExMsg(AppException.getAppDataEmptyException(null).getMessage(mAppContext));
                    results.setDataEmpty(true);
                    results.setException(false);
                } else {
                    // Only code and name come from the reply. Any other keys it carries are read
                    // by Jackson against this class's setters.
                    results = mMapper.readValue(json, UserLogonOutResults.class);
                    results.setException(false);
                }
            } catch (AppException e) {
                e.printStackTrace();
                results.setException(true);
                results.setExMsg(e.getMessage(mAppContext));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonParseException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonMappingException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (IOException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppIOException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            }
            return results;
        }

        @Override
        protected void onPostExecute(UserLogonOutResults results) {
            if (mCallback != null) {
                mCallback.onPostResult(results);
            }
        }
    }

    /**
     * 获取用户详情
     */
    private class GetUserInformationTask extends AsyncTask<RequestBase, Integer, GetUserInformationResults> {
        /**
         * Notifies the listener on the main thread before the details request is sent.
         */
        @Override
        protected void onPreExecute() {
            if (mCallback != null) {
                mCallback.onPreUpdate();
            }
            super.onPreExecute();
        }

        /**
         * Fetches account details through ServerApi.accountDetail. On success, rsObject holds a
         * UserAccount mapped from the reply's rsObject object.
         */
        @Override
        protected GetUserInformationResults doInBackground(RequestBase... requestBases) {
            GetUserInformationResults results = new GetUserInformationResults();
            try {
                // Parameters come from the GetUserInformationConfig supplied by
                // getUserInformation.
                String json = ServerApi.accountDetail(mAppContext, requestBases[0].getParams());
                if (TextUtils.isEmpty(json)) {
                    results.setExMsg(AppException.getAppDataEmptyException(null).getMessage(mAppContext));
                    results.setDataEmpty(true);
                    results.setException(false);
                } else {
                    // If the nested account cannot be mapped, the assignment never happens. The
                    // listener then receives the fallback instance with a null rsObject and the
                    // JSON error message.
                    results = mMapper.readValue(json, GetUserInformationResults.class);
                    results.setException(false);
                }
            } catch (AppException e) {
                e.printStackTrace();
                results.setException(true);
                results.setExMsg(e.getMessage(mAppContext));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonParseException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonMappingException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (IOException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppIOException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            }
            return results;
        }

        @Override
        protected void onPostExecute(GetUserInformationResults results) {
            if (mCallback != null) {
                mCallback.onPostResult(results);
            }
        }
    }

    /**
     * 获取实名认证信息
     */
    private class GetUserIDTask extends AsyncTask<RequestBase, Integer, GetUserIDResults> {
        /**
         * Notifies the listener on the main thread before the identity request is sent.
         */
        @Override
        protected void onPreExecute() {
            if (mCallback != null) {
                mCallback.onPreUpdate();
            }
            super.onPreExecute();
        }

        /**
         * Reads identity data through ServerApi.showIdentity into GetUserIDResults, whose rsObject
         * is a UserIDMessage.
         */
        @Override
        protected GetUserIDResults doInBackground(RequestBase... requestBases) {
            GetUserIDResults results = new GetUserIDResults();
            try {
                // Blocking call with the config's parameters. Its reply text is the only input to
                // the mapper.
                String json = ServerApi.showIdentity(mAppContext, requestBases[0].getParams());
                if (TextUtils.isEmpty(json)) {
                    results.setExMsg(AppException.getAppDataEmptyException(null).getMessage(mAppContext));
                    results.setDataEmpty(true);
                    results.setException(false);
                } else {
                    // The UserIDMessage in rsObject is null on the fallback instance and whenever
                    // the reply has no rsObject value.
                    results = mMapper.readValue(json, GetUserIDResults.class);
                    results.setException(false);
                }
            } catch (AppException e) {
                e.printStackTrace();
                results.setException(true);
                results.setExMsg(e.getMessage(mAppContext));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonParseException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonMappingException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (IOException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppIOException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            }
            return results;
        }

        @Override
        protected void onPostExecute(GetUserIDResults results) {
            if (mCallback != null) {
                mCallback.onPostResult(results);
            }
        }
    }

    /**
     * 获取用户芝麻信息
     */
    private class GetUserZiMaTask extends AsyncTask<RequestBase, Integer, GetUserZiMaResults> {
        /**
         * Notifies the listener on the main thread before the request is sent.
         */
        @Override
        protected void onPreExecute() {
            if (mCallback != null) {
                mCallback.onPreUpdate();
            }
            super.onPreExecute();
        }

        /**
         * Calls ServerApi.zmxyBrief and maps the reply into GetUserZiMaResults.
         */
        @Override
        protected GetUserZiMaResults doInBackground(RequestBase... requestBases) {
            GetUserZiMaResults results = new GetUserZiMaResults();
            try {
                // The parameters come from the GetUserZiMAConfig given to getUserZiMa.
                String json = ServerApi.zmxyBrief(mAppContext, requestBases[0].getParams());
                if (TextUtils.isEmpty(json)) {
                    results.setExMsg(AppException.getAppDataEmptyException(null).getMessage(mAppContext));
                    results.setDataEmpty(true);
                    results.setException(false);
                } else {
                    // GetUserZiMaResults declares only code and name, so a successful reply gives
                    // the listener those two values and nothing more.
                    results = mMapper.readValue(json, GetUserZiMaResults.class);
                    results.setException(false);
                }
            } catch (AppException e) {
                e.printStackTrace();
                results.setException(true);
                results.setExMsg(e.getMessage(mAppContext));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonParseException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonMappingException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (IOException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppIOException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            }
            return results;
        }

        @Override
        protected void onPostExecute(GetUserZiMaResults results) {
            if (mCallback != null) {
                mCallback.onPostResult(results);
            }
        }
    }

    /**
     * 更新用户信息
     */
    private class UpdateUserInformationTask extends AsyncTask<RequestBase, Integer, UpdateUserInformationResults> {
        /**
         * Notifies the listener on the main thread before the update is sent.
         */
        @Override
        protected void onPreExecute() {
            if (mCallback != null) {
                mCallback.onPreUpdate();
            }
            super.onPreExecute();
        }

        /**
         * Sends the update through ServerApi.uploadNickInfo and maps the reply into
         * UpdateUserInformationResults.
         */
        @Override
        protected UpdateUserInformationResults doInBackground(RequestBase... requestBases) {
            UpdateUserInformationResults results = new UpdateUserInformationResults();
            try {
                // Whatever fields the UpdateUserInfoConfig puts in its parameters are sent as they
                // are. The worker does not inspect them.
                String json = ServerApi.uploadNickInfo(mAppContext, requestBases[0].getParams());
                if (TextUtils.isEmpty(json)) {
                    results.setExMsg(AppException.getAppDataEmptyException(null).getMessage(mAppContext));
                    results.setDataEmpty(true);
                    results.setException(false);
                } else {
                    // Only the status code and name come back. Any updated account data has to be
                    // fetched again, for example with getUserInformation.
                    results = mMapper.readValue(json, UpdateUserInformationResults.class);
                    results.setException(false);
                }
            } catch (AppException e) {
                e.printStackTrace();
                results.setException(true);
                results.setExMsg(e.getMessage(mAppContext));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonParseException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonMappingException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (IOException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppIOException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            }
            return results;
        }

        @Override
        protected void onPostExecute(UpdateUserInformationResults results) {
            if (mCallback != null) {
                mCallback.onPostResult(results);
            }
        }
    }

    /**
     * 开锁
     */
    private class OpenLockTask extends AsyncTask<RequestBase, Integer, OpenLockResults> {
        /**
         * Lock number given to openLock. It stays fixed for this task instance and is sent next to
         * the config parameters, not inside them.
         */
        private String lockNum;

        /**
         * openLock builds a new task for every call, so two calls with different lock numbers
         * never share this field.
         */
        public OpenLockTask(String lockNum) {
            this.lockNum = lockNum;
        }

        /**
         * Notifies the listener on the main thread before the lock request is sent.
         */
        @Override
        protected void onPreExecute() {
            if (mCallback != null) {
                mCallback.onPreUpdate();
            }
            super.onPreExecute();
        }

        /**
         * Sends the lock request through ServerApi.operateLock and maps the reply into
         * OpenLockResults. It is the only task whose server call takes more than the context and
         * the parameters.
         */
        @Override
        protected OpenLockResults doInBackground(RequestBase... requestBases) {
            // Fallback with code 0, which is not among OpenLockResults's twelve constants.
            OpenLockResults results = new OpenLockResults();
            try {
                // The lock number goes to ServerApi as a separate argument. A null lockNum from
                // the caller is passed on unchanged.
                String json = ServerApi.operateLock(mAppContext, requestBases[0].getParams(), lockNum);
                if (TextUtils.isEmpty(json)) {
                    results.setExMsg(AppException.getAppDataEmptyException(null).getMessage(mAppContext));
                    results.setDataEmpty(true);
                    results.setException(false);
                } else {
                    // On success, the result's code can be compared with OPEN_LOCK_FAIL,
                    // BIKE_BREAKDOWN and the other constants of OpenLockResults.
                    results = mMapper.readValue(json, OpenLockResults.class);
                    results.setException(false);
                }
            } catch (AppException e) {
                e.printStackTrace();
                results.setException(true);
                results.setExMsg(e.getMessage(mAppContext));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonParseException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonMappingException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (IOException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppIOException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            }
            return results;
        }

        /**
         * Delivered as ResultBase. The listener must downcast to OpenLockResults to read the
         * lock-specific code.
         */
        @Override
        protected void onPostExecute(OpenLockResults results) {
            if (mCallback != null) {
                mCallback.onPostResult(results);
            }
        }
    }

    /**
     * 临时锁车
     */
    private class TemporaryLockBikeTask extends AsyncTask<RequestBase, Integer, TemporaryLockBikeResults> {
        /**
         * Notifies the listener on the main thread before the request is sent.
         */
        @Override
        protected void onPreExecute() {
            if (mCallback != null) {
                mCallback.onPreUpdate();
            }
            super.onPreExecute();
        }

        /**
         * Calls ServerApi.temporaryLock and maps the reply into TemporaryLockBikeResults. Unlike
         * openLock, no lock number is passed separately.
         */
        @Override
        protected TemporaryLockBikeResults doInBackground(RequestBase... requestBases) {
            TemporaryLockBikeResults results = new TemporaryLockBikeResults();
            try {
                // Everything the server needs has to be inside the TemporaryLockConfig parameters.
                String json = ServerApi.temporaryLock(mAppContext, requestBases[0].getParams());
                if (TextUtils.isEmpty(json)) {
                    results.setExMsg(AppException.getAppDataEmptyException(null).getMessage(mAppContext));
                    results.setDataEmpty(true);
                    results.setException(false);
                } else {
                    // The reply carries code and name only.
                    results = mMapper.readValue(json, TemporaryLockBikeResults.class);
                    results.setException(false);
                }
            } catch (AppException e) {
                e.printStackTrace();
                results.setException(true);
                results.setExMsg(e.getMessage(mAppContext));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonParseException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonMappingException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (IOException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppIOException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            }
            return results;
        }

        @Override
        protected void onPostExecute(TemporaryLockBikeResults results) {
            if (mCallback != null) {
                mCallback.onPostResult(results);
            }
        }
    }



    /**
     * 用户实名认证
     */
    private class AutonymProveTask extends AsyncTask<RequestBase, Integer, AutonymProveTaskResults> {
        /**
         * Notifies the listener on the main thread before the identity upload is sent.
         */
        @Override
        protected void onPreExecute() {
            if (mCallback != null) {
                mCallback.onPreUpdate();
            }
            super.onPreExecute();
        }

        /**
         * Uploads the identity data through ServerApi.uploadIdentity and maps the reply into
         * AutonymProveTaskResults.
         */
        @Override
        protected AutonymProveTaskResults doInBackground(RequestBase... requestBases) {
            AutonymProveTaskResults results = new AutonymProveTaskResults();
            try {
                // The parameters come from the AutonymProveConfig given to AutonymProve.
                String json = ServerApi.uploadIdentity(mAppContext, requestBases[0].getParams());
                if (TextUtils.isEmpty(json)) {
                    results.setExMsg(AppException.getAppDataEmptyException(null).getMessage(mAppContext));
                    results.setDataEmpty(true);
                    results.setException(false);
                } else {
                    // Success or refusal is told only by the code field, for example COMMIT_TWO
                    // (5) against SUCCESS_CODE (1).
                    results = mMapper.readValue(json, AutonymProveTaskResults.class);
                    results.setException(false);
                }
            } catch (AppException e) {
                e.printStackTrace();
                results.setException(true);
                results.setExMsg(e.getMessage(mAppContext));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonParseException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonMappingException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (IOException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppIOException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            }
            return results;
        }

        @Override
        protected void onPostExecute(AutonymProveTaskResults results) {
            if (mCallback != null) {
                mCallback.onPostResult(results);
            }
        }
    }

    /**
     * 支付宝充值
     */
    private class UserPingChargeTask extends AsyncTask<RequestBase, Integer, UserPingChargeResults> {
        /**
         * Notifies the listener on the main thread before the charge request is sent.
         */
        @Override
        protected void onPreExecute() {
            if (mCallback != null) {
                mCallback.onPreUpdate();
            }
            super.onPreExecute();
        }

        /**
         * Requests a charge through ServerApi.aliCharge and maps the reply into
         * UserPingChargeResults.
         */
        @Override
        protected UserPingChargeResults doInBackground(RequestBase... requestBases) {
            UserPingChargeResults results = new UserPingChargeResults();
            try {
                // Called with the PingChargeConfig parameters, the same config type that
                // userWXCharge uses.
                String json = ServerApi.aliCharge(mAppContext, requestBases[0].getParams());
                // Logged before the empty check, so a null reply is written as the text null.
                Logger.debug("2018", "获取到的信息：" + json);
                if (TextUtils.isEmpty(json)) {
                    results.setExMsg(AppException.getAppDataEmptyException(null).getMessage(mAppContext));
                    results.setDataEmpty(true);
                    results.setException(false);
                } else {
                    // UserPingChargeResults keeps rsObject as a plain String, so whatever scalar
                    // value the reply carries there is handed on untouched.
                    results = mMapper.readValue(json, UserPingChargeResults.class);
                    results.setException(false);
                }
            } catch (AppException e) {
                e.printStackTrace();
                results.setException(true);
                results.setExMsg(e.getMessage(mAppContext));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonParseException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonMappingException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (IOException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppIOException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            }
            return results;
        }

        @Override
        protected void onPostExecute(UserPingChargeResults results) {
            if (mCallback != null) {
                mCallback.onPostResult(results);
            }
        }
    }

    /**
     * 微信充值
     */
    private class UserWXChargeTask extends AsyncTask<RequestBase, Integer, UserWXChargeResults> {
        /**
         * Notifies the listener on the main thread before the charge request is sent.
         */
        @Override
        protected void onPreExecute() {
            if (mCallback != null) {
                mCallback.onPreUpdate();
            }
            super.onPreExecute();
        }

        /**
         * Requests a charge through ServerApi.wxCharge and maps the reply into
         * UserWXChargeResults.
         */
        @Override
        protected UserWXChargeResults doInBackground(RequestBase... requestBases) {
            UserWXChargeResults results = new UserWXChargeResults();
            try {
                // Same parameter source as the other charge task, but a different endpoint.
                String json = ServerApi.wxCharge(mAppContext, requestBases[0].getParams());
                // Logs the raw reply before the empty check, the same way the other charge task
                // does.
                Logger.debug("2018", "获取到的信息：" + json);
                if (TextUtils.isEmpty(json)) {
                    results.setExMsg(AppException.getAppDataEmptyException(null).getMessage(mAppContext));
                    results.setDataEmpty(true);
                    results.setException(false);
                } else {
                    // Here rsObject maps to a WXpayEntity. The same PingChargeConfig therefore
                    // yields a structured payload on this path and a String on the aliCharge path.
                    results = mMapper.readValue(json, UserWXChargeResults.class);
                    results.setException(false);
                }
            } catch (AppException e) {
                e.printStackTrace();
                results.setException(true);
                results.setExMsg(e.getMessage(mAppContext));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonParseException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonMappingException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (IOException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppIOException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            }
            return results;
        }

        @Override
        protected void onPostExecute(UserWXChargeResults results) {
            if (mCallback != null) {
                mCallback.onPostResult(results);
            }
        }
    }


    /**
     * 充值记录
     */
    private class UserPingChargeRecordTask extends AsyncTask<RequestBase, Integer, UserPingChargeRecordResults> {
        /**
         * Notifies the listener on the main thread before the record request is sent.
         */
        @Override
        protected void onPreExecute() {
            if (mCallback != null) {
                mCallback.onPreUpdate();
            }
            super.onPreExecute();
        }

        /**
         * Fetches charge records through ServerApi.chargeRecord into UserPingChargeRecordResults.
         */
        @Override
        protected UserPingChargeRecordResults doInBackground(RequestBase... requestBases) {
            UserPingChargeRecordResults results = new UserPingChargeRecordResults();
            try {
                // The parameters come from PingChargeRecordConfig.
                String json = ServerApi.chargeRecord(mAppContext, requestBases[0].getParams());
                if (TextUtils.isEmpty(json)) {
                    results.setExMsg(AppException.getAppDataEmptyException(null).getMessage(mAppContext));
                    results.setDataEmpty(true);
                    results.setException(false);
                } else {
                    // rsObject maps to List<ChargeRecordInfo>. Jackson takes the element type from
                    // the setter's generic signature, so each entry becomes a ChargeRecordInfo
                    // rather than a map. An empty JSON array gives an empty list, and null or a
                    // missing key leaves the list null.
                    results = mMapper.readValue(json, UserPingChargeRecordResults.class);
                    results.setException(false);
                }
            } catch (AppException e) {
                e.printStackTrace();
                results.setException(true);
                results.setExMsg(e.getMessage(mAppContext));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonParseException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonMappingException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (IOException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppIOException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            }
            return results;
        }

        @Override
        protected void onPostExecute(UserPingChargeRecordResults results) {
            if (mCallback != null) {
                mCallback.onPostResult(results);
            }
        }
    }

    /**
     * 用户最近一次租赁信息
     */
    private class LatelyRentBikeRecordTask extends AsyncTask<RequestBase, Integer, LatelyRentBikeRecordResults> {
        /**
         * Notifies the listener on the main thread before the request is sent.
         */
        @Override
        protected void onPreExecute() {
            if (mCallback != null) {
                mCallback.onPreUpdate();
            }
            super.onPreExecute();
        }

        /**
         * Fetches the latest rental through ServerApi.rentLatest and maps the reply into
         * LatelyRentBikeRecordResults.
         */
        @Override
        protected LatelyRentBikeRecordResults doInBackground(RequestBase... requestBases) {
            LatelyRentBikeRecordResults results = new LatelyRentBikeRecordResults();
            try {
                // The parameters come from LatelyRentBikeConfig.
                String json = ServerApi.rentLatest(mAppContext, requestBases[0].getParams());
                // Logged before the empty check, so empty replies are logged too.
                Logger.debug("5858", "请求结果：" + json);
                if (TextUtils.isEmpty(json)) {
                    results.setExMsg(AppException.getAppDataEmptyException(null).getMessage(mAppContext));
                    results.setDataEmpty(true);
                    results.setException(false);
                } else {
                    // rsObject maps to a single UserRentBikeInfo object. When the reply carries
                    // none, it stays null with whatever code the server sent.
                    results = mMapper.readValue(json, LatelyRentBikeRecordResults.class);
                    results.setException(false);
                }
            } catch (AppException e) {
                e.printStackTrace();
                results.setException(true);
                results.setExMsg(e.getMessage(mAppContext));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonParseException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonMappingException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (IOException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppIOException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            }
            return results;
        }

        @Override
        protected void onPostExecute(LatelyRentBikeRecordResults results) {
            if (mCallback != null) {
                mCallback.onPostResult(results);
            }
        }
    }

    /**
     * 用户账户退款/押金退回
     */
    private class AccountRefundTask extends AsyncTask<RequestBase, Integer, AccountRefundResults> {
        /**
         * Notifies the listener on the main thread before the refund request is sent.
         */
        @Override
        protected void onPreExecute() {
            if (mCallback != null) {
                mCallback.onPreUpdate();
            }
            super.onPreExecute();
        }

        /**
         * Sends the refund request through ServerApi.refund and maps the reply into
         * AccountRefundResults.
         */
        @Override
        protected AccountRefundResults doInBackground(RequestBase... requestBases) {
            AccountRefundResults results = new AccountRefundResults();
            try {
                // The parameters come from AccountRefundConfig.
                String json = ServerApi.refund(mAppContext, requestBases[0].getParams());
                if (TextUtils.isEmpty(json)) {
                    results.setExMsg(AppException.getAppDataEmptyException(null).getMessage(mAppContext));
                    results.setDataEmpty(true);
                    results.setException(false);
                } else {
                    // rsObject is read as a String. A JSON object in that position fails mapping,
                    // and the whole reply becomes a JSON-error result.
                    results = mMapper.readValue(json, AccountRefundResults.class);
                    results.setException(false);
                }
            } catch (AppException e) {
                e.printStackTrace();
                results.setException(true);
                results.setExMsg(e.getMessage(mAppContext));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonParseException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonMappingException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (IOException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppIOException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            }
            return results;
        }

        @Override
        protected void onPostExecute(AccountRefundResults results) {
            if (mCallback != null) {
                mCallback.onPostResult(results);
            }
        }
    }

    /**
     * 用户取消退款
     */
    private class UserCancelRefundTask extends AsyncTask<RequestBase, Integer, UserCancelRefundResults> {
        /**
         * Notifies the listener on the main thread before the cancel request is sent.
         */
        @Override
        protected void onPreExecute() {
            if (mCallback != null) {
                mCallback.onPreUpdate();
            }
            super.onPreExecute();
        }

        /**
         * Cancels through ServerApi.cancelRefund and maps the reply into UserCancelRefundResults.
         */
        @Override
        protected UserCancelRefundResults doInBackground(RequestBase... requestBases) {
            UserCancelRefundResults results = new UserCancelRefundResults();
            try {
                // The parameters come from CancelRefundConfig.
                String json = ServerApi.cancelRefund(mAppContext, requestBases[0].getParams());
                if (TextUtils.isEmpty(json)) {
                    results.setExMsg(AppException.getAppDataEmptyException(null).getMessage(mAppContext));
                    results.setDataEmpty(true);
                    results.setException(false);
                } else {
                    // Only code and name come back. Codes run from -3 to 6, 0 excepted.
                    results = mMapper.readValue(json, UserCancelRefundResults.class);
                    results.setException(false);
                }
            } catch (AppException e) {
                e.printStackTrace();
                results.setException(true);
                results.setExMsg(e.getMessage(mAppContext));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonParseException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonMappingException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (IOException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppIOException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            }
            return results;
        }

        @Override
        protected void onPostExecute(UserCancelRefundResults results) {
            if (mCallback != null) {
                mCallback.onPostResult(results);
            }
        }
    }


    /**
     * 退款历史
     */
    private class RefundRecordDemandTask extends AsyncTask<RequestBase, Integer, RefundRecordDemandResults> {
        /**
         * Notifies the listener on the main thread before the history request is sent.
         */
        @Override
        protected void onPreExecute() {
            if (mCallback != null) {
                mCallback.onPreUpdate();
            }
            super.onPreExecute();
        }

        /**
         * Fetches the refund history through ServerApi.refundRecord and maps the reply into
         * RefundRecordDemandResults.
         */
        @Override
        protected RefundRecordDemandResults doInBackground(RequestBase... requestBases) {
            RefundRecordDemandResults results = new RefundRecordDemandResults();
            try {
                // The parameters come from RefundRecordDemandConfig.
                String json = ServerApi.refundRecord(mAppContext, requestBases[0].getParams());
                if (TextUtils.isEmpty(json)) {
                    results.setExMsg(AppException.getAppDataEmptyException(null).getMessage(mAppContext));
                    results.setDataEmpty(true);
                    results.setException(false);
                } else {
                    // rsObject becomes a List<RefundRecordInfo>, built element by element from the
                    // reply's array.
                    results = mMapper.readValue(json, RefundRecordDemandResults.class);
                    results.setException(false);
                }
            } catch (AppException e) {
                e.printStackTrace();
                results.setException(true);
                results.setExMsg(e.getMessage(mAppContext));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonParseException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonMappingException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (IOException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppIOException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            }
            return results;
        }

        @Override
        protected void onPostExecute(RefundRecordDemandResults results) {
            if (mCallback != null) {
                mCallback.onPostResult(results);
            }
        }
    }

    /**
     * 获取更新信息
     */
    private class GetAppNewVersionMessageTask extends AsyncTask<RequestBase, Integer, AppNewsResults> {
        /**
         * Notifies the listener on the main thread before the version request is sent.
         */
        @Override
        protected void onPreExecute() {
            if (mCallback != null) {
                mCallback.onPreUpdate();
            }
            super.onPreExecute();
        }

        /**
         * Never reads requestBases. getAppNewVersionMessage calls execute with no arguments, so
         * the array is empty and indexing it would throw.
         */
        @Override
        protected AppNewsResults doInBackground(RequestBase... requestBases) {
            AppNewsResults results = new AppNewsResults();
            try {
                // ServerApi.appVersion takes only the context, because this request has no config.
                String json = ServerApi.appVersion(mAppContext);
                // Logs the raw reply before the empty check.
                Logger.debug("5858", "返回结果信息：" + json);
                if (TextUtils.isEmpty(json)) {
                    results.setExMsg(AppException.getAppDataEmptyException(null).getMessage(mAppContext));
                    results.setDataEmpty(true);
                    results.setException(false);
                } else {
                    // rsObject maps to an AppVersionData object. It stays null on the fallback
                    // instance.
                    results = mMapper.readValue(json, AppNewsResults.class);
                    results.setException(false);
                }
            } catch (AppException e) {
                e.printStackTrace();
                results.setException(true);
                results.setExMsg(e.getMessage(mAppContext));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonParseException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonMappingException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (IOException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppIOException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            }
            return results;
        }

        @Override
        protected void onPostExecute(AppNewsResults results) {
            if (mCallback != null) {
                mCallback.onPostResult(results);
            }
        }
    }


    /**
     * 获取分享文案
     */
    private class ShareMessageTask extends AsyncTask<RequestBase, Integer, ShareMessageResults> {
        /**
         * Notifies the listener on the main thread before the share-text request is sent.
         */
        @Override
        protected void onPreExecute() {
            if (mCallback != null) {
                mCallback.onPreUpdate();
            }
            super.onPreExecute();
        }

        /**
         * Fetches the share text through ServerApi.appShare and maps the reply into
         * ShareMessageResults. As in the version task, requestBases is empty and never read.
         */
        @Override
        protected ShareMessageResults doInBackground(RequestBase... requestBases) {
            ShareMessageResults results = new ShareMessageResults();
            try {
                // Called with the context only.
                String json = ServerApi.appShare(mAppContext);
                // Logged before the empty check, so a null reply is written as null.
                Logger.debug("5858", "返回结果信息：" + json);
                if (TextUtils.isEmpty(json)) {
                    results.setExMsg(AppException.getAppDataEmptyException(null).getMessage(mAppContext));
                    results.setDataEmpty(true);
                    results.setException(false);
                } else {
                    // rsObject maps to a ShareMessageEntity object.
                    results = mMapper.readValue(json, ShareMessageResults.class);
                    results.setException(false);
                }
            } catch (AppException e) {
                e.printStackTrace();
                results.setException(true);
                results.setExMsg(e.getMessage(mAppContext));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonParseException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (JsonMappingException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppJsonException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            } catch (IOException e) {
                e.printStackTrace();
                AppException ex = AppException.getAppIOException(e);
                results.setException(true);
                results.setExMsg(ex.getMessage(mAppContext));
            }
            return results;
        }

        @Override
        protected void onPostExecute(ShareMessageResults results) {
            if (mCallback != null) {
                mCallback.onPostResult(results);
            }
        }
    }


    /**
     * 获取注册验证码
     */
    public void registerGetSmsCode(RequestConfig.RegisterSmsCodeConfig config) {
        // Builds a new task for every call, because an AsyncTask instance may be executed only
        // once. Calling this twice sends two requests, and the listener receives two
        // SendSmsCodeResults. The config can be passed to execute only because its type is a
        // RequestBase, and execute must be called on the main thread.
        new RegisterSendSmsCodeTask().execute(config);
    }


    /**
     * 获取找回密码验证码
     */
    public void findPasswordGetSmsCode(RequestConfig.FindPasswordSmsCodeConfig config) {
        // The result reaches onPostResult as a SendSmsCodeResults2, not the SendSmsCodeResults
        // that registerGetSmsCode delivers.
        new FindPasswordSendSmsCodeTask().execute(config);
    }

    /**
     * 校验验证码
     */
    public void checkGetSmsCode(RequestConfig.CheckSmsCodeConfig config) {
        // Sent through smsCodeCheck. The result arrives as a CheckSmsCodeResults with a String
        // rsObject.
        new CheckSendSmsCodeTask().execute(config);
    }


    /**
     * 用户获取修改密码验证结果
     */
    public void checkGetSmsCode2(RequestConfig.CheckSmsCodeConfig2 config) {
        // Sent through checkSmsRenew. The result arrives as a CheckSmsCodeResults2, which has no
        // rsObject.
        new CheckSendSmsCodeTask2().execute(config);
    }


    /**
     * 用户注册
     */
    public void userRegister(RequestConfig.UserRegisterConfig config) {
        // Sent through registerInfo. The result arrives as a UserRegisterResults.
        new UserRegisterTask().execute(config);
    }

    /**
     * 修改用户登录密码
     */
    public void userAmendPassword(RequestConfig.UserAmendPasswordConfig config) {
        // Sent through renewPassword. The result arrives as a UserAmendPasswordResults.
        new UserAmendPasswordTask().execute(config);
    }

    /**
     * 用户登录
     */
    public void userLogon(RequestConfig.UserLogonConfig config) {
        // Sent through accountLogin. The result arrives as a UserLogonResults, whose rsObject
        // holds the UserAccount.
        new UserLogonTask().execute(config);
    }

    /**
     * 用户注销登录
     */
    public void userLogonOut(RequestConfig.LoginOutConfig config) {
        // Sent through accountLogout. The result arrives as a UserLogonOutResults.
        new UserLogonOutTask().execute(config);
    }

    /**
     * 获取用户详情信息
     */
    public void getUserInformation(RequestConfig.GetUserInformationConfig config) {
        // Sent through accountDetail. The result arrives as a GetUserInformationResults holding a
        // UserAccount.
        new GetUserInformationTask().execute(config);
    }

    /**
     * 获取用户实名认证信息
     */
    public void getUserID(RequestConfig.GetUserIDConfig config) {
        // Sent through showIdentity. The result arrives as a GetUserIDResults holding a
        // UserIDMessage.
        new GetUserIDTask().execute(config);
    }

    /**
     * 获取用户芝麻信息
     */
    public void getUserZiMa(RequestConfig.GetUserZiMAConfig config) {
        // Sent through zmxyBrief. The result arrives as a GetUserZiMaResults with code and name
        // only.
        new GetUserZiMaTask().execute(config);
    }

    /**
     * 更新用户信息
     */
    public void updateUserInformation(RequestConfig.UpdateUserInfoConfig config) {
        // Sent through uploadNickInfo. The result arrives as an UpdateUserInformationResults.
        new UpdateUserInformationTask().execute(config);
    }


    /**
     * 开锁
     */
    public void openLock(RequestConfig.OpenLockConfig config, String lockNum) {
        // The only request method that takes a value besides the config. lockNum is stored on the
        // task and passed to ServerApi.operateLock. The result arrives as an OpenLockResults.
        new OpenLockTask(lockNum).execute(config);
    }

    /**
     * 临时锁车
     */
    public void temporaryLockBike(RequestConfig.TemporaryLockConfig config) {
        // Sent through temporaryLock. The result arrives as a TemporaryLockBikeResults.
        new TemporaryLockBikeTask().execute(config);
    }


    /**
     * 用户实名认证
     */
    public void AutonymProve(RequestConfig.AutonymProveConfig config) {
        // Sent through uploadIdentity. The result arrives as an AutonymProveTaskResults.
        new AutonymProveTask().execute(config);
    }

    /**
     * 阿里支付充值
     */
    public void userAliCharge(RequestConfig.PingChargeConfig config) {
        // Sent through aliCharge. The result arrives as a UserPingChargeResults whose rsObject is
        // a String.
        new UserPingChargeTask().execute(config);
    }

    /**
     * 微信支付充值
     */
    public void userWXCharge(RequestConfig.PingChargeConfig config) {
        // Takes the same config type as userAliCharge but sends it through wxCharge. The result
        // arrives as a UserWXChargeResults holding a WXpayEntity.
        new UserWXChargeTask().execute(config);
    }


    /**
     * 用户充值记录
     */
    public void userPingChargeRecord(RequestConfig.PingChargeRecordConfig config) {
        // Sent through chargeRecord. The result arrives as a UserPingChargeRecordResults holding a
        // list of ChargeRecordInfo.
        new UserPingChargeRecordTask().execute(config);
    }

    /**
     * 用户最近一次租赁记录
     */
    public void latelyRentBikeRecord(RequestConfig.LatelyRentBikeConfig config) {
        // Sent through rentLatest. The result arrives as a LatelyRentBikeRecordResults holding a
        // UserRentBikeInfo.
        new LatelyRentBikeRecordTask().execute(config);
    }

    /**
     * 申请退押金账户
     */
    public void accountRefund(RequestConfig.AccountRefundConfig config) {
        // Sent through refund. The result arrives as an AccountRefundResults whose rsObject is a
        // String.
        new AccountRefundTask().execute(config);
    }

    /**
     * 用户取消退押金
     */
    public void userCancelRefund(RequestConfig.CancelRefundConfig config) {
        // Sent through cancelRefund. The result arrives as a UserCancelRefundResults.
        new UserCancelRefundTask().execute(config);
    }

    /**
     * 退款历史
     */
    public void refundRecordDemand(RequestConfig.RefundRecordDemandConfig config) {
        // Sent through refundRecord. The result arrives as a RefundRecordDemandResults holding a
        // list of RefundRecordInfo.
        new RefundRecordDemandTask().execute(config);
    }

    /**
     * 获取更新信息
     */
    public void getAppNewVersionMessage() {
        // Takes no config, so the task receives an empty parameter array. onPreUpdate still fires
        // first, as for every other request, and the result arrives as an AppNewsResults.
        new GetAppNewVersionMessageTask().execute();
    }


    /**
     * 获取分享文案
     */
    public void shareMessage() {
        // Takes no config, like getAppNewVersionMessage. The result arrives as a
        // ShareMessageResults.
        new ShareMessageTask().execute();
    }

    /**
     * Replaces the single listener for future tasks and for tasks already running, since each task
     * reads mCallback when it starts and when it finishes. A request started under one listener
     * and finished under another sends onPreUpdate to the first and onPostResult to the second.
     * Call it on the main thread, where every read of mCallback happens.
     */
    public void setCallback(RequestCallback callback) {
        mCallback = callback;
    }

    /**
     * Listener for every request of this worker. One implementation receives all of them, so it
     * has to tell results apart by class.
     */
    public interface RequestCallback {
        /**
         * Called on the main thread once per request, just before its background work starts.
         */
        void onPreUpdate();

        /**
         * Called on the main thread once for each request whose doInBackground returns, with that
         * request's concrete result class. Check the flags set through setException and
         * setDataEmpty before reading the code, because a fallback instance has code 0.
         */
        void onPostResult(ResultBase result);
    }

    /**
     * 退款历史返回
     */
    public static class RefundRecordDemandResults extends ResultBase{
        /**
         * Values for the code field of a refundRecord reply. The worker itself never compares
         * against them; they are meant for the listener. Values are per class: PAY_WAY_ERROR is 3
         * here but 4 in UserPingChargeResults, so compare with the constant of the class actually
         * received.
         */
        public static final int SUCCESS_CODE = 1;
        public static final int SYSTEM_ERROR = -1;
        public static final int APP_VERSION_LOW =-2;
        public static final int SERVER_STOP_USE = -3;
        public static final int CHARGE_FAIL = 2;
        public static final int PAY_WAY_ERROR = 3;
        public static final int NOT_SELECT_MONEY =4;

        /**
         * Filled by Jackson from the reply's code key. It stays 0 on the fallback instance, and no
         * constant here uses 0.
         */
        private int code;
        private String name;
        /**
         * List of RefundRecordInfo mapped from the reply's rsObject array. It is null if the key
         * is missing or null, and on the fallback instance.
         */
        private List<RefundRecordInfo> rsObject;

        public int getCode() {
            return code;
        }

        /**
         * Jackson calls this with the reply's code value. A value it cannot turn into an int fails
         * mapping and yields a JSON-error result.
         */
        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<RefundRecordInfo> getRsObject() {
            return rsObject;
        }

        public void setRsObject(List<RefundRecordInfo> rsObject) {
            this.rsObject = rsObject;
        }
    }

    /**
     * 用户取消退押金
     */
    public static class UserCancelRefundResults extends ResultBase{
        /**
         * The first seven codes have the same names and values as in RefundRecordDemandResults.
         * ACCOUNT_INFO_ERROR (5) and PASSWORD_ERROR (6) come on top of them.
         */
        public static final int SUCCESS_CODE = 1;
        public static final int SYSTEM_ERROR = -1;
        public static final int APP_VERSION_LOW =-2;
        public static final int SERVER_STOP_USE = -3;
        public static final int CHARGE_FAIL = 2;
        public static final int PAY_WAY_ERROR = 3;
        public static final int NOT_SELECT_MONEY =4;
        public static final int ACCOUNT_INFO_ERROR =5;
        public static final int PASSWORD_ERROR =6;

        /**
         * Set from the reply's code key. It is 0 when the task fell back.
         */
        private int code;
        private String name;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


    /**
     * 退款返回
     */
    public static class AccountRefundResults extends ResultBase{
        /**
         * Codes 2 to 10 belong to the refund endpoint. For example, a code of 9 means
         * ACCOUNT_NO_MONEY here, while 9 in UserPingChargeResults is ACCOUNT_NOT_USE.
         */
        public static final int SUCCESS_CODE = 1;
        public static final int SYSTEM_ERROR = -1;
        public static final int APP_VERSION_LOW =-2;
        public static final int SERVER_STOP_USE = -3;
        public static final int COMMIT_FAIL = 2;
        public static final int REQUEST_DEALING_WAITTING = 3;
        public static final int ACCOUNT_NONENTITY = 4;
        public static final int RENT_BIKE_NO =5;
        public static final int REFUND_DEALING_NO = 6;
        public static final int ACCOUNT_ICE = 7;
        public static final int ACCOUNT_OVER_TIME = 8;
        public static final int ACCOUNT_NO_MONEY =9;
        public static final int ACCOUNT_NO_PROVE_MONEY =10;

        private int code;
        private String name;
        /**
         * Kept as a raw String exactly as the reply gives it. The worker never parses it further.
         */
        private String rsObject;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRsObject() {
            return rsObject;
        }

        public void setRsObject(String rsObject) {
            this.rsObject = rsObject;
        }
    }


    /**
     * 用户最新订单
     */
    public static class LatelyRentBikeRecordResults extends ResultBase{
        /**
         * TRADE_NO_EXIT (2) is the only code name here that UserPingChargeRecordResults lacks;
         * that class uses ERROR_CODE for the value 2. The other codes match between the two
         * classes.
         */
        public static final int SUCCESS_CODE = 1;
        public static final int SYSTEM_ERROR = -1;
        public static final int APP_VERSION_LOW =-2;
        public static final int SERVER_STOP_USE = -3;
        public static final int TRADE_NO_EXIT = 2;
        public static final int PAY_WAY_ERROR = 3;
        public static final int NOT_SELECT_MONEY =4;

        private int code;
        private String name;
        /**
         * A single UserRentBikeInfo mapped from an rsObject JSON object. It is null when the key
         * is missing or null, and on the fallback instance.
         */
        private UserRentBikeInfo rsObject;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public UserRentBikeInfo getRsObject() {
            return rsObject;
        }

        public void setRsObject(UserRentBikeInfo rsObject) {
            this.rsObject = rsObject;
        }
    }
    /**
     * 用户充值明细的返回
     */
    public static class UserPingChargeRecordResults extends ResultBase{
        /**
         * Same values as in LatelyRentBikeRecordResults, except that 2 is named ERROR_CODE here.
         */
        public static final int SUCCESS_CODE = 1;
        public static final int SYSTEM_ERROR = -1;
        public static final int APP_VERSION_LOW =-2;
        public static final int SERVER_STOP_USE = -3;
        public static final int ERROR_CODE = 2;
        public static final int PAY_WAY_ERROR = 3;
        public static final int NOT_SELECT_MONEY =4;

        private int code;
        private String name;
        /**
         * List of ChargeRecordInfo from the reply's rsObject array. An empty array gives an empty
         * list, not null.
         */
        private List<ChargeRecordInfo> rsObject;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ChargeRecordInfo> getRsObject() {
            return rsObject;
        }

        public void setRsObject(List<ChargeRecordInfo> rsObject) {
            this.rsObject = rsObject;
        }
    }


    /**
     * 用户微信充值的返回
     */
    public static class UserWXChargeResults extends ResultBase{
        /**
         * Fourteen codes whose names and values match UserPingChargeResults one for one. Only the
         * payload type differs between the two charge replies.
         */
        public static final int SUCCESS_CODE = 1;
        public static final int SYSTEM_ERROR = -1;
        public static final int APP_VERSION_LOW =-2;
        public static final int SERVER_STOP_USE = -3;
        public static final int CHARGE_FAIL = 2;
        public static final int REQUEST_DEALING_WAITTING = 3;
        public static final int PAY_WAY_ERROR = 4;
        public static final int NOT_SELECT_MONEY =5;
        public static final int MONEY_TYPE_ERROR =6;
        public static final int ACCOUNT_INFO_ERROR =7;
        public static final int PASSWORD_ERROR =8;
        public static final int ACCOUNT_NOT_USE =9;
        public static final int ACCOUNT_OVER_TIME =10;
        public static final int ACCOUT_HAVE_MONEY =11;

        private int code;
        private String name;
        /**
         * A WXpayEntity object mapped from rsObject. It is null on the fallback instance, so check
         * the flags before using it.
         */
        private WXpayEntity rsObject;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public WXpayEntity getRsObject() {
            return rsObject;
        }

        public void setRsObject(WXpayEntity rsObject) {
            this.rsObject = rsObject;
        }
    }

    /**
     * 用户阿里支付充值的返回
     */
    public static class UserPingChargeResults extends ResultBase{
        /**
         * The four general codes plus a contiguous run from 2 to 11. Any other value, including
         * the fallback's 0, matches no constant.
         */
        public static final int SUCCESS_CODE = 1;
        public static final int SYSTEM_ERROR = -1;
        public static final int APP_VERSION_LOW =-2;
        public static final int SERVER_STOP_USE = -3;
        public static final int CHARGE_FAIL = 2;
        public static final int REQUEST_DEALING_WAITTING = 3;
        public static final int PAY_WAY_ERROR = 4;
        public static final int NOT_SELECT_MONEY =5;
        public static final int MONEY_TYPE_ERROR =6;
        public static final int ACCOUNT_INFO_ERROR =7;
        public static final int PASSWORD_ERROR =8;
        public static final int ACCOUNT_NOT_USE =9;
        public static final int ACCOUNT_OVER_TIME =10;
        public static final int ACCOUT_HAVE_MONEY =11;

        private int code;
        private String name;
        /**
         * Unlike in the WX result, rsObject here is a plain String taken verbatim from the reply.
         */
        private String rsObject;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRsObject() {
            return rsObject;
        }

        public void setRsObject(String rsObject) {
            this.rsObject = rsObject;
        }
    }

    /**
     * 获取用户实名认证结果
     */
    public static class AutonymProveTaskResults extends ResultBase {
        /**
         * TemporaryLockBikeResults declares the same eight names with the same values. Code 5 is
         * COMMIT_TWO in both.
         */
        public static final int SUCCESS_CODE = 1;
        public static final int SYSTEM_ERROR = -1;
        public static final int APP_VERSION_LOW = -2;
        public static final int SERVER_STOP_USE = -3;
        public static final int COMMIT_DEFEAT = 2;
        public static final int ACCOUNT_NONENTITY = 3;
        public static final int USER_INFORMATION_ERROR = 4;
        public static final int COMMIT_TWO = 5;

        /**
         * Set from the reply's code key. It is 0 on the fallback instance.
         */
        private int code;
        private String name;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


    /**
     * 临时锁车的返回
     */
    public static class TemporaryLockBikeResults extends ResultBase {
        /**
         * Identical names and values to AutonymProveTaskResults, but a separate class, so the
         * listener can tell which request replied.
         */
        public static final int SUCCESS_CODE = 1;
        public static final int SYSTEM_ERROR = -1;
        public static final int APP_VERSION_LOW = -2;
        public static final int SERVER_STOP_USE = -3;
        public static final int COMMIT_DEFEAT = 2;
        public static final int ACCOUNT_NONENTITY = 3;
        public static final int USER_INFORMATION_ERROR = 4;
        public static final int COMMIT_TWO = 5;

        /**
         * Set from the reply's code key. This class has no payload field.
         */
        private int code;
        private String name;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * 开锁的返回
     */
    public static class OpenLockResults extends ResultBase {
        /**
         * Twelve codes, of which 2 to 9 belong to the lock endpoint. For example, code 7 here is
         * ACCOUNT_NO_APPROVE, while 7 in AccountRefundResults is ACCOUNT_ICE.
         */
        public static final int SUCCESS_CODE = 1;
        public static final int SYSTEM_ERROR = -1;
        public static final int APP_VERSION_LOW = -2;
        public static final int SERVER_STOP_USE = -3;
        public static final int OPEN_LOCK_FAIL = 2;
        public static final int PASSWORD_ERROR = 3;
        public static final int ACCOUNT_OVER_TIME = 4;
        public static final int ACCOUNT_BLOCKING = 5;
        public static final int ACCOUNT_NO_MONEY = 6;
        public static final int ACCOUNT_NO_APPROVE = 7;
        public static final int BIKE_INFORMATION_ERROR = 8;
        public static final int BIKE_BREAKDOWN = 9;

        /**
         * Set from the reply's code key. It is 0 when the request fell back on an empty reply or
         * an error.
         */
        private int code;
        private String name;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * 更新用户信息的返回
     */
    public static class UpdateUserInformationResults extends ResultBase {
        /**
         * Codes 2 to 5 belong to the update endpoint. COMMIT_REPEAT is 5.
         */
        public static final int SUCCESS_CODE = 1;
        public static final int SYSTEM_ERROR = -1;
        public static final int APP_VERSION_LOW = -2;
        public static final int SERVER_STOP_USE = -3;
        public static final int UPDATE_DEFEATED = 2;
        public static final int USERACCOUNT_NOENTITY = 3;
        public static final int ACCOUNT_OVER_TIME = 4;
        public static final int COMMIT_REPEAT = 5;

        /**
         * Set from the reply's code key.
         */
        private int code;
        private String name;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * 用户获取获取用户芝麻信息的返回
     */
    public static class GetUserZiMaResults extends ResultBase {
        /**
         * The only endpoint-specific code is ACCOUT_NONENTITY (2). GetUserIDResults and
         * GetUserInformationResults declare the same five codes.
         */
        public static final int SUCCESS_CODE = 1;
        public static final int SYSTEM_ERROR = -1;
        public static final int APP_VERSION_LOW = -2;
        public static final int SERVER_STOP_USE = -3;
        public static final int ACCOUT_NONENTITY = 2;

        /**
         * Set from the reply's code key. This class carries no payload.
         */
        private int code;
        private String name;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * 用户获取获取用户实名认证信息返回
     */
    public static class GetUserIDResults extends ResultBase {
        /**
         * Same five codes as GetUserZiMaResults. A code of 2 means ACCOUT_NONENTITY in all three
         * of those classes.
         */
        public static final int SUCCESS_CODE = 1;
        public static final int SYSTEM_ERROR = -1;
        public static final int APP_VERSION_LOW = -2;
        public static final int SERVER_STOP_USE = -3;
        public static final int ACCOUT_NONENTITY = 2;

        private int code;
        private String name;
        /**
         * A UserIDMessage mapped from the reply's rsObject object. It is null when the reply has
         * none or the task fell back.
         */
        private UserIDMessage rsObject;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public UserIDMessage getRsObject() {
            return rsObject;
        }

        public void setRsObject(UserIDMessage rsObject) {
            this.rsObject = rsObject;
        }
    }

    /**
     * 用户获取用户详情的返回
     */
    public static class GetUserInformationResults extends ResultBase {
        /**
         * Same five codes as the identity and ZiMa results.
         */
        public static final int SUCCESS_CODE = 1;
        public static final int SYSTEM_ERROR = -1;
        public static final int APP_VERSION_LOW = -2;
        public static final int SERVER_STOP_USE = -3;
        public static final int ACCOUT_NONENTITY = 2;

        private int code;
        private String name;
        /**
         * The UserAccount mapped from the reply's rsObject. UserLogonResults carries the same
         * type, so the same account model serves login and detail replies.
         */
        private UserAccount rsObject;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public UserAccount getRsObject() {
            return rsObject;
        }

        public void setRsObject(UserAccount rsObject) {
            this.rsObject = rsObject;
        }
    }

    /**
     * a/c注销登录
     */
    public static class UserLogonOutResults extends ResultBase {
        /**
         * Codes 2 to 5 belong to the logout endpoint. PASSWORD_ERROR is 4 here and also 4 in
         * UserLogonResults.
         */
        public static final int SUCCESS_CODE = 1;
        public static final int SYSTEM_ERROR = -1;
        public static final int APP_VERSION_LOW = -2;
        public static final int SERVER_STOP_USE = -3;
        public static final int LOGON_OUT_FAIL = 2;
        public static final int ACCOUNT_NONENTITY = 3;
        public static final int PASSWORD_ERROR = 4;
        public static final int ACCOUNT_DEFEAT = 5;

        /**
         * Set from the reply's code key.
         */
        private int code;
        private String name;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * a/c 登录
     */
    public static class UserLogonResults extends ResultBase {
        /**
         * Codes 2 to 5 belong to the login endpoint. For example, 5 is LOGON_ON_OTHER_DEVICE here,
         * while in UserLogonOutResults 5 is ACCOUNT_DEFEAT.
         */
        public static final int SUCCESS_CODE = 1;
        public static final int SYSTEM_ERROR = -1;
        public static final int APP_VERSION_LOW = -2;
        public static final int SERVER_STOP_USE = -3;
        public static final int LOGON_INFORMATION_NOALL = 2;
        public static final int ACCOUNT_NONENTITY = 3;
        public static final int PASSWORD_ERROR = 4;
        public static final int LOGON_ON_OTHER_DEVICE = 5;

        private int code;
        private String name;
        /**
         * The account returned on login. It is null on the fallback instance and whenever the
         * reply carries no rsObject.
         */
        private UserAccount rsObject;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public UserAccount getRsObject() {
            return rsObject;
        }

        public void setRsObject(UserAccount rsObject) {
            this.rsObject = rsObject;
        }
    }

    /**
     * a/c 修改密码
     */
    public static class UserAmendPasswordResults extends ResultBase {
        /**
         * Codes 2 to 4 belong to the password-change endpoint. PASSWORD_LENGTH_LONG is 4.
         */
        public static final int SUCCESS_CODE = 1;
        public static final int SYSTEM_ERROR = -1;
        public static final int APP_VERSION_LOW = -2;
        public static final int SERVER_STOP_USE = -3;
        public static final int COMMIT_FAILES_RETRY = 2;
        public static final int ACCOUNT_NONENTITY = 3;
        public static final int PASSWORD_LENGTH_LONG = 4;

        /**
         * Set from the reply's code key.
         */
        private int code;
        private String name;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * a/c 注册
     */
    public static class UserRegisterResults extends ResultBase {
        /**
         * UserRegisterResults, CheckSmsCodeResults and CheckSmsCodeResults2 share these six names
         * and values exactly.
         */
        public static final int SUCCESS_CODE = 1;
        public static final int SYSTEM_ERROR = -1;
        public static final int APP_VERSION_LOW = -2;
        public static final int SERVER_STOP_USE = -3;
        public static final int SMSCODE_ERROR = 2;
        public static final int SMSCODE_OVERTIME = 3;

        /**
         * Set from the reply's code key.
         */
        private int code;
        private String name;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * 验证码验证结果
     */
    public static class CheckSmsCodeResults2 extends ResultBase {
        /**
         * Same six codes as UserRegisterResults. SMSCODE_ERROR is 2 and SMSCODE_OVERTIME is 3.
         */
        public static final int SUCCESS_CODE = 1;
        public static final int SYSTEM_ERROR = -1;
        public static final int APP_VERSION_LOW = -2;
        public static final int SERVER_STOP_USE = -3;
        public static final int SMSCODE_ERROR = 2;
        public static final int SMSCODE_OVERTIME = 3;

        /**
         * Set from the reply's code key. This class has no rsObject.
         */
        private int code;
        private String name;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


    /**
     * 验证码验证结果
     */
    public static class CheckSmsCodeResults extends ResultBase {
        /**
         * Same six codes as CheckSmsCodeResults2. This class also keeps an rsObject String.
         */
        public static final int SUCCESS_CODE = 1;
        public static final int SYSTEM_ERROR = -1;
        public static final int APP_VERSION_LOW = -2;
        public static final int SERVER_STOP_USE = -3;
        public static final int SMSCODE_ERROR = 2;
        public static final int SMSCODE_OVERTIME = 3;

        private int code;
        private String name;
        /**
         * Raw String taken from the reply's rsObject. It is null on the fallback instance.
         */
        private String rsObject;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRsObject() {
            return rsObject;
        }

        public void setRsObject(String rsObject) {
            this.rsObject = rsObject;
        }
    }

    /**
     * 注册验证码回调
     */
    public static class SendSmsCodeResults extends ResultBase {
        /**
         * Codes 2 to 6 belong to the registration SMS endpoint. SendSmsCodeResults2 numbers its
         * overlapping names differently: USER_REGISTER_LOGON is 4 here and 3 there.
         */
        public static final int SUCCESS_CODE = 1;
        public static final int SYSTEM_ERROR = -1;
        public static final int APP_VERSION_LOW = -2;
        public static final int SERVER_STOP_USE = -3;
        public static final int SEND_FAIL_RESEND = 2;
        public static final int PHONENUMBER_ERROR = 3;
        public static final int USER_REGISTER_LOGON = 4;
        public static final int SMSCODE_SEND_WAITING = 5;
        public static final int SMSCODE_OVER_LIMIT = 6;


        /**
         * Set from the reply's code key. It is 0 on the fallback instance.
         */
        private int code;
        private String name;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * 找回密码回调
     */
    public static class SendSmsCodeResults2 extends ResultBase {
        /**
         * Codes 2 to 4 belong to the recovery SMS endpoint. For example, 4 is SMS_SEND_WAIT here,
         * while in SendSmsCodeResults 4 is USER_REGISTER_LOGON.
         */
        public static final int SUCCESS_CODE = 1;
        public static final int SYSTEM_ERROR = -1;
        public static final int APP_VERSION_LOW = -2;
        public static final int SERVER_STOP_USE = -3;
        public static final int SMS_SEND_FAIL = 2;
        public static final int USER_REGISTER_LOGON = 3;
        public static final int SMS_SEND_WAIT = 4;

        /**
         * Set from the reply's code key.
         */
        private int code;
        private String name;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


    /**
     * 用户获取分享文案
     */
    public static class ShareMessageResults extends ResultBase {
        /**
         * The only endpoint-specific code is GET_NEWS_FAIL (2), with the same value as in
         * AppNewsResults.
         */
        public static final int SUCCESS_CODE = 1;
        public static final int SYSTEM_ERROR = -1;
        public static final int APP_VERSION_LOW = -2;
        public static final int SERVER_STOP_USE = -3;
        public static final int GET_NEWS_FAIL = 2;

        private int code;
        private String name;
        /**
         * A ShareMessageEntity mapped from rsObject. It is null on the fallback instance.
         */
        private ShareMessageEntity rsObject;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ShareMessageEntity getRsObject() {
            return rsObject;
        }

        public void setRsObject(ShareMessageEntity rsObject) {
            this.rsObject = rsObject;
        }
    }

    /**
     * 用户获取软件最新版本信息
     */
    public static class AppNewsResults extends ResultBase {
        /**
         * Same five codes as ShareMessageResults.
         */
        public static final int SUCCESS_CODE = 1;
        public static final int SYSTEM_ERROR = -1;
        public static final int APP_VERSION_LOW = -2;
        public static final int SERVER_STOP_USE = -3;
        public static final int GET_NEWS_FAIL = 2;

        private int code;
        private String name;
        /**
         * The AppVersionData mapped from rsObject. It is null if the reply has none.
         */
        private AppVersionData rsObject;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public AppVersionData getRsObject() {
            return rsObject;
        }

        public void setRsObject(AppVersionData rsObject) {
            this.rsObject = rsObject;
        }
    }


    /**
     * 用户推送信息
     */
    public static class PushUserResult extends ResultBase {
        /**
         * Unlike the task result classes, success here is 0 and failure is -1, and there is no
         * name field. A newly created instance reads code 0, equal to SUCCESS_CODE, until
         * something sets the code.
         */
        public static final int SUCCESS_CODE = 0;
        public static final int SAME_CHANNEL_CODE = 1;
        public static final int FAIL_CODE = -1;

        /**
         * Starts at 0, which is SUCCESS_CODE in this class.
         */
        private int code;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }

    /**
     * 用户账户信息的返回
     */
    public static class UserAccountResult extends ResultBase {
        /**
         * Uses its own code set: PASSWORD_ERROR_CODE is 2 here, while UserLogonResults uses 4 for
         * PASSWORD_ERROR.
         */
        public static final int SUCCESS_CODE = 1;
        public static final int ERROR_CODE = -1;
        public static final int PASSWORD_ERROR_CODE = 2;

        private int code;
        private String name;
        /**
         * The account sits under the key userDetail, as the setter name implies, not under
         * rsObject as in the other result classes.
         */
        private UserAccount userDetail;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public UserAccount getUserDetail() {
            return userDetail;
        }

        /**
         * Jackson calls this for the userDetail key when mapping into this class.
         */
        public void setUserDetail(UserAccount userDetail) {
            this.userDetail = userDetail;
        }
    }
}
