/*
 * Computes monthly personal income tax and year-end bonus tax from city contribution rates, in
 * both directions. Forward methods fill a TaxResult with employee and employer contributions, tax
 * and net income. Inverse methods try the seven brackets in order: each solves the net-to-gross
 * equation for that bracket's rate and quick deduction, and the first result that falls back into
 * the same bracket wins. The result is then passed through the forward calculation again. The
 * range lookups (newTaxRate, newCountDeduction) and level lookups (ForLevel methods) encode the
 * same table and must agree.
 */
package com.alsarix.calculator;

import com.alsarix.calculator.model.City;
import com.alsarix.calculator.model.TaxResult;

public class TaxCalculator {
	/**
	 * Monthly deduction standard per citizenship: 3500 for Chinese and 4800 for Foreign. Every
	 * calculation uses this value.
	 */
	public enum Citizenship {
		Chinese(3500), Foreign(4800);

		public int deductionStandard;

		Citizenship(int ds) {
			deductionStandard = ds;
		}
	}

	/**
	 * 显示结果所需要的结果并核算
	 */
	public static TaxResult calculatPersontax(double income, City city, Citizenship cs) {
		// Only Chinese takes the first branch. Foreign, and a null citizenship, both use the
		// foreign rules.
		if (cs == Citizenship.Chinese) {
			return calculatChinesePersonTax(income, city);
		} else {
			return calculatForeignPersonTax(income, city);
		}

	}


	private static TaxResult calculatChinesePersonTax(double income, City city) {
		TaxResult tr = new TaxResult();
		tr.income = income;

		// With zero income only tr.income is set, and every other field keeps TaxResult's initial
		// value.
		if (income != 0) {
			// City derives separate contribution bases for insurance and for the housing fund from
			// the income. insuranceReverse treats a base equal to the income as unclamped.
			double assessmentBase = city.calculatInsurance(income);
			double assessmentBase_gjj = city.calculatProvident(income);
			tr.private_yanglao = city.private_yanglao * assessmentBase;
			tr.private_yiliao = city.private_yiliao * assessmentBase + city.private_yiliao_extra;
			tr.private_shiye = city.private_shiye * assessmentBase;
			tr.private_gongjijin = city.private_gongjijin * assessmentBase_gjj;
			tr.sum_private =
					tr.private_yanglao + tr.private_yiliao + tr.private_shiye + tr.private_gongjijin;


			tr.public_yanglao = city.public_yanglao * assessmentBase;
			tr.public_yiliao = city.public_yiliao * assessmentBase + city.public_yiliao_extra;
			tr.public_shiye = city.public_shiye * assessmentBase;
			tr.public_shengyu = city.public_shengyu * assessmentBase;
			tr.public_gongshang = city.public_gongshang * assessmentBase;
			tr.public_gongjijin = city.public_gongjijin * assessmentBase_gjj;
			tr.sum_public =
					tr.public_yanglao + tr.public_yiliao + tr.public_shiye + tr.public_shengyu + tr.public_gongshang + tr.public_gongjijin;

			// Tax applies only to the amount above 3500 after employee contributions. Example:
			// income 10000 with contributions 2000 leaves 8000, an excess of 4500, so rate 0.1,
			// deduction 105 and tax 345, giving 7655 after tax.
			double taxable = tr.income - tr.sum_private;
			if (taxable > Citizenship.Chinese.deductionStandard) {
				taxable = taxable - Citizenship.Chinese.deductionStandard;
				tr.personal_tax = newTaxRate(taxable) * taxable - newCountDeduction(taxable);
			}
			tr.income_after_tax = tr.income - tr.sum_private - tr.personal_tax;

		}
		return tr;
	}

	/**
	 * Only employer contributions are computed here. sum_private is never assigned in this method,
	 * so the net income subtracts whatever TaxResult holds for it.
	 */
	private static TaxResult calculatForeignPersonTax(double income, City city) {
		TaxResult tr = new TaxResult();
		tr.income = income;

		if (income != 0) {
			double assessmentBase = city.calculatInsurance(income);
			double assessmentBase_gjj = city.calculatProvident(income);

			tr.public_yanglao = city.public_yanglao * assessmentBase;
			tr.public_yiliao = city.public_yiliao * assessmentBase + city.public_yiliao_extra;
			tr.public_shiye = city.public_shiye * assessmentBase;
			tr.public_shengyu = city.public_shengyu * assessmentBase;
			tr.public_gongshang = city.public_gongshang * assessmentBase;
			tr.public_gongjijin = city.public_gongjijin * assessmentBase_gjj;
			tr.sum_public =
					tr.public_yanglao + tr.public_yiliao + tr.public_shiye + tr.public_shengyu + tr.public_gongshang + tr.public_gongjijin;

			// The 4800 standard comes straight off gross income. Example: 10000 leaves 5200, so
			// rate 0.2, deduction 555 and tax 485. An excess of exactly 0 falls to the else branch
			// and yields 0 tax.
			double taxable = income - Citizenship.Foreign.deductionStandard;
			if (taxable < 0) {
				tr.personal_tax = 0;
			} else {
				tr.personal_tax = newTaxRate(taxable) * taxable - newCountDeduction(taxable);
			}

			tr.income_after_tax = tr.income - tr.sum_private - tr.personal_tax;

		}
		return tr;
	}

