-- Seed data of the stand-in server for purchase orders and sales orders (part pur; its labels are in
-- labels_pur.txt). Tables of this part start with Pur (purchase) or SOrder (sales orders).

-- parameters the purchase screens read (PurGetParams)
INSERT INTO SysPara VALUES ('C01', 'Gc022', '1', '采购原价可修改'), ('C01', 'Gc029', '1', '采购价格类型可选'),
  ('C01', 'C0021', '4', '汇率小数位数'), ('C01', 'G0003', '1', '采购默认价格(0零售价/1拟购价)'),
  ('C01', 'G0012', '1', '采购金额计算方式可选'), ('C01', 'C0007', '6', '金额舍入方式');

-- currencies, exchange rates, amount modes, seasons
CREATE TABLE PurCurrency (CurrencyID VARCHAR(10) PRIMARY KEY, CurrencyCode VARCHAR(10), CurrencyName VARCHAR(20), IsDefault INT);
CREATE TABLE PurExchangeRate (CompanyID VARCHAR(40), CurrencyID VARCHAR(10), Rate DECIMAL(12, 4), Operator VARCHAR(1));
CREATE TABLE PurAmtCalcMode (CompanyID VARCHAR(40), AmtCalcModeID VARCHAR(10), AmtCalcModeCode VARCHAR(10),
  AmtCalcModeName VARCHAR(40), AmtCalcMode VARCHAR(2), PriceDecimalDigits INT, AmtDecimalDigits INT);
CREATE TABLE PurSeason (CompanyID VARCHAR(40), SeasonID VARCHAR(10), SeasonCode VARCHAR(10), SeasonName VARCHAR(20), IsDefault INT);

INSERT INTO PurCurrency VALUES ('RMB', '01', '人民币', 1), ('HKD', '02', '港币', 0), ('USD', '03', '美元', 0);
INSERT INTO PurExchangeRate VALUES ('C01', 'RMB', 1, '*'), ('C01', 'HKD', 0.9, '*'), ('C01', 'USD', 0.1389, '/');
INSERT INTO PurAmtCalcMode VALUES ('C01', 'A1', '01', '单价×数量', '2', 2, 2), ('C01', 'A2', '02', '按金额锁定', '1', 2, 2),
  ('C01', 'A3', '03', '按折扣(整元)', '0', 3, 0);
INSERT INTO PurSeason VALUES ('C01', 'SP', '01', '春季', 0), ('C01', 'SU', '02', '夏季', 1), ('C01', 'AU', '03', '秋季', 0),
  ('C01', 'WI', '04', '冬季', 0);

-- vendors (VendProperty: 1 vendor, 10/11 vendor and more, 2 customer only), their default and per-currency modes
CREATE TABLE PurVend (VendCustID VARCHAR(40) PRIMARY KEY, CompanyID VARCHAR(40), VendCustCode VARCHAR(40),
  ShortName VARCHAR(60), VendProperty VARCHAR(20), CurrencyID VARCHAR(10), AmtCalcModeID VARCHAR(10));
CREATE TABLE PurVendCurrency (VendCustID VARCHAR(40), CurrencyID VARCHAR(10), AmtCalcModeID VARCHAR(10));
CREATE TABLE PurVendPrice (VendCustID VARCHAR(40), CurrencyID VARCHAR(10), MaterialID VARCHAR(40), BuyPrice DECIMAL(12, 2),
  DisCount DECIMAL(6, 4));

INSERT INTO PurVend VALUES ('V01', 'C01', 'GYS001', '华南制衣厂', '1', 'RMB', 'A1'),
  ('V02', 'C01', 'GYS002', '香港利丰贸易', '1,10', 'HKD', 'A1'), ('V03', 'C01', 'GYS003', '宁波面料行', '11', '', ''),
  ('V09', 'C01', 'KH009', '东方百货', '2', 'RMB', 'A1');
INSERT INTO PurVendCurrency VALUES ('V01', 'RMB', 'A1'), ('V02', 'HKD', 'A1'), ('V02', 'RMB', 'A2'), ('V03', 'RMB', 'A1'),
  ('V03', 'USD', 'A3');

-- materials with retail price and tax rate, their sizes and barcodes, and the vendors' buy prices
CREATE TABLE PurMaterial (MaterialID VARCHAR(40) PRIMARY KEY, CompanyID VARCHAR(40), MaterialCode VARCHAR(40),
  MaterialShortName VARCHAR(100), Taxrate VARCHAR(10), RetailPrice DECIMAL(12, 2), BuyPrice DECIMAL(12, 2));
