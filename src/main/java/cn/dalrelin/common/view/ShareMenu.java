/*
 * Shows a popup list of share targets and passes the chosen one to OnekeyShare along with fixed
 * text, a store link and a bundled image. The targets depend on the locale's country. "CN" gets
 * Email, Sina Weibo, WeChat and WeChat Moments with localized labels, and any other country gets
 * Email, Facebook and Twitter. Row 0 is a disabled heading, so the adapter shifts every other
 * position by one to index the label and tag arrays. Results come back through MyActionListener
 * and MyTask turns them into a short toast.
 */
package cn.dalrelin.common.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alsarix.calculator.R;
import com.alsarix.calculator.sharesdk.OnekeyShare;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class ShareMenu extends PopupWindow {
	public static final String SHARE_BY_ZN = "zn";
	public static final String SHARE_BY_OTHERS = "others";
	private static final String FILE_NAME = "/start.png";
	/**
	 * These are the platform names passed to OnekeyShare, and each must stay index-aligned with
	 * the label array of the same set.
	 */
	private static final String[] SHARE_BY_ZN_TAGS = { Email.NAME, SinaWeibo.NAME, Wechat.NAME, WechatMoments.NAME };
	private static final String[] SHARE_BY_OTHERS_TAGS = { Email.NAME, Facebook.NAME, Twitter.NAME };
	private static final String SHARE_BY_OTHER_STRS[] = { "Email", "FaceBook", "Twitter" };
	/**
	 * Filled per instance because the labels come from the activity's resources.
	 */
	String SHARE_BY_ZN_STRS[];
	private ListView menuList;
	private Button cancel;
	private String type;
	private String url = "https://play.google.com/store/apps/details?id=com.alsarix.calculator";
	private String imageUrl;
	private String language;
	private Activity activity;

	public ShareMenu(Activity activity, View parent, String type) {
		super(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		SHARE_BY_ZN_STRS = new String[] { activity.getResources().getString(R.string.Email),
				activity.getResources().getString(R.string.sinaweibo),
				activity.getResources().getString(R.string.WeChat),
				activity.getResources().getString(R.string.wechatmoments) };
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
		setAnimationStyle(R.style.PopupAnimation);
		// getCountry is empty for a language-only locale, which then falls to the others set.
		language = activity.getResources().getConfiguration().locale.getCountry();
		this.activity = activity;
		if (language.equals("CN")) {
			this.type = SHARE_BY_ZN;
		} else {
			this.type = SHARE_BY_OTHERS;
		}
		initViews(parent);
	}

	void initViews(View parent) {
		menuList = (ListView) parent.findViewById(R.id.menulist);
		cancel = (Button) parent.findViewById(R.id.cancel_bt);

		menuList.setAdapter(new MenuListAdapter(activity));

		cancel.setTextColor(0xff0080ff);
		cancel.setTextSize(18);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

			}
		});
	}

	/**
	 * Sets imageUrl to a PNG of R.drawable.start, using external storage when it is mounted and
	 * the app's files directory otherwise. The file is written only when it does not exist yet, so
	 * later shares reuse it, and any failure leaves imageUrl null.
	 */
	private void initImagePath() {
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
					&& Environment.getExternalStorageDirectory().exists()) {
				imageUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + FILE_NAME;
			} else {
				imageUrl = activity.getApplication().getFilesDir().getAbsolutePath() + FILE_NAME;
			}
			File file = new File(imageUrl);
			if (!file.exists()) {
				// Creating the file first makes a write failure show up before the bitmap is
				// decoded.
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(activity.getResources(), R.drawable.start);
				FileOutputStream fos = new FileOutputStream(file);
				try {
					// compress reports a failed write by returning false.
					if (!pic.compress(Bitmap.CompressFormat.PNG, 100, fos))
						throw new IOException("image not written");
					fos.flush();
				} finally {
					fos.close();
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			// A file left empty or half written would otherwise be reused on every later share.
			if (imageUrl != null)
				new File(imageUrl).delete();
			imageUrl = null;
		}
	}

	class MenuListAdapter extends BaseAdapter {
		private Activity activity;

		public MenuListAdapter(Activity activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			// Adds one row for the heading at position 0, and getView asks getItem only for
			// position - 1.
			return type.equals(SHARE_BY_ZN) ? SHARE_BY_ZN_STRS.length + 1 : SHARE_BY_OTHER_STRS.length + 1;
		}

		@Override
		public String getItem(int position) {
			return type.equals(SHARE_BY_ZN) ? SHARE_BY_ZN_STRS[position] : SHARE_BY_OTHER_STRS[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.cell_share_menu_item, null);
			}
			TextView name = (TextView) convertView.findViewById(R.id.textView1);
			// The heading row gets its own fixed text and is disabled. Because row views are
			// recycled, both branches set size, color, clickability and enabled state again.
			if (position == 0) {
				name.setText(activity.getResources().getString(R.string.Tell_Your_Friend));
				name.setTextSize(15);
				name.setTextColor(0xffaaaaaa);
				convertView.setClickable(true);
				convertView.setEnabled(false);
			} else {
				name.setTextColor(0xff0080ff);
				name.setTextSize(18);
				name.setText(getItem(position - 1));
				convertView.setClickable(false);
				convertView.setEnabled(true);
				if (type.equals(SHARE_BY_ZN)) {
					convertView.setTag(SHARE_BY_ZN_TAGS[position - 1]);
				} else {
					convertView.setTag(SHARE_BY_OTHERS_TAGS[position - 1]);
				}
				convertView.setOnClickListener(new ShareListener());
			}
			return convertView;
		}

	}

	class ShareListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Runs on every tap before the share is built, and initImagePath rewrites the image
			// only when its file is missing.
			ShareSDK.initSDK(activity);
			initImagePath();
			// The row tag holds one platform NAME constant from the tag arrays.
			String title = view.getTag().toString();
			OnekeyShare oks = new OnekeyShare();
			oks.setText(activity.getResources().getString(R.string.China_Tax_Calculator1));
			oks.setUrl(url);
			// This is null when initImagePath failed.
			oks.setImagePath(imageUrl);
			oks.setPlatform(title);
			oks.setCallback(new MyActionListener());
			oks.show(activity);

		}
	}

	class MyActionListener implements PlatformActionListener {

		/**
		 * A cancelled share shows nothing.
		 */
		@Override
		public void onCancel(Platform platform, int action) {
		}

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			// Goes through MyTask so that the toast is made in onPostExecute, on the main thread.
			new MyTask().execute("complete");
		}

		@Override
		public void onError(Platform platform, int action, Throwable t) {

			// Many throwables carry no message; the task compares and logs a non-null string.
			new MyTask().execute(String.valueOf(t.getMessage()));
		}

	}

	class MyTask extends AsyncTask<String, Void, Integer> {

		/**
		 * Returns 1 for the marker "complete" and 0 for anything else, which is the error text and
		 * is logged first.
		 */
		@Override
		protected Integer doInBackground(String... params) {
			if (params[0].equals("complete")) {
				return 1;
			} else {
				Log.i("error", params[0]);
				return 0;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result == 1) {
				Toast.makeText(activity, "finish", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, "error", Toast.LENGTH_SHORT).show();
			}
		}

	}
}
