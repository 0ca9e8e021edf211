/*
 * Unit tests for TaxCalculator and City's contribution bases, without Android. beijing() and
 * bare() build City values by hand; bare() has no contribution rates and high caps, so the tax
 * comes from the bracket table alone. The tests cover the monthly brackets above the 3500
 * allowance, contribution bases clamped between a floor and a cap, the foreigner case, the inverse
 * from after-tax pay back to gross, and the year-end bonus both ways, including a salary below the
 * allowance. A console run of Main is checked by its printed lines.
 */
package com.alsarix.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alsarix.calculator.TaxCalculator.Citizenship;
import com.alsarix.calculator.model.City;
import com.alsarix.calculator.model.TaxResult;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class TaxCalculatorTest {

	/** Beijing as Main sets it. */
	static City beijing() {
		City c = new City();
		c.insurance_capping = 15699;
		c.insurance_least = 2089;
		c.provident_capping = 15699;
		c.provident_least = 1400;
		c.private_yanglao = 0.08f;
		c.private_yiliao = 0.02f;
		c.private_shiye = 0.002f;
		c.private_gongjijin = 0.12f;
		c.public_yanglao = 0.20f;
		return c;
	}

	/** A city with no insurance, so the brackets show alone. */
	static City bare() {
		City c = new City();
		c.insurance_capping = 100000;
		c.provident_capping = 100000;
		return c;
	}

	@Test
	public void consoleHarnessPrintsSixResults() {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// System.out is put back in finally, so a failing Main still leaves output working for
		// later tests.
		System.setOut(new PrintStream(buf));
		try {
			Main.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String[] lines = buf.toString().trim().split("\n");
		assertEquals(6, lines.length);
		// This matches beijing(): 5000 loses 22.2% = 1110 in contributions, which leaves 390 above
		// the 3500 allowance. 3% of that is 11.7, and 5000 - 1110 - 11.7 = 3878.30.
		assertTrue(lines[0].startsWith("TaxResult{income=5000.0, income_after_tax=3878.30"));
		assertTrue(lines[5].contains("income_after_tax=25000.0"));
	}

	@Test
	public void bracketsAndQuickDeductions() {
		City c = bare();
		Citizenship cn = Citizenship.Chinese;
		// bare() withholds nothing, so taxable = income - 3500, and tax = band rate * taxable -
		// the band's quick deduction. For example, 5000 gives 1500 * 3% = 45, and 100000 gives
		// 96500 * 45% - 13505.
		assertEquals(0, TaxCalculator.calculatPersontax(3500, c, cn).personal_tax, 1e-9);
		assertEquals(45, TaxCalculator.calculatPersontax(5000, c, cn).personal_tax, 1e-9);
		assertEquals(0.1 * 4500 - 105, TaxCalculator.calculatPersontax(8000, c, cn).personal_tax, 1e-9);
		assertEquals(0.2 * 6500 - 555, TaxCalculator.calculatPersontax(10000, c, cn).personal_tax, 1e-9);
		assertEquals(0.45 * 96500 - 13505, TaxCalculator.calculatPersontax(100000, c, cn).personal_tax, 1e-9);
		// Zero income gives zero after-tax pay, not a negative one.
		assertEquals(0, TaxCalculator.calculatPersontax(0, c, cn).income_after_tax, 0);
	}

	@Test
	public void insuranceTakenFromTheClampedBase() {
		City c = beijing();
		// The insurance base clamps to [2089, 15699]: 1000 rises to the floor, 30000 falls to the
		// cap, and 8000 stays. The provident base has its own floor of 1400.
		assertEquals(2089, c.calculatInsurance(1000), 0);
		assertEquals(15699, c.calculatInsurance(30000), 0);
		assertEquals(8000, c.calculatInsurance(8000), 0);
		assertEquals(1400, c.calculatProvident(1000), 0);
		TaxResult tr = TaxCalculator.calculatPersontax(30000, c, Citizenship.Chinese);
		// At 30000 the pension is 8% of the capped base, 15699, not of the income. After-tax pay
		// is the income less all personal contributions and the tax.
		assertEquals(0.08 * 15699, tr.private_yanglao, 1e-3);
		assertEquals(30000 - tr.sum_private - tr.personal_tax, tr.income_after_tax, 1e-6);
	}

	@Test
	public void foreignerPaysNoPersonalInsuranceAndHasTheHigherAllowance() {
		// Foreigners pay no personal contributions and have a 4800 allowance. 6000 leaves 1200
		// taxed at 3% = 36, and 4000 is untaxed; the employer pension is still 20% of 6000.
		TaxResult tr = TaxCalculator.calculatPersontax(6000, beijing(), Citizenship.Foreign);
		assertEquals(0, tr.sum_private, 0);
		assertEquals(0.03 * 1200, tr.personal_tax, 1e-9);
		assertEquals(0.20f * 6000, tr.public_yanglao, 1e-3);
		assertEquals(0, TaxCalculator.calculatPersontax(4000, beijing(), Citizenship.Foreign).personal_tax, 0);
	}

	@Test
	public void inverseSalaryRoundTrips() {
		// For both citizenships, the inverse must reproduce each after-tax target within 0.01,
		// across several bands.
		for (Citizenship cs : Citizenship.values()) {
			for (int after : new int[] { 3000, 5000, 12000, 25000, 90000 }) {
				TaxResult tr = TaxCalculator.inverseCalculatPersonTax(after, beijing(), cs);
				assertEquals(cs + " " + after, after, tr.income_after_tax, 0.01);
			}
		}
	}

	@Test
	public void bonusTaxedAloneWhenSalaryCoversTheAllowance() {
		// Salary 10000 covers the allowance, so the whole bonus is taxed. 24000 / 12 = 2000 picks
		// the 10% band, so the tax is 2400 - 105 = 2295, leaving 21705; the inverse must give
		// 24000 back.
		TaxResult tr = TaxCalculator.calculatYEB(24000, 10000, bare(), Citizenship.Chinese);
		assertEquals(21705, tr.yeb_after_tax, 1e-9);
		assertEquals(2295, tr.yeb_tax, 1e-9);
		assertEquals(24000, TaxCalculator.inverseCalculatYEB(21705, 10000, bare(), Citizenship.Chinese).yeb, 1e-6);
	}

	@Test
	public void bonusFillsTheShortfallOfALowSalaryFirst() {
		City c = bare();
		// Salary 2000 is 1500 short of the allowance, so a 1000 bonus only fills the gap and is
		// untaxed. From 13500, 12000 remains; 12000 / 12 = 1000 is in the 3% band, so the tax is
		// 360.
		assertEquals(1000, TaxCalculator.calculatYEB(1000, 2000, c, Citizenship.Chinese).yeb_after_tax, 0);
		TaxResult tr = TaxCalculator.calculatYEB(13500, 2000, c, Citizenship.Chinese);
		assertEquals(0.03 * 12000, tr.yeb_tax, 1e-9);
		assertEquals(13500, TaxCalculator.inverseCalculatYEB((int) tr.yeb_after_tax, 2000, c, Citizenship.Chinese).yeb, 1e-6);
		// 4000 is above the allowance, but 4000 less 22.2% contributions is 388 below it.
		tr = TaxCalculator.calculatYEB(1000, 4000, beijing(), Citizenship.Chinese);
		// So 388 of the 1000 bonus is tax-free, and the other 612 is taxed at 3%.
		assertEquals(0.03 * (1000 - 388), tr.yeb_tax, 1e-3);
		// After-tax 982 = 388 + 0.97 * (bonus - 388), so bonus = (982 - 0.03 * 388) / 0.97 ≈
		// 1000.37.
		assertEquals((982 - 0.03 * 388) / 0.97, TaxCalculator.inverseCalculatYEB(982, 4000, beijing(), Citizenship.Chinese).yeb, 1e-3);
	}
}
