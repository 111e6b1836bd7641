/*
 * Value holder pairing a promotion code with a quantity; the constructor sets both fields, and
 * setters can change them later.
 */
package com.hk.bravarex.m9pojo;

/**
 * 促销
 *
 */
public class Promotion {

	/**
	 * PromotionID :String	促销代码
	 */
	private String PromotionID;
	/**
	 * qty :int	促销数量
	 */
	private int qty;

	public Promotion(String promotionID, int qty) {
		super();
		PromotionID = promotionID;
		this.qty = qty;
	}

	public String getPromotionID() {
		return PromotionID;
	}

	public void setPromotionID(String promotionID) {
		PromotionID = promotionID;
	}

	public int getQty() {
		return qty;
	}

	public void setQty(int qty) {
		this.qty = qty;
	}

}