CREATE TABLE PurSize (SizeID VARCHAR(40) PRIMARY KEY, SizeCode VARCHAR(20), SizeName VARCHAR(40), SortNo INT);
CREATE TABLE PurBarcode (BarCode VARCHAR(60) PRIMARY KEY, MaterialID VARCHAR(40), SizeID VARCHAR(40));

INSERT INTO PurMaterial VALUES ('P001', 'C01', 'CS1001', '男士衬衫', '13', 199.00, 78.00),
  ('P002', 'C01', 'XK2001', '休闲裤', '13', 259.00, 110.00), ('P003', 'C01', 'YR3001', '羽绒服', '9', 699.00, 320.00);
INSERT INTO PurSize VALUES ('PZ1', 'S', 'S码', 1), ('PZ2', 'M', 'M码', 2), ('PZ3', 'L', 'L码', 3);
INSERT INTO PurBarcode VALUES ('CS1001S', 'P001', 'PZ1'), ('CS1001M', 'P001', 'PZ2'), ('CS1001L', 'P001', 'PZ3'),
  ('XK2001M', 'P002', 'PZ2'), ('XK2001L', 'P002', 'PZ3'), ('YR3001M', 'P003', 'PZ2'), ('YR3001L', 'P003', 'PZ3');
INSERT INTO PurVendPrice VALUES ('V01', 'RMB', 'P001', 80.00, 1), ('V02', 'HKD', 'P001', 88.50, 0.9),
  ('V02', 'HKD', 'P002', 120.00, 1), ('V03', 'USD', 'P003', 45.00, 0.95);

-- purchase orders in the ERP: header, lines (one per material), sizes
CREATE TABLE PurOrder (SeqNo INT PRIMARY KEY, BillNo VARCHAR(40), CompanyID VARCHAR(40), StockID VARCHAR(40),
  VendCustID VARCHAR(40), AppNo VARCHAR(60), ManualBillNo VARCHAR(60), FactoryNo VARCHAR(60), BillDate DATE,
  StartShipDate DATE, YearNo VARCHAR(10), SeasonID VARCHAR(10), AmtCalcModeID VARCHAR(10), TaxRate VARCHAR(10),
  Remark VARCHAR(200), CurrencyID VARCHAR(10), ExchangeRate DECIMAL(12, 4), CurrencyOperator VARCHAR(1),
  PerCommision DECIMAL(6, 2), UserID VARCHAR(40));
CREATE TABLE PurOrderLine (BillNo VARCHAR(40), Sequence INT, MaterialID VARCHAR(40), Qty INT, RetailPrice DECIMAL(12, 2),
  Discount DECIMAL(6, 4), Price DECIMAL(12, 2), BalaPrice DECIMAL(12, 2), PayAmount DECIMAL(14, 2), OrgPrice DECIMAL(12, 2),
  OrgBalaPrice DECIMAL(12, 2), OrgPayAmount DECIMAL(14, 2), RetailAmount DECIMAL(14, 2));
CREATE TABLE PurOrderSize (BillNo VARCHAR(40), Sequence INT, MaterialID VARCHAR(40), SizeID VARCHAR(40), BarCode VARCHAR(60), Qty INT);

INSERT INTO PurOrder VALUES
  (1, 'CG000001', 'C01', 'K01', 'V01', '', 'CK001-0001', 'F-0001', DATEADD('DAY', -1, CURRENT_DATE),
   DATEADD('DAY', 1, CURRENT_DATE), '2026', 'SU', 'A1', '13', '首批补货', 'RMB', 1, '*', 0, 'U01'),
  (2, 'CG000002', 'C01', 'K01', 'V02', '', 'CK001-0002', '', CURRENT_DATE,
   DATEADD('DAY', 2, CURRENT_DATE), '2026', 'SU', 'A1', '13', '', 'HKD', 0.9, '*', 3.5, 'U01'),
  (3, 'CG000003', 'C01', 'K09', 'V01', '', 'CK009-0001', '', CURRENT_DATE,
   DATEADD('DAY', 2, CURRENT_DATE), '2026', 'WI', 'A1', '9', '', 'RMB', 1, '*', 0, 'U01');
