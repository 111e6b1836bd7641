/*
 * Holds one bill record as seventeen public string fields, with a constructor that fills all of
 * them and a getter and setter for each. No field is parsed or checked, so amounts, points and
 * dates stay as text and null is accepted everywhere.
 */
package com.hk.bravarex.m9pojo;

public class Data{
	
//    CompanyID 企业编号 
//    ShopID 店铺编号 
//    StockID 仓库编号 
//    BillNo 单据编号 
//    PersonnelID 收银员 
//    VipID 会员编号 
//    Remark 备注信息 
//    PayAmount 单据总金额 
//    CashAmount 现金付款金额 
//    VIPIntegral 会员积分 
//    SmallTicketNo 小票号 
//    OnDutyNo 上班编号 
//    CheckDate 最后一次核对时间 
//    ModifyDTM 最后修改日期 
	public String CompanyID;
    /**
     * The public fields can be read or written directly as well as through the accessors, and both
     * routes reach the same storage.
     */
    public String BillNo; 
    public String ShopID;
    public String StockID; 
    /**
     * BillTime, CashierID and BillStatus have no entry in the description list above.
     */
    public String BillTime;
    public String VipID;
    public String CashierID;
    public String PersonnelID;
    /**
     * Amounts are text, so sums or comparisons need parsing by the caller, and a non-numeric value
     * is kept as it is.
     */
    public String PayAmount;
    public String CashAmount;
    public String VIPIntegral;
    public String SmallTicketNo;
    public String BillStatus;
    public String CheckDate;
    public String ModifyDTM;
    public String OnDutyNo;
    public String Remark;
    
	/**
	 * Seventeen parameters of the same type in field declaration order, so swapped arguments
	 * compile without error; keep call sites in this exact order.
	 */
	public Data(String companyID,
				String billNo, 
				String shopID,
				String stockID, 
				String billTime,
				String vipID,
				String cashierID,
				String personnelID,
				String payAmount,
				String cashAmount,
				String vIPIntegral,
				String smallTicketNo,
				String billStatus,
				String checkDate,
				String modifyDTM,
				String onDutyNo,
				String remark) {
		// Each assignment copies the reference as given, so a null argument stays null in the
		// record.
		super();
		CompanyID = companyID;
		BillNo = billNo;
		ShopID = shopID;
		StockID = stockID;
		BillTime = billTime;
		VipID = vipID;
		CashierID = cashierID;
		PersonnelID = personnelID;
		PayAmount = payAmount;
		CashAmount = cashAmount;
		VIPIntegral = vIPIntegral;
		SmallTicketNo = smallTicketNo;
		BillStatus = billStatus;
		CheckDate = checkDate;
		ModifyDTM = modifyDTM;
		OnDutyNo = onDutyNo;
		Remark = remark;
	}
	
	public String getCompanyID() {
		return CompanyID;
	}
	/**
	 * Setters, like the constructor, do no checking and overwrite the value with whatever is
	 * passed.
	 */
	public void setCompanyID(String companyID) {
		CompanyID = companyID;
	}
	public String getBillNo() {
		return BillNo;
	}
	public void setBillNo(String billNo) {
		BillNo = billNo;
	}
	public String getShopID() {
		return ShopID;
	}
	public void setShopID(String shopID) {
		ShopID = shopID;
	}
	public String getStockID() {
		return StockID;
	}
	public void setStockID(String stockID) {
		StockID = stockID;
	}
	public String getBillTime() {
		return BillTime;
	}
	public void setBillTime(String billTime) {
		BillTime = billTime;
	}
	public String getVipID() {
		return VipID;
	}
	public void setVipID(String vipID) {
		VipID = vipID;
	}
	public String getCashierID() {
		return CashierID;
	}
	public void setCashierID(String cashierID) {
		CashierID = cashierID;
	}
	public String getPersonnelID() {
		return PersonnelID;
	}
	public void setPersonnelID(String personnelID) {
		PersonnelID = personnelID;
	}
	public String getPayAmount() {
		return PayAmount;
	}
	public void setPayAmount(String payAmount) {
		PayAmount = payAmount;
	}
	public String getCashAmount() {
		return CashAmount;
	}
	public void setCashAmount(String cashAmount) {
		CashAmount = cashAmount;
	}
	public String getVIPIntegral() {
		return VIPIntegral;
	}
	public void setVIPIntegral(String vIPIntegral) {
		VIPIntegral = vIPIntegral;
	}
	public String getSmallTicketNo() {
		return SmallTicketNo;
	}
	public void setSmallTicketNo(String smallTicketNo) {
		SmallTicketNo = smallTicketNo;
	}
	public String getBillStatus() {
		return BillStatus;
	}
	public void setBillStatus(String billStatus) {
		BillStatus = billStatus;
	}
	public String getCheckDate() {
		return CheckDate;
	}
	public void setCheckDate(String checkDate) {
		CheckDate = checkDate;
	}
	public String getModifyDTM() {
		return ModifyDTM;
	}
	public void setModifyDTM(String modifyDTM) {
		ModifyDTM = modifyDTM;
	}
	public String getOnDutyNo() {
		return OnDutyNo;
	}
	public void setOnDutyNo(String onDutyNo) {
		OnDutyNo = onDutyNo;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	
}
