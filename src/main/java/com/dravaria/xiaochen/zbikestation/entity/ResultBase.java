/*
 * Carries a result's outcome: an exception flag with its message and a data-empty flag. Both flags
 * start false and exMsg starts null.
 */
package com.dravaria.xiaochen.zbikestation.entity;

/**
 * Description：Result base to wrap result message
 */
public class ResultBase {
  private boolean isException = false;
  private String exMsg;
  private boolean isDataEmpty = false;

  public boolean isDataEmpty() {
    return isDataEmpty;
  }

  public void setDataEmpty(boolean isDataEmpty) {
    this.isDataEmpty = isDataEmpty;
  }

  public boolean isException() {
    return isException;
  }

  public void setException(boolean isException) {
    this.isException = isException;
  }

  public String getExMsg() {
    return exMsg;
  }

  public void setExMsg(String exMsg) {
    this.exMsg = exMsg;
  }
}
