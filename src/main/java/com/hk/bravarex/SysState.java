/*
 * Holds one shared, eagerly built lookup from bill-state code strings ("-1" to "13") to display
 * names.
 */
package com.hk.bravarex;

import java.util.HashMap;

/**单据状态编号与名称对照 */
public class SysState {

	public static SysState instance = new SysState();

	private SysState() {
		obj = new HashMap<String, String>();
		obj.put("-1", "全部");

		obj.put("0", "未送审");// 0
		obj.put("1", "已送审");// 1
		obj.put("2", "已审核");// 2
		obj.put("3", "已退审");// 3

		obj.put("4", "已生效");// 4
		obj.put("5", "已作废");// 5
		obj.put("6", "已终止");// 6

		obj.put("7", "反审核");
		obj.put("8", "已回退");// 8

		obj.put("9", "审核结束，单据业务未处理");// 9
		obj.put("10", "审核结束，单据处理中");// 10

		obj.put("11", "已红冲");// 11
		obj.put("12", "已撤消");
		obj.put("13", "已结案");
	}

	public String stateID;

	public String stateName;

	/**
	 * Unknown codes return null, because this is a plain HashMap lookup.
	 */
	public static String getName(String stateID) {
		return instance.getStateName(stateID);
	}

	public String getStateName(String stateID) {
		return obj.get(stateID);
	}

	/**
	 * Having no initializer keeps the map that the constructor set while creating instance from
	 * being overwritten.
	 */
	private static HashMap<String, String> obj;
}
