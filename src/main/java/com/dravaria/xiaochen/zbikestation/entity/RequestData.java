/*
 * Plain request beans, one nested class per server call, grouped in an outer class that holds no
 * state of its own. A caller creates a bean, fills it through its setters and hands it on to be
 * written as JSON. Each key is the getter's name without get and with its first letter lowercased,
 * so getUserId gives userId. Subclasses here add no getters of their own and every inherited
 * getter is written, so changing a parent's properties changes each subclass's JSON as well.
 */
package com.dravaria.xiaochen.zbikestation.entity;

/**
 * The request data classes that RequestConfig's addData turns into the reqData JSON. Jackson
 * writes the JSON from the getters, so each getter names a property the server reads; unset
 * properties are sent as null (or 0).
 */
public class RequestData {

	/**	注册验证码	*/
	public static class RegisterSendSmsCodeData {
		/**
		 * This is the bean's only property, giving the single key phoneNumber.
		 * FindPasswordSmsCodeData sends the same key, so renaming getPhoneNumber changes both
		 * requests.
		 */
		private String phoneNumber;

		/**
		 * The field is private and reaches the JSON only through this getter; a property with no
		 * getter is not written at all.
		 */
		public String getPhoneNumber() {
			return phoneNumber;
		}

		/**
		 * Setters only fill the bean and play no part in how the JSON is written.
		 */
		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}
	}

	/**	找回密码验证码: the same phoneNumber as RegisterSendSmsCodeData	*/
	public static class FindPasswordSmsCodeData extends RegisterSendSmsCodeData {
	}

	/**	校验验证码并注册或重设密码; smsType is "register" or "retrieve"	*/
	public static class CheckSmsCodeData2 {
		/**
		 * Four strings, written as userPassword, phoneNumber, smsCode and smsType. Nothing here
		 * checks that smsType holds one of the two values named above, so any string is sent
		 * unchanged.
		 */
		private String userPassword;
		private String phoneNumber;
		private String smsCode;
		private String smsType;

		public String getUserPassword() {
			return userPassword;
		}

		public void setUserPassword(String userPassword) {
			this.userPassword = userPassword;
		}

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public String getSmsCode() {
			return smsCode;
		}

		public void setSmsCode(String smsCode) {
			this.smsCode = smsCode;
		}

		public String getSmsType() {
			return smsType;
		}

		public void setSmsType(String smsType) {
			this.smsType = smsType;
		}
	}

	/**	No caller sets any property	*/
	public static class CheckSmsCodeData {
	}

	/**	No caller sets any property	*/
	public static class UserRegisterData {
	}

	/**	No caller sets any property	*/
	public static class UpdateUserInfoData {
	}

	/**	登录	*/
	public static class LoginInData {
		/**
		 * All ten are strings and are written whether they are set or not. The device and push
		 * properties recur under the same names in LoginOutData and GetUserInformationData, but
		 * each class declares its own copy, so a new device property must be added to each class
		 * separately.
		 */
		private String phoneNumber;
		private String userPassword;
		private String userId;
		private String deviceImei;
		private String deviceProducer;
		private String deviceType;
		private String deviceVersion;
		private String loginType;
		private String pushChannel;
		/**
		 * Both push values are taken as given; LoginOutData sends pushChannel but has no
		 * pushRegister.
		 */
		private String pushRegister;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public String getUserPassword() {
			return userPassword;
		}

		public void setUserPassword(String userPassword) {
			this.userPassword = userPassword;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getDeviceImei() {
			return deviceImei;
		}

		public void setDeviceImei(String deviceImei) {
			this.deviceImei = deviceImei;
		}

		public String getDeviceProducer() {
			return deviceProducer;
		}

		public void setDeviceProducer(String deviceProducer) {
			this.deviceProducer = deviceProducer;
		}

		public String getDeviceType() {
			return deviceType;
		}

		public void setDeviceType(String deviceType) {
			this.deviceType = deviceType;
		}

		public String getDeviceVersion() {
			return deviceVersion;
		}

		public void setDeviceVersion(String deviceVersion) {
			this.deviceVersion = deviceVersion;
		}

		public String getLoginType() {
			return loginType;
		}

		public void setLoginType(String loginType) {
			this.loginType = loginType;
		}

		public String getPushChannel() {
			return pushChannel;
		}

		public void setPushChannel(String pushChannel) {
			this.pushChannel = pushChannel;
		}

		public String getPushRegister() {
			return pushRegister;
		}

		public void setPushRegister(String pushRegister) {
			this.pushRegister = pushRegister;
		}
	}

	/**	退出登录	*/
	public static class LoginOutData {
		/**
		 * The same device and push names as LoginInData, minus phoneNumber, loginType and
		 * pushRegister. Keys left out here are absent from the JSON, not sent as null.
		 */
		private String userPassword;
		private String userId;
		private String deviceType;
		private String deviceImei;
		private String deviceProducer;
		private String pushChannel;
		private String deviceVersion;

		public String getUserPassword() {
			return userPassword;
		}

		public void setUserPassword(String userPassword) {
			this.userPassword = userPassword;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getDeviceType() {
			return deviceType;
		}

		public void setDeviceType(String deviceType) {
			this.deviceType = deviceType;
		}

		public String getDeviceImei() {
			return deviceImei;
		}

		public void setDeviceImei(String deviceImei) {
			this.deviceImei = deviceImei;
		}

		public String getDeviceProducer() {
			return deviceProducer;
		}

		public void setDeviceProducer(String deviceProducer) {
			this.deviceProducer = deviceProducer;
		}

		public String getPushChannel() {
			return pushChannel;
		}

		public void setPushChannel(String pushChannel) {
			this.pushChannel = pushChannel;
		}

		public String getDeviceVersion() {
			return deviceVersion;
		}

		public void setDeviceVersion(String deviceVersion) {
			this.deviceVersion = deviceVersion;
		}
	}

	/**	修改密码	*/
	public static class UserAmendPasswordData {
		/**
		 * oldPassword and userPassword go side by side in one JSON object. The bean does not
		 * compare them or check either one for emptiness.
		 */
		private String oldPassword;
		private String userPassword;
		private String userId;
		private String phoneNumber;

		public String getOldPassword() {
			return oldPassword;
		}

		public void setOldPassword(String oldPassword) {
			this.oldPassword = oldPassword;
		}

		public String getUserPassword() {
			return userPassword;
		}

		public void setUserPassword(String userPassword) {
			this.userPassword = userPassword;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}
	}

	/**	获取用户信息	*/
	public static class GetUserInformationData {
		/**
		 * LoginInData's device and push properties with userId, but without phoneNumber,
		 * userPassword or loginType.
		 */
		private String userId;
		private String deviceType;
		private String deviceImei;
		private String pushChannel;
		private String pushRegister;
		private String deviceProducer;
		private String deviceVersion;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getDeviceType() {
			return deviceType;
		}

		public void setDeviceType(String deviceType) {
			this.deviceType = deviceType;
		}

		public String getDeviceImei() {
			return deviceImei;
		}

		public void setDeviceImei(String deviceImei) {
			this.deviceImei = deviceImei;
		}

		public String getPushChannel() {
			return pushChannel;
		}

		public void setPushChannel(String pushChannel) {
			this.pushChannel = pushChannel;
		}

		public String getPushRegister() {
			return pushRegister;
		}

		public void setPushRegister(String pushRegister) {
			this.pushRegister = pushRegister;
		}

		public String getDeviceProducer() {
			return deviceProducer;
		}

		public void setDeviceProducer(String deviceProducer) {
			this.deviceProducer = deviceProducer;
		}

		public String getDeviceVersion() {
			return deviceVersion;
		}

		public void setDeviceVersion(String deviceVersion) {
			this.deviceVersion = deviceVersion;
		}
	}

	/**	获取实名信息	*/
	public static class GetUserIDData {
		/**
		 * Only userId is written, so the JSON has a single key.
		 */
		private String userId;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}
	}

	/**	实名认证	*/
	public static class AutonymProveData {
		/**
		 * GetUserZiMaData inherits these three getters, so a property added here is sent by that
		 * request too.
		 */
		private String personName;
		private String personCard;
		private String userId;

		public String getPersonName() {
			return personName;
		}

		public void setPersonName(String personName) {
			this.personName = personName;
		}

		public String getPersonCard() {
			return personCard;
		}

		public void setPersonCard(String personCard) {
			this.personCard = personCard;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}
	}

	/**	芝麻认证: the same personName, personCard and userId as AutonymProveData	*/
	public static class GetUserZiMaData extends AutonymProveData {
	}

	/**	扫码开锁	*/
	public static class OpenLockRentBikeData {
		/**
		 * These getters give the keys lockcode, userid and userpsd, all lower case after the first
		 * letter, unlike lockCode in LockBikeData or userId in the other beans. Renaming them to
		 * match the other beans changes the keys that are sent.
		 */
		private String lockcode;
		private String userid;
		private String userpsd;

		/**
		 * The key comes from the getter's spelling getLockcode, not from the field name, so both
		 * must be kept as they are for the key to stay lockcode.
		 */
		public String getLockcode() {
			return lockcode;
		}

		public void setLockcode(String lockcode) {
			this.lockcode = lockcode;
		}

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public String getUserpsd() {
			return userpsd;
		}

		public void setUserpsd(String userpsd) {
			this.userpsd = userpsd;
		}
	}

	/**	临时锁车的上传数据	*/
	public static class LockBikeData {
		/**
		 * The capital C makes this key lockCode, which differs from the lockcode that
		 * OpenLockRentBikeData sends.
		 */
		private String lockCode;
		/**
		 * These are written as JSON numbers. A double cannot be null, so these two are the only
		 * properties of this bean that never appear as null.
		 */
		private double lockLati;
		private double lockLngi;
		private String lockMac;
		private String tradeId;
		private String userId;

		public String getLockCode() {
			return lockCode;
		}

		public void setLockCode(String lockCode) {
			this.lockCode = lockCode;
		}

		public double getLockLati() {
			return lockLati;
		}

		public void setLockLati(double lockLati) {
			this.lockLati = lockLati;
		}

		public double getLockLngi() {
			return lockLngi;
		}

		public void setLockLngi(double lockLngi) {
			this.lockLngi = lockLngi;
		}

		public String getLockMac() {
			return lockMac;
		}

		public void setLockMac(String lockMac) {
			this.lockMac = lockMac;
		}

		public String getTradeId() {
			return tradeId;
		}

		public void setTradeId(String tradeId) {
			this.tradeId = tradeId;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}
	}

	/**	临时锁车: TemporaryLockConfig sends reqType as its type and only lockBikeData as JSON	*/
	public static class TemporaryLockBikeData {
		/**
		 * setLockBikeData keeps the reference, not a copy, so any changes made to that
		 * LockBikeData afterwards are what gets written.
		 */
		private String reqType;
		/**
		 * Written as a nested JSON object that holds LockBikeData's six keys.
		 */
		private LockBikeData lockBikeData;

		public String getReqType() {
			return reqType;
		}

		public void setReqType(String reqType) {
			this.reqType = reqType;
		}

		public LockBikeData getLockBikeData() {
			return lockBikeData;
		}

		public void setLockBikeData(LockBikeData lockBikeData) {
			this.lockBikeData = lockBikeData;
		}
	}

	/**	充值或缴纳押金	*/
	public static class PingChargeData {
		private String deviceImei;
		/**
		 * A double, written as a JSON number, so an amount set as 10 goes out as 10.0; the other
		 * six properties are strings.
		 */
		private double chargeAmount;
		/**
		 * chargeChannel and chargeType are unchecked strings and are sent exactly as the caller
		 * set them.
		 */
		private String chargeChannel;
		private String chargeType;
		private String deviceType;
		private String userId;
		private String userPassword;

		public String getDeviceImei() {
			return deviceImei;
		}

		public void setDeviceImei(String deviceImei) {
			this.deviceImei = deviceImei;
		}

		public double getChargeAmount() {
			return chargeAmount;
		}

		public void setChargeAmount(double chargeAmount) {
			this.chargeAmount = chargeAmount;
		}

		public String getChargeChannel() {
			return chargeChannel;
		}

		public void setChargeChannel(String chargeChannel) {
			this.chargeChannel = chargeChannel;
		}

		public String getChargeType() {
			return chargeType;
		}

		public void setChargeType(String chargeType) {
			this.chargeType = chargeType;
		}

		public String getDeviceType() {
			return deviceType;
		}

		public void setDeviceType(String deviceType) {
			this.deviceType = deviceType;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getUserPassword() {
			return userPassword;
		}

		public void setUserPassword(String userPassword) {
			this.userPassword = userPassword;
		}
	}

	/**	充值记录 (分页)	*/
	public static class PingChargeRecordData {
		/**
		 * Plain ints with no bounds here, so zero or negative values go out unchanged;
		 * RefundRecordDemandData and RentHistoryData inherit the same behaviour.
		 */
		private int pageIndex;
		private int pageNumber;
		private String userId;

		public int getPageIndex() {
			return pageIndex;
		}

		public void setPageIndex(int pageIndex) {
			this.pageIndex = pageIndex;
		}

		public int getPageNumber() {
			return pageNumber;
		}

		public void setPageNumber(int pageNumber) {
			this.pageNumber = pageNumber;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}
	}

	/**	退款记录: the same paging properties as PingChargeRecordData	*/
	public static class RefundRecordDemandData extends PingChargeRecordData {
	}

	/**	行程记录: the same paging properties as PingChargeRecordData	*/
	public static class RentHistoryData extends PingChargeRecordData {
	}

	/**	最近一次租车记录	*/
	public static class LatelyRentBikeRecordData {
		private String userId;
		/**
		 * keyWord and keyValue are free strings written next to userId, and the bean does not
		 * limit which keyWord values may be used.
		 */
		private String keyWord;
		private String keyValue;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getKeyWord() {
			return keyWord;
		}

		public void setKeyWord(String keyWord) {
			this.keyWord = keyWord;
		}

		public String getKeyValue() {
			return keyValue;
		}

		public void setKeyValue(String keyValue) {
			this.keyValue = keyValue;
		}
	}

	/**	申请退款	*/
	public static class AccountRefundData {
		/**
		 * refundType is an unchecked string; whatever the caller sets is sent.
		 */
		private String refundType;
		private String userId;
		private String userPassword;

		public String getRefundType() {
			return refundType;
		}

		public void setRefundType(String refundType) {
			this.refundType = refundType;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getUserPassword() {
			return userPassword;
		}

		public void setUserPassword(String userPassword) {
			this.userPassword = userPassword;
		}
	}

	/**	撤销退款	*/
	public static class CancelRefundData {
		/**
		 * refundId names the refund to withdraw and is sent as set, null included.
		 */
		private String refundId;
		private String userId;

		public String getRefundId() {
			return refundId;
		}

		public void setRefundId(String refundId) {
			this.refundId = refundId;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}
	}
}
