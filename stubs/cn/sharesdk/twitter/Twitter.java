/*
 * Stand-in for the ShareSDK share and sign-in service: the Twitter platform (see Platform).
 */
package cn.sharesdk.twitter;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Twitter extends Platform {
	public static final String NAME = "Twitter";

	public static class ShareParams extends Platform.ShareParams {
	}

	public Twitter(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}
}
