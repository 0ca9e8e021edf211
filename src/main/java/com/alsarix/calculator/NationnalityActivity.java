/*
 * Lets the user pick Chinese or foreign citizenship on a screen of its own. onCreate marks the
 * current choice read from the shared Input held by AppContext. Tapping either layout writes the
 * choice into that same Input, returns RESULT_OK with no data and closes the screen. The caller
 * therefore has to read the shared Input again rather than look in the result intent.
 */
package com.alsarix.calculator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.dalrelin.common.SwipableAndLeftInHBActivity;
import cn.dalrelin.common.viewinject.ViewInject;

import com.alsarix.calculator.model.Input;

public class NationnalityActivity extends SwipableAndLeftInHBActivity {


	@ViewInject(id = R.id.img_chinese)
	ImageView mImgChinese;
	@ViewInject(id = R.id.img_foreign)
	ImageView mImgForeign;
	
	/**
	 * The click value names the onChinese method below, so renaming that method means changing
	 * this string too.
	 */
	@ViewInject(id = R.id.layout_chinese, click = "onChinese")
	ViewGroup mLayoutChinese;
	
	@ViewInject(id = R.id.layout_foreign, click = "onForeign")
	ViewGroup mLayoutForeign;


	
	public static void show(Context ctx, int request) {
		Intent intent = new Intent(ctx, NationnalityActivity.class);
		animShowForResult(ctx, intent,request);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_nationnality);
		injectView();
		
		// Any value other than Chinese, including null, shows the foreign mark.
		if(getInput().mCs == TaxCalculator.Citizenship.Chinese)
		{
			mImgChinese.setVisibility(View.VISIBLE);
			mImgForeign.setVisibility(View.GONE);
		}
		else
		{
			mImgChinese.setVisibility(View.GONE);
			mImgForeign.setVisibility(View.VISIBLE);
		}

	}


	public void onChinese(View v)
	{
		mImgChinese.setVisibility(View.VISIBLE);
		mImgForeign.setVisibility(View.GONE);
		
		getInput().mCs = TaxCalculator.Citizenship.Chinese;
		
		setResult(RESULT_OK, null);
		
		finish();
	}
	
	public void onForeign(View v)
	{
		mImgChinese.setVisibility(View.GONE);
		mImgForeign.setVisibility(View.VISIBLE);
		
		getInput().mCs = TaxCalculator.Citizenship.Foreign;		

		setResult(RESULT_OK, null);

		finish();
	}
	
	public Input getInput()
	{
		// The Input is shared through AppContext, so a choice stored here is what
		// PersonalInfoActivity reads in initEditText after this screen returns.
		return AppContext.with(this).mInput;
	}

}