	/**
	 * 根据税后收入推税前
	 */
	public static TaxResult inverseCalculatPersonTax(int incomeAfterTax, City city, Citizenship cs) {
		// Stays 0 if no bracket matches, which makes the final forward call return the zero-income
		// result.
		double incomeBeforeTax = 0.0;
		double dStandard = cs.deductionStandard;

		// Example with net 7655 and standard 3500: level 1 gives 7783.5, whose excess 4283.5 is
		// rate 0.1, not 0.03. Level 2 gives (7655-350-105)/0.9 = 8000, excess 4500, rate 0.1,
		// which matches.
		for (int i = 0; i < 7; i++) {
			final double rate = newTaxRateForLevel(i + 1);
			final double countDeduction = newCountDeductionForLevel(i + 1);
			double tempincomeBeforeTax = territoryPersonalIncomeBeforeTaxCalculator(incomeAfterTax, dStandard, rate,
					countDeduction);
			// A solution at or below the standard means no tax is due, so the amount after
			// contributions equals the net income.
			if (tempincomeBeforeTax <= dStandard) {
				tempincomeBeforeTax = incomeAfterTax;
			}
			double IncomeTaxable = tempincomeBeforeTax - dStandard;
			final double realTaxRate = newTaxRate(IncomeTaxable);
			// Exact == is reliable because both rates come from the same literal constants.
			if (realTaxRate == rate) {
				incomeBeforeTax = tempincomeBeforeTax + insuranceReverse(tempincomeBeforeTax, city, cs);
				break;
			}
		}

		return calculatPersontax(incomeBeforeTax, city, cs);
	}

	/*
	 * 根据各个城市不同的保险缴费比例，用税前收益反向计算对应的五险一金，从而用incomeBeforeTax加上这个数值就是税前收益去掉五险一金的数额
	 */
	public static double insuranceReverse(double incomeBeforeTax, City city, Citizenship cs) {
		// Returns the employee contributions to add to amount A, which is income after
		// contributions but before tax. The rate and extra stay 0 for Foreign, so Foreign always
		// gets 0. Example: A 8000 with combined rate 0.2 and no extra gives gross 10000 and
		// contributions 2000.
		double insurancePaidRate = 0.0;
		// The fixed medical extra that the forward calculation adds for Chinese citizens.
		double extra = 0.0;

		if (cs == Citizenship.Chinese) {
			extra = city.private_yiliao_extra;
			insurancePaidRate += city.private_yanglao;
			insurancePaidRate += city.private_yiliao;
			insurancePaidRate += city.private_shiye;
			insurancePaidRate += city.private_gongjijin;
		}

		//求出税前收入,即incomeBeforeTax = ( A + extra ) / ( 1 - insurancePaidRate ) ;
		double incomeBeforeTaxTemp = (incomeBeforeTax + extra) / (1 - insurancePaidRate);

		double IncomeBaseForCurrentCity = city.calculatInsurance(incomeBeforeTaxTemp);
		double IncomeBaseForCurrentCityForGJJ = city.calculatProvident(incomeBeforeTaxTemp);

		double InsuranceNumberBeforeTax = 0.0;

		//如果缴费基数未受上下限限制，则可以使用快速计算的方法
		if (IncomeBaseForCurrentCity == incomeBeforeTaxTemp && IncomeBaseForCurrentCityForGJJ == incomeBeforeTaxTemp) {
			InsuranceNumberBeforeTax = (incomeBeforeTax * insurancePaidRate + extra) / (1 - insurancePaidRate);
		} else {
			// When a city limit clamps either base, contributions are recomputed from the clamped
			// bases at the gross estimated by the unclamped formula.
			if (cs == Citizenship.Chinese) {
				InsuranceNumberBeforeTax += city.private_yanglao * IncomeBaseForCurrentCity;
				InsuranceNumberBeforeTax += city.private_yiliao * IncomeBaseForCurrentCity + extra;
				InsuranceNumberBeforeTax += city.private_shiye * IncomeBaseForCurrentCity;
				InsuranceNumberBeforeTax += city.private_gongjijin * IncomeBaseForCurrentCityForGJJ;
			}
		}
		return InsuranceNumberBeforeTax;
	}

