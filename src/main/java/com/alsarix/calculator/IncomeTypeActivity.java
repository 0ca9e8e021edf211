/*
 * Lets the user choose between salary and year-end bonus and between the two calculation
 * directions. The choices are read from the shared Input on entry and written back only in onDone.
 * Until then the income type lives in which of two check images is visible, and the direction
 * lives in the switch. Views are bound by the annotated fields after `injectView()`, which must
 * follow `setContentView`. The click names in those annotations match the public handlers below
 * that take a View.
 */
package com.alsarix.calculator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalrelin.common.SwipableAndLeftInHBActivity;
import cn.dalrelin.common.view.Switch;
import cn.dalrelin.common.viewinject.ViewInject;

import com.alsarix.calculator.model.Input;

public class IncomeTypeActivity extends SwipableAndLeftInHBActivity {

	public static void show(final Context ctx, final  int request) {
		Intent intent = new Intent(ctx, IncomeTypeActivity.class);
		animShowForResult(ctx, intent, request);
	}

	@ViewInject(click = "onDone", id = R.id.btn_done)
	Button mBtnDone;

	@ViewInject(click = "onSalary", id = R.id.layout_salary)
	ViewGroup mLayoutSalary;

	@ViewInject(id = R.id.img_salary_selected)
	ImageView mImgSalary;

	@ViewInject(click = "onYEA", id = R.id.layout_yea)
	ViewGroup mLayoutYEA;

	@ViewInject(id = R.id.img_yea_selected)
	ImageView mImgYEA;
	
	@ViewInject(id = R.id.tv_calculation)
	TextView mTvCalculation;
	
	@ViewInject(id = R.id.switch_calculation)
	Switch mSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_income_type);
		injectView();

		// The listener is registered before the switch is set from the stored direction, so that
		// setting can also update the label. Checked shows the IAT text and unchecked shows the
		// IBT text.
		mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				if(isChecked){
					mTvCalculation.setText(getResources().getString(R.string.IAT));
				} else {
					mTvCalculation.setText(getResources().getString(R.string.IBT));
				}
			}
		});
		
		// Any value other than Positive leaves the switch off, which onDone later saves as
		// Inverse.
		if (getInput().mCalculation == Input.Calculation.Positive) {
			mSwitch.setChecked(true);
		} else {
			mSwitch.setChecked(false);
		}

		if (getInput().mIncomType == Input.IncomeType.Salary) {
			mImgSalary.setVisibility(View.VISIBLE);
			mImgYEA.setVisibility(View.GONE);
		} else {
			mImgSalary.setVisibility(View.GONE);
			mImgYEA.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Changes only the visible check mark. Leaving the screen without pressing done keeps the
	 * previous income type in Input.
	 */
	public void onSalary(View v) {
		mImgSalary.setVisibility(View.VISIBLE);
		mImgYEA.setVisibility(View.GONE);
	}

	public void onYEA(View v) {
		mImgSalary.setVisibility(View.GONE);
		mImgYEA.setVisibility(View.VISIBLE);
	}

	public void onDone(View v) {
		if(mSwitch.isChecked()){
			getInput().mCalculation = Input.Calculation.Positive;
		} else {
			getInput().mCalculation = Input.Calculation.Inverse;
		}
		// The visible check image is the only record of the chosen type; if the salary mark is
		// hidden, the choice is treated as year-end bonus.
		if (mImgSalary.getVisibility() == View.VISIBLE) {
			getInput().mIncomType = Input.IncomeType.Salary;
		} else {
			getInput().mIncomType = Input.IncomeType.YearEndAward;
		}
		// No data is returned. The caller re-reads the shared Input when the result arrives and
		// again in onResume.
		setResult(RESULT_OK, null);
		finish();
	}

	/**
	 * This is the same Input instance that MainActivity and the amount screens read and write.
	 */
	public Input getInput() {
		return AppContext.with(this).mInput;
	}

}
