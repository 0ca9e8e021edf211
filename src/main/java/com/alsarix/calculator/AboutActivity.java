/*
 * About screen with only a layout. show() starts it through animShow, so ctx must be an Activity.
 */
package com.alsarix.calculator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.dalrelin.common.SwipableAndLeftInHBActivity;

/**
 * Static about screen, opened through show() with no result expected.
 */
public class AboutActivity extends SwipableAndLeftInHBActivity {

	public static void show(Context ctx) {
		Intent intent = new Intent(ctx, AboutActivity.class);
		animShow(ctx, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_about);
	}

}
