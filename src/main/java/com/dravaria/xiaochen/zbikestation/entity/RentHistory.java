/*
 * Records one rental trip: the user and the trade, the lock's MAC address and code, the bike
 * number and the trade status. It also holds the rent and return times with their location
 * markers, the duration and the amount charged. It is a plain holder with getters and setters and
 * no logic.
 */
package com.dravaria.xiaochen.zbikestation.entity;

public class RentHistory
{
	private String userId;
	/**	交易ID		*/
	private String tradeId;
	/**	锁体MAC地址	*/
	private String lockMac;
	/**	锁体编号	*/
	private String lockCode;
	/**	车筒号		*/
	private String bikeNumber;
	/**	交易状态	*/
	private int tradeStatus;
	/**	租骑时间	*/
	private long rentTime;
	/**	租骑定位	*/
	private String rentMarker;
	/**	还骑时间	*/
	private long backTime;
	/**	还骑定位	*/
	private String backMarker;
	/**	交易时长	*/
	private int tradeIntev;
	/**	交易金额	*/
	private double tradeSum;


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

	/**
	 * Rent and return times are longs with no unit fixed here, and nothing checks that backTime is
	 * not earlier than rentTime.
	 */
	public long getRentTime() {
		return rentTime;
	}

	public void setRentTime(long rentTime) {
		this.rentTime = rentTime;
	}

	public String getRentMarker() {
		return rentMarker;
	}

	public void setRentMarker(String rentMarker) {
		this.rentMarker = rentMarker;
	}

	public long getBackTime() {
		return backTime;
	}

	public void setBackTime(long backTime) {
		this.backTime = backTime;
	}

	public String getBackMarker() {
		return backMarker;
	}

	public void setBackMarker(String backMarker) {
		this.backMarker = backMarker;
	}

	/**
	 * tradeIntev is stored on its own; this class does not compute it from the two times.
	 */
	public int getTradeIntev() {
		return tradeIntev;
	}

	public void setTradeIntev(int tradeIntev) {
		this.tradeIntev = tradeIntev;
	}

	/**
	 * tradeSum is a double and stays 0.0 when never set, just as the int and long fields stay 0.
	 */
	public double getTradeSum() {
		return tradeSum;
	}

	public void setTradeSum(double tradeSum) {
		this.tradeSum = tradeSum;
	}
}
