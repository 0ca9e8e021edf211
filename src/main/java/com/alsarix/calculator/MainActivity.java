/*
 * Main calculator screen. It shows the chosen income type, city and citizenship, plus two seek
 * bars for monthly income and year-end bonus. Dragging a bar only updates the shown amount;
 * releasing it calls calculate, which picks one of four TaxCalculator methods by income type and
 * direction and then fills the result amounts and ratio bars. All state lives in the shared Input
 * from AppContext. The sub-screens edit it and return, after which onActivityResult and onResume
 * refresh the labels and recalculate.
 */
package com.alsarix.calculator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.dalrelin.common.HBActivity;
import cn.dalrelin.common.view.CalibrationView;
import cn.dalrelin.common.viewinject.ViewInject;

import com.alsarix.calculator.model.Input;
import com.alsarix.calculator.model.TaxResult;
import com.alsarix.calculator.view.ZBView;

import java.text.DecimalFormat;

public class MainActivity extends HBActivity {

	@ViewInject(click = "onIncomeTypeClick", id = R.id.layout_income_type)
	ViewGroup mVGIncomeType;

	@ViewInject(click = "onNationnalityClick", id = R.id.layout_nationnality)
	ViewGroup mNationnalityClick;

	@ViewInject(click = "onPreTaxIncomeClick", id = R.id.layout_pre_tax_income)
	ViewGroup mPreTaxIncomeClick;

	@ViewInject(click = "onYeaClick", id = R.id.layout_yea)
	ViewGroup mLayoutYEA;

	@ViewInject(click = "onDetailClick", id = R.id.btn_detail)
	Button mBtnDetail;

	@ViewInject(click = "onSettingClick", id = R.id.btn_setting)
	ImageButton mBtnSetting;

	@ViewInject(click = "onCityClick", id = R.id.layout_city)
	ViewGroup mLayoutCity;

	@ViewInject(id = R.id.tv_income_type)
	TextView mTvIncomeType;

	@ViewInject(id = R.id.tv_rs_title_0)
	TextView mTvRsTitle0;

	@ViewInject(id = R.id.tv_rs_title_1)
	TextView mTvRsTitle1;

	@ViewInject(id = R.id.tv_rs_num_0)
	TextView mTvRsNum0;

	@ViewInject(id = R.id.tv_rs_num_1)
	TextView mTvRsNum1;

	@ViewInject(id = R.id.tv_city)
	TextView mTvCity;

	@ViewInject(id = R.id.seekbar)
	SeekBar mSeekBar;

	@ViewInject(id = R.id.tv_income_num)
	TextView mTvIncomeNum;

	@ViewInject(id = R.id.tv_ro0)
	TextView mTvRo0;

	@ViewInject(id = R.id.tv_ro1)
	TextView mTvRo1;

	@ViewInject(id = R.id.tv_tax_income)
	TextView mTvTaxIncome;

	@ViewInject(id = R.id.view_zb_left)
	ZBView mZBViewLeft;

	@ViewInject(id = R.id.view_zb_right)
	ZBView mZBViewRight;

	@ViewInject(id = R.id.seekbar_yea)
	SeekBar mSeekBarYea;

	@ViewInject(id = R.id.tv_yea)
	TextView mTvYEA;

	@ViewInject(id = R.id.tv_yea_num)
	TextView mTvYEANum;

	@ViewInject(id = R.id.tv_cs)
	TextView mTvCs;

	@ViewInject(id = R.id.calibration1)
	CalibrationView calibration1;

	@ViewInject(id = R.id.calibration2)
	CalibrationView calibration2;

	public static final int REQUEST_TO_PRE_TAX_INCOME_ACT = 1;

	/**
	 * Latest result, passed to the detail screen. It stays null until calculate has run.
	 */
	TaxResult mTaxResult;
	DecimalFormat mDF;
	DecimalFormat mDF1;
	DecimalFormat mDF2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		injectView();

		// mDF prints whole grouped numbers (12345 as "12,345"), and mDF2 prints two decimals (9000
		// as "9,000.00").
		mDF = new DecimalFormat("#,###");
		mDF1 = new DecimalFormat("￥#,##0.00");
		mDF2 = new DecimalFormat("#,##0.00");

