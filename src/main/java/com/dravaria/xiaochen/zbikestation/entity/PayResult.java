package com.dravaria.xiaochen.zbikestation.entity;

import java.util.Map;

/**
 * Alipay's payV2 result map, read by its keys resultStatus ("9000" paid, "6001" cancelled),
 * result and memo.
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(Map<String, String> rawResult) {
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
		memo = rawResult.get("memo");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}
}
