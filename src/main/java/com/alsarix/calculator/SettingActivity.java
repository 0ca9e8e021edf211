/*
 * Settings screen that routes each row's click to another screen, a popup menu, an email intent,
 * the store page or a social-account authorisation. Facebook and Twitter rows are hidden when the
 * locale country is CN. The share and language popups both show the same share_bg backdrop and
 * hide it again when dismissed.
 */
package com.alsarix.calculator;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.dalrelin.common.SwipableAndLeftInHBActivity;
import cn.dalrelin.common.view.LanguageMenu;
import cn.dalrelin.common.view.ShareMenu;
import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.twitter.Twitter;

public class SettingActivity extends SwipableAndLeftInHBActivity implements View.OnClickListener {

	public static void show(Context ctx) {
		Intent intent = new Intent(ctx, SettingActivity.class);
		animShow(ctx, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_setting);
		// Only the locale's country code is checked, so a CN device hides both rows whatever its
		// language.
		if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
			findViewById(R.id.swith_facebook).setVisibility(View.GONE);
			findViewById(R.id.swith_twitter).setVisibility(View.GONE);
		} else {
			findViewById(R.id.swith_facebook).setVisibility(View.VISIBLE);
			findViewById(R.id.swith_twitter).setVisibility(View.VISIBLE);
		}

		findViewById(R.id.personal_info).setOnClickListener(this);
		findViewById(R.id.layout_about).setOnClickListener(this);
		findViewById(R.id.layout_privacy).setOnClickListener(this);
		findViewById(R.id.layout_tip).setOnClickListener(this);
		findViewById(R.id.layout_share).setOnClickListener(this);
		findViewById(R.id.layout_email).setOnClickListener(this);
		findViewById(R.id.layout_rate).setOnClickListener(this);
		findViewById(R.id.layout_language).setOnClickListener(this);
		findViewById(R.id.swith_account).setOnClickListener(this);
		// Listeners are attached even to rows hidden above, but a GONE view cannot be tapped.
		findViewById(R.id.swith_facebook).setOnClickListener(this);
		findViewById(R.id.swith_twitter).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_info:
			// Opens personal info with request code 1.
			PersonalInfoActivity.show(this, 1);
			break;
		case R.id.layout_tip:
			TipsActivity.show(this);
			break;
		case R.id.layout_share:
			showShareMenu();
			break;
		case R.id.layout_about:
			AboutActivity.show(this);
			break;
		case R.id.layout_email:
			// ACTION_SENDTO with a mailto URI targets only apps that handle mailto links. When
			// none is installed, startActivity throws ActivityNotFoundException and a short toast
			// appears instead.
			try {
				Uri uri = Uri.parse("mailto:appstore@calculator.example");
				Intent email = new Intent(Intent.ACTION_SENDTO, uri);
				startActivity(email);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "未安装任何邮件客户端", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.layout_privacy:
			PrivacyActivity.show(this);
			break;
		case R.id.layout_rate:
			rate();
			break;
		case R.id.layout_language:
			changeLanguage();
			break;
		case R.id.swith_facebook:
			// Each authorisation branch initialises ShareSDK with this activity before creating
			// the platform object and calling authorize.
			ShareSDK.initSDK(this);
			Facebook facebook = new Facebook(this);
			facebook.authorize();
			break;
		case R.id.swith_twitter:
			ShareSDK.initSDK(this);
			Twitter twitter = new Twitter(this);
			twitter.authorize();
			break;
		case R.id.swith_account:
			ShareSDK.initSDK(this);
			// The account switch authorises Sina Weibo.
			SinaWeibo sinaWeibo = new SinaWeibo(this);
			sinaWeibo.authorize();
			break;
		default:
			break;
		}
	}

	/**
	 * Makes the share_bg backdrop visible, then shows the share menu anchored to the bottom of it.
	 * The dismiss listener hides the backdrop again, so it stays visible only while the popup is
	 * open.
	 */
	void showShareMenu() {
		final View view = getLayoutInflater().inflate(R.layout.mn_share, null);
		final View menuBg = findViewById(R.id.share_bg);
		menuBg.setVisibility(View.VISIBLE);
		final ShareMenu shareMenu = new ShareMenu(this, view, ShareMenu.SHARE_BY_ZN);
		shareMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				menuBg.setVisibility(View.GONE);
			}
		});
		shareMenu.showAtLocation(menuBg, Gravity.BOTTOM, 0, 0);
		shareMenu.update();
	}

	/**
	 * Reuses the mn_share layout and the same backdrop for the language menu, so backdrop handling
	 * matches showShareMenu.
	 */
	void changeLanguage() {
		final View view = getLayoutInflater().inflate(R.layout.mn_share, null);
		final View menuBg = findViewById(R.id.share_bg);
		menuBg.setVisibility(View.VISIBLE);
		final LanguageMenu languageMenu = new LanguageMenu(this, view);
		languageMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				menuBg.setVisibility(View.GONE);
			}
		});
		languageMenu.showAtLocation(menuBg, Gravity.BOTTOM, 0, 0);
		languageMenu.update();
	}

	/**
	 * Opens this app's store details page through whichever app handles the https link.
	 */
	void rate() {
		Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.alsarix.calculator");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
}
