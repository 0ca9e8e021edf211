/*
 * Robolectric tests for the city picker. They open it from a fresh main screen, check list
 * sections and side-bar jumps, pick a city and read the result back from
 * AppContext.with(main).mInput and the main screen. Locate-me runs against a local geocoder server
 * and a simulated network location fix. HttpUtils is checked with a throwaway local HTTP server.
 * Expected tax figures are recomputed with TaxCalculator from the same inputs instead of being
 * written as constants.
 */
package com.alsarix.calculator;

import static com.alsarix.calculator.Screens.back;
import static com.alsarix.calculator.Screens.main;
import static com.alsarix.calculator.Screens.open;
import static com.alsarix.calculator.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.dalrelin.common.HttpUtils;

import com.alsarix.calculator.model.City;
import com.alsarix.calculator.model.TaxResult;
import com.alsarix.calculator.view.SideBar;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import geocoder.GeocoderServer;

@RunWith(RobolectricTestRunner.class)
public class CityActivityTest {

	/**
	 * Opens the picker by clicking the main screen's R.id.layout_city row.
	 */
	static CityActivity cities(MainActivity main) {
		return open(main, R.id.layout_city, CityActivity.class);
	}

	/** Touches the side bar on the given letter. */
	static void touchLetter(CityActivity act, char letter) {
		SideBar bar = (SideBar) act.findViewById(R.id.sidrbar);
		// Aims at the middle of the letter's row, so SideBar maps it back to that letter: for 'S',
		// (18 + 0.5) / 26 of the height gives row 18.
		float y = (letter - 'A' + 0.5f) * bar.getHeight() / 26;
		Screens.touch(bar, 5, y, 5, y);
		// Runs work the touch posted to the main looper, such as the list scroll, before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listShowsEveryCityUnderItsLetter() {
		CityActivity act = cities(main());
		CityActivity.CitiesAdapter adapter = act.mAdpater;
		// The list holds 41 cities.
		assertEquals(41, adapter.getCount());
		assertTrue(act.mStickyListView.getWrappedList().getChildCount() > 0);
		String[] sections = { "B", "C", "D", "F", "G", "H", "J", "K", "L", "N", "Q", "S", "T", "W", "X", "Y", "Z" };
		// Each entry is the first position of the matching section letter; 'S' starting at 23 is
		// also used by the side-bar and tap tests.
		int[] first = { 0, 1, 5, 6, 7, 9, 14, 15, 16, 17, 22, 23, 28, 31, 34, 37, 39 };
		for (int i = 0; i < sections.length; i++) {
			View head = adapter.getHeaderView(first[i], null, act.mStickyListView);
			assertEquals(sections[i], ((TextView) head.findViewById(R.id.tv_head)).getText().toString());
			assertEquals(first[i], adapter.getPositionForSection(sections[i].charAt(0), true));
			// The header id changes exactly where a new section starts.
			if (first[i] > 0)
				assertTrue(adapter.getHeaderId(first[i]) != adapter.getHeaderId(first[i] - 1));
		}
		// Positions 31 to 33 all sit under 'W'.
		assertEquals(adapter.getHeaderId(31), adapter.getHeaderId(33));
		View row = adapter.getView(33, null, act.mStickyListView);
		assertEquals("Urumqi", ((TextView) row.findViewById(R.id.tv_item)).getText().toString());
	}

	@Test
	public void sideBarJumpsToTheLetterAndSkipsLettersWithoutCities() {
		CityActivity act = cities(main());
		TextView dialog = (TextView) act.findViewById(R.id.dialog);
		touchLetter(act, 'S');
		assertEquals(23, act.mStickyListView.getFirstVisiblePosition());
		assertEquals("S", dialog.getText().toString());
		// The letter bubble is hidden again once the touch is released.
		assertEquals(View.INVISIBLE, dialog.getVisibility());
		touchLetter(act, 'A');
		// No city starts with 'A', so the touch finds no position and the list stays where 'S'
		// left it.
		assertEquals(-1, act.mAdpater.getPositionForSection('A', true));
		assertEquals(23, act.mStickyListView.getFirstVisiblePosition());
	}

