/*
 * Stand-in for the ShareSDK share and sign-in service, which cannot be had here: a platform is
 * looked up by its NAME, and shares and sign-ins are answered locally (see Platform).
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	/**
	 * Does nothing in this stub, whereas ShareSDK's initSDK sets the SDK up before any platform is
	 * used.
	 */
	public static void initSDK(Context context) {
	}

	/** Returns null for a name that no platform has. */
	public static Platform getPlatform(Context context, String name) {
		Platform[] all = { new Email(context), new SinaWeibo(context), new Wechat(context),
				new WechatMoments(context), new Facebook(context), new Twitter(context) };
		for (Platform p : all) {
			if (p.getName().equals(name))
				return p;
		}
		return null;
	}
}
