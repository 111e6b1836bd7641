-- Seed data of the stand-in label server (H2, in memory). Later jobs add their tables and rows here.
CREATE TABLE Company (CompanyID VARCHAR(40) PRIMARY KEY, CompanyName VARCHAR(100));
CREATE TABLE Personnel (PersonnelID VARCHAR(40) PRIMARY KEY, CompanyID VARCHAR(40), PersonnelName VARCHAR(100));
CREATE TABLE Shop (ShopID VARCHAR(40) PRIMARY KEY, CompanyID VARCHAR(40), ShopCode VARCHAR(40), ShopName VARCHAR(100), StockID VARCHAR(40));
CREATE TABLE Stock (StockID VARCHAR(40) PRIMARY KEY, CompanyID VARCHAR(40), StockCode VARCHAR(40), StockName VARCHAR(100), ShopID VARCHAR(40));
CREATE TABLE Users (UserID VARCHAR(40) PRIMARY KEY, UserCode VARCHAR(40), UserName VARCHAR(100), Password VARCHAR(40),
  PersonnelID VARCHAR(40), ShopID VARCHAR(100), StockID VARCHAR(40));
CREATE TABLE UserCompany (UserID VARCHAR(40), CompanyID VARCHAR(40), PRIMARY KEY (UserID, CompanyID));
CREATE TABLE ModuleRight (UserID VARCHAR(40), CompanyID VARCHAR(40), ModuleCode VARCHAR(60),
  CanBrowse INT, CanInsert INT, CanEdit INT, CanDelete INT);
CREATE TABLE SysPara (CompanyID VARCHAR(40), SysParaCode VARCHAR(20), SysParaValue VARCHAR(100), SysParaName VARCHAR(100));
CREATE TABLE AppVersion (VersionNo VARCHAR(20));
CREATE TABLE LoginSession (SessionKey VARCHAR(60) PRIMARY KEY, UserID VARCHAR(40), CompanyID VARCHAR(40), Valid INT);
CREATE TABLE ClientMessage (Kind VARCHAR(20), IMEI VARCHAR(60), App VARCHAR(40), VersionNo VARCHAR(20), Text CLOB, CreateDTM TIMESTAMP);
CREATE TABLE OCBill (BillNo VARCHAR(40) PRIMARY KEY, CompanyID VARCHAR(40), StockID VARCHAR(40), BillDate DATE, State VARCHAR(10));

INSERT INTO Company VALUES ('C01', '华科服饰有限公司'), ('C02', '华科零售连锁');
INSERT INTO Personnel VALUES ('P01', 'C01', '张三'), ('P02', 'C01', '李四');
INSERT INTO Shop VALUES ('S1', 'C01', 'SH001', '中山路店', 'K01'), ('S2', 'C01', 'SH002', '人民路店', 'K02');
INSERT INTO Stock VALUES ('K01', 'C01', 'CK001', '中山路店仓', 'S1'), ('K02', 'C01', 'CK002', '人民路店仓', 'S2'),
  ('K09', 'C01', 'CK009', '总仓', '');
INSERT INTO Users VALUES ('U01', 'admin', '管理员', '123', 'P01', 'S1;S2', 'K09'),
  ('U02', 'clerk', '店员', '456', 'P02', '', 'K09');
INSERT INTO UserCompany VALUES ('U01', 'C01'), ('U01', 'C02'), ('U02', 'C01');
INSERT INTO ModuleRight VALUES
  ('U01', 'C01', 'SD_INV_SalOut', 1, 1, 1, 1), ('U01', 'C01', 'SD_INV_MoveOut', 1, 1, 1, 1),
  ('U01', 'C01', 'SD_INV_MoveReq', 1, 1, 1, 1), ('U01', 'C01', 'SD_Inv_PickUpOut', 1, 1, 1, 1),
  ('U01', 'C01', 'BatchInvPackNo', 1, 1, 1, 1), ('U01', 'C01', 'SD_INV_RejectOut', 1, 1, 1, 1),
  ('U01', 'C01', 'SD_Sal_Order', 1, 1, 1, 1), ('U01', 'C01', 'SD_INV_MoveIn', 1, 1, 1, 1),
  ('U01', 'C01', 'SD_Inv_QTIn', 1, 1, 1, 1), ('U01', 'C01', 'SD_INV_PurIn', 1, 1, 1, 1),
  ('U01', 'C01', 'SD_PUR_Order', 1, 1, 1, 1), ('U01', 'C01', 'SD_Inv_MaterialToStorer', 1, 1, 1, 1),
  ('U01', 'C01', 'BC_OC_OCInvoice', 1, 1, 1, 1), ('U01', 'C01', 'SD_POS_PosSale', 1, 1, 1, 1),
  ('U01', 'C01', 'SD_POS_SupplementPrint', 1, 1, 1, 1), ('U01', 'C01', 'SD_Inv_Check', 1, 1, 1, 1),
  ('U02', 'C01', 'SD_INV_MoveOut', 1, 1, 0, 0), ('U02', 'C01', 'SD_Inv_Check', 1, 1, 1, 0);
INSERT INTO SysPara VALUES ('C01', 'H0001', '0', '调拨出库录入方式'), ('C01', 'H0004', '0', '采购收货扫描控制'),
  ('C01', 'H0048', '0', '调拨入库保存控制'), ('C01', 'H0057', '0', '调拨入库扫描控制'), ('C01', 'H0082', '0', '其它出入库控制');
INSERT INTO AppVersion VALUES ('1.0');
INSERT INTO OCBill VALUES ('OC2026001', 'C01', 'K01', CURRENT_DATE, '1'), ('OC2026002', 'C01', 'K01', CURRENT_DATE, '1');
