/*
 * Holds one damage report for a bike lock: the reporter, the lock code, a list of problem types, a
 * description, and the place name with its longitude and latitude. It has no toString and no
 * checks.
 */
package com.dravaria.xiaochen.zbikestation.entity;

import java.util.ArrayList;

public class DamageBikeData {
	private	String		userId;
	/**	锁体编号	*/
	private String lockCode;
	/**	损坏类型	*/
	private ArrayList<String> problemType;
	/**	损坏描述	*/
	private String	problemDesc;
	/**	地址名称	*/
	private String placeName;
	/**	地址经度	*/
	private double placeLngi;
	/**	地址纬度	*/
	private double placeLati;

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

	/**
	 * Returns the stored list itself, and setProblemType keeps the caller's list. A change made
	 * through either reference therefore shows up in this object.
	 */
	public ArrayList<String> getProblemType() {
		return problemType;
	}

	public void setProblemType(ArrayList<String> problemType) {
		this.problemType = problemType;
	}

	public String getProblemDesc() {
		return problemDesc;
	}

	public void setProblemDesc(String problemDesc) {
		this.problemDesc = problemDesc;
	}

	public String getPlaceName() {
		return placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	/**
	 * Longitude and latitude default to 0.0 when never set, and that value reads as a real point,
	 * not as a missing one.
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
