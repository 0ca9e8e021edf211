/*
 * Robolectric tests for the details screen and the personal-info editor opened from it. Each test
 * builds a fresh main screen, sets a 12000 salary in AppContext.with(main).mInput and calculates
 * before opening details. Edits in the editor are checked both on the fields and in the shared
 * input model. Focus loss is simulated by calling a field's focus listener directly. Expected
 * figures come from TaxCalculator with the same inputs.
 */
package com.alsarix.calculator;

import static com.alsarix.calculator.MainActivityTest.DF2;
import static com.alsarix.calculator.Screens.back;
import static com.alsarix.calculator.Screens.main;
import static com.alsarix.calculator.Screens.open;
import static com.alsarix.calculator.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.alsarix.calculator.model.Input;
import com.alsarix.calculator.model.TaxResult;
import com.alsarix.calculator.view.PieCharView;

import java.util.Locale;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

	/** Details of a salary of 12000, opened from the main screen. */
	static DetailActivity details(MainActivity main) {
		AppContext.with(main).mInput.mInputNum = 12000;
		// Calculating first gives the details screen a result to show.
		main.calculate();
		return open(main, R.id.btn_detail, DetailActivity.class);
	}

	static PersonalInfoActivity personal(DetailActivity detail) {
		return open(detail, R.id.b_persional_info, PersonalInfoActivity.class);
	}

	static EditText field(PersonalInfoActivity act, int id) {
		return (EditText) act.findViewById(id);
	}

	static void leave(EditText field) {
		// Fires the listener as if focus was lost, which triggers each field's clamping and
		// formatting without moving real focus.
		field.getOnFocusChangeListener().onFocusChange(field, false);
	}

	@Test
	public void detailsShowEveryFigureAndTheRingChart() {
		MainActivity main = main();
		DetailActivity detail = details(main);
		TaxResult tr = TaxCalculator.calculatPersontax(12000, AppContext.with(main).mInput.mCity,
				TaxCalculator.Citizenship.Chinese);
		// The pre-tax figure uses grouping and two decimals: 12000 shows as "12,000.00".
		assertEquals("12,000.00", text(detail, R.id.tv_income_before_tax));
		assertEquals("￥" + DF2.format(tr.income_after_tax), text(detail, R.id.tv_income_after_tax));
		assertEquals(DF2.format(tr.personal_tax), text(detail, R.id.tv_personal_tax));
		assertEquals(DF2.format(tr.sum_private), text(detail, R.id.tv_insurance));
		assertEquals(DF2.format(tr.private_yanglao), text(detail, R.id.tv_private_yanglao));
		assertEquals(DF2.format(tr.private_gongjijin), text(detail, R.id.tv_private_gongjijin));
		assertEquals(DF2.format(tr.public_gongshang), text(detail, R.id.tv_public_gongshang));
		assertEquals("￥" + DF2.format(tr.sum_public), text(detail, R.id.tv_public_sum));
		assertTrue(((FrameLayout) detail.findViewById(R.id.layout_chart)).getChildAt(0) instanceof PieCharView);
		// The year-end bonus block is hidden for a plain salary.
		assertEquals(View.GONE, detail.findViewById(R.id.layout_yeb).getVisibility());
	}

	@Test
	public void bonusBlockShowsInBonusMode() {
		MainActivity main = main();
		AppContext.with(main).mInput.mIncomType = Input.IncomeType.YearEndAward;
		// Bonus mode must be set in the model before details are opened, because details() reads
		// it when the screen is built.
		AppContext.with(main).mInput.mInputYEA = 24000;
		DetailActivity detail = details(main);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_yeb).getVisibility());
		assertEquals("24,000.00", text(detail, R.id.tv_yeb_before_tax));
	}

	@Test
	public void personalInfoDoneShowsTheNewFiguresInDetails() throws Exception {
		DetailActivity detail = details(main());
		String pension = text(detail, R.id.tv_private_yanglao);
		String after = text(detail, R.id.tv_income_after_tax_1);
		PersonalInfoActivity info = personal(detail);
		EditText field = field(info, R.id.et_private_yanglao);
		assertEquals("8", field.getText().toString());
		// Fields start from the current city's figures: an 8 percent pension rate and a cap of
		// 15,699.
		assertEquals("15,699", field(info, R.id.et_insurance_capping).getText().toString());
		field.setText("10");
		info.findViewById(R.id.btn_done).performClick();
		back(detail, info);
		// With the rate raised to 10, the pension is 10% of 12000, formatted as 1,200.00.
		assertEquals(DF2.format(0.10f * 12000), text(detail, R.id.tv_private_yanglao));
		assertFalse(pension.equals(text(detail, R.id.tv_private_yanglao)));
		// A larger deduction must lower the after-tax income.
		assertTrue(DF2.parse(text(detail, R.id.tv_income_after_tax_1)).doubleValue()
				< DF2.parse(after).doubleValue());
	}

	@Test
	public void ratesRefuseBadInputAndClampOnLeaving() {
		PersonalInfoActivity info = personal(details(main()));
		EditText pension = field(info, R.id.et_private_yanglao);
		pension.setText("12");
		pension.append("3");
		// An append that would make the text invalid is dropped as a whole, so "12" stays "12" and
		// "12.5" stays "12.5".
		assertEquals("12", pension.getText().toString());
		pension.setText("12.5");
		pension.append("55");
		assertEquals("12.5", pension.getText().toString());
		int[] ids = { R.id.et_private_yanglao, R.id.et_private_yiliao, R.id.et_public_yiliao };
		// Per field: a value above the range, the maximum it is clamped to, a value below it and
		// the minimum it is raised to; for example pension 50 becomes 30 and 1 becomes 3.
		String[][] cases = { { "50", "30", "1", "3" }, { "12", "10", "0.05", "0.1" }, { "25", "20", "0.5", "1" } };
		for (int i = 0; i < ids.length; i++) {
			EditText f = field(info, ids[i]);
			f.setText(cases[i][0]);
			leave(f);
			assertEquals(cases[i][1], f.getText().toString());
			f.setText(cases[i][2]);
			leave(f);
			assertEquals(cases[i][3], f.getText().toString());
		}
	}

	@Test
	public void basesTakeFiveDigitsAndAreFormattedOnLeaving() {
		MainActivity main = main();
		PersonalInfoActivity info = personal(details(main));
		EditText cap = field(info, R.id.et_insurance_capping);
		// Gaining focus removes the grouping so the raw number can be edited.
		cap.getOnFocusChangeListener().onFocusChange(cap, true);
		assertEquals("15699", cap.getText().toString());
		cap.append("1");
		// A sixth digit is refused.
		assertEquals("15699", cap.getText().toString());
		cap.setText("0");
		// Zero clears the field.
		assertEquals("", cap.getText().toString());
		cap.setText("20000");
		// The model follows the typed text before focus leaves.
		assertEquals(20000, AppContext.with(main).mInput.mCity.insurance_capping);
		leave(cap);
		assertEquals("20,000", cap.getText().toString());
	}

	@Test
	public void basesKeepTheirValueWhereTheLocaleGroupsWithAPeriod() {
		Locale locale = Locale.getDefault();
		// The default locale is swapped to German, where groups are separated by periods, and
		// restored in finally so later tests keep the original locale.
		Locale.setDefault(Locale.GERMANY);
		try {
			MainActivity main = main();
			PersonalInfoActivity info = personal(details(main));
			info.findViewById(R.id.default_setting).performClick();
			assertEquals("15.699", field(info, R.id.et_insurance_capping).getText().toString());
			// "15.699" in German grouping must still be stored as 15699, not read as a decimal.
			assertEquals(15699, AppContext.with(main).mInput.mCity.insurance_capping);
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void restoreDefaultsPutsBackTheCityFigures() {
		PersonalInfoActivity info = personal(details(main()));
		field(info, R.id.et_private_yanglao).setText("10");
		info.findViewById(R.id.default_setting).performClick();
		assertEquals("8", field(info, R.id.et_private_yanglao).getText().toString());
	}

	@Test
	public void isDataValidAcceptsSumsUpTo100() {
		PersonalInfoActivity info = personal(details(main()));
		assertTrue(info.isDataValid());
		// 0.08 + 0.02 + 60 = 60.1, within 100.
		assertTrue(info.isDataValid(0.08f, 0.02f, 60f));
		// 60 + 50 = 110 goes over 100.
		assertFalse(info.isDataValid(60f, 50f));
	}

	@Test
	public void cityAndCitizenshipRowsRefreshTheFields() {
		PersonalInfoActivity info = personal(details(main()));
		CityActivity city = open(info, R.id.layout_city, CityActivity.class);
		// Position 23 is Shanghai, whose cap of 15,108 must replace the previous city's cap.
		city.mStickyListView.getWrappedList().performItemClick(null, 23, 23);
		back(info, city);
		assertEquals("Shanghai", text(info, R.id.tv_city));
		assertEquals("15,108", field(info, R.id.et_insurance_capping).getText().toString());
		NationnalityActivity cs = open(info, R.id.layout_citizenship, NationnalityActivity.class);
		cs.findViewById(R.id.layout_foreign).performClick();
		back(info, cs);
		assertEquals("Foreigner", text(info, R.id.tv_citizenship));
		// Switching to foreigner refills the allowance field with 4,800.
		assertEquals("4,800", field(info, R.id.et_free).getText().toString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pieChartViewDrawsTheThreeAmounts() {
		DetailActivity detail = details(main());
		GraphicalView view = detail.buildPieChartView(detail.mTaxResult);
		view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		// The chart is measured, laid out and drawn into a 200 × 200 bitmap without being attached
		// to a window.
		view.layout(0, 0, 200, 200);
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		int afterTax = 0, tax = 0, insurance = 0;
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 200; y++) {
				int c = bitmap.getPixel(x, y);
				afterTax += c == 0xFF245194 ? 1 : 0;
				tax += c == 0xFF86C226 ? 1 : 0;
				insurance += c == 0xFFFFCC00 ? 1 : 0;
			}
		}
		// Pixel counts of the three exact colours, named after the amounts in the variables, must
		// keep the order after-tax > insurance > tax, with every slice present.
		assertTrue(afterTax > insurance && insurance > tax && tax > 0);
		// -1 is opaque white as an ARGB int, so the corner outside the ring stays background.
		assertEquals(-1, bitmap.getPixel(0, 0));
	}
}
