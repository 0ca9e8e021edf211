/*
 * Stand-in for the ShareSDK share and sign-in service, which cannot be had here. No network is
 * used: authorize() records the sign-in in the "sharesdk" preferences, and share() hands the
 * content it was given back to the listener, or an error when there is nothing to share.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public abstract class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_SHARE = 9;

	public static class ShareParams {
		public String text;
		public String url;
		public String imagePath;
	}

	private final Context context;
	private PlatformActionListener listener;

	public Platform(Context context) {
		this.context = context;
	}

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void authorize() {
		context.getSharedPreferences("sharesdk", Context.MODE_PRIVATE).edit()
				.putBoolean(getName(), true).commit();
		if (listener != null)
			listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
	}

	public void share(ShareParams params) {
		if (listener == null)
			return;
		if (params.text == null && params.imagePath == null) {
			listener.onError(this, ACTION_SHARE, new IllegalArgumentException("nothing to share"));
			return;
		}
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("text", params.text);
		res.put("url", params.url);
		res.put("imagePath", params.imagePath);
		listener.onComplete(this, ACTION_SHARE, res);
	}
}
