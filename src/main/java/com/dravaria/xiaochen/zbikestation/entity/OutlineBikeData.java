/*
 * Holds one violation report for a bike: the reporter, the lock code, a single violation type
 * string, and the place name with its longitude and latitude.
 */
package com.dravaria.xiaochen.zbikestation.entity;

public class OutlineBikeData {
	private 	String 		userId;
	/**	锁体编号 			*/
	private 	String 		lockCode;
	/**	违规类型			*/
	private 	String 		unrulyType;
	/**	地址名称			*/
	private 	String 		placeName;
	/**	地址经度			*/
	private 	double 		placeLngi;
	/**	地址纬度			*/
	private 	double 		placeLati;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLockCode() {
		return lockCode;
	}

	public void setLockCode(String lockCode) {
		this.lockCode = lockCode;
	}

	public String getUnrulyType() {
		return unrulyType;
	}

	public void setUnrulyType(String unrulyType) {
		this.unrulyType = unrulyType;
	}

	public String getPlaceName() {
		return placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	/**
	 * Coordinates default to 0.0 if never set, and nothing checks their ranges.
	 */
	public double getPlaceLngi() {
		return placeLngi;
	}

	public void setPlaceLngi(double placeLngi) {
		this.placeLngi = placeLngi;
	}

	public double getPlaceLati() {
		return placeLati;
	}

	public void setPlaceLati(double placeLati) {
		this.placeLati = placeLati;
	}
}
