/*
 * Edits the pre-tax income stored in the shared AppContext input (mInput.mInputNum) and returns it
 * to the caller under the "income_num" extra when Done is pressed. A text watcher writes every
 * edit back to the shared input at once, so Done reads the stored value rather than the field. The
 * focus listener swaps the field between plain digits while editing and grouped display text
 * otherwise, and the watcher relies on that grouping to tell display text from typed text.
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

public class PreTaxIncomeActivity extends SwipableAndLeftInHBActivity {

	private Button mBtnDone;
	private EditText mEtPreTaxIncome;
	private DecimalFormat df;
	private TextView title;

	/**
	 * Opens this screen through animShowForResult with the caller's request code, so the caller
	 * can receive the income set on Done.
	 */
	public static void show(Context ctx, int requestCode) {
		Intent intent = new Intent(ctx, PreTaxIncomeActivity.class);
		animShowForResult(ctx, intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_pre_tax_income);
		// Groups thousands and keeps at most two decimals, so 12345 displays as 12,345 where the
		// grouping separator is a comma.
		df = new DecimalFormat("##,##0.##");

		
		title = (TextView) findViewById(R.id.title);
		// 标题长度为20时截断并加省略号
		String titleStr = title.getText().toString();
		// Only a title of exactly 20 characters is cut: its last 3 characters become "...", so the
		// length stays 20.
		if (titleStr.length() == 20) {
			titleStr = titleStr.substring(0, titleStr.length() - 3) + "...";
			title.setText(titleStr);
		}

		mBtnDone = (Button) findViewById(R.id.btn_done);
		mBtnDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				// Reads the shared input instead of the field text, because the field may hold
				// grouped display text that was never parsed.
				data.putExtra("income_num", AppContext.with(PreTaxIncomeActivity.this).mInput.mInputNum);
				setResult(RESULT_OK, data);
				finish();
			}
		});

		mEtPreTaxIncome = (EditText) findViewById(R.id.et_pre_tax_income);
		mEtPreTaxIncome.setText(df.format(AppContext.with(this).mInput.mInputNum));
		mEtPreTaxIncome.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focus shows the bare number so the user edits digits without separators. Losing
				// focus shows the grouped form, which the text watcher skips, so the stored value
				// is not overwritten.
				if (hasFocus) {
					mEtPreTaxIncome.setText(AppContext.with(PreTaxIncomeActivity.this).mInput.mInputNum + "");
				} else {
					mEtPreTaxIncome.setText(df.format(AppContext.with(PreTaxIncomeActivity.this).mInput.mInputNum));
				}
			}
		});
		mEtPreTaxIncome.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Text with the format's grouping separator (such as "12,345") is the stored
				// amount as shown off focus: it is neither capped nor parsed.
				if (s.toString().indexOf(df.getDecimalFormatSymbols().getGroupingSeparator()) >= 0) {
					return;
				}
				// Dropping the last character keeps at most 8 digits, so Integer.parseInt stays
				// below int overflow, with 99999999 the largest value. The delete re-enters this
				// watcher, and that nested call parses the shortened text.
				if (s.length() > 8) {
					s.delete(s.length() - 1, s.length());
				}
				// Only plain digit text is parsed. Empty text stores 0.
				if (!s.toString().equals("") && s.toString().indexOf(',') < 0) {
					AppContext.with(PreTaxIncomeActivity.this).mInput.mInputNum =
							Integer.parseInt(s.toString());
				}else {
					AppContext.with(PreTaxIncomeActivity.this).mInput.mInputNum = 0;
				}
			}
		});
	}

}
