/*
 * Screen for choosing a city from a list with sticky letter headers; choosing one writes it into
 * the shared AppContext input and finishes. The adapter takes its City objects from AppContext and
 * its row labels from the cities string array, so both must be in the same order. A side bar jumps
 * to the first row of the touched letter. The location button starts a Baidu location client; its
 * listener passes the first fix to LocateTask, which reverse-geocodes it over HTTP, matches the
 * locality name against City.name, stores that city or row 21, and finishes.
 */
package com.alsarix.calculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.dalrelin.common.HttpUtils;
import cn.dalrelin.common.SwipableAndLeftInHBActivity;
import cn.dalrelin.common.viewinject.ViewInject;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.alsarix.calculator.model.City;
import com.alsarix.calculator.view.SideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CityActivity extends SwipableAndLeftInHBActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Shared by the list, the side bar, LocateTask and the location listener.
	 */
	CitiesAdapter mAdpater;
	private TextView dialog;
	private SideBar sideBar;
	@ViewInject(id = R.id.stickylistview)
	StickyListHeadersListView mStickyListView;

	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListenner();

	/**
	 * Only a tap on a list row sets RESULT_OK before finishing.
	 */
	public static void show(Context ctx, int request) {
		Intent intent = new Intent(ctx, CityActivity.class);
		animShowForResult(ctx, intent, request);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_city);
		// Fills the @ViewInject field mStickyListView from the layout set just above, so it must
		// come after setContentView.
		injectView();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		mStickyListView.setOnItemClickListener(this);
		mStickyListView.setDrawingListUnderStickyHeader(true);
		mStickyListView.setAreHeadersSticky(true);
		mAdpater = new CitiesAdapter(this);
		mStickyListView.setAdapter(mAdpater);

		// setCities reads the first city at once, so the shared list must be non-empty by now.
		mAdpater.setCities(AppContext.with(this).mCities);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Letters missing from the section list return -1 and leave the list where it is;
				// 'U', for example, is never added as a section, so touching it does nothing.
				char firstLetter = s.charAt(0);
				int position = mAdpater.getPositionForSection(firstLetter,
						true);
				if (position != -1) {
					mStickyListView.setSelection(position);
				}
			}
		});
		
		
		findViewById(R.id.btn_location).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new client is created on every tap, and an earlier tap's client is stopped
				// first. The listener stops it after the first non-null fix, so one tap starts at
				// most one lookup.
				if (mLocationClient != null)
					mLocationClient.stop();
				mLocationClient = new LocationClient(getApplicationContext());
				mLocationClient.registerLocationListener(myListener);
				setLocationOption();
				mLocationClient.start();
				
			}
		});
	}

	@Override
	protected void onDestroy() {
		// A client still waiting for a fix would otherwise choose a city after the screen is gone.
		if (mLocationClient != null)
			mLocationClient.stop();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// getItem also stores the row position in the city's loacation field before it becomes the
		// shared input city.
		City city = mAdpater.getItem(position);
		AppContext.with(this).mInput.mCity = city;
		setResult(Activity.RESULT_OK);
		finish();
	}

	/**
	 * The section arrays are parallel: mSectionIndices[i] is a letter and mIndicesPosition[i] is
	 * the row where that letter starts, so their order must match the list's order.
	 */
	public class CitiesAdapter extends BaseAdapter implements
			StickyListHeadersAdapter, SectionIndexer {

		private String[] cities;
		private LayoutInflater mInflater;
		// list position of the first city in each letter section
		private int[] mIndicesPosition = new int[] { 0, 1, 5, 6, 7, 9, 14, 15,
				16, 17, 22, 23, 28, 31, 34, 37, 39 };
		private char[] mSectionIndices;
		private Character[] mSectionLetters;
		public List<City> mCities;

		public CitiesAdapter(Context context) {
			cities = getResources().getStringArray(R.array.cities);
			mInflater = LayoutInflater.from(context);
		}

		public void setCities(List<City> cities) {
			mCities = cities;
			mSectionIndices = getSectionIndices();
			notifyDataSetChanged();
		}

		/**
		 * Adds a letter each time the first character of location_en changes from the previous
		 * city, skipping 'U'; cities whose names begin A, A, B, C, C give [A, B, C]. A letter that
		 * appears again later in the list is added again, so the list has to be sorted.
		 */
		private char[] getSectionIndices() {
			ArrayList<Character> sectionIndices = new ArrayList<Character>();
			char lastFirstChar = mCities.get(0).location_en.charAt(0);
			sectionIndices.add(lastFirstChar);
			for (int i = 1; i < mCities.size(); i++) {
				if (mCities.get(i).location_en.charAt(0) != lastFirstChar) {
					lastFirstChar = mCities.get(i).location_en.charAt(0);
					if (lastFirstChar != 'U') {
						sectionIndices.add(lastFirstChar);
					}
				}
			}
			char[] sections = new char[sectionIndices.size()];
			for (int i = 0; i < sectionIndices.size(); i++) {
				sections[i] = sectionIndices.get(i);
			}
			return sections;
		}

		@Override
		public int getCount() {
			return mCities == null ? 0 : mCities.size();
		}

		@Override
		public City getItem(int position) {
			// Called on every lookup, so the stored position always reflects the most recent
			// request for that row.
			mCities.get(position).loacation = position;
			return mCities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.cell_city_item,
						parent, false);
				holder.text = (TextView) convertView.findViewById(R.id.tv_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The label comes from the cities string array by position, not from mCities, so the
			// array must have at least getCount entries in the same order.
			holder.text.setText(cities[position]);
			return convertView;
		}

		@Override
		public View getHeaderView(int position, View convertView,
				ViewGroup parent) {
			HeaderViewHolder holder = null;
			if (convertView == null) {
				holder = new HeaderViewHolder();
				convertView = mInflater.inflate(R.layout.cell_head, parent,
						false);
				holder.text = (TextView) convertView.findViewById(R.id.tv_head);
				convertView.setTag(holder);
			} else {
				holder = (HeaderViewHolder) convertView.getTag();
			}
			String headerText = mCities.get(position).abc;
			holder.text.setText(headerText);
			return convertView;
		}

		@Override
		public long getHeaderId(int position) {
			// Rows share a header while the first character of abc is the same; 'B', for example,
			// gives id 66.
			return mCities.get(position).abc.charAt(0);
		}

		@Override
		public int getPositionForSection(int section) {
			// Out-of-range sections are clamped to the nearest end; with 17 letters, section 20
			// becomes 16 and -3 becomes 0.
			if (section >= mSectionIndices.length) {
				section = mSectionIndices.length - 1;
			} else if (section < 0) {
				section = 0;
			}
			return mIndicesPosition[section];
		}

		/**
		 * Linear search over the section letters; the first match gives its starting row, and -1
		 * means the letter has no section.
		 */
		public int getPositionForSection(char section, boolean charsetType) {
			int position = -1;

			for (int i = 0; i < mSectionIndices.length; i++) {
				if (mSectionIndices[i] == section) {
					position = mIndicesPosition[i];
					break;
				}

			}
			return position;
		}

		@Override
		public int getSectionForPosition(int position) {
			// Returns the section before the first start row that lies past the position; with
			// starts 0, 1, 5, row 3 stops at index 2 (3 < 5) and returns 1, and row 0 returns 0.
			for (int i = 0; i < mSectionIndices.length; i++) {
				if (position < mIndicesPosition[i]) {
					return i - 1;
				}
			}
			return mSectionIndices.length - 1;
		}

		@Override
		public Object[] getSections() {
			return mSectionLetters;
		}

		class HeaderViewHolder {
			TextView text;
		}

		class ViewHolder {
			TextView text;
		}
	}
	
	/**
	 * Must run after the client is created and before start; GPS is off, a fix is requested every
	 * 500 ms and the cache stays enabled.
	 */
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(false);
		option.setCoorType("bd0911"); // 设置坐标类型
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(false);
		option.setScanSpan(500);
		option.setPriority(2);
		option.setPoiNumber(10);
		option.disableCache(false);
		mLocationClient.setLocOption(option);
	}
	
	/**
	 * Takes latitude then longitude as strings. A missing results, address_components or types
	 * entry makes an opt call return null, and the next call on it throws; the catch turns that
	 * into 0.
	 */
	class LocateTask extends AsyncTask<String, Void, Integer> {
		JSONObject json;
		int index = -1;
		String cityName = "";

		@Override
		protected Integer doInBackground(String... params) {

			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("latlng", params[0] + "," + params[1]);
			hm.put("language", "zh-Cn");
			hm.put("sensor", "true");

			try {
				json = HttpUtils.getRequest(HttpUtils.LOCALTION_URL, hm);
				System.out.println("cityName>>>" + hm.toString());
				JSONArray addressComponents = json.optJSONArray("results")
						.optJSONObject(0).optJSONArray("address_components");

				// Only the first type of each component is checked, and the first component whose
				// first type is locality gives the city name.
				for (int i = 0; i < addressComponents.length(); i++) {
					if (addressComponents.optJSONObject(i)
							.optJSONArray("types").optString(0)
							.equals("locality")) {
						cityName = addressComponents.optJSONObject(i)
								.optString("long_name");
						break;
					}
				}

				// If no City.name equals the locality name, or no locality was found, index stays
				// -1.
				for (int i = 0; i < mAdpater.getCount(); i++) {
					if (cityName.equals(mAdpater.getItem(i).name)) {
						index = i;
						break;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}

			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Runs on the UI thread; a failed request or a name with no match both fall back to
			// row 21 before the screen finishes.
			if (result == 1) {
				if (index == -1) {
					City city = mAdpater.getItem(21);
					AppContext.with(CityActivity.this).mInput.mCity = city;
				} else {
					City city = mAdpater.getItem(index);
					AppContext.with(CityActivity.this).mInput.mCity = city;
				}
			} else {
				City city = mAdpater.getItem(21);
				AppContext.with(CityActivity.this).mInput.mCity = city;
			}
			finish();
		}
	}
	
	/**
	 * Decimal strings of the latest fix, handed to LocateTask in latitude, longitude order.
	 */
	private String mLatitude;
	private String mLongitude;
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				mLongitude = location.getLongitude() + "";
				mLatitude = location.getLatitude() + "";
				System.out.println("mLatitude>>>"+mLatitude);
				System.out.println("mLongitude>>>"+mLongitude);
				if(mLatitude != null && mLongitude != null){
					
					new LocateTask().execute(mLatitude, mLongitude);
				}else{
					City city = mAdpater.getItem(21);
					AppContext.with(CityActivity.this).mInput.mCity = city;
					finish();
				}
				mLocationClient.stop();
			}
		}
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

}
