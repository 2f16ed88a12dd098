/*
 * Copies the two values out of the map once, in the constructor. A missing key leaves its field
 * null, and later changes to the map are not seen.
 */
package com.dravaria.xiaochen.zbikestation.entity;

import java.util.Map;

/**
 * Alipay's payV2 result map, read by its keys resultStatus ("9000" paid, "6001" cancelled)
 * and result.
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(Map<String, String> rawResult) {
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
