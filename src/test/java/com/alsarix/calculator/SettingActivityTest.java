/*
 * Robolectric tests for the settings screen reached from MainActivity's setting button. Its rows
 * open the tips, privacy and about screens, start mail and rating intents, show the share popup
 * and the language list, and toggle platform sign-ins. The helpers open settings through
 * Screens.open, take the latest PopupWindow the application shadow recorded, bind a row from that
 * popup's adapter, and read the private preference files that the app and the ShareSDK stub write.
 * The tests check toasts, saved preferences, and the texts MainActivity shows after a language
 * change.
 */
package com.alsarix.calculator;

import static com.alsarix.calculator.Screens.main;
import static com.alsarix.calculator.Screens.open;
import static com.alsarix.calculator.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.dalrelin.common.view.ShareMenu;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.lang.reflect.Constructor;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	static SettingActivity settings(MainActivity main) {
		return open(main, R.id.btn_setting, SettingActivity.class);
	}

	static PopupWindow popup() {
		// This is whichever popup was shown last, so a click must open the share or language menu
		// before popup() or row() is called.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The popup's list row at position, as its adapter binds it. */
	static View row(int position) {
		ListView list = (ListView) popup().getContentView().findViewById(R.id.menulist);
		// A null convertView makes the adapter inflate a fresh row on each call. Clicking the
		// returned view reaches the app only through a click listener that getView set on it; the
		// ListView's item click is not involved.
		return list.getAdapter().getView(position, null, list);
	}

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@Test
	public void tipsPrivacyAndAboutOpenAndClose() {
		SettingActivity settings = settings(main());
		int[] rows = { R.id.layout_tip, R.id.layout_privacy, R.id.layout_about };
		Class<?>[] screens = { TipsActivity.class, PrivacyActivity.class, AboutActivity.class };
		String[] titles = { "Tips for IIT", "Privacy Statements", "About Us" };
		for (int i = 0; i < rows.length; i++) {
			@SuppressWarnings("unchecked")
			Activity screen = open(settings, rows[i], (Class<Activity>) screens[i]);
			assertEquals(titles[i], text(screen, R.id.title));
			screen.findViewById(R.id.btn_back).performClick();
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void emailAndRateStartTheirIntents() {
		SettingActivity settings = settings(main());
		settings.findViewById(R.id.layout_email).performClick();
		// Each getNextStartedActivity takes the next queued start, so the two reads see the email
		// intent and then the rate intent, in click order.
		Intent email = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertEquals("mailto", email.getData().getScheme());
		settings.findViewById(R.id.layout_rate).performClick();
		Intent rate = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// Only the tail is checked, so any store link that ends with the package id passes.
		assertTrue(rate.getData().toString().endsWith("id=com.alsarix.calculator"));
	}

	@Test
	public void emailWithoutAMailAppShowsAToast() {
		SettingActivity settings = settings(main());
		// With checkActivities(true), startActivity throws when no activity resolves the intent,
		// as on a device without a mail app, and the click must then show this toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		settings.findViewById(R.id.layout_email).performClick();
		assertEquals("未安装任何邮件客户端", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareThroughAPlatformToastsFinish() throws Exception {
		SettingActivity settings = settings(main());
		settings.findViewById(R.id.layout_share).performClick();
		// The share click must show both the popup and the share_bg dimming view, which cancel
		// hides again.
		View bg = settings.findViewById(R.id.share_bg);
		assertEquals(View.VISIBLE, bg.getVisibility());
		// Outside China the share list has four rows, with the invite row at 0 and FaceBook at 2.
		assertEquals(4, ((ListView) popup().getContentView().findViewById(R.id.menulist)).getAdapter().getCount());
		assertEquals("Tell Your Friends", ((TextView) row(0).findViewById(R.id.textView1)).getText().toString());
		assertEquals("FaceBook", ((TextView) row(2).findViewById(R.id.textView1)).getText().toString());
		row(2).performClick();
		// The share goes through the ShareSDK stub, but the toast appears only once the main
		// looper runs. idleUntil runs it until "finish" shows, and fails after 10 s.
		Screens.idleUntil(() -> "finish".equals(ShadowToast.getTextOfLatestToast()));
		popup().getContentView().findViewById(R.id.cancel_bt).performClick();
		assertFalse(popup().isShowing());
		assertEquals(View.GONE, bg.getVisibility());
	}

	@Test
	public void shareErrorWithoutAMessageToastsError() throws Exception {
		settings(main()).findViewById(R.id.layout_share).performClick();
		// MyActionListener is an inner class whose constructor takes the enclosing ShareMenu.
		// Passing popup() as that instance only works if the latest popup is the ShareMenu.
		Constructor<?> listener = Class.forName(ShareMenu.class.getName() + "$MyActionListener")
				.getDeclaredConstructor(ShareMenu.class);
		listener.setAccessible(true);
		((PlatformActionListener) listener.newInstance(popup())).onError(null, Platform.ACTION_SHARE, new Throwable());
		Screens.idleUntil(() -> "error".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void chinaGetsItsOwnSharePlatformsAndNoFacebookOrTwitter() {
		SettingActivity settings = settings(main());
		assertEquals(View.GONE, settings.findViewById(R.id.swith_facebook).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.swith_twitter).getVisibility());
		settings.findViewById(R.id.layout_share).performClick();
		assertEquals(5, ((ListView) popup().getContentView().findViewById(R.id.menulist)).getAdapter().getCount());
		assertEquals("微信", ((TextView) row(3).findViewById(R.id.textView1)).getText().toString());
	}

	@Test
	public void accountSwitchesSignInToTheirPlatforms() {
		SettingActivity settings = settings(main());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.swith_facebook).getVisibility());
		// Sign-ins go through the stub Platform.authorize, which writes true under the platform's
		// name in the "sharesdk" preferences. The three clicks together must leave the SinaWeibo,
		// Facebook and Twitter flags set.
		settings.findViewById(R.id.swith_account).performClick();
		settings.findViewById(R.id.swith_facebook).performClick();
		settings.findViewById(R.id.swith_twitter).performClick();
		for (String platform : new String[] { "SinaWeibo", "Facebook", "Twitter" })
			assertTrue(platform, prefs("sharesdk").getBoolean(platform, false));
	}

	@Test
	public void chosenLanguageIsSavedAndShown() {
		// The controller is kept so that the same MainActivity can be paused and resumed after
		// settings finishes.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		SettingActivity settings = settings(controller.get());
		settings.findViewById(R.id.layout_language).performClick();
		View cn = row(2);
		assertEquals("简体中文", ((TextView) cn.findViewById(R.id.textView1)).getText().toString());
		cn.performClick();
		assertEquals("cn", prefs("languageInfo").getString("language", ""));
		assertTrue(settings.isFinishing());
		// Resuming the original MainActivity must make it reload its title and city in Simplified
		// Chinese.
		controller.pause().resume();
		MainActivity main = controller.get();
		assertEquals("中国个税计算器", text(main, R.id.title));
		assertEquals("北京", text(main, R.id.tv_city));
	}

	@Test
	public void eachLanguageRowSavesItsCode() {
		// Row i of the language list must save codes[i] and set locales[i] on the application
		// resources, e.g. row 3 saves "ja" and sets Locale.JAPANESE.
		String[] codes = { "en", "tw", "cn", "ja", "es" };
		Locale[] locales = { Locale.ENGLISH, Locale.TRADITIONAL_CHINESE, Locale.SIMPLIFIED_CHINESE, Locale.JAPANESE,
				new Locale("es") };
		MainActivity main = main();
		for (int i = 0; i < codes.length; i++) {
			// Choosing a language finishes settings, so each round opens a new SettingActivity
			// from the same MainActivity.
			SettingActivity settings = settings(main);
			settings.findViewById(R.id.layout_language).performClick();
			row(i).performClick();
			assertEquals(codes[i], prefs("languageInfo").getString("language", ""));
			assertEquals(locales[i], main.getApplicationContext().getResources().getConfiguration().locale);
		}
	}

	@Test
	public void savedLanguageIsAppliedOnANewStart() {
		// commit writes at once, so the onCreate below sees hasLanguage true and the language
		// "ja".
		prefs("languageInfo").edit().putBoolean("hasLanguage", true).putString("language", "ja").commit();
		// Running AppContext's onCreate again applies the saved language before MainActivity is
		// built. The title and the city names must then be in Japanese.
		AppContext.with(RuntimeEnvironment.getApplication()).onCreate();
		MainActivity main = main();
		assertEquals("中国個人所得税計算機", text(main, R.id.title));
		assertEquals("ハルビン", AppContext.with(main).cities[11]);
	}
}
