/*
 * Three strings, a link and two titles, each null until its setter runs. The bean keeps whatever
 * it is given and does no checks.
 */
package com.dravaria.xiaochen.zbikestation.entity;

/**
 * The invite-a-friend share link and titles (appshare's rsObject).
 */
public class ShareMessageEntity {
	private String shareUrl;
	private String mainTitle;
	private String subTitle;

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getMainTitle() {
		return mainTitle;
	}

	public void setMainTitle(String mainTitle) {
		this.mainTitle = mainTitle;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
}
