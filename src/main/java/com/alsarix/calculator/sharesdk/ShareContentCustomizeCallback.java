/*
 * Gives implementers each platform together with its share parameters so they can edit them per
 * platform.
 */
package com.alsarix.calculator.sharesdk;

import cn.sharesdk.framework.Platform;

/** 按平台自定义分享内容的回调 */
public interface ShareContentCustomizeCallback{
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
