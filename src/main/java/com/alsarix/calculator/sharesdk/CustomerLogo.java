/*
 * Plain holder that pairs a text label and a bitmap with the click listener to run for that icon.
 */
package com.alsarix.calculator.sharesdk;

import android.graphics.Bitmap;
import android.view.View;

/** 自定义的图标对象 */
public class CustomerLogo {
	public String label;
	public Bitmap logo;
	public View.OnClickListener listener;
}
