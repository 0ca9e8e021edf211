/*
 * Shows the breakdown of a TaxResult passed in the intent under the key "tr": a pie chart of
 * after-tax income, personal tax and personal insurance, plus formatted text for each personal and
 * employer contribution. A year-end bonus section appears only when the shared AppContext input
 * has the YearEndAward income type. The personal info button opens PersonalInfoActivity with
 * request code 1; if it returns RESULT_OK with a new "tr" extra, the text fields are redrawn from
 * that result. buildPieChartView and its two helpers build the same three-slice chart with the
 * achartengine library.
 */
package com.alsarix.calculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.dalrelin.common.SwipableAndLeftInHBActivity;
import cn.dalrelin.common.viewinject.ViewInject;

import com.alsarix.calculator.model.Input;
import com.alsarix.calculator.model.TaxResult;
import com.alsarix.calculator.view.PieCharView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class DetailActivity extends SwipableAndLeftInHBActivity {

	/**
	 * The result travels as a Serializable extra, read back under the same "tr" key in onCreate.
	 */
	public static void show(Context ctx, TaxResult mTaxResult) {
		Intent intent = new Intent(ctx, DetailActivity.class);
		intent.putExtra("tr", mTaxResult);
		animShow(ctx, intent);
	}

	@ViewInject(id = R.id.layout_chart)
	FrameLayout mLayoutChart;
	@ViewInject(id = R.id.b_persional_info)
	Button mPersionalInfoBtn;

	@ViewInject(id = R.id.tv_income_after_tax)
	TextView mTvIncomeAfterTax;
	@ViewInject(id = R.id.tv_income_after_tax_1)
	TextView mTvIncomeAfterTax1;
	@ViewInject(id = R.id.tv_income_before_tax)
	TextView mTvIncomeBeforeTax;
	@ViewInject(id = R.id.tv_personal_tax)
	TextView mTvPersonalTax;
	@ViewInject(id = R.id.tv_insurance)
	TextView mTvInsurance;
	@ViewInject(id = R.id.tv_private_yanglao)
	TextView mTvPrivateYanglao;
	@ViewInject(id = R.id.tv_private_gongjijin)
	TextView mTvPrivateGongjijin;
	@ViewInject(id = R.id.tv_private_yiliao)
	TextView mTvPrivateYilao;
	@ViewInject(id = R.id.tv_private_shiye)
	TextView mTvPrivateShiye;
	@ViewInject(id = R.id.tv_private_sum)
	TextView mTvPrivateSum;
	@ViewInject(id = R.id.tv_public_yanglao)
	TextView mTvPublicYanglao;
	@ViewInject(id = R.id.tv_public_gongjijin)
	TextView mTvPublicGongjijin;
	@ViewInject(id = R.id.tv_public_yiliao)
	TextView mTvPublicYiliao;
	@ViewInject(id = R.id.tv_public_shiye)
	TextView mTvPublicShiye;
	@ViewInject(id = R.id.tv_public_shengyu)
	TextView mTvPublicShengyu;
	@ViewInject(id = R.id.tv_public_gongshang)
	TextView mTvPublicGongshang;
	@ViewInject(id = R.id.tv_public_sum)
	TextView mTvPublicSum;

	@ViewInject(id = R.id.layout_yeb)
	ViewGroup mLayoutYEB;
	@ViewInject(id = R.id.tv_yeb_before_tax)
	TextView mTvYEBBeforeTax;
	@ViewInject(id = R.id.tv_yeb_tax)
	TextView mTvYEBTax;
	@ViewInject(id = R.id.tv_yeb_after_tax)
	TextView mTvYEBAfterTax;

	TaxResult mTaxResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_detail);
		injectView();

		mPersionalInfoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PersonalInfoActivity.show(DetailActivity.this, 1);
			}
		});

		// Pie chart data is set only here; later calls to updateView refresh the text fields but
		// not the chart.
		mTaxResult = (TaxResult) getIntent().getSerializableExtra("tr");
		PieCharView pieCharView = new PieCharView(this);
		pieCharView.setData(mTaxResult.income_after_tax,
				mTaxResult.personal_tax, mTaxResult.sum_private);
		mLayoutChart.addView(pieCharView);

		updateView(mTaxResult);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the one PersonalInfoActivity is opened with, and its reply must
		// carry the "tr" extra.
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			mTaxResult = (TaxResult) data.getSerializableExtra("tr");
			updateView(mTaxResult);
		}
	}

	private void updateView(TaxResult tr) {
		// df adds a yuan sign, grouping and two decimals, and df2 drops the sign: 12345.6 becomes
		// "￥12,345.60" or "12,345.60".
		DecimalFormat df = new DecimalFormat("￥#,##0.00");
		DecimalFormat df2 = new DecimalFormat("###,###,##0.00");
		// Whether to show the bonus rows comes from the shared input, not from the TaxResult
		// itself.
		if (AppContext.with(this).mInput.mIncomType == Input.IncomeType.YearEndAward) {
			mLayoutYEB.setVisibility(View.VISIBLE);
			mTvYEBBeforeTax.setText(df2.format(tr.yeb));
			mTvYEBAfterTax.setText(df2.format(tr.yeb_after_tax));
			mTvYEBTax.setText(df2.format(tr.yeb_tax));
		} else {
			mLayoutYEB.setVisibility(View.GONE);
		}

		mTvIncomeAfterTax.setText(df.format(tr.income_after_tax));
		mTvIncomeAfterTax1.setText(df2.format(tr.income_after_tax));
		mTvIncomeBeforeTax.setText(df2.format(tr.income));

		mTvPersonalTax.setText(df2.format(tr.personal_tax));
		mTvInsurance.setText(df2.format(tr.sum_private));

		mTvPrivateYanglao.setText(df2.format(tr.private_yanglao));
		mTvPrivateYilao.setText(df2.format(tr.private_yiliao));
		mTvPrivateShiye.setText(df2.format(tr.private_shiye));
		mTvPrivateGongjijin.setText(df2.format(tr.private_gongjijin));
		mTvPrivateSum.setText(df.format(tr.sum_private));
		
		mTvPublicYanglao.setText(df2.format(tr.public_yanglao));
		mTvPublicYiliao.setText(df2.format(tr.public_yiliao));
		mTvPublicShiye.setText(df2.format(tr.public_shiye));
		mTvPublicShengyu.setText(df2.format(tr.public_shengyu));
		mTvPublicGongshang.setText(df2.format(tr.public_gongshang));
		mTvPublicGongjijin.setText(df2.format(tr.public_gongjijin));
		mTvPublicSum.setText(df.format(tr.sum_public));

	}

	private String emptyText(String text) {
		return "";
	}

	/**
	 * 税后收入，个税，社保。饼状图
	 */
	public GraphicalView buildPieChartView(TaxResult tr) {
		// Values, titles and colours go in the same order, so colour i is used for slice i:
		// after-tax income, tax, then insurance.
		List<double[]> values = new ArrayList<double[]>();
		values.add(new double[] { tr.income_after_tax, tr.personal_tax,
				tr.sum_private });

		List<String[]> titles = new ArrayList<String[]>();
		titles.add(new String[] {
				getResources().getString(R.string.Income_After_Tax),
				getResources().getString(R.string.Payment_of_IIT),
				getResources().getString(R.string.Social_Insurance) });

		DefaultRenderer renderer = buildCategoryRenderer(new int[] {
				0xFF245194, 0xFF86C226, 0xFFFFCC00 });
		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(Color.WHITE);
		renderer.setLabelsColor(Color.GRAY);

		return ChartFactory.getPieChartView(this,
				buildMultipleCategoryDataset("Project budget", titles, values),
				renderer);
	}

	/**
	 * Adds one series renderer per colour in array order, all with label and legend text size 15.
	 */
	protected DefaultRenderer buildCategoryRenderer(int[] colors) {
		DefaultRenderer renderer = new DefaultRenderer();
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(15);
		for (int color : colors) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(color);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}

	/**
	 * Only the first array of each list is used; each value j is labelled t[j], so every title
	 * array must be at least as long as its value array.
	 */
	protected CategorySeries buildMultipleCategoryDataset(String title,
			List<String[]> titles, List<double[]> values) {
		CategorySeries series = new CategorySeries(title);
		double[] value = values.get(0);
		String[] t = titles.get(0);
		for (int j = 0; j < value.length; j++) {
			series.add(t[j], value[j]);
		}
		return series;
	}

}
