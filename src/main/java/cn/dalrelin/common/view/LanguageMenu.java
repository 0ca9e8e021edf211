/*
 * Shows a popup list of five interface languages and, when one is tapped, switches the app's
 * resource locale, saves the choice and closes the host activity. Each row is tagged with its
 * title's string resource id. The click listener maps that id to a short code and passes it to
 * setLanguage, which updates the configuration and writes the code to the "languageInfo"
 * preferences. The activity is then finished with RESULT_OK.
 */
package cn.dalrelin.common.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsarix.calculator.R;

import java.util.Locale;

public class LanguageMenu extends PopupWindow {

    /**
     * This order fixes the row order, and the same index is used for titleStr and for the row tag.
     * Each id here needs a matching case in LanguageListener.
     */
    private static final int LANGUAGE_TITLE_ID[] = { R.string.language_en, R.string.language_tw, R.string.language_cn,
            R.string.language_ja,R.string.language_es  };

    private ListView languageList;
    private Button cancel;
    /**
     * One title per LANGUAGE_TITLE_ID, filled in the constructor; getCount uses this array's length.
     */
    private String titleStr[] = new String[LANGUAGE_TITLE_ID.length];

    private Activity activity;

    public LanguageMenu(Activity activity, View parent) {
        // parent becomes the popup's content. initViews also looks up the list and the cancel
        // button inside it, so it must contain both.
        super(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (int i = 0; i < LANGUAGE_TITLE_ID.length; i++)
            titleStr[i] = activity.getResources().getString(LANGUAGE_TITLE_ID[i]);
        // A background is set so that, with outside touch enabled, tapping outside the popup
        // dismisses it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        this.activity = activity;
        initViews(parent);
    }

    void initViews(View parent) {
        languageList = (ListView) parent.findViewById(R.id.menulist);
        cancel = (Button) parent.findViewById(R.id.cancel_bt);

        languageList.setAdapter(new LanguageListAdapter(activity));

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
     * Applies the locale for a code sent by LanguageListener. A code outside the five leaves the
     * locale unchanged but is still saved. commit writes the preferences synchronously, before the
     * activity is finished.
     */
    void setLanguage(String caseStr){
    	Resources resources = activity.getApplicationContext()
				.getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		
		if(caseStr.equals("cn")){
			config.locale = Locale.SIMPLIFIED_CHINESE;
		}
		if(caseStr.equals("tw")){
			config.locale = Locale.TRADITIONAL_CHINESE;
		}
		if(caseStr.equals("en")){
			config.locale = Locale.ENGLISH;
		}
		if(caseStr.equals("es")){
			config.locale = new Locale("es");
		}
		if(caseStr.equals("ja")){
			config.locale = Locale.JAPANESE;
		}
		// Changes the application's shared Resources, so strings loaded after this point use the
		// new locale.
		resources.updateConfiguration(config, dm);
		 SharedPreferences preference = activity.getSharedPreferences("languageInfo", Activity.MODE_PRIVATE);
		 SharedPreferences.Editor editor = preference.edit();
		 editor.putBoolean("hasLanguage", true);
		 editor.putString("language", caseStr);
		 editor.commit();
    }

    class LanguageListAdapter extends BaseAdapter {
        private Activity activity;

        public LanguageListAdapter(Activity activity) {
            this.activity = activity;

        }

        @Override
        public int getCount() {
            return titleStr.length;
        }

        @Override
        public String getItem(int position) {
            return titleStr[position];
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

            name.setTextColor(0xff0080ff);
            name.setTextSize(18);
            name.setText(getItem(position));
            convertView.setClickable(false);
            convertView.setEnabled(true);
            // The tag is rewritten on every bind, so a recycled row view always carries the id for
            // its current position.
            convertView.setTag(LANGUAGE_TITLE_ID[position]);
            convertView.setOnClickListener(new LanguageListener());
            return convertView;
        }
    }

    class LanguageListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The tag is always one of the LANGUAGE_TITLE_ID values set in getView.
            int tag = (Integer) view.getTag();
            switch (tag) {
                case R.string.language_cn:
                    setLanguage("cn");
                    break;
                case R.string.language_tw:
                    setLanguage("tw");
                    break;
                case R.string.language_en:
                    setLanguage("en");
                    break;
                case R.string.language_es:
                    setLanguage("es");
                    break;
                case R.string.language_ja:
                    setLanguage("ja");
                    break;

            }
            dismiss();
			
            // The result is set before finish so that the starting activity receives RESULT_OK.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
