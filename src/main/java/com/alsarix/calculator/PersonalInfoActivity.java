/*
 * Edits the insurance and housing fund rates and the contribution base limits of the city held in
 * the shared Input. initEditText fills the fields from getInput().mCity, showing each rate as a
 * percentage (the fraction times 100) and each base with thousands grouping. It runs again after
 * the city or citizenship screen returns and when default_setting is clicked. While typing,
 * MyTextWatcher filters the rate fields, and on blur MyPerOnFocusChangeListener clamps them to a
 * range. The base fields switch between grouped text and plain digits on focus, and
 * MyBaseTextWatcher writes the plain digits straight into the city. The done button calls upInfo
 * to copy the rates back (divided by 100), then returns the computed tax under "tr".
 */
package com.alsarix.calculator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalrelin.common.SwipableAndLeftInHBActivity;
import cn.dalrelin.common.view.Switch;

import com.alsarix.calculator.model.City;
import com.alsarix.calculator.model.Input;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PersonalInfoActivity extends SwipableAndLeftInHBActivity implements android.view.View.OnClickListener {
	
	private EditText mPrivateYanglaoEditText;//个人缴纳比例
	
	private EditText mPrivateYiliaobaoxianEditText;//个人缴纳比例
	
	private EditText mPrivateShiyeEditText;//个人缴纳比例

	private EditText mPrivateZhufanggongjijinEditText;//个人缴纳比例

	private EditText mPublicYanglaoEditText;//公司缴纳比例

	private EditText mPublicYiliaoEditText;//公司缴纳比例

	private EditText mPublicShiyeEditText;//公司缴纳比例

	private EditText mPublicShengyuEditText;//公司缴纳比例

	private EditText mPublicGongshangEditText;//公司缴纳比例

	private EditText mPublicGongjijinEditText;//公司缴纳比例

	private EditText mInsuranceCappingEditText;//社保缴纳基数上限
	
	private EditText mInsuranceLeastEditText;//社保缴纳基数下限

	private EditText mProvidentCappingEditText;//公积金缴纳基数上限
	
	private EditText mProvidentLeastEditText;//公积金缴纳基数下限
	
	private EditText mFreeEditText;

	private RelativeLayout mCityRelativeLayout;// city选择按钮
	
	private RelativeLayout mCitizenshipRelativeLayout;//公民选择按钮
	
	private TextView mCityTextView;// city具体选择
	
	private TextView mCitizenshipTextView;// 公民身份
	
	private Button mBackBtn;// 返回主页面按钮

	private Switch mSwitchCalculation;  //计算方式switch

	private TextView mTvCalculation;// 计算方式
	
	private City city;

	private DecimalFormat df;

	private DecimalFormat df2;
	
	/**
	 * Rate filter. It allows up to two digits, an optional dot and up to two decimals, so "12",
	 * "12." and "12.55" match but "123" does not. The empty string also matches, so a rate field
	 * can be cleared.
	 */
	private String expression = "[0-9]{0,2}\\.{0,1}|[0-9]{0,2}\\.[0-9]{0,1}|[0-9]{0,2}\\.[0-9]{0,2}";
	
	/**
	 * Base filter. It allows 1 to 5 digits with no leading zero, which means 1 to 99999. matches()
	 * needs the whole text to fit, so an empty field or "0" does not match.
	 */
	private String baseExpression = "^[1-9][0-9]{0,4}";
	
	private Pattern pattern;
	
	private Pattern basePattern;
	
	public static void show(Context ctx,int request) {
		Intent intent = new Intent(ctx, PersonalInfoActivity.class);
		animShowForResult(ctx, intent,request);
	}

	/**
	 * These four are copies taken from the city in initEditText, used only to fill the base
	 * fields.
	 */
	private int insuranceCapping;//社保缴纳报数上限
	
	private int insuranceLeast;//社保缴纳报数下限
	
	private int providentCapping;//公积金缴纳报数上限
	
	private int providentLeast;//公积金缴纳报数下限
	
	/**
	 * Guards the one-time registration of the MyBaseTextWatcher instances in initEditText.
	 */
	private boolean firstIn = true;//首次打开activity的标志
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_personal_info);
		
		// Both patterns must exist before initEditText runs. Its setText calls already fire the
		// watchers added above, and those watchers use the patterns.
		pattern = Pattern.compile(expression);
		basePattern = Pattern.compile(baseExpression);

		// Groups thousands, so 12000 shows as "12,000". The grouping sign comes from the default
		// locale; MyBaseTextWatcher and MyOnFocusChangeListener read it from this format too.
		df = new DecimalFormat("##,##0.##");
		mPrivateYanglaoEditText = (EditText)findViewById(R.id.et_private_yanglao);
		
		mPrivateYiliaobaoxianEditText = (EditText)findViewById(R.id.et_private_yiliao);
		
		mPrivateShiyeEditText = (EditText)findViewById(R.id.et_private_shiye);
		
		mPrivateZhufanggongjijinEditText = (EditText)findViewById(R.id.et_private_zhufanggongjijin);
		
		mPublicYanglaoEditText = (EditText)findViewById(R.id.et_public_yanglao);
		
		mPublicYiliaoEditText = (EditText)findViewById(R.id.et_public_yiliao);
		
		mPublicShiyeEditText = (EditText)findViewById(R.id.et_public_shiye);
		
		mPublicShengyuEditText = (EditText)findViewById(R.id.et_public_shengyu);
		
		mPublicGongshangEditText = (EditText)findViewById(R.id.et_public_gongshang);
		
		mPublicGongjijinEditText = (EditText)findViewById(R.id.et_public_gongjijin);
		
		mInsuranceCappingEditText = (EditText)findViewById(R.id.et_insurance_capping);

		mInsuranceLeastEditText = (EditText)findViewById(R.id.et_insurance_least);
		
		mProvidentCappingEditText = (EditText)findViewById(R.id.et_provident_capping);

		mProvidentLeastEditText = (EditText)findViewById(R.id.et_provident_least);
		
		mFreeEditText = (EditText)findViewById(R.id.et_free);

		// A single watcher serves all ten rate fields. Its start and end are overwritten on each
		// edit, which works because onTextChanged of an edit comes before afterTextChanged of that
		// same edit.
		MyTextWatcher myTextWatcher = new MyTextWatcher();
		
		mPrivateYanglaoEditText.addTextChangedListener(myTextWatcher);
		// The tag picks the clamp range applied on blur: type1 is 3–30, type2 is 0.1–10 and type3
		// is 1–20, all in percent.
		mPrivateYanglaoEditText.setOnFocusChangeListener(new MyPerOnFocusChangeListener("type1"));
		
		mPrivateYiliaobaoxianEditText.addTextChangedListener(myTextWatcher);
		mPrivateYiliaobaoxianEditText.setOnFocusChangeListener(new MyPerOnFocusChangeListener("type2"));
		
		mPrivateShiyeEditText.addTextChangedListener(myTextWatcher);
		mPrivateShiyeEditText.setOnFocusChangeListener(new MyPerOnFocusChangeListener("type2"));

		mPrivateZhufanggongjijinEditText.addTextChangedListener(myTextWatcher);
		mPrivateZhufanggongjijinEditText.setOnFocusChangeListener(new MyPerOnFocusChangeListener("type1"));

		mPublicYanglaoEditText.addTextChangedListener(myTextWatcher);
		mPublicYanglaoEditText.setOnFocusChangeListener(new MyPerOnFocusChangeListener("type1"));
		
		mPublicYiliaoEditText.addTextChangedListener(myTextWatcher);
		mPublicYiliaoEditText.setOnFocusChangeListener(new MyPerOnFocusChangeListener("type3"));
		
		mPublicShiyeEditText.addTextChangedListener(myTextWatcher);
		mPublicShiyeEditText.setOnFocusChangeListener(new MyPerOnFocusChangeListener("type2"));

		mPublicShengyuEditText.addTextChangedListener(myTextWatcher);
		mPublicShengyuEditText.setOnFocusChangeListener(new MyPerOnFocusChangeListener("type2"));

		mPublicGongshangEditText.addTextChangedListener(myTextWatcher);
		mPublicGongshangEditText.setOnFocusChangeListener(new MyPerOnFocusChangeListener("type2"));

		mPublicGongjijinEditText.addTextChangedListener(myTextWatcher);
		mPublicGongjijinEditText.setOnFocusChangeListener(new MyPerOnFocusChangeListener("type1"));

		
		mCityTextView = (TextView)findViewById(R.id.tv_city);
		
		mCitizenshipTextView = (TextView)findViewById(R.id.tv_citizenship);
		
		mCityRelativeLayout = (RelativeLayout)findViewById(R.id.layout_city);

		mCityRelativeLayout.setOnClickListener(this);
		
		mCitizenshipRelativeLayout = (RelativeLayout)findViewById(R.id.layout_citizenship);

		mCitizenshipRelativeLayout.setOnClickListener(this);
		
		mBackBtn = (Button)findViewById(R.id.btn_done);
		
		mBackBtn.setOnClickListener(this);
		
		mTvCalculation = (TextView)findViewById(R.id.tv_calculation);
		
		mSwitchCalculation = (Switch)findViewById(R.id.switch_calculation);
		
		// Checked means Positive and unchecked means Inverse when upInfo writes the mode back. The
		// label switches between the IAT and IBT strings.
		mSwitchCalculation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					PersonalInfoActivity.this.mTvCalculation.setText(getResources().getString(R.string.IAT));
				}else{
					PersonalInfoActivity.this.mTvCalculation.setText(getResources().getString(R.string.IBT));
				}
			}
		});
		// Shows the stored calculation mode. It is only written back to Input in upInfo.
		if (getInput().mCalculation == Input.Calculation.Positive) {
			mSwitchCalculation.setChecked(true);
		}else{
			mSwitchCalculation.setChecked(false);
		}
		
		initEditText();
		// Reloads the fields from the current city, citizenship and base values held in Input.
		findViewById(R.id.default_setting).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				initEditText();
			}
		});
	}
	/**
	 * 初始化EditText的值
	 */
	public void initEditText(){
		//个人养老保险比例
		
		city = getInput().mCity;
		
		// Multiplying by 100 can leave float noise, such as 7.9999998 for 8. Rounding to three
		// places turns that into 8.0, so isInteger holds and the field shows "8" instead of a long
		// decimal.
		float private_yanglao = city.private_yanglao * 100.0f;
		private_yanglao = (float) round(private_yanglao);
		if (isInteger(private_yanglao)) {
			mPrivateYanglaoEditText.setText(String.valueOf((int) private_yanglao));
		}else{
			mPrivateYanglaoEditText.setText(String.valueOf(private_yanglao));
		}
		//个人医疗保险比例
		float private_yiliao = city.private_yiliao * 100.0f;
		private_yiliao = (float) round(private_yiliao);
		if (isInteger(private_yiliao)) {
			mPrivateYiliaobaoxianEditText.setText(String.valueOf((int) private_yiliao));
		}else{
			mPrivateYiliaobaoxianEditText.setText(String.valueOf(private_yiliao));
		}
		//个人失业比例
		float private_shiye = city.private_shiye * 100.0f;
		private_shiye = (float) round(private_shiye);
		if (isInteger(private_shiye)) {
			mPrivateShiyeEditText.setText(String.valueOf((int) private_shiye));
		}else{
			mPrivateShiyeEditText.setText(String.valueOf(private_shiye));
		}
		//个人公积金比例
		float private_gongjijin = city.private_gongjijin * 100.0f;
		private_gongjijin = (float) round(private_gongjijin);
		if (isInteger(private_gongjijin)) {
			mPrivateZhufanggongjijinEditText.setText(String.valueOf((int) private_gongjijin));
		}else{
			mPrivateZhufanggongjijinEditText.setText(String.valueOf(private_gongjijin));
		}
		//公司养老保险比例
		float public_yanglao = city.public_yanglao * 100.0f;
		public_yanglao = (float) round(public_yanglao);
		if (isInteger(public_yanglao)) {
			mPublicYanglaoEditText.setText(String.valueOf((int) public_yanglao));
		}else{
			mPublicYanglaoEditText.setText(String.valueOf(public_yanglao));
		}
		//公司医疗保险比例
		float public_yiliao = city.public_yiliao * 100.0f;
		public_yiliao = (float) round(public_yiliao);
		if (isInteger(public_yiliao)) {
			mPublicYiliaoEditText.setText(String.valueOf((int) public_yiliao));
		}else{
			mPublicYiliaoEditText.setText(String.valueOf(public_yiliao));
		}
		//公司失业比例
		float public_shiye = city.public_shiye * 100.0f;
		public_shiye = (float) round(public_shiye);
		if (isInteger(public_shiye)) {
			mPublicShiyeEditText.setText(String.valueOf((int) public_shiye));
		}else{
			mPublicShiyeEditText.setText(String.valueOf(public_shiye));
		}
		//公司生育比例
		float public_shengyu = city.public_shengyu * 100.0f;
		public_shengyu = (float) round(public_shengyu);		
		// This rate has no integer branch, so a whole value shows with a decimal, for example
		// "1.0". That text still matches the rate pattern.
		mPublicShengyuEditText.setText(String.valueOf(public_shengyu));
		//公司工伤比例
		float public_gongshang = city.public_gongshang * 100.0f;
		public_gongshang = (float) round(public_gongshang);
		if (isInteger(public_gongshang)) {
			mPublicGongshangEditText.setText(String.valueOf((int) public_gongshang));
		}else{
			mPublicGongshangEditText.setText(String.valueOf(public_gongshang));
		}
		//公司公积金比例
		float public_gonjijin = city.public_gongjijin * 100.0f;
		public_gonjijin = (float) round(public_gonjijin);
		if (isInteger(public_gonjijin)) {
			mPublicGongjijinEditText.setText(String.valueOf((int) public_gonjijin));
		}else{
			mPublicGongjijinEditText.setText(String.valueOf(public_gonjijin));
		}
		//社保缴纳的上下限
		MyOnFocusChangeListener myOnFocusChangeListener = new MyOnFocusChangeListener();
		// Base values are kept as whole numbers, for example 12000 shown as "12,000".
		insuranceCapping = city.insurance_capping;//社保缴纳报数上限
		
		insuranceLeast = city.insurance_least;//社保缴纳报数下限
		
		providentCapping = city.provident_capping;//公积金缴纳报数上限
		
		providentLeast = city.provident_least;//公积金缴纳报数下限
		
		// Formatted text with the grouping sign is ignored by MyBaseTextWatcher. A value under
		// 1,000 has none, so it is written back to the city unchanged.
		mInsuranceCappingEditText.setText(df.format(insuranceCapping));
		
		mInsuranceLeastEditText.setText(df.format(insuranceLeast));
		
		mProvidentCappingEditText.setText(df.format(providentCapping));
		
		mProvidentLeastEditText.setText(df.format(providentLeast));
		
		// The same stateless focus listener is reattached on each call, so repeated calls leave
		// one listener per field.
		mInsuranceCappingEditText.setOnFocusChangeListener(myOnFocusChangeListener);
		
		mInsuranceLeastEditText.setOnFocusChangeListener(myOnFocusChangeListener);
		
		mProvidentCappingEditText.setOnFocusChangeListener(myOnFocusChangeListener);
		
		mProvidentLeastEditText.setOnFocusChangeListener(myOnFocusChangeListener);
		
		// The base watchers are added on the first call only; later calls would stack more.
		if(firstIn){
			firstIn = false;
			
			// Each tag names the city field that the watcher writes.
			mInsuranceCappingEditText.addTextChangedListener(new MyBaseTextWatcher("insurance_capping"));
			
			mInsuranceLeastEditText.addTextChangedListener(new MyBaseTextWatcher("insurance_least"));
			
			mProvidentCappingEditText.addTextChangedListener(new MyBaseTextWatcher("provident_capping"));
			
			mProvidentLeastEditText.addTextChangedListener(new MyBaseTextWatcher("provident_least"));
		}
		// The free-amount field is only set here, "3,500" for Chinese and "4,800" otherwise.
		// upInfo does not read it.
		if (getInput().mCs == TaxCalculator.Citizenship.Chinese) {
			mFreeEditText.setText("3,500");
			mCitizenshipTextView.setText(getResources().getString(R.string.Chinese_Resident));
		}else{
			mFreeEditText.setText("4,800");
			mCitizenshipTextView.setText(getResources().getString(R.string.Foreigner));
		}
		String[] cities = getResources().getStringArray(R.array.cities);
		// mCity.loacation is used as an index, so it must lie inside the R.array.cities array.
		mCityTextView.setText(cities[getInput().mCity.loacation]);
	}
	
	/**
	 * 辅助类公共编辑框的改变
	 */
	class MyBaseTextWatcher implements TextWatcher{

		/**
		 * One of four fixed strings; any other value means nothing is stored.
		 */
		private String tag;
		
		/**
		 * Start and end of the range inserted by the last edit, recorded in onTextChanged.
		 */
		private int start;
		
		private int end;
		
		
		public MyBaseTextWatcher(String tag) {
			this.tag = tag;
		}

		@Override
		public void afterTextChanged(Editable s) {
			
			// Only unformatted text is stored. That means digits typed while the field has focus,
			// or a value under 1,000. Text such as "12,000" ("12.000" in some locales) is skipped.
			if(s.toString().indexOf(df.getDecimalFormatSymbols().getGroupingSeparator()) < 0){
				// On a mismatch only the newly inserted characters are removed. For example,
				// typing "6" after "12345" gives delete(5, 6) and leaves "12345". Changing s here
				// runs this watcher again, so the shorter text is checked and stored before this
				// call goes on.
				Matcher matcher = basePattern.matcher(s.toString());
				
				if (!matcher.matches()) {
					// A deletion has count 0, so nothing is undone. Removing the 1 from "10000"
					// leaves "0000", which fails the pattern but still parses and is stored as 0.
					s.delete(start, end);
				}
				
				if(tag.equals("insurance_capping")){
					// A cleared field stores 0 rather than leaving the old limit.
					if (s.toString().equals("")) {
						getInput().mCity.insurance_capping = 0;
					}else{
						getInput().mCity.insurance_capping = Integer.parseInt(s.toString());
					}
				}
				if(tag.equals("insurance_least")){
					if (s.toString().equals("")) {
						getInput().mCity.insurance_least = 0;
					}else{
						getInput().mCity.insurance_least = Integer.parseInt(s.toString());
					}
				}
				if(tag.equals("provident_capping")){
					if (s.toString().equals("")) {
						getInput().mCity.provident_capping = 0;
					}else{
						getInput().mCity.provident_capping = Integer.parseInt(s.toString());
					}
				}
				if(tag.equals("provident_least")){
					if (s.toString().equals("")) {
						getInput().mCity.provident_least = 0;
					}else{
						getInput().mCity.provident_least = Integer.parseInt(s.toString());
					}
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// count is the number of characters inserted, so start to end covers exactly the new
			// text, and is empty for a pure deletion.
			this.start = start;
			this.end = start + count; 
		}
		
	}
	
	/**
	 * 辅助类保险编辑框的改变
	 */
	class MyPerOnFocusChangeListener implements View.OnFocusChangeListener{

		String tag;
		public MyPerOnFocusChangeListener(String tag) {
			this.tag = tag;
		}
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			// Only losing focus triggers the range check.
			if (!hasFocus) {
				// 失去焦点　
				EditText editText = (EditText)view;
				
				float value;
				try {
					// Text such as "" or "." throws here and is left as it is.
					value = Float.parseFloat(editText.getText().toString());
				} catch (NumberFormatException e) {
					// 空或不完整的输入不做范围校正
					return;
				}
				
				// For example, "0.5" becomes "3" and "45" becomes "30". The new text passes
				// MyTextWatcher because it fits the rate pattern.
				if(tag.equals("type1")){//0.03-0.30
					if(value < 3.0f)
						editText.setText("3");
					
					if(value > 30.0f)
						editText.setText("30");
				}
				// For example, "0.05" becomes "0.1" and "12" becomes "10".
				if(tag.equals("type2")){//0.001-0.10
					if(value < 0.1)
						editText.setText("0.1");
					
					if(value > 10.0f)
						editText.setText("10");
				}
				// For example, "0.5" becomes "1" and "25" becomes "20".
				if(tag.equals("type3")){//0.01-0.20
					if(value < 1)
						editText.setText("1");
					
					if(value > 20.0f)
						editText.setText("20");
				}
			}
		}
		
	}
	/**
	 * 辅助类保险编辑框的改变
	 */
	class MyOnFocusChangeListener implements View.OnFocusChangeListener{
		

		/**
		 * On focus the grouping is removed ("12,000" becomes "12000") so the user edits plain
		 * digits, and MyBaseTextWatcher then stores them. On blur the text is formatted again.
		 * Text that cannot be parsed, such as an empty field, throws and is left as typed.
		 */
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			try {
				
				// A value under 1,000, such as 999, reads the same in both forms, so a focus
				// change leaves its text unchanged.
				if (hasFocus) {
					// 获得焦点
					long num = df.parse(((EditText) view).getText().toString()).longValue();
					((EditText) view).setText(num + "");
				} else {
					// 失去焦点　
					 long num = Long.parseLong(((EditText) view).getText().toString());
					 ((EditText) view).setText(df.format(num));
				}
			
			} catch (Exception e) {
				// 输入文字的时候要处理
				
			}
			
		}
	}
	
	
	/**
	 * 编辑框辅助类
	 */
	class MyTextWatcher implements TextWatcher{
		
		/**
		 * Inserted range of the last edit, filled in by onTextChanged.
		 */
		private int start;
		
		private int end;
		
		@Override
		public void afterTextChanged(Editable s) {
			
			// Five characters is the longest text the rate pattern allows ("12.34"). Pasting
			// "123456" into an empty field therefore removes the whole insertion without running
			// the regex.
			if(s.length() > 5){
				s.delete(start, end);
				return ;
			}
			
			Matcher matcher = pattern.matcher(s.toString());
			
			if (!matcher.matches()) {
				// For example, typing "3" after "12" gives "123", which fails, so delete(2, 3)
				// brings back "12".
				s.delete(start, end);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			this.start = start;
			this.end = start + count;
		}
		
	}
	
	public Input getInput()
	{
		return AppContext.with(this).mInput;
	}

	@Override
	public void onClick(View v) {
		// Request codes 1 and 2 are not checked in onActivityResult, which reloads every field
		// whatever the code.
		switch (v.getId()) {
		case R.id.layout_city:
			CityActivity.show(this,1);
			break;
			
		case R.id.layout_citizenship:
			NationnalityActivity.show(this,2);
			break;

		case R.id.btn_done:
			// upInfo must run first so the tax is computed from the edited rates and calculation
			// mode.
			upInfo();
			Intent data = new Intent();
			// The tax is computed from the stored input amount, the edited city and the
			// citizenship.
			data.putExtra("tr", TaxCalculator.calculatPersontax(getInput().mInputNum, 
					getInput().mCity,
					getInput().mCs));
			this.setResult(RESULT_OK, data);
			finish();
			break;

		default:
			break;
		}
		
	}
	/**
	 * Copies the calculation mode, the percentage rates (divided by 100) and the base limits from
	 * the fields into the shared city.
	 */
	public void upInfo(){
		
		//选择改变
		if (this.mSwitchCalculation.isChecked()) {
			getInput().mCalculation = Input.Calculation.Positive;
		}else{
			getInput().mCalculation = Input.Calculation.Inverse; 
		}
		
		// Any parse failure, such as an empty rate field, jumps to the catch. Groups already
		// written stay written, and every later group is skipped.
		try{
			//更新个人缴纳比例
			//获取用户输入
			float private_yanglao = Float.parseFloat(mPrivateYanglaoEditText.getText().toString());
			
			float private_yiliao = Float.parseFloat(mPrivateYiliaobaoxianEditText.getText().toString());
			
			float private_shiye = Float.parseFloat(mPrivateShiyeEditText.getText().toString());
			
			float private_gongjijin = Float.parseFloat(mPrivateZhufanggongjijinEditText.getText().toString());
			// The personal group is committed only if its four percentages sum to at most 100. For
			// example, 8 + 2 + 0.5 + 12 = 22.5 is committed.
			if(isDataValid(private_yanglao,private_yiliao,private_shiye,private_gongjijin)){
				
				getInput().mCity.private_yanglao = private_yanglao/100.0f;

				getInput().mCity.private_yiliao = private_yiliao/100.0f;
				
				getInput().mCity.private_shiye = private_shiye/100.0f;

				getInput().mCity.private_gongjijin = private_gongjijin/100.0f;
			}
		
			//更新公司比例
			//获取用户输入
			float public_yanglao = Float.parseFloat(mPublicYanglaoEditText.getText().toString());
			
			float public_yiliao = Float.parseFloat(mPublicYiliaoEditText.getText().toString());

			float public_shiye = Float.parseFloat(mPublicShiyeEditText.getText().toString());
			
			float public_shengyu = Float.parseFloat(mPublicShengyuEditText.getText().toString());
			
			float public_gongshang = Float.parseFloat(mPublicGongshangEditText.getText().toString());

			float public_gonjijin = Float.parseFloat(mPublicGongjijinEditText.getText().toString());
			
			// The company rates are likewise committed only as a whole group, when their six
			// percentages sum to at most 100.
			if(isDataValid(public_yanglao,public_yiliao,public_shiye,public_shengyu,public_gongshang,public_gonjijin)){
				getInput().mCity.public_yanglao = public_yanglao/100.0f;

				getInput().mCity.public_yiliao = public_yiliao/100.0f;

				getInput().mCity.public_shiye = public_shiye/100.0f;
				
				getInput().mCity.public_shengyu = public_shengyu/100.0f;

				getInput().mCity.public_gongshang = public_gongshang/100.0f;
				
				getInput().mCity.public_gongjijin = public_gonjijin/100.0f;
			}
			//更新社保上下限
			//获取用户输入
			int insurance_capping = Integer.parseInt(mInsuranceCappingEditText.getText().toString());
			
			int insurance_least = Integer.parseInt(mInsuranceLeastEditText.getText().toString());
			
			//获取用户输入
			int provident_capping = Integer.parseInt(mProvidentCappingEditText.getText().toString());
			
			int provident_least = Integer.parseInt(mProvidentLeastEditText.getText().toString());
			
			getInput().mCity.insurance_capping = insurance_capping;
			
			getInput().mCity.insurance_least = insurance_least;

			getInput().mCity.provident_capping = provident_capping;
			
			getInput().mCity.provident_least = provident_least;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
	}
	/**
	 * Returns true when the rates, in percent, sum to at most 100. With no arguments the sum is
	 * 0, so it returns true.
	 */
	public boolean isDataValid(float...data){
		float sum = 0;
		
		int numOfData = data.length;
		
		for (int i = 0; i < numOfData; i++) {
			sum += data[i];
		}
		
		return sum <= 100.0f ? true:false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for any result, including a cancel, because the chosen city or citizenship is
		// already in the shared Input.
		initEditText();
	}
	
	public double round(double num){
		
		// new BigDecimal(double) takes the exact binary value, for example 7.99999980926513671875
		// for the float 7.9999998.
		BigDecimal bigDecimal = new BigDecimal(num);
		
		// Half-up rounding at three places turns that value into 8.0 and leaves 0.5 as 0.5.
		return bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	boolean isInteger(float value){
		// Holds when the value has no fractional part, for example 8.0 but not 0.5.
		if (value == (int) value)
			return true;
		else
			return false;
	}
}
