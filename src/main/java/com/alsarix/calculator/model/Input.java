/*
 * Mutable holder for one calculation request: citizenship, city, entered amount, year-end award
 * amount, calculation direction and income type. The defaults are Chinese, Positive, Salary, zero
 * amounts and a null city.
 */
package com.alsarix.calculator.model;

import com.alsarix.calculator.TaxCalculator;

public class Input {

    public TaxCalculator.Citizenship mCs = TaxCalculator.Citizenship.Chinese;

    public City mCity;
    
    public int mInputNum = 0;

    public int mInputYEA = 0;

    public enum Calculation {
        Positive,
        Inverse
    }

    public enum IncomeType {
        Salary,
        YearEndAward
    }

    public Calculation mCalculation = Calculation.Positive;

    public IncomeType mIncomType = IncomeType.Salary;
}
