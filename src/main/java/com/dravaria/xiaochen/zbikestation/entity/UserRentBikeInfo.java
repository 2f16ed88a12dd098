/*
 * Holds one bike rental record as a plain mutable bean: the user, the trade, the lock, the bike, a
 * status code, the rent time and the position where the rent began. Each field has one getter and
 * setter pair that stores the value as given, with no null or range checks. toString prints every
 * field for logging.
 */
package com.dravaria.xiaochen.zbikestation.entity;

public class UserRentBikeInfo {
	private String userId;	//用户ID
	private String tradeId;	//交易编号
	private String lockMac;	//锁MAC地址
	private String lockCode;
	private String bikeNumber;	//自行车编号
	/**
	 * Primitive fields such as this status, the rent time and both coordinates default to 0 when
	 * never set, so an unset value cannot be told apart from a real 0.
	 */
	private int tradeStatus;	//交易状态
	private long rentTime;	//租车时间
	/**
	 * In toString output this field is printed under the label rentMarker, so log searches need
	 * that spelling.
	 */
	private String rentMaker;
	private double rentLngi;	//租车时的用户经度
	private double rentLati;	//租车时的用户纬度
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getTradeId() {
		return tradeId;
	}
	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}
	public String getLockMac() {
		return lockMac;
	}
	public void setLockMac(String lockMac) {
		this.lockMac = lockMac;
	}
	public String getLockCode() {
		return lockCode;
	}
	public void setLockCode(String lockCode) {
		this.lockCode = lockCode;
	}
	public String getBikeNumber() {
		return bikeNumber;
	}
	public void setBikeNumber(String bikeNumber) {
		this.bikeNumber = bikeNumber;
	}
	public int getTradeStatus() {
		return tradeStatus;
	}
	public void setTradeStatus(int tradeStatus) {
		this.tradeStatus = tradeStatus;
	}
	public long getRentTime() {
		return rentTime;
	}
	public void setRentTime(long rentTime) {
		this.rentTime = rentTime;
	}
	
	public String getRentMaker() {
		return rentMaker;
	}
	public void setRentMaker(String rentMaker) {
		this.rentMaker = rentMaker;
	}
	public double getRentLngi() {
		return rentLngi;
	}
	public void setRentLngi(double rentLngi) {
		this.rentLngi = rentLngi;
	}
	public double getRentLati() {
		return rentLati;
	}
	public void setRentLati(double rentLati) {
		this.rentLati = rentLati;
	}
	@Override
	public String toString() {
		// String fields that were never set print as the text null inside the quotes, for example
		// userId='null'.
		return "UserRentBikeInfo{" +
				"userId='" + userId + '\'' +
				", tradeId='" + tradeId + '\'' +
				", lockMac='" + lockMac + '\'' +
				", lockCode='" + lockCode + '\'' +
				", bikeNumber='" + bikeNumber + '\'' +
				", tradeStatus=" + tradeStatus +
				", rentTime=" + rentTime +
				", rentMarker='" + rentMaker + '\'' +
				", rentLngi=" + rentLngi +
				", rentLati=" + rentLati +
				'}';
	}
}