	@Test
	public void tappedCityIsShownAndUsed() {
		MainActivity main = main();
		AppContext.with(main).mInput.mInputNum = 12000;
		CityActivity act = cities(main);
		// Position 23 is the first 'S' row, Shanghai.
		act.mStickyListView.getWrappedList().performItemClick(null, 23, 23);
		back(main, act);
		assertEquals("Shanghai", text(main, R.id.tv_city));
		City shanghai = AppContext.with(main).mInput.mCity;
		// The stored city keeps its own name field, separate from the English label shown on the
		// main screen.
		assertEquals("上海市", shanghai.name);
		TaxResult tr = TaxCalculator.calculatPersontax(12000, shanghai, TaxCalculator.Citizenship.Chinese);
		assertEquals(MainActivityTest.DF2.format(tr.personal_tax), text(main, R.id.tv_rs_num_1));
	}

	/** Puts the device at the given place. */
	static void placeDevice(Context ctx, double lat, double lng) {
		LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		// The network provider is enabled and given a fix, so a location request on that provider
		// gets this point.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		shadowOf(lm).simulateLocation(fix);
	}

	/** Taps locate me with the device at the given place, the geocoder stand-in answering. */
	static City locate(double lat, double lng) throws Exception {
		// The geocoder server is bound to port 80 for the run and always stopped in the finally
		// block, even when an assertion fails.
		HttpServer server = GeocoderServer.start(80);
		try {
			MainActivity main = main();
			placeDevice(main, lat, lng);
			final CityActivity act = cities(main);
			act.findViewById(R.id.btn_location).performClick();
			// The picker finishes itself once a city is chosen, so waiting for isFinishing means
			// the lookup has completed.
			Screens.idleUntil(() -> act.isFinishing());
			return AppContext.with(main).mInput.mCity;
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void locateMeChoosesTheCityWhereTheDeviceIs() throws Exception {
		assertEquals("上海市", locate(31.20, 121.50).name);
	}

	@Test
	public void locateMeFallsBackToPosition21WhenNoCityMatches() throws Exception {
		// Coordinates that match no listed city.
		City city = locate(29.60, 91.10);
		assertEquals(21, city.loacation);
		assertEquals("Ningbo", city.location_en);
	}

	@Test
	public void leavingBeforeAFixStopsEveryLocateTap() {
		// AsyncTasks run inline on the calling thread, so any work started by the taps happens
		// immediately.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MainActivity main = main();
		// Built on its own rather than from main, then both taps fire while no location fix exists
		// yet.
		ActivityController<CityActivity> city = Robolectric.buildActivity(CityActivity.class).setup();
		city.get().findViewById(R.id.btn_location).performClick();
		city.get().findViewById(R.id.btn_location).performClick();
		city.pause().stop().destroy();
		placeDevice(main, 31.20, 121.50);
		// Gives any pending location request two seconds of main-looper time to deliver the later
		// fix; the city must stay at the starting Beijing.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals("Beijing", AppContext.with(main).mInput.mCity.location_en);
	}

	@Test
	public void httpUtilsReturnsJsonOn200AndNullOtherwise() throws Exception {
		// Port 0 asks for any free port, read back from getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ok", exchange -> {
			byte[] body = ("{\"method\":\"" + exchange.getRequestMethod() + "\"}").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.createContext("/echo", exchange -> {
			// substring(2) drops the "q=" prefix, which assumes q is the only query parameter.
			String q = URLDecoder.decode(exchange.getRequestURI().getRawQuery().substring(2), "UTF-8");
			byte[] body = ("{\"q\":" + JSONObject.quote(q) + "}").getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			Map<String, String> params = new HashMap<String, String>();
			params.put("a", "1");
			// HttpServer answers 404 for a path with no context, and a non-200 response must yield
			// null.
			assertNull(HttpUtils.getRequest(base + "/missing", params));
			JSONObject json = HttpUtils.getRequest(base + "/ok", params);
			assertEquals("GET", json.getString("method"));
			assertNull(HttpUtils.postRequest(base + "/missing", params));
			assertEquals("POST", HttpUtils.postRequest(base + "/ok", params).getString("method"));
			Map<String, String> text = new HashMap<String, String>();
			text.put("q", "a b&c=北京");
			// Space, '&', '=' and non-ASCII text must survive encoding on the way out and decoding
			// on the server.
			assertEquals("a b&c=北京", HttpUtils.getRequest(base + "/echo", text).getString("q"));
		} finally {
			server.stop(0);
		}
	}
}
