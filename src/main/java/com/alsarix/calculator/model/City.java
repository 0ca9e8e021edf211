/*
 * Turns a JSON array of city records into City objects, then compares cities and clamps wages to
 * each city's contribution bounds. Each record's insurance_private and insurance_public arrays are
 * matched by insurance name onto the employee and company rate fields. The remaining keys fill the
 * names, locations and floor/cap pairs. calculatInsurance and calculatProvident read those pairs,
 * so their bounds are only meaningful after parseList has filled them.
 */
package com.alsarix.calculator.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class City implements Comparable<City> {
	public String name;
	public String abc;
	public String location_en;
	public String location_cn;
	public int loacation;

	public int insurance_capping;// 社保上限
	public int insurance_least;// 社保下限

	public int provident_capping;// 公积金上限
	public int provident_least;// 公积金下限

	/**
	 * 个人各个保险的提取比例
	 */
	public float private_yanglao = 0;// 养老保险
	public float private_yiliao = 0;// 医疗保险
	public float private_yiliao_extra = 0;// 医疗保险附加比例
	public float private_shiye = 0;// 失业保险
	public float private_gongjijin = 0;// 公积金

	/**
	 * 公司各个保险的提取比例
	 */
	public float public_yanglao = 0;// 养老保险
	public float public_yiliao = 0;// 医疗保险
	public float public_yiliao_extra = 0;// 医疗保险附加比例
	public float public_shiye = 0;// 失业保险
	public float public_shengyu = 0;// 生育保险
	public float public_gongshang = 0;// 工伤保险
	public float public_gongjijin = 0;// 公积金

	/**
	 * Builds one City per element, in array order. Proportions are strings parsed with
	 * Float.parseFloat, so a non-numeric value throws NumberFormatException, and a missing key
	 * throws JSONException so no list is returned. An unrecognised name is skipped and leaves that
	 * rate at 0, and a repeated name overwrites the earlier value.
	 */
	public static List<City> parseList(JSONArray jarr, String[] citie_names) throws JSONException {
		List<City> cities = new ArrayList<City>();
		int size = jarr.length();
		for (int i = 0; i < size; i++) {
			City city = new City();
			JSONObject job = jarr.getJSONObject(i);
			// 个人保险比例
			JSONArray jarr_private = job.getJSONArray("insurance_private");
			for (int j = 0; j < jarr_private.length(); j++) {
				JSONObject job2 = jarr_private.getJSONObject(j);
				String _name = job2.getString("name");
				float prop = Float.parseFloat(job2.getString("proportion"));
				if (_name.equals("养老保险")) {
					city.private_yanglao = prop;
				} else if (_name.equals("医疗保险")) {
					// Only the medical entry also needs proportion_extra; without it getString
					// throws.
					float extra = Float.parseFloat(job2.getString("proportion_extra"));
					city.private_yiliao = prop;
					city.private_yiliao_extra = extra;
				} else if (_name.equals("失业保险")) {
					city.private_shiye = prop;
				} else if (_name.equals("公积金")) {
					city.private_gongjijin = prop;
				}
			}

			// 公司保险比例
			JSONArray jarr_public = job.getJSONArray("insurance_public");
			// The company list accepts two names the employee list lacks, filling public_shengyu
			// and public_gongshang.
			for (int j = 0; j < jarr_public.length(); j++) {
				JSONObject job2 = jarr_public.getJSONObject(j);
				String _name = job2.getString("name");
				float prop = Float.parseFloat(job2.getString("proportion"));
				if (_name.equals("养老保险")) {
					city.public_yanglao = prop;
				} else if (_name.equals("医疗保险")) {
					float extra = Float.parseFloat(job2.getString("proportion_extra"));
					city.public_yiliao = prop;
					city.public_yiliao_extra = extra;
				} else if (_name.equals("失业保险")) {
					city.public_shiye = prop;
				} else if (_name.equals("公积金")) {
					city.public_gongjijin = prop;
				} else if (_name.equals("生育保险")) {
					city.public_shengyu = prop;
				} else if (_name.equals("工伤保险")) {
					city.public_gongshang = prop;
				}
			}

			city.abc = job.getString("abc");
			city.name = job.getString("name");
			city.location_en = job.getString("location_en");
			city.location_cn = job.getString("location_cn");
			city.insurance_capping = job.getInt("insurance_capping");
			city.insurance_least = job.getInt("insurance_least");
			city.provident_capping = job.getInt("provident_capping");
			city.provident_least = job.getInt("provident_least");
			cities.add(city);
		}

		return cities;
	}

	/**
	 * Compares only the first character of location_en, so "Shanghai" and "Shenzhen" return 0. An
	 * empty location_en throws StringIndexOutOfBoundsException.
	 */
	@Override
	public int compareTo(City r) {
		int result = 0;
		if (this.location_en.charAt(0) > r.location_en.charAt(0)) {
			result = 1;
		} else if (this.location_en.charAt(0) == r.location_en.charAt(0)) {
			result = 0;
		} else {
			result = -1;
		}
		return result;
	}

	/**
	 * 获得社保缴费基数，限制在上下限之间
	 */
	public double calculatInsurance(double originaWage) {
		double wage = originaWage;
		// With least 3000 and capping 15000, 2000 gives 3000, 20000 gives 15000 and 8000 stays.
		// The floor is tested first, so a value below least never reaches the cap check.
		if (originaWage < insurance_least) {
			wage = insurance_least;
		} else if (originaWage > insurance_capping) {
			wage = insurance_capping;
		}
		return wage;
	}

	/**
	 * Same clamp, but against the separate provident_least and provident_capping bounds.
	 */
	public double calculatProvident(double originaWage) {
		double wage = originaWage;
		if (originaWage < provident_least) {
			wage = provident_least;
		} else if (originaWage > provident_capping) {
			wage = provident_capping;
		}
		return wage;
	}
}
