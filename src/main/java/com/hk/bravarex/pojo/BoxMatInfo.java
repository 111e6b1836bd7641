/*
 * Mutable in-memory record for one scanned code, tagging it as a box, item or other code and
 * carrying its material, size, card and count details. It is not a table bean and has no cursor or
 * ContentValues mapping. Callers fill it through the public fields, the setters or the
 * five-argument constructor.
 */
package com.hk.bravarex.pojo;

import java.util.Date;

public class BoxMatInfo{

	/**
	 * Values for codeType; new objects default to Type_Mat.
	 */
	public final static int Type_Box = 0;
	public final static int Type_Mat = 1;
	public final static int Type_Other = 2;

	public Integer id;
	
	public String barcode = "";
	public String matCode = "";
	public String matID = "";
	public String matName = "";
	public String matSize = "";
	public String cardName = "";
	/**
	 * Unlike the other text fields, price starts as null, as do id and qty.
	 */
	public String price;
	public Integer taskID = 0;
	public Integer boxID = 0;
	public Integer codeType = Type_Mat;
	public Long time = 0l;
	public Long timeModify = 0l;
	public String cardID = "";
	public String sizeID = "";

	// 盒条码-数量盒条码 / 商品条码-数量商品条码
	public Integer qty;
	// 盒标-品标数 / 品标-箱标数 / 箱标-0
	public Integer codeNumInbox = 0;
	// 盒标-1 / 品标-箱内盒数 / 箱标-箱内品数
	public Integer matNumInbox = 0;

	/**
	 * Leaves every field at its declared default, including codeType Type_Mat and zero timestamps.
	 */
	public BoxMatInfo() {
		super();
		
	}
	
	/**
	 * 空闲状态的箱构造函数
	 * @param taskID
	 * @param BoxID
	 * @param CodeType
	 * @param barcode
	 * @param quantity
	 */
	public BoxMatInfo(Integer taskID,Integer BoxID,Integer CodeType,String barcode,Integer quantity) {
		super();
		this.taskID = taskID;
		this.boxID = BoxID;
		this.codeType = CodeType;
		this.barcode = barcode;
		qty = quantity;
		// Both timestamps get the same milliseconds since the epoch, so timeModify equals time
		// until something changes it.
		this.time = (new Date()).getTime();
		this.timeModify = this.time;
	}

	public String getMatID() {
		return matID;
	}

	public void setMatID(String matID) {
		this.matID = matID;
	}

	public String getMatName() {
		return matName;
	}

	public void setMatName(String matName) {
		this.matName = matName;
	}

	public String getSizeID() {
		return sizeID;
	}

	public void setSizeID(String sizeID) {
		this.sizeID = sizeID;
	}

	public Integer getQty() {
		return qty;
	}

	public void setQty(Integer qty) {
		this.qty = qty;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getMatCode() {
		return matCode;
	}

	public void setMatCode(String matCode) {
		this.matCode = matCode;
	}

	public String getMatSize() {
		return matSize;
	}

	public void setMatSize(String matSize) {
		this.matSize = matSize;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