	/**
	 * Solves net = B - (rate*(B - standard) - deduction) for B, the amount after contributions,
	 * giving B = (net - rate*standard - deduction)/(1 - rate).
	 */
	private static double territoryPersonalIncomeBeforeTaxCalculator(double incomeAfterTax,
	                                                                 double deductionStandard, double taxRateNew, double countDeduction) {
		return (incomeAfterTax
				- (deductionStandard * taxRateNew + countDeduction)) / (1 - taxRateNew);
	}

	/**
	 * Levels 1 to 7 map to the brackets of newTaxRate. Any other level gives rate 0.
	 */
	private static double newTaxRateForLevel(int level) {
		double rate = 0.00;
		switch (level) {
			case 1:
				rate = 0.03;
				break;
			case 2:
				rate = 0.1;
				break;
			case 3:
				rate = 0.2;
				break;
			case 4:
				rate = 0.25;
				break;
			case 5:
				rate = 0.3;
				break;
			case 6:
				rate = 0.35;
				break;
			case 7:
				rate = 0.45;
				break;
		}
		return rate;
	}

	/**
	 * Quick deductions per level, matching newCountDeduction's ranges. Level 1 and any unknown
	 * level give 0.
	 */
	private static double newCountDeductionForLevel(int level) {
		double d = 0.00;
		switch (level) {
			case 1:
				break;
			case 2:
				d = 105;
				break;
			case 3:
				d = 555;
				break;
			case 4:
				d = 1005;
				break;
			case 5:
				d = 2755;
				break;
			case 6:
				d = 5505;
				break;
			case 7:
				d = 13505;
				break;
		}
		return d;
	}

	/**
	 * Brackets apply to the taxable excess. Negative input gets 0.03.
	 */
	private static double newTaxRate(double di) {
		if (di <= 1500) {
			return 0.03;
		} else if (di > 1500 && di <= 4500) {
			return 0.1;
		} else if (di > 4500 && di <= 9000) {
			return 0.2;
		} else if (di > 9000 && di <= 35000) {
			return 0.25;
		} else if (di > 35000 && di <= 55000) {
			return 0.3;
		} else if (di > 55000 && di <= 80000) {
			return 0.35;
		} else if (di > 80000) {
			return 0.45;
		}

		// Reached only by NaN, which fails every comparison above.
		return 0.0;
	}

	/**
	 * Must stay in step with the bounds of newTaxRate.
	 */
	private static double newCountDeduction(double di) {
		if (di <= 1500) {
			return 0;
		} else if (di > 1500 && di <= 4500) {
			return 105;
		} else if (di > 4500 && di <= 9000) {
			return 555;
		} else if (di > 9000 && di <= 35000) {
			return 1005;
		} else if (di > 35000 && di <= 55000) {
			return 2755;
		} else if (di > 55000 && di <= 80000) {
			return 5505;
		} else if (di > 80000) {
			return 13505;
		}

		return 0.0;
	}

	/**
	 * Salary fields come from the forward monthly calculation, and the bonus fields are added on
	 * top.
	 */
	public static TaxResult calculatYEB(int yeb, int income, City city, Citizenship cs) {
		TaxResult tr = calculatPersontax(income, city, cs);
		tr.yeb = yeb;
		tr.yeb_after_tax = yearEndBonusAfterTax(yeb, income, city, cs);
		tr.yeb_tax = tr.yeb - tr.yeb_after_tax;
		return tr;
	}

	/**
	 * Same as calculatYEB, but solves the gross bonus from the net bonus.
	 */
	public static TaxResult inverseCalculatYEB(int yeb_after_tax, int income, City city, Citizenship cs) {
		TaxResult tr = calculatPersontax(income, city, cs);
		tr.yeb_after_tax = yeb_after_tax;

		tr.yeb = yearEndBonusBeforeTax(yeb_after_tax, income, city, cs);
		tr.yeb_tax = tr.yeb - tr.yeb_after_tax;
		return tr;
	}

	/**
	 * The bracket is chosen from bonus/12 but applied to the whole bonus, with the quick deduction
	 * taken once. Example: 24000 gives 2000 a month, so rate 0.1 and deduction 105, tax 2295 and
	 * net 21705.
	 */
	private static double yearEndBonusAfterTax(int yearendbonus, int income, City city,
	                                           Citizenship cs) {
		double dStandard = cs.deductionStandard;
		double insurance =
				calculatPersontax(income, city, cs).sum_private;
		double yearendbonusAfterTax;
		// Salary at or above the standard after contributions means the bonus is taxed on its own.
		if (income - insurance >= dStandard) {
			double yearendbonusTaxRate = newTaxRate(yearendbonus / 12.0);
			double countDeductiontemp = newCountDeduction(yearendbonus / 12.0);
			yearendbonusAfterTax =
					YearEndBonusIngnoreIncomeAfterTaxCalculator(yearendbonus, yearendbonusTaxRate, countDeductiontemp);
		} else {
			// Otherwise the shortfall between the standard and the salary after contributions
			// absorbs bonus first. A bonus smaller than the shortfall is untaxed.
			double differenceStandardAndSalary = dStandard - (income - insurance);
			double remainBonus = yearendbonus - differenceStandardAndSalary;
			if (remainBonus < 0) {
				yearendbonusAfterTax = yearendbonus;
			} else {
				double remainBonusTaxRate = newTaxRate(remainBonus / 12);
				double remainBonusCountDeduction = newCountDeduction(remainBonus / 12);
				yearendbonusAfterTax =
						YearEndBonusAfterTaxCalculator(yearendbonus, remainBonusTaxRate, income - insurance, dStandard, remainBonusCountDeduction);
			}
		}
		return yearendbonusAfterTax;
	}

