/*
 * Carries one refund record in plain fields, with a toString for logging. The fields are its id,
 * user, type and status, the refunded deposit and balance amounts, and the times it was created
 * and finished.
 */
package com.dravaria.xiaochen.zbikestation.entity;

public class RefundRecordInfo
{
	private String refundId;						/**	退款ID			*/
	private String userId;							/**	用户ID			*/
	/**
	 * Type and status are free strings, and the class enforces no set of allowed values.
	 */
	private String refundType;						/**	退款类型		*/
	private String refundStatus;					/**	退款状态		*/
	/**
	 * Deposit and balance are separate doubles; nothing in this class adds them together.
	 */
	private double refundDeposit;					/**	退款押金		*/
	private double refundBalance;					/** 退款余额		*/
	/**
	 * Both times are kept as strings, and nothing checks that refundFinish comes after
	 * refundCreate.
	 */
	private String refundCreate;					/**	退款时间		*/
	private String refundFinish;					/**	退款结束时间	*/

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

	public String getRefundType() {
		return refundType;
	}

	public void setRefundType(String refundType) {
		this.refundType = refundType;
	}

	public String getRefundStatus() {
		return refundStatus;
	}

	public void setRefundStatus(String refundStatus) {
		this.refundStatus = refundStatus;
	}

	public double getRefundDeposit() {
		return refundDeposit;
	}

	public void setRefundDeposit(double refundDeposit) {
		this.refundDeposit = refundDeposit;
	}

	public double getRefundBalance() {
		return refundBalance;
	}

	public void setRefundBalance(double refundBalance) {
		this.refundBalance = refundBalance;
	}

	public String getRefundCreate() {
		return refundCreate;
	}

	public void setRefundCreate(String refundCreate) {
		this.refundCreate = refundCreate;
	}

	public String getRefundFinish() {
		return refundFinish;
	}

	public void setRefundFinish(String refundFinish) {
		this.refundFinish = refundFinish;
	}

	/**
	 * Prints all eight fields. Strings are quoted and the two amounts are not, and a string that
	 * was never set shows as null.
	 */
	@Override
	public String toString() {
		return "RefundRecordInfo{" +
				"refundId='" + refundId + '\'' +
				", userID='" + userId + '\'' +
				", refundType='" + refundType + '\'' +
				", refundStatus='" + refundStatus + '\'' +
				", refundDeposit=" + refundDeposit +
				", refundBalance=" + refundBalance +
				", refundCreate='" + refundCreate + '\'' +
				", refundFinish='" + refundFinish + '\'' +
				'}';
	}
}
