/*
 * Application object that holds state shared by the app's screens: the parsed city list, the
 * localized city names and the current calculator Input. On start it applies the saved language to
 * the resources, then reads the raw insurances JSON and combines it with the cities string array
 * into mCities. Screens reach this shared state through with(), and the Input's city starts as the
 * first parsed city.
 */
package com.alsarix.calculator;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.alsarix.calculator.model.City;
import com.alsarix.calculator.model.Input;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class AppContext extends Application {

	public List<City> mCities;
	public String[] cities;
	public Input mInput;

	@Override
	public void onCreate() {
		super.onCreate();
		// setLanguage runs before initCities, so the cities string array is read under the saved
		// locale rather than the device default.
		this.setLanguage();
		initCities();
		mInput = new Input();
		// Needs mCities to hold at least one city; if parsing in initCities threw, mCities is
		// still null here.
		mInput.mCity = mCities.get(0);
	}

	/**
	 * Any failure while reading or parsing is printed and swallowed, leaving mCities as it was;
	 * the finally block closes the raw stream in both cases.
	 */
	public void initCities() {
		InputStream is = getResources().openRawResource(R.raw.insurances);
		cities = getResources().getStringArray(R.array.cities);
		try {
			String json = inputStreamTOString(is);
			JSONArray jarr = new JSONArray(json);
			cities = getResources().getStringArray(R.array.cities);
			mCities = City.parseList(jarr, cities);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The cast assumes the application object is this class; any Context works because it goes
	 * through getApplicationContext.
	 */
	public static AppContext with(Context ctx) {
		return (AppContext) ctx.getApplicationContext();
	}
	
	/**
	 * Collects every byte before decoding, so a multi-byte UTF-8 character split across two
	 * 4096-byte reads still decodes correctly; the caller must close the stream.
	 */
	public String inputStreamTOString(InputStream in) throws Exception{

		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] data = new byte[4096];
		int count = -1;
		while((count = in.read(data,0,4096)) != -1)
			outStream.write(data, 0, count);

		return new String(outStream.toByteArray(),"UTF-8");
	}
	
	public void setLanguage(){
		
		SharedPreferences sharedPreferences = this.getSharedPreferences("languageInfo", 0);
		// Nothing changes unless a language was saved earlier; a stored code other than cn, tw,
		// en, es or ja keeps the current locale but still reapplies the configuration.
		if (sharedPreferences.getBoolean("hasLanguage", false)) {
			String language = sharedPreferences.getString("language", "");
			Resources resources = getResources();
			Configuration config = resources.getConfiguration();
			DisplayMetrics dm = resources.getDisplayMetrics();
			if(language.equals("cn")){
				config.locale = Locale.SIMPLIFIED_CHINESE;
			}
			if(language.equals("tw")){
				config.locale = Locale.TRADITIONAL_CHINESE;
			}
			
			if(language.equals("en")){
				config.locale = Locale.ENGLISH;
			}
			if(language.equals("es")){
				config.locale = new Locale("es");

			}
			
			if(language.equals("ja")){
				config.locale=Locale.JAPANESE;
			}
			resources.updateConfiguration(config, dm);
			
         }
	}

}
