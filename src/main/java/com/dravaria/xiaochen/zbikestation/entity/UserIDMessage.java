/*
 * Holds a name and a card number as plain strings, each null until set; these are the same two
 * property names that AutonymProveData sends.
 */
package com.dravaria.xiaochen.zbikestation.entity;

/**
 * The stored real-name identity (showident's rsObject).
 */
public class UserIDMessage {
	private String personName;
	private String personCard;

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
}
