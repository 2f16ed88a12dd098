/*
 * Its three strings are set only by the constructor and have no setters, and ConsumeRecordAdapter
 * shows each one as given, null included.
 */
package com.dravaria.xiaochen.zbikestation.entity;

/**
 * One consumption record, with its type, time and amount as display texts.
 */
public class ConsumeRecordData {
	private String type;
	private String time;
	private String amount;

	public ConsumeRecordData(String type, String time, String amount) {
		this.type = type;
		this.time = time;
		this.amount = amount;
	}

	public String getType() {
		return type;
	}

	public String getTime() {
		return time;
	}

	public String getAmount() {
		return amount;
	}
}
