/*
 * Holds one app version record in plain fields with getters and setters. It carries data only and
 * adds no validation or logic.
 */
package com.dravaria.xiaochen.zbikestation.entity;

public class AppVersionData {
	private String 	appType;
	private String 	fileName;
	/**
	 * verCode is text and verSerial is a number; nothing in this class ties the two together.
	 */
	private String 	verCode;
	private int 	verSerial;
	private int 	verStatus;	/**	版本状态	*/
	private String 	verContent;
	private long 	createTime;


	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getVerCode() {
		return verCode;
	}

	public void setVerCode(String verCode) {
		this.verCode = verCode;
	}

	public int getVerSerial() {
		return verSerial;
	}

	public void setVerSerial(int verSerial) {
		this.verSerial = verSerial;
	}

	public int getVerStatus() {
		return verStatus;
	}

	public void setVerStatus(int verStatus) {
		this.verStatus = verStatus;
	}

	public String getVerContent() {
		return verContent;
	}

	public void setVerContent(String verContent) {
		this.verContent = verContent;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	

	/**
	 * Prints all seven fields. A null string field shows as the word null, and a number that was
	 * never set shows as 0.
	 */
	@Override
	public String toString() {
		return "AppVersionData{" +
				"appType='" + appType + '\'' +
				", fileName='" + fileName + '\'' +
				", verCode='" + verCode + '\'' +
				", verSerial='" + verSerial + '\'' +
				", verStatus=" + verStatus +
				", verContent='" + verContent + '\'' +
				", createTime=" + createTime +
				'}';
	}
}
