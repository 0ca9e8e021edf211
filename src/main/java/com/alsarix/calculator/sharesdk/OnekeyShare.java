/*
 * Collects the share content and the target platform name through setters, then show() looks the
 * platform up in ShareSDK, copies text, url and image path into a new ShareParams, attaches the
 * listener and shares. Every setter must be called before show(), which reads the fields at call
 * time. Fields left unset go to ShareSDK as null.
 */
package com.alsarix.calculator.sharesdk;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/** 一键分享：把文字、链接和图片交给指定平台分享 */
public class OnekeyShare {
	private String text;
	private String url;
	private String imagePath;
	private String platform;
	private PlatformActionListener callback;

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/** The platform's NAME, as ShareSDK.getPlatform looks it up. */
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/** Told of the share's outcome by the platform. */
	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		// The platform is found by the name passed to setPlatform, so a null or unknown name
		// leaves plat to whatever ShareSDK returns for it.
		Platform plat = ShareSDK.getPlatform(context, platform);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.text = text;
		sp.url = url;
		sp.imagePath = imagePath;
		plat.setPlatformActionListener(callback);
		plat.share(sp);
	}
}
