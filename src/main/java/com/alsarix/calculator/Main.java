/*
 * Console driver for the tax calculator. It builds one City with fixed limits and contribution
 * rates, then runs three forward salary calculations and three inverse ones for both citizenships,
 * printing each TaxResult.
 */
package com.alsarix.calculator;

import com.alsarix.calculator.model.City;
import com.alsarix.calculator.model.TaxResult;

public class Main {
	public static void main(String args[]) {
		City beijing = new City();
		// Capping and least values are upper and lower monetary limits; the rates below are
		// fractions, so 0.08f means 8 percent.
		beijing.insurance_capping = 15699;
		beijing.insurance_least = 2089;
		beijing.provident_capping = 15699;
		beijing.provident_least = 1400;
		beijing.private_yanglao = 0.08f;
		beijing.private_yiliao = 0.02f;
		beijing.private_shiye = 0.002f;
		beijing.private_gongjijin = 0.12f;
		beijing.public_yanglao = 0.20f;
		beijing.public_yiliao = 0.10f;
		beijing.public_shiye = 0.01f;
		beijing.public_shengyu = 0.08f;
		beijing.public_gongshang = 0.003f;
		beijing.public_gongjijin = 0.12f;

		TaxResult tr = TaxCalculator.calculatPersontax(5000, beijing,
				TaxCalculator.Citizenship.Chinese);
		System.out.println(tr.toString());

		tr = TaxCalculator.calculatPersontax(2000, beijing,
				TaxCalculator.Citizenship.Chinese);
		System.out.println(tr.toString());

		tr = TaxCalculator.calculatPersontax(20000, beijing,
				TaxCalculator.Citizenship.Chinese);
		System.out.println(tr.toString());

		// Inverse runs take the amount as the after-tax figure, matching the screen that labels
		// the inverse salary input as after-tax income.
		tr = TaxCalculator.inverseCalculatPersonTax(5000, beijing,
				TaxCalculator.Citizenship.Chinese);
		System.out.println(tr.toString());

		tr = TaxCalculator.inverseCalculatPersonTax(5000, beijing,
				TaxCalculator.Citizenship.Foreign);
		System.out.println(tr.toString());

		tr = TaxCalculator.inverseCalculatPersonTax(25000, beijing,
				TaxCalculator.Citizenship.Foreign);
		System.out.println(tr.toString());

	}
}
