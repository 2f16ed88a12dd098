/*
 * Sends server requests: each static method posts the given parameter map as a multipart request
 * to one fixed endpoint through HttpHelper.doMultipartPost and returns the string that call
 * returns. All methods share one error policy, where an AppException from the helper passes
 * through as is and any other exception is wrapped with AppException.getAppNetworkException, so
 * callers only ever catch AppException. The AppContext goes straight to the helper, and no state
 * is kept between calls, so the methods can be called in any order.
 */
package com.dravaria.xiaochen.zbikestation.api;

import com.dravaria.xiaochen.zbikestation.context.AppContext;
import com.dravaria.xiaochen.zbikestation.utils.AppException;

import java.util.Map;

public class HttpClient2 {
	
	public static String rentRecord(AppContext appContext , Map<String, Object> params) throws AppException{
		try {
			return HttpHelper.doMultipartPost(appContext, "https://records.example/lockmng/rentrecord", params,null);
		} catch (Exception e) {
			// Rethrowing an AppException unchanged keeps an error the helper already classified
			// from being rewrapped as a network error.
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.getAppNetworkException(e);
		}
	}
	/**
	 * Same request and error pattern as rentRecord, aimed at the BLE record query endpoint.
	 */
	public static String bleRecord(AppContext appContext , Map<String, Object> params) throws AppException{
		try {
			return HttpHelper.doMultipartPost(appContext, "http://203.0.113.10:9080/BleBike/blemng/bleRecordQuery.action", params,null);
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.getAppNetworkException(e);
		}
	}
	/**
	 * The params map is passed to the helper untouched; this method adds no keys of its own.
	 */
	public static String fromPhoneAction(AppContext appContext , Map<String, Object> params) throws AppException{
		try {
			return HttpHelper.doMultipartPost(appContext, "https://203.0.113.10:8443/BicycleWebServer/fromPhone/XXXXX.action", params,null);
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.getAppNetworkException(e);
		}
	}
	/**
	 * Same pattern; the choice of what to rent travels only in the params map.
	 */
	public static String rentByChoose(AppContext appContext , Map<String, Object> params) throws AppException{
		try {
			return HttpHelper.doMultipartPost(appContext, "https://203.0.113.10:8443/BicycleWebServer/fromPhone/rentByChoose.action", params,null);
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.getAppNetworkException(e);
		}
	}
	/**
	 * Same pattern, for the site information query.
	 */
	public static String showSiteInfo(AppContext appContext , Map<String, Object> params) throws AppException{
		try {
			return HttpHelper.doMultipartPost(appContext, "https://203.0.113.10:8443/BicycleWebServer/app/showSiteInfo.action", params,null);
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.getAppNetworkException(e);
		}
	}
	/**
	 * Same pattern as bleRecord, aimed at the nearby BLE query endpoint.
	 */
	public static String bleNearby(AppContext appContext , Map<String, Object> params) throws AppException{
		try {
			return HttpHelper.doMultipartPost(appContext, "http://203.0.113.10:9080/BleBike/blemng/bleNearbyQuery.action", params,null);
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.getAppNetworkException(e);
		}
	}

}
