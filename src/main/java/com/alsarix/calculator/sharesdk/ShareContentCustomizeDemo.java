/*
 * Clears the share text when the platform's name is Twitter's and leaves every other platform's
 * parameters untouched.
 */
package com.alsarix.calculator.sharesdk;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.twitter.Twitter;

public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback{
	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		// The cast assumes Twitter parameters arrive as Twitter.ShareParams; any other type throws
		// ClassCastException.
		if(Twitter.NAME.equals(platform.getName())){
            ((Twitter.ShareParams) paramsToShare).text = "";
        }
	}
}
