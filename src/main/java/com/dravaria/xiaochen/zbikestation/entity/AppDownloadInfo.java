/*
 * A mutable bean of three strings, each null until its setter runs: the URL to fetch, the path to
 * write to, and an app name.
 */
package com.dravaria.xiaochen.zbikestation.entity;

/**
 * Where AppWorker downloads the new APK from and saves it to.
 */
public class AppDownloadInfo {
	private String downloadUrl;
	private String savePath;
	private String appName;

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}
}
