/*
 * Lets the user edit the year-end bonus amount kept in the shared input
 * (`AppContext.with(...).mInput.mInputYEA`) and hands that amount back to the caller as the
 * `income_num` extra when done is pressed. The field shows the amount with grouping while it is
 * unfocused and as plain digits while focused. A text watcher writes each typed value straight
 * into the shared input, so the value returned on done is whatever the watcher last stored.
 */
package com.alsarix.calculator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.dalrelin.common.SwipableAndLeftInHBActivity;

import java.text.DecimalFormat;

public class EndYearIncomeActivity extends SwipableAndLeftInHBActivity {

	/**
	 * Opens this screen for a result under the given request code. MainActivity uses 105 and reads
	 * `income_num` from the returned intent.
	 */
	public static void show(final Context ctx,final  int request) {
		Intent intent = new Intent(ctx, EndYearIncomeActivity.class);
		animShowForResult(ctx, intent, request);
	}

	private TextView title;
	private Button mBtnDone;
	private EditText mEtPreTaxIncome;
	private DecimalFormat df;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_endyear);
		
		// Groups by three and keeps up to two decimals, so 12345 is shown as "12,345".
		df = new DecimalFormat("##,##0.##");
		
		mBtnDone = (Button) findViewById(R.id.btn_done);
		
		title=(TextView)findViewById(R.id.title);
		String titleStr=title.getText().toString();
		// Only a title of exactly 20 characters is shortened: its last three characters become
		// "...", so it stays 20 characters long. Other lengths are left as they are.
		if(titleStr.length()==20){
			titleStr=titleStr.substring(0, titleStr.length()-3)+"...";
			title.setText(titleStr);
		}
		
		mBtnDone.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The shared input already holds the typed amount, so it is sent back as is. The
				// caller ignores the extra when it reads -1.
				Intent data = new Intent();
				data.putExtra("income_num", AppContext.with(EndYearIncomeActivity.this).mInput.mInputYEA);
				setResult(RESULT_OK, data);
				finish();
			}
			
		});
		
		mEtPreTaxIncome = (EditText) findViewById(R.id.et_pre_tax_income);
		mEtPreTaxIncome.setText(df.format(AppContext.with(this).mInput.mInputYEA));
		
		mEtPreTaxIncome.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					// Focus brings back plain digits that the watcher can parse. Leaving focus
					// restores the grouped form, which the watcher then skips.
					mEtPreTaxIncome.setText(AppContext.with(EndYearIncomeActivity.this).mInput.mInputYEA + "");
				} else {
					mEtPreTaxIncome.setText(df.format(AppContext.with(EndYearIncomeActivity.this).mInput.mInputYEA));
				}
			}
		});
		
		// Added after the initial formatted setText. Grouped text such as "12,345" from the focus
		// listener is skipped below.
		mEtPreTaxIncome.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Text with the format's grouping separator (such as "12,345") is the stored
				// amount as shown off focus: it is neither capped nor parsed.
				if(s.toString().indexOf(df.getDecimalFormatSymbols().getGroupingSeparator()) >= 0)
					return;
				// Caps the entry at 8 characters by dropping the last one. 99999999 still fits in
				// an int for the parse below.
				if(s.length()>8)
					s.delete(s.length()-1, s.length());
				// Clearing the field stores 0 instead of parsing an empty string.
				if(!s.toString().equals("")){
					AppContext.with(EndYearIncomeActivity.this).mInput.mInputYEA = Integer.parseInt(s.toString());
				} else {
					AppContext.with(EndYearIncomeActivity.this).mInput.mInputYEA = 0;
				}
			}
		});
	}

}
