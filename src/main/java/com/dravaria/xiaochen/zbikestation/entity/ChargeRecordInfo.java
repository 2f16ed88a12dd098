/*
 * Carries one recharge payment record in plain fields with getters and setters: the user, the
 * trade, the time, the paying and receiving accounts, the charge type, the amount and the payment
 * channel. toString gives a readable dump for logging.
 */
package com.dravaria.xiaochen.zbikestation.entity;

public class ChargeRecordInfo 
{
	private String userId;							/**	用户ID			*/
	private String tradeId;							/**	交易ID			*/
	/**
	 * Kept as the string it arrives as; nothing here parses it or checks its format.
	 */
	private String paidTime;						/**	交易时间		*/
	private String accountSeller;					/**	收费方账户		*/
	private String accountBuyer;					/**	付费方账户		*/
	/**
	 * chargeType is numeric and chargeChannel is free text; the class does not link one to the
	 * other.
	 */
	private int chargeType;							/**	充值方式		*/
	/**
	 * A double amount can carry binary rounding: 0.1 + 0.2, for example, gives
	 * 0.30000000000000004.
	 */
	private double chargeAmount;					/**	交易金额		*/
	private String chargeChannel;					/** 第三方支付途径 */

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

	public String getPaidTime() {
		return paidTime;
	}

	public void setPaidTime(String paidTime) {
		this.paidTime = paidTime;
	}

	public String getAccountSeller() {
		return accountSeller;
	}

	public void setAccountSeller(String accountSeller) {
		this.accountSeller = accountSeller;
	}

	public String getAccountBuyer() {
		return accountBuyer;
	}

	public void setAccountBuyer(String accountBuyer) {
		this.accountBuyer = accountBuyer;
	}

	public int getChargeType() {
		return chargeType;
	}

	public void setChargeType(int chargeType) {
		this.chargeType = chargeType;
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

	/**
	 * Lists all eight fields. String fields are quoted and numbers are not, and a null string
	 * prints as null.
	 */
	@Override
	public String toString() {
		return "ChargeRecordInfo{" +
				"userId='" + userId + '\'' +
				", tradeId='" + tradeId + '\'' +
				", paidTime='" + paidTime + '\'' +
				", accountSeller='" + accountSeller + '\'' +
				", accountBuyer='" + accountBuyer + '\'' +
				", chargeType=" + chargeType +
				", chargeAmount=" + chargeAmount +
				", chargeChannel='" + chargeChannel + '\'' +
				'}';
	}
}