	/**
	 * Returns 0.0 when no bracket reproduces its own rate.
	 */
	private static double yearEndBonusBeforeTax(double yearendbonusAfterTax, double income, City city,
	                                            Citizenship cs) {
		double yearendbonus = 0.0;
		double dStandard = cs.deductionStandard;
		// 保险相关
		double insurance =
				calculatPersontax(income, city, cs).sum_private; // 个人缴纳的保险费合计
		// Example: net bonus 21705 at level 1 gives 22376.3, monthly 1864.7, rate 0.1, no match.
		// Level 2 gives (21705-105)/0.9 = 24000, monthly 2000, rate 0.1, which matches.
		if (income - insurance >= dStandard) {
			for (int i = 0; i < 7; i++) {
				final double yearendbonusTaxRate = newTaxRateForLevel(i + 1);
				final double remainBonusCountDeductiontemp = newCountDeductionForLevel(i + 1);
				yearendbonus =
						YearEndBonusIngnoreIncomeBeforeTaxCalculator(yearendbonusAfterTax, yearendbonusTaxRate, remainBonusCountDeductiontemp);

				final double realTaxRate = newTaxRate(yearendbonus / 12);
				if (realTaxRate == yearendbonusTaxRate) {
					return yearendbonus;
				}
			}
		} else {
			// Solves net = B - (rate*(B - shortfall) - deduction) per bracket, where shortfall is
			// the standard minus salary after contributions.
			for (int i = 0; i < 7; i++) {
				final double yearendbonusTaxRate = newTaxRateForLevel(i + 1);
				final double remainBonusCountDeductiontemp = newCountDeductionForLevel(i + 1);
				yearendbonus =
						YearEndBonusBeforeTaxCalculator(yearendbonusAfterTax, yearendbonusTaxRate, income - insurance, dStandard, remainBonusCountDeductiontemp);
				double differenceStandardAndSalary = dStandard - (income - insurance);
				double remainBonus = yearendbonus - differenceStandardAndSalary;
				// A bonus below the shortfall is untaxed, so gross equals net. Its negative
				// remainder maps to rate 0.03, so level 1 accepts it.
				if (remainBonus < 0) {
					yearendbonus = yearendbonusAfterTax;
				}
				final double realTaxRate = newTaxRate(remainBonus / 12);
				if (realTaxRate == yearendbonusTaxRate) {
					return yearendbonus;
				}
			}

		}
		return 0.0;
	}

	private static double YearEndBonusIngnoreIncomeAfterTaxCalculator(double yearendbonus, double taxRate,
	                                                                  double countDeductiontemp) {
		return countDeductiontemp
						+ (1 - taxRate) * yearendbonus;
	}

	private static double YearEndBonusIngnoreIncomeBeforeTaxCalculator(double yearendbonusAfterTax, double taxRate,
	                                                                   double countDeductiontemp) {
		return (yearendbonusAfterTax - countDeductiontemp) / (1 - taxRate);
	}

	/**
	 * Only the part of the bonus beyond the shortfall d - ia is taxed, and the quick deduction is
	 * subtracted from that tax.
	 */
	private static double YearEndBonusAfterTaxCalculator(double yearendbonus, double taxRate, double ia,
	                                                     double d, double remainBonusCountDeduction) {
		// 求当月剩余年终奖
		double differenceStandardAndSalary = d - (ia);
		double remainBonus = yearendbonus - differenceStandardAndSalary;
		return yearendbonus
						- (taxRate * (remainBonus) - remainBonusCountDeduction);
	}

	/**
	 * Inverse of YearEndBonusAfterTaxCalculator: (net - deduction - rate*(d - ia))/(1 - rate).
	 */
	private static double YearEndBonusBeforeTaxCalculator(double yearendbonusAfterTax, double taxRate, double ia,
	                                                      double d, double remainBonusCountDeduction) {
		return (yearendbonusAfterTax - remainBonusCountDeduction - d
						* taxRate + ia * taxRate)
						/ (1 - taxRate);
	}
}