INSERT INTO PurOrderLine VALUES
  ('CG000001', 1, 'P001', 5, 199.00, 1, 80.00, 80.00, 400.00, 80.00, 80.00, 400.00, 995.00),
  ('CG000001', 2, 'P002', 2, 259.00, 1, 110.00, 110.00, 220.00, 110.00, 110.00, 220.00, 518.00),
  ('CG000002', 1, 'P001', 4, 199.00, 0.9, 79.66, 71.69, 286.74, 88.50, 79.65, 318.60, 796.00),
  ('CG000003', 1, 'P003', 1, 699.00, 1, 320.00, 320.00, 320.00, 320.00, 320.00, 320.00, 699.00);
INSERT INTO PurOrderSize VALUES ('CG000001', 1, 'P001', 'PZ1', 'CS1001S', 2), ('CG000001', 1, 'P001', 'PZ2', 'CS1001M', 3),
  ('CG000001', 2, 'P002', 'PZ2', 'XK2001M', 2), ('CG000002', 1, 'P001', 'PZ2', 'CS1001M', 1),
  ('CG000002', 1, 'P001', 'PZ3', 'CS1001L', 3), ('CG000003', 1, 'P003', 'PZ2', 'YR3001M', 1);

-- sales orders: customers, accounts, bills (BillStatus 0 未送审, 1 已送审, 3 已退审, 4 已生效, 5 已作废, 6 已终止;
-- BusinessStatus 0 未发货, 1 部分发货, 2 已发货) and their lines by size
CREATE TABLE SOrderCustomer (VendCustID VARCHAR(40) PRIMARY KEY, CompanyID VARCHAR(40), VendCustCode VARCHAR(40),
  VendCustName VARCHAR(100));
CREATE TABLE SOrderAccount (CompanyID VARCHAR(40), AccountID VARCHAR(10), AccountName VARCHAR(40));
CREATE TABLE SOrderBill (BillNo VARCHAR(40) PRIMARY KEY, CompanyID VARCHAR(40), BillDate DATE, CheckDate TIMESTAMP(0),
  BillStatus VARCHAR(2), BusinessStatus VARCHAR(2), VendCustID VARCHAR(40), StockID VARCHAR(40), OperatorName VARCHAR(40),
  CheckerName VARCHAR(40), PersonnelID VARCHAR(40));
CREATE TABLE SOrderLine (BillNo VARCHAR(40), Sequence INT, MaterialID VARCHAR(40), SizeID VARCHAR(40), Qty INT,
  RetailPrice DECIMAL(12, 2), Discount DECIMAL(6, 4), BalaPrice DECIMAL(12, 2));

INSERT INTO SOrderCustomer VALUES ('VC01', 'C01', 'KH001', '东方百货有限公司'), ('VC02', 'C01', 'KH002', '西城商场有限公司');
INSERT INTO SOrderAccount VALUES ('C01', 'AC1', '现金账户'), ('C01', 'AC2', '银行账户');
INSERT INTO SOrderBill VALUES
  ('XSDD0001', 'C01', DATEADD('DAY', -1, CURRENT_DATE), DATEADD('DAY', -1, CURRENT_TIMESTAMP), '4', '0', 'VC01', 'K09',
   '管理员', '管理员', 'P01'),
  ('XSDD0002', 'C01', CURRENT_DATE, NULL, '0', '0', 'VC02', 'K09', '店员', '', 'P02'),
  ('XSDD0003', 'C01', DATEADD('DAY', -3, CURRENT_DATE), DATEADD('DAY', -2, CURRENT_TIMESTAMP), '4', '1', 'VC02', 'K01',
   '管理员', '管理员', 'P02'),
  ('XSDD0004', 'C01', DATEADD('DAY', -30, CURRENT_DATE), DATEADD('DAY', -29, CURRENT_TIMESTAMP), '4', '2', 'VC01', 'K09',
   '管理员', '管理员', 'P01');
INSERT INTO SOrderLine VALUES ('XSDD0001', 1, 'P001', 'PZ1', 3, 199.00, 0.8, 159.20),
  ('XSDD0001', 1, 'P001', 'PZ2', 5, 199.00, 0.8, 159.20), ('XSDD0001', 2, 'P002', 'PZ3', 2, 259.00, 0.75, 194.25),
  ('XSDD0002', 1, 'P003', 'PZ2', 1, 699.00, 1, 699.00), ('XSDD0003', 1, 'P002', 'PZ2', 4, 259.00, 0.8, 207.20),
  ('XSDD0004', 1, 'P001', 'PZ3', 6, 199.00, 0.8, 159.20);
