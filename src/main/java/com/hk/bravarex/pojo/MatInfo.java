package com.hk.bravarex.pojo;

/**
 * Plain holder with no mapping code. Qty is a primitive int that defaults to 0, and ProRetailPrice
 * is held as text.
 */
public class MatInfo {

//MaterialID VARCHAR2(38) 商品ID 是 A99_Material.MaterialID
//MaterialCode VARCHAR2(38) 商品编码 是
//MaterialShortName VARCHAR2(38) 商品名称 是
//SizeID VARCHAR2(38) 商品尺码ID 是 A01_Size.SizeID
//SizeName VARCHAR2(38) 商品尺码名称 是
//BarCode VARCHAR2(38) 商品条码 是
//
//Qty INTEGER 商品数量 是
//ProRetailPrice FLOAT(24) 单价 是
//CardID VARCHAR2(38) 吊牌ID 是 A01_Card.CardID
//BillNo VARCHAR2(38) 单据号 是
//CompanyID VARCHAR2(38) 企业ID 是
//ModifyDTM DATETIME 更新时间戳 是

    public String MaterialID;
    public String MaterialCode;
    public String MaterialShortName;
    public String SizeID;
    public String SizeName;
    public String BarCode;
    public int Qty;
    public String ProRetailPrice;
    public String CardID;
    public String BillNo;
    public String CompanyID;
    public String ModifyDTM;

}
