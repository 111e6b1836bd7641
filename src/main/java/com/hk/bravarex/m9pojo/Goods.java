/*
 * Holds one goods line as nine private string fields, set together by the constructor and read or
 * replaced one at a time through the getters and setters. Quantity and prices are kept as text, so
 * no arithmetic or validation happens here and any value, null included, is stored as given.
 */
package com.hk.bravarex.m9pojo;

public class Goods {
	
	private String Barcode;
    private String MaterialCode;
    private String materialShortName;
    private String assistant;
    private String color;
    private String qty;
    private String size;
    private String price;
    private String balaPrice;
	
    /**
     * All nine parameters are strings and are assigned in the listed order, so swapped arguments
     * compile silently; keep call sites matching this order.
     */
    public Goods(String barcode, String materialCode,
    			String materialShortName, String assistant, String color,
			String qty, String size, String price, String balaPrice) {
		// Each field takes the argument reference directly, without trimming or conversion.
		super();
		Barcode = barcode;
		MaterialCode = materialCode;
		this.materialShortName = materialShortName;
		this.assistant = assistant;
		this.color = color;
		this.qty = qty;
		this.size = size;
		this.price = price;
		this.balaPrice = balaPrice;
	}
	public String getBarcode() {
		return Barcode;
	}
	public void setBarcode(String barcode) {
		Barcode = barcode;
	}
	public String getMaterialCode() {
		return MaterialCode;
	}
	public void setMaterialCode(String materialCode) {
		MaterialCode = materialCode;
	}
	public String getMaterialShortName() {
		return materialShortName;
	}
	public void setMaterialShortName(String materialShortName) {
		this.materialShortName = materialShortName;
	}
	public String getAssistant() {
		return assistant;
	}
	public void setAssistant(String assistant) {
		this.assistant = assistant;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getQty() {
		return qty;
	}
	/**
	 * Accepts any text, so parsing to a number is left to the caller.
	 */
	public void setQty(String qty) {
		this.qty = qty;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getPrice() {
		return price;
	}
	/**
	 * Replaces only price; balaPrice is independent and is not recalculated.
	 */
	public void setPrice(String price) {
		this.price = price;
	}
	public String getBalaPrice() {
		return balaPrice;
	}
	public void setBalaPrice(String balaPrice) {
		this.balaPrice = balaPrice;
	}
	
    
}