		// Progress changes update only the shown amount, and the tax is recomputed on release. The
		// fromUser check keeps programmatic setProgress calls from overwriting the stored amount.
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				calculate();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (fromUser)
					incomeNum(seekBar);
			}
		});
		mSeekBarYea.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				calculate();
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (fromUser)
					incomeNum(seekBar);
			}
		});
		updateViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sub-screens such as income type and city change Input without returning data, so labels
		// and results are rebuilt each time this screen returns to the front.
		updateViews();
		calculate();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results change nothing. An OK result refreshes the screen, including codes
		// 101–103, which carry no extras.
		if (resultCode == RESULT_OK) {
			if(requestCode == 104){
				// -1 is the "no extra" marker, so a returned value of -1 would also be ignored.
				int incomeNum = data.getIntExtra("income_num", -1);
				if(incomeNum != -1){
					getInput().mInputNum = incomeNum;
					String m = mDF.format(getInput().mInputNum);
					mTvIncomeNum.setText("￥" + m);
					int dm = getInput().mInputNum;
					// Progress is a percentage of the calibration maximum, using integer division.
					// For example, 9,000 against a maximum of 20,000 gives 45. An amount above the
					// maximum first widens the scale to that amount.
					if(dm > calibration1.getMax()){
						calibration1.updataMax(dm);
						mSeekBar.setProgress(dm * 100 / calibration1.getMax());
					} else {
						mSeekBar.setProgress(dm * 100 / calibration1.getMax());
					}
				}
			}
			if(requestCode == 105){
				int incomeNum = data.getIntExtra("income_num", -1);
				if(incomeNum != -1){
					getInput().mInputYEA = incomeNum;
					String m = mDF.format(getInput().mInputYEA);
					mTvYEANum.setText("￥" + m);
					int dm = getInput().mInputYEA;
					if(dm > calibration2.getMax()){
						calibration2.updataMax(dm);
						mSeekBarYea.setProgress(dm * 100 / calibration2.getMax());
					} else {
						mSeekBarYea.setProgress(dm * 100 / calibration2.getMax());
					}
				}
			}
			updateViews();
			calculate();
		}
	}

	/**
	 * Chooses the labels by income type and direction. The bonus row is hidden for salary and
	 * shown for year-end bonus.
	 */
	public void updateViews() {
		if (getInput().mIncomType == Input.IncomeType.Salary) {
			mLayoutYEA.setVisibility(View.GONE);
			if (getInput().mCalculation == Input.Calculation.Positive) {
				mTvIncomeType.setText(getResources().getString(R.string.Salary));
				String batOnBonus = getResources().getString(R.string.Income_After_Tax);
				// A title longer than 7 characters drops from text size 15 to 9 so that it fits.
				if(batOnBonus.length() > 7){
					mTvRsTitle0.setTextSize(9.0f);
				} else {
					mTvRsTitle0.setTextSize(15.0f);
				}
				mTvRsTitle0.setText(batOnBonus);
				String iitOnBonus = getResources().getString(R.string.IIT_on_Bonus);
				if(iitOnBonus.length() > 7){
					mTvRsTitle1.setTextSize(9.0f);
				} else {
					mTvRsTitle1.setTextSize(15.0f);
				}
				mTvRsTitle1.setText(iitOnBonus);
				mTvTaxIncome.setText(getResources().getString(R.string.Income_Before_Tax_Monthly_Salary));
			} else {
				mTvIncomeType.setText(getResources().getString(R.string.Salary) + "(" + getResources().getString(R.string.IBT) + ")");
				String batOnBonus = getResources().getString(R.string.Income_After_Tax);
				if(batOnBonus.length() > 7){
					mTvRsTitle0.setTextSize(9.0f);
				} else {
					mTvRsTitle0.setTextSize(15.0f);
				}
				mTvRsTitle0.setText(batOnBonus);
				String iitOnBonus = getResources().getString(R.string.IIT_on_Bonus);
				if(iitOnBonus.length() > 7){
					mTvRsTitle1.setTextSize(9.0f);
				} else {
					mTvRsTitle1.setTextSize(15.0f);
				}
				mTvRsTitle1.setText(iitOnBonus);
				mTvTaxIncome.setText(getResources().getString(R.string.Income_After_Tax));
			}
			mLayoutYEA.setVisibility(View.GONE);
		} else {
			mLayoutYEA.setVisibility(View.VISIBLE);
			if (getInput().mCalculation == Input.Calculation.Positive) {
				mTvIncomeType.setText(getResources().getString(R.string.Year_end_Bonus));
				String batOnBonus = getResources().getString(R.string.Bonus_After_Tax);
				if(batOnBonus.length() > 7){
					mTvRsTitle0.setTextSize(9.0f);
				} else {
					mTvRsTitle0.setTextSize(15.0f);
				}
				mTvRsTitle0.setText(batOnBonus);
				String iitOnBonus = getResources().getString(R.string.IIT_on_Bonus);
				if(iitOnBonus.length() > 7){
					mTvRsTitle1.setTextSize(9.0f);
				} else {
					mTvRsTitle1.setTextSize(15.0f);
				}
				mTvRsTitle1.setText(iitOnBonus);
				mTvYEA.setText(getResources().getString(R.string.Year_end_Bonus));
				mTvTaxIncome.setText(getResources().getString(R.string.Current_Month_Income));
			} else {
				// In the inverse bonus case, the bonus bar is labeled as the after-tax bonus and
				// both result titles use the IIT-on-bonus text.
				mTvIncomeType.setText(getResources().getString(R.string.Year_end_Bonus) + "(" + getResources().getString(R.string.IBT) + ")");
				String batOnBonus = getResources().getString(R.string.IIT_on_Bonus);
				if(batOnBonus.length() > 7){
					mTvRsTitle0.setTextSize(9.0f);
				} else {
					mTvRsTitle0.setTextSize(15.0f);
				}
				mTvRsTitle0.setText(batOnBonus);
				String iitOnBonus = getResources().getString(R.string.IIT_on_Bonus);
				if(iitOnBonus.length() > 7){
					mTvRsTitle1.setTextSize(9.0f);
				} else {
					mTvRsTitle1.setTextSize(15.0f);
				}
				mTvRsTitle1.setText(iitOnBonus);
				mTvYEA.setText(getResources().getString(R.string.Bonus_After_Tax));
				mTvTaxIncome.setText(getResources().getString(R.string.Current_Month_Income));
			}
			mLayoutYEA.setVisibility(View.VISIBLE);
		}

		// Cities are initialised before mCity is read. Its `loacation` is used as an index into
		// the cities array, so it must lie within that array.
		AppContext.with(this).initCities();
		String[] cities = getResources().getStringArray(R.array.cities);
		mTvCity.setText(cities[getInput().mCity.loacation]);
		if(getInput().mCs == TaxCalculator.Citizenship.Chinese){
			mTvCs.setText(getResources().getString(R.string.Chinese_Resident));
		} else {
			mTvCs.setText(getResources().getString(R.string.Foreigner));
		}
	}

	/**
	 * A null result leaves the previous figures on screen.
	 */
	public void updateResult(TaxResult tr) {

		if (tr == null)
			return;
		String s;
		// First figure shown: forward salary shows income_after_tax, forward bonus shows
		// yeb_after_tax, inverse salary shows income, and inverse bonus shows income_after_tax.
		if (getInput().mCalculation == Input.Calculation.Positive) {
			if (getInput().mIncomType == Input.IncomeType.Salary) {
				s = mDF2.format(tr.income_after_tax);
			} else {
				s = mDF2.format(tr.yeb_after_tax);
			}
		} else {
			if (getInput().mIncomType == Input.IncomeType.Salary) {
				s = mDF2.format(tr.income);
			} else {
				s = mDF2.format(tr.income_after_tax);
			}
		}
		mTvRsNum0.setText(s);

		if (getInput().mIncomType == Input.IncomeType.Salary) {
			s = mDF2.format(tr.personal_tax);
			mTvRsNum1.setText(s);
		} else {
			s = mDF2.format(tr.yeb_tax);
			mTvRsNum1.setText(s);
		}

		float ro;
		float ro1;
		if (getInput().mIncomType == Input.IncomeType.Salary) {
			// Adding 0.005 before scaling makes the int cast round to the nearest percent. For
			// example, 0.8251 becomes 0.8301, then 83.01, then 83. The bonus branch below has no
			// such offset and truncates.
			ro = (float) (tr.income_after_tax / tr.income + 0.005) * 100;
			ro1 = (float) (tr.personal_tax / tr.income + 0.005) * 100;

			mZBViewLeft.setProgress((int) ro);
			mZBViewRight.setProgress((int) ro1);

			mTvRo0.setText((int) ro + "%");
			mTvRo1.setText((int) ro1 + "%");
		} else {
			ro = (float) (tr.yeb_after_tax / tr.yeb) * 100;
			ro1 = (float) (tr.yeb_tax / tr.yeb) * 100;

			mZBViewLeft.setProgress((int) ro);
			mZBViewRight.setProgress((int) ro1);

			mTvRo0.setText((int) ro + "%");
			mTvRo1.setText((int) ro1 + "%");
		}
	}

	/**
	 * Both amount labels are then refreshed from Input, even though only one amount changed.
	 */
	public void incomeNum(SeekBar moved) {
		// Only the amount of the bar that moved is rebuilt, so a typed amount of the other one
		// stays exact. For example, progress 45 with weight 200 gives 9,000.
		if (moved == mSeekBar)
			getInput().mInputNum = mSeekBar.getProgress() * calibration1.weight;
		else
			getInput().mInputYEA = mSeekBarYea.getProgress() * calibration2.weight;
		String m = mDF.format(getInput().mInputNum);
		String yea = mDF.format(getInput().mInputYEA);
		mTvIncomeNum.setText("￥" + m);
		mTvYEANum.setText("￥" + yea);
	}

	public void calculate() {
		// Past 90 percent the scale is enlarged and the thumb is pulled back to 90, so the user
		// can keep dragging upward. That setProgress is not from the user, so the stored amount
		// keeps the dragged value.
		if(mSeekBar.getProgress() > 90){
			calibration1.updataMax();
			mSeekBar.setProgress(90);
		}
		if(mSeekBarYea.getProgress() > 90){
			calibration2.updataMax();
			mSeekBarYea.setProgress(90);
		}
		if (getInput().mIncomType == Input.IncomeType.Salary) {
			if (getInput().mCalculation == Input.Calculation.Positive) {
				mTaxResult = TaxCalculator.calculatPersontax(
						getInput().mInputNum, getInput().mCity,
						getInput().mCs);
			} else {
				mTaxResult = TaxCalculator.inverseCalculatPersonTax(
						getInput().mInputNum, getInput().mCity,
						getInput().mCs);
			}
		} else {
			// Bonus calculations also receive the monthly income as their second argument.
			if (getInput().mCalculation == Input.Calculation.Positive) {
				mTaxResult = TaxCalculator.calculatYEB(
						getInput().mInputYEA, getInput().mInputNum,
						getInput().mCity, getInput().mCs);
			} else {
				mTaxResult = TaxCalculator.inverseCalculatYEB(
						getInput().mInputYEA, getInput().mInputNum,
						getInput().mCity, getInput().mCs);
			}

		}
		updateResult(mTaxResult);
		// Runs after updateResult and resets the fixed labels. The second result title therefore
		// ends as Payment_of_IIT, whatever updateViews chose.
		updateText();
	}

	public void onSettingClick(View v) {
		SettingActivity.show(this);
	}

	public void onIncomeTypeClick(View v) {
		// Request codes 101–105 identify the sub-screens; only 104 and 105 send an amount back.
		IncomeTypeActivity.show(this, 101);
	}

	public void onNationnalityClick(View v) {
		NationnalityActivity.show(this, 102);
	}

	public void onPreTaxIncomeClick(View v) {
		PreTaxIncomeActivity.show(this, 104);
	}

	public void onYeaClick(View v) {
		EndYearIncomeActivity.show(this, 105);
	}

	public void onDetailClick(View v) {
		// Does nothing until a result exists.
		if(mTaxResult != null)
		DetailActivity.show(this, mTaxResult);
	}

	public void onCityClick(View v) {
		CityActivity.show(this, 103);
	}

	public Input getInput() {
		return AppContext.with(this).mInput;
	}
	
	/**
	 * Looks each view up by id on every call and sets its text from the current string resources.
	 */
	void updateText(){
		((TextView)findViewById(R.id.tv_rs_title_1)).setText(
				getResources().getString(R.string.Payment_of_IIT));
		((Button)findViewById(R.id.btn_detail)).setText(
				getResources().getString(R.string.Details));
		((TextView)findViewById(R.id.title)).setText(
				getResources().getString(R.string.China_Tax_Calculator));
		((TextView)findViewById(R.id.types_of_income)).setText(
				getResources().getString(R.string.Types_of_Income));
		((TextView)findViewById(R.id.city)).setText(
				getResources().getString(R.string.City));
		((TextView)findViewById(R.id.natinality)).setText(
				getResources().getString(R.string.Nationality));
	}
}
