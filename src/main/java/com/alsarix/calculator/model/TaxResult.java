/*
 * Plain result record for one calculation. It holds income and tax, each employee and company
 * insurance amount, their totals and the year-end award figures. All of these are doubles that
 * start at 0, and none of them is computed here.
 */
package com.alsarix.calculator.model;

import java.io.Serializable;

/**
 * Serializable, so a whole result can be written and read with Java object serialization; every
 * field is a primitive double.
 */
public class TaxResult implements Serializable {
	public double income = 0;// 收入
	public double income_after_tax = 0; // 税后收入
	public double personal_tax = 0;// 个人所得税
	public double insurance_tax = 0;// 提取保险
	public double private_yanglao = 0;// 个人养老金
	public double private_yiliao = 0;// 个人医疗保险
	public double private_shiye = 0;// 个人失业保险
	public double private_gongjijin = 0;// 个人公积金

	public double sum_private = 0;// 个人保险提取总和

	public double public_yanglao = 0;// 公司养老保险
	public double public_yiliao = 0;// 公司医疗保险
	public double public_shiye = 0;// 公司失业保险
	public double public_shengyu = 0;// 公司生育保险
	public double public_gongshang = 0;// 公司工伤保险
	public double public_gongjijin = 0;// 公司公积金
	public double sum_public = 0;// 公司保险提取总和
	public double yeb = 0;// 年终奖
	public double yeb_tax = 0;// 年终奖税
	public double yeb_after_tax = 0;// 年终奖税后

	/**
	 * Renders the fields as one TaxResult{name=value, ...} line with default double formatting,
	 * for example income=8000.0.
	 */
	@Override
    public String toString() {
        return "TaxResult{" +
                "income=" + income +
                ", income_after_tax=" + income_after_tax +
                ", personal_tax=" + personal_tax +
                ", insurance_tax=" + insurance_tax +
                ", private_yanglao=" + private_yanglao +
                ", private_yiliao=" + private_yiliao +
                ", private_shiye=" + private_shiye +
                ", private_gongjijin=" + private_gongjijin +
                ", sum_private=" + sum_private +
                ", public_yanglao=" + public_yanglao +
                ", public_yiliao=" + public_yiliao +
                ", public_shiye=" + public_shiye +
                ", public_shengyu=" + public_shengyu +
                ", public_gongshang=" + public_gongshang +
                ", public_gongjijin=" + public_gongjijin +
                ", sum_public=" + sum_public +
                '}';
    }
}
