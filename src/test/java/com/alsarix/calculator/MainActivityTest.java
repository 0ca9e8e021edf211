/*
 * Robolectric tests for the main screen and the sub-screens that feed it: income type, pre-tax
 * income, year-end bonus and citizenship. Each sub-screen is opened from main, edited, closed with
 * Done, and the result is checked on the main screen labels against a TaxCalculator result
 * computed from the same inputs. Shared state lives in AppContext.with(main).mInput, which tests
 * also set directly to skip typing. Some tests also cover the seek bar's income scale and the
 * close animation and swipe gesture of sub-screens.
 */
package com.alsarix.calculator;

import static com.alsarix.calculator.Screens.back;
import static com.alsarix.calculator.Screens.main;
import static com.alsarix.calculator.Screens.open;
import static com.alsarix.calculator.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import cn.dalrelin.common.view.CalibrationView;

import com.alsarix.calculator.model.City;
import com.alsarix.calculator.model.Input;
import com.alsarix.calculator.model.TaxResult;

import java.text.DecimalFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Grouped with two decimals in the default locale: 11250 formats as "11,250.00".
	 */
	static final DecimalFormat DF2 = new DecimalFormat("#,##0.00");

	static City city(MainActivity main) {
		return AppContext.with(main).mInput.mCity;
	}

	/** Drags the bar to progress p and lets go. */
	static void drag(SeekBar bar, int p) {
		// Aims at the share p of the track between the paddings; with a width of 300 and paddings
		// of 20, p = 45 gives 20 + 260 × 0.45 = 137.
		float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * p / 100f;
		Screens.touch(bar, x, bar.getHeight() / 2f, x, bar.getHeight() / 2f);
	}

	@Test
	public void startShowsFirstCityLabelsAndResults() {
		MainActivity main = main();
		assertEquals("China Tax Calculator", text(main, R.id.title));
		assertEquals("Salary", text(main, R.id.tv_income_type));
		assertEquals("Beijing", text(main, R.id.tv_city));
		assertEquals("Chinese Resident", text(main, R.id.tv_cs));
		// A fresh start has zero income, so the results read zero.
		assertEquals("￥0", text(main, R.id.tv_income_num));
		assertEquals("Payment of IIT", text(main, R.id.tv_rs_title_1));
		assertEquals("0.00", text(main, R.id.tv_rs_num_0));
		assertEquals(View.GONE, main.findViewById(R.id.layout_yea).getVisibility());
	}

	@Test
	public void draggingTheBarSetsIncomeAndReleaseCalculates() {
		MainActivity main = main();
		drag((SeekBar) main.findViewById(R.id.seekbar), 45);
		// 45 on the bar maps to 11,250, or 250 per step at the starting scale.
		assertEquals("￥11,250", text(main, R.id.tv_income_num));
		TaxResult tr = TaxCalculator.calculatPersontax(11250, city(main), TaxCalculator.Citizenship.Chinese);
		assertEquals(DF2.format(tr.income_after_tax), text(main, R.id.tv_rs_num_0));
		assertEquals(DF2.format(tr.personal_tax), text(main, R.id.tv_rs_num_1));
		// The percentage is rounded to the nearest whole number: a ratio of 0.8567 gives (0.8567 +
		// 0.005) × 100 = 86.17, shown as 86%.
		assertEquals((int) ((tr.income_after_tax / tr.income + 0.005) * 100) + "%", text(main, R.id.tv_ro0));
	}

	@Test
	public void releasingPast90GrowsTheScale() {
		MainActivity main = main();
		SeekBar bar = (SeekBar) main.findViewById(R.id.seekbar);
		drag(bar, 95);
		assertEquals("￥23,750", text(main, R.id.tv_income_num));
		// 95 gives 23,750 at the old scale, then the bar is pulled back to 90.
		assertEquals(90, bar.getProgress());
		CalibrationView cal = (CalibrationView) main.findViewById(R.id.calibration1);
		assertEquals(25000, cal.getMax());
		// The scale grows to a maximum of 25000, and the weight is its integer share per step,
		// 25000 / 90 = 277.
		assertEquals(25000 / 90, cal.weight);
	}

	@Test
	public void typedPreTaxIncomeComesBackToMain() {
		MainActivity main = main();
		PreTaxIncomeActivity sub = open(main, R.id.layout_pre_tax_income, PreTaxIncomeActivity.class);
		((EditText) sub.findViewById(R.id.et_pre_tax_income)).setText("12000");
		sub.findViewById(R.id.btn_done).performClick();
		back(main, sub);
		assertEquals("￥12,000", text(main, R.id.tv_income_num));
		// Typed income also moves the bar, here to 60.
		assertEquals(60, ((SeekBar) main.findViewById(R.id.seekbar)).getProgress());
		TaxResult tr = TaxCalculator.calculatPersontax(12000, city(main), TaxCalculator.Citizenship.Chinese);
		assertEquals(DF2.format(tr.personal_tax), text(main, R.id.tv_rs_num_1));
	}

	@Test
	public void preTaxFieldKeepsEightDigitsAndEmptyMeansZero() {
		MainActivity main = main();
		PreTaxIncomeActivity sub = open(main, R.id.layout_pre_tax_income, PreTaxIncomeActivity.class);
		EditText field = (EditText) sub.findViewById(R.id.et_pre_tax_income);
		field.setText("123456789");
		// A ninth digit is cut off, and the model follows the typed text immediately.
		assertEquals("12345678", field.getText().toString());
		assertEquals(12345678, AppContext.with(main).mInput.mInputNum);
		DetailActivityTest.leave(field);
		// Leaving adds grouping without changing the stored value.
		assertEquals("12,345,678", field.getText().toString());
		assertEquals(12345678, AppContext.with(main).mInput.mInputNum);
		// An empty field is taken as zero when Done is pressed.
		field.setText("");
		sub.findViewById(R.id.btn_done).performClick();
		back(main, sub);
		assertEquals("￥0", text(main, R.id.tv_income_num));
	}

	/** Picks the income type row and the IAT (true) or IBT mode, then Done. */
	static void chooseType(MainActivity main, int typeRow, boolean afterTax) {
		IncomeTypeActivity type = open(main, R.id.layout_income_type, IncomeTypeActivity.class);
		type.findViewById(typeRow).performClick();
		((cn.dalrelin.common.view.Switch) type.findViewById(R.id.switch_calculation)).setChecked(afterTax);
		assertEquals(afterTax ? "IAT" : "IBT", text(type, R.id.tv_calculation));
		type.findViewById(R.id.btn_done).performClick();
		back(main, type);
	}

	/** Chooses year-end bonus with the given mode, then a bonus of 24000 on a salary of 10000. */
	static MainActivity bonus(boolean afterTax) {
		MainActivity main = main();
		// The salary is set straight in the model, since the bonus calculation also needs it.
		AppContext.with(main).mInput.mInputNum = 10000;
		chooseType(main, R.id.layout_yea, afterTax);
		// The bonus row appears on main only after year-end bonus is chosen.
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_yea).getVisibility());
		EndYearIncomeActivity yea = open(main, R.id.layout_yea, EndYearIncomeActivity.class);
		EditText field = (EditText) yea.findViewById(R.id.et_pre_tax_income);
		field.setText("24000");
		DetailActivityTest.leave(field);
		assertEquals("24,000", field.getText().toString());
		yea.findViewById(R.id.btn_done).performClick();
		back(main, yea);
		assertEquals("￥24,000", text(main, R.id.tv_yea_num));
		return main;
	}

	@Test
	public void yearEndBonusShowsBonusResults() {
		MainActivity main = bonus(true);
		assertEquals("Year-end Bonus", text(main, R.id.tv_income_type));
		assertEquals("Bonus After Tax", text(main, R.id.tv_rs_title_0));
		// After-tax mode takes the bonus and salary through calculatYEB.
		TaxResult tr = TaxCalculator.calculatYEB(24000, 10000, city(main), TaxCalculator.Citizenship.Chinese);
		assertEquals(DF2.format(tr.yeb_after_tax), text(main, R.id.tv_rs_num_0));
		assertEquals(DF2.format(tr.yeb_tax), text(main, R.id.tv_rs_num_1));
	}

	@Test
	public void inverseBonusShowsInverseResults() {
		MainActivity main = bonus(false);
		assertEquals("Year-end Bonus(IBT)", text(main, R.id.tv_income_type));
		assertEquals("Bonus After Tax", text(main, R.id.tv_yea));
		// Before-tax mode goes through inverseCalculatYEB, and its first result is
		// income_after_tax rather than yeb_after_tax.
		TaxResult tr = TaxCalculator.inverseCalculatYEB(24000, 10000, city(main), TaxCalculator.Citizenship.Chinese);
		assertEquals(DF2.format(tr.income_after_tax), text(main, R.id.tv_rs_num_0));
		assertEquals(DF2.format(tr.yeb_tax), text(main, R.id.tv_rs_num_1));
	}

	@Test
	public void inverseSalaryShowsIncomeBeforeTax() {
		MainActivity main = main();
		AppContext.with(main).mInput.mInputNum = 9000;
		chooseType(main, R.id.layout_salary, false);
		// Leaving the switch off stores Inverse in the model.
		assertEquals(Input.Calculation.Inverse, AppContext.with(main).mInput.mCalculation);
		assertEquals("Salary(IBT)", text(main, R.id.tv_income_type));
		TaxResult tr = TaxCalculator.inverseCalculatPersonTax(9000, city(main), TaxCalculator.Citizenship.Chinese);
		// In inverse mode the first result is the pre-tax income.
		assertEquals(DF2.format(tr.income), text(main, R.id.tv_rs_num_0));
	}

	@Test
	public void foreignerGetsTheForeignCalculation() {
		MainActivity main = main();
		AppContext.with(main).mInput.mInputNum = 12000;
		NationnalityActivity sub = open(main, R.id.layout_nationnality, NationnalityActivity.class);
		sub.findViewById(R.id.layout_foreign).performClick();
		back(main, sub);
		assertEquals("Foreigner", text(main, R.id.tv_cs));
		// Foreign citizenship changes the calculation itself, not only the label.
		TaxResult tr = TaxCalculator.calculatPersontax(12000, city(main), TaxCalculator.Citizenship.Foreign);
		assertEquals(DF2.format(tr.personal_tax), text(main, R.id.tv_rs_num_1));
	}

	@Test
	public void backButtonClosesWithTheCloseAnimation() {
		MainActivity main = main();
		NationnalityActivity sub = open(main, R.id.layout_nationnality, NationnalityActivity.class);
		// Opening a sub-screen records the window-in animation on the screen that started it.
		assertEquals(R.anim.anim_window_in, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
		sub.findViewById(R.id.btn_back).performClick();
		assertTrue(sub.isFinishing());
		// The back button's finish plays the close animation from LeftInHBActivity.
		assertEquals(R.anim.anim_window_close_in, shadowOf(sub).getPendingTransitionEnterAnimationResourceId());
	}

	@Test
	public void rightSwipeClosesASubScreen() {
		MainActivity main = main();
		NationnalityActivity sub = open(main, R.id.layout_nationnality, NationnalityActivity.class);
		View root = sub.findViewById(R.id.view_tree_root);
		// A 20-pixel rightward drag stays under the 80dp threshold.
		Screens.touch(root, 10, 300, 30, 300);
		assertFalse(sub.isFinishing());
		// A 190-pixel drag with 5 pixels of vertical drift is intercepted and closes the screen.
		Screens.touch(root, 10, 300, 200, 305);
		assertTrue(sub.isFinishing());
	}
}
