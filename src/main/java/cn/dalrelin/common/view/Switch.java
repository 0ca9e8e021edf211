/*
 * Adds no behaviour to the platform switch; the two constructors let it be created from code and
 * inflated from layout XML.
 */
package cn.dalrelin.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The on/off switch the layouts name; checked state and OnCheckedChangeListener come from the
 * platform's switch.
 */
public class Switch extends android.widget.Switch {

	public Switch(Context context) {
		super(context);
	}

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
