/*
 * Holds a user's account state as plain fields with getters and setters, and round-trips only the
 * phone number through Java serialization and Base64. accountToString puts phoneNumber into a
 * HashMap under one key, serializes the map and encodes the bytes. stringToAccount reverses those
 * steps and overwrites phoneNumber alone, leaving every other field as it was. Its stream reader
 * accepts no classes other than HashMap and String.
 */
package com.dravaria.xiaochen.zbikestation.entity;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.util.HashMap;
import java.util.Map;

/**
 * Description：User entity 用户相关
 */
public class UserAccount {

  private String phoneNumber;
  /**
   * Printed by toString along with every other field.
   */
  private String userPassword;
  private String userId;
  private int userType;
  private int userStatus;
  /**
   * Amounts are kept as text; nothing in this class parses or checks them.
   */
  private String depositAmount;
  private String balanceAmount;
  private int loginStatus;
  private int rentStatus;
  private String rentTradeNo;
  private int identStatus;

  private int noticeStatus;
  private String nickImage;
  private String nickName;
  private String inviteCode;// 邀请码
  private int alizmStatus;
  private String refundNo;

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

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public String getDepositAmount() {
        return depositAmount;
    }

    public void setDepositAmount(String depositAmount) {
        this.depositAmount = depositAmount;
    }

    public String getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(String balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public int getRentStatus() {
        return rentStatus;
    }

    public void setRentStatus(int rentStatus) {
        this.rentStatus = rentStatus;
    }

    public int getIdentStatus() {
        return identStatus;
    }

    public void setIdentStatus(int identStatus) {
        this.identStatus = identStatus;
    }

    public int getNoticeStatus() {
        return noticeStatus;
    }

    public void setNoticeStatus(int noticeStatus) {
        this.noticeStatus = noticeStatus;
    }

    public String getNickImage() {
        return nickImage;
    }

    public void setNickImage(String nickImage) {
        this.nickImage = nickImage;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public int getAlizmStatus() {
        return alizmStatus;
    }

    public void setAlizmStatus(int alizmStatus) {
        this.alizmStatus = alizmStatus;
    }

    public String getRefundNo() {
        return refundNo;
    }

    public void setRefundNo(String refundNo) {
        this.refundNo = refundNo;
    }

    public String getRentTradeNo() {
        return rentTradeNo;
    }

    public void setRentTradeNo(String rentTradeNo) {
        this.rentTradeNo = rentTradeNo;
    }

    @Override
    public String toString() {
        // String fields are quoted and int fields printed bare, so a null nickName shows as
        // nickName='null' and an unset status shows as 0.
        return "UserAccount{" +
                "phoneNumber='" + phoneNumber + '\'' +
                ", userPassword='" + userPassword + '\'' +
                ", userId='" + userId + '\'' +
                ", userType=" + userType +
                ", userStatus=" + userStatus +
                ", depositAmount='" + depositAmount + '\'' +
                ", balanceAmount='" + balanceAmount + '\'' +
                ", loginStatus=" + loginStatus +
                ", rentStatus=" + rentStatus +
                ", rentTradeNo='" + rentTradeNo + '\'' +
                ", identStatus=" + identStatus +
                ", noticeStatus=" + noticeStatus +
                ", nickImage='" + nickImage + '\'' +
                ", nickName='" + nickName + '\'' +
                ", inviteCode='" + inviteCode + '\'' +
                ", alizmStatus=" + alizmStatus +
                ", refundNo='" + refundNo + '\'' +
                '}';
    }

    /**
	 * 序列化 (phone number as Base64 of a serialized map)
	 */
	public String accountToString() {
		// The key tp_phone_number must match the one read in stringToAccount, or the phone number
		// comes back null.
		Map<String, Object> params = new HashMap<>();
		params.put("tp_phone_number",phoneNumber);
		ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
		try {
			ObjectOutputStream mObjectOutputStream = new ObjectOutputStream(mByteArrayOutputStream);
			mObjectOutputStream.writeObject(params);
		} catch (IOException e) {
			// After a write failure the method does not return early; whatever bytes were written
			// so far are still encoded and returned.
			e.printStackTrace();
		}
		byte[] bt = mByteArrayOutputStream.toByteArray();
		// Base64.DEFAULT adds line breaks to the output, and decoding with DEFAULT in
		// stringToAccount accepts them.
		return new String(Base64.encode(bt,Base64.DEFAULT));
	}

	/**
	 * A null accountStr throws NullPointerException, and malformed Base64 throws
	 * IllegalArgumentException from decode; both occur before the try, so they reach the caller.
	 */
	public void stringToAccount(String accountStr) {
		byte[] bytes = Base64.decode(accountStr.getBytes(), Base64.DEFAULT);
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		try {
			ObjectInputStream ois = new ObjectInputStream(bais) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					String name = desc.getName();
					// InvalidClassException is an IOException, so a stream naming any other class
					// ends in the IOException catch below with phoneNumber unchanged.
					if (!HashMap.class.getName().equals(name) && !String.class.getName().equals(name)) {
						throw new InvalidClassException(name, "Unexpected class in account data");
					}
					return super.resolveClass(desc);
				}
			};
			// A stream whose top object is a bare String passes the class check but fails this
			// cast with ClassCastException, which no catch handles.
			Map<String,Object> map = (Map<String, Object>) ois.readObject();
			// A map without this key sets phoneNumber to null, overwriting any earlier value.
			this.phoneNumber = (String) map.get("tp_phone_number");
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}


}
