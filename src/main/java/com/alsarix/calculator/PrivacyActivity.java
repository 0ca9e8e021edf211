/*
 * Shows the privacy layout through show(), shortening a title of exactly 20 characters to 17
 * characters plus "...".
 */
package com.alsarix.calculator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.dalrelin.common.SwipableAndLeftInHBActivity;

public class PrivacyActivity extends SwipableAndLeftInHBActivity {

	private TextView title;

	public static void show(Context ctx) {
		Intent intent = new Intent(ctx, PrivacyActivity.class);
		animShow(ctx, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_privacy);

		title = (TextView) findViewById(R.id.title);
		// 标题长度为20时截断并加省略号
		String titleStr = title.getText().toString();
		if (titleStr.length() == 20) {
			titleStr = titleStr.substring(0, titleStr.length() - 3) + "...";
			title.setText(titleStr);
		}
	}

}
