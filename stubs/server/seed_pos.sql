-- Seed data of the stand-in server for the point of sale (part pos; its labels are in labels_pos.txt): shop
-- counters, shifts, cashiers and assistants, pay styles, POS parameters, goods with prices, discounts and stock,
-- member cards, promotions, and the sales and tickets recorded. Tables of this part start with Pos.

-- POS parameters: V2004/V2015/V2024 offer the password discount, F1010 "1" would block a sale short of stock,
-- F1032 hides the line OK when the shop forbids price changes
INSERT INTO SysPara VALUES ('C01', 'V2004', '1', '会员预扣模式'), ('C01', 'V2015', '1', '会员优惠需验证'),
  ('C01', 'V2024', '1', '会员优惠验证方式'), ('C01', 'F1010', '0', '库存不足禁止销售'), ('C01', 'F1032', '1', '禁止修改价格时隐藏确定');

-- counters and shifts of each shop; cashiers and assistants (shop sale staff)
CREATE TABLE PosCounter (CheckCounterID VARCHAR(40) PRIMARY KEY, CompanyID VARCHAR(40), ShopID VARCHAR(40),
  CheckCounterCode VARCHAR(40), CheckCounterName VARCHAR(100));
CREATE TABLE PosClass (ClassID VARCHAR(40) PRIMARY KEY, CompanyID VARCHAR(40), ShopID VARCHAR(40), ClassCode VARCHAR(40),
  ClassName VARCHAR(100));
CREATE TABLE PosStaff (PersonnelID VARCHAR(40), CompanyID VARCHAR(40), ShopID VARCHAR(40), PersonnelCode VARCHAR(40),
  IsCashier INT, IsAssistant INT);
INSERT INTO PosCounter VALUES ('CC1', 'C01', 'S1', 'SY01', '1号收银台'), ('CC2', 'C01', 'S1', 'SY02', '2号收银台'),
  ('CC3', 'C01', 'S2', 'SY03', '人民路收银台');
INSERT INTO PosClass VALUES ('CL1', 'C01', 'S1', 'BC01', '早班'), ('CL2', 'C01', 'S1', 'BC02', '晚班'),
  ('CL3', 'C01', 'S2', 'BC03', '全天班');
INSERT INTO PosStaff VALUES ('P01', 'C01', 'S1', 'RY001', 1, 0), ('P02', 'C01', 'S1', 'RY002', 1, 1),
  ('P01', 'C01', 'S2', 'RY001', 0, 1);

-- pay styles; SystemDefID tells the wallet
CREATE TABLE PosReceiptType (ReceiptTypeID VARCHAR(40) PRIMARY KEY, CompanyID VARCHAR(40), ReceiptTypeCode VARCHAR(40),
  ReceiptTypeName VARCHAR(100), SystemDefID VARCHAR(20));
INSERT INTO PosReceiptType VALUES ('RT01', 'C01', 'SK01', '现金', 'Cash'), ('RT02', 'C01', 'SK02', '支付宝', 'Alipay'),
  ('RT03', 'C01', 'SK03', '微信支付', 'WXPay');

-- The wallet payment service: a charge stays unconfirmed (Paid 0). No label writes this row.
CREATE TABLE PosWalletService (Paid INT);
INSERT INTO PosWalletService VALUES (0);

-- price changes allowed at the shop and the lowest line discount without a promotion
CREATE TABLE PosShopSetting (ShopID VARCHAR(40) PRIMARY KEY, AllowChange VARCHAR(10), SaleMinDisCount DECIMAL(10, 4),
  IsUseVIPIntegral VARCHAR(10));
INSERT INTO PosShopSetting VALUES ('S1', 'True', 0.5, 'True'), ('S2', 'False', 0.8, 'True');

-- goods: list price, the shop's normal discount, whether member discount and integral apply; barcodes; shop stock
CREATE TABLE PosMaterial (MaterialID VARCHAR(40) PRIMARY KEY, CompanyID VARCHAR(40), MaterialCode VARCHAR(40),
  MaterialShortName VARCHAR(100), Price DECIMAL(12, 2), Discount DECIMAL(10, 4), AllowVIP INT, IsVIPIntegral INT,
  TaxRate DECIMAL(6, 2));
CREATE TABLE PosBarcode (BarCode VARCHAR(60) PRIMARY KEY, MaterialID VARCHAR(40), SizeID VARCHAR(40), SizeName VARCHAR(40),
  ColorName VARCHAR(40));
CREATE TABLE PosStock (ShopID VARCHAR(40), BarCode VARCHAR(60), Qty INT, PRIMARY KEY (ShopID, BarCode));
INSERT INTO PosMaterial VALUES ('PM01', 'C01', 'TX100', '纯棉圆领T恤', 99.00, 1, 1, 1, 0.13),
  ('PM02', 'C01', 'NZ200', '修身牛仔裤', 199.00, 1, 1, 1, 0.13),
  ('PM03', 'C01', 'WY300', '羊毛开衫', 299.00, 0.9, 0, 0, 0.13);
INSERT INTO PosBarcode VALUES ('6901000101', 'PM01', 'Z2', 'M', '白色'), ('6901000102', 'PM01', 'Z3', 'L', '白色'),
  ('6902000201', 'PM02', 'Z2', 'M', '蓝色'), ('6903000301', 'PM03', 'Z2', 'M', '灰色');
INSERT INTO PosStock VALUES ('S1', '6901000101', 10), ('S1', '6901000102', 5), ('S1', '6902000201', 3),
  ('S1', '6903000301', 0), ('S2', '6902000201', 4);
-- the lines of a stock check under way (filled and emptied within one request)
CREATE TABLE PosCheckLine (BarCode VARCHAR(60), Qty INT);

-- member cards and their types (discount, password discount, integral per yuan)
CREATE TABLE PosCardType (CardTypeID VARCHAR(40) PRIMARY KEY, CompanyID VARCHAR(40), FullName VARCHAR(60),
  Discount DECIMAL(10, 4), PwdDiscount DECIMAL(10, 4), IntegralRatio DECIMAL(10, 2));
CREATE TABLE PosCard (CardID VARCHAR(40) PRIMARY KEY, CardCode VARCHAR(40), CompanyID VARCHAR(40), CustomerID VARCHAR(40),
  CustomerName VARCHAR(60), MobileTel VARCHAR(20), CardTypeID VARCHAR(40), IsGroupCard VARCHAR(10), ValidDate DATE,
  RemainIntegral DECIMAL(12, 2), BrithDay VARCHAR(10), Password VARCHAR(20));
INSERT INTO PosCardType VALUES ('CT1', 'C01', '金卡', 0.9, 0.85, 1.00), ('CT2', 'C01', '银卡', 0.95, 0.9, 0.50);
INSERT INTO PosCard VALUES
  ('VC01', 'V0001', 'C01', 'CU01', '陈静', '13800000001', 'CT1', 'False', DATEADD('YEAR', 1, CURRENT_DATE), 120.00, '1990-05-01', '8888'),
  ('VC02', 'V0002', 'C01', 'CU02', '刘洋', '13800000002', 'CT2', 'False', DATEADD('YEAR', 1, CURRENT_DATE), 30.00, '1985-11-20', '6666'),
  ('VC03', 'V0003', 'C01', 'CU02', '刘洋', '13800000002', 'CT1', 'True', DATEADD('YEAR', 1, CURRENT_DATE), 0.00, '1985-11-20', '6666'),
  ('VC04', 'V0004', 'C01', 'CU03', '周敏', '13800000004', 'CT2', 'False', DATEADD('DAY', -10, CURRENT_DATE), 55.00, '1992-02-14', '1234');

-- promotions: the rate replaces the normal discount; AllowVIP lets the member discount apply on top
CREATE TABLE PosPromotion (PromotionID VARCHAR(40) PRIMARY KEY, CompanyID VARCHAR(40), PromotionName VARCHAR(100),
  ShopID VARCHAR(40), Rate DECIMAL(10, 4), AllowVIP INT, VipOnly INT, BeginDate DATE, EndDate DATE, SaleLimitQty INT,
  VipBirthdayNums INT);
CREATE TABLE PosPromotionGoods (PromotionID VARCHAR(40), MaterialID VARCHAR(40));
INSERT INTO PosPromotion VALUES
  ('PR01', 'C01', '夏季八折', '', 0.8, 0, 0, DATEADD('DAY', -5, CURRENT_DATE), DATEADD('DAY', 30, CURRENT_DATE), -1, -1),
  ('PR02', 'C01', '会员专享九五折', 'S1', 0.95, 1, 1, DATEADD('DAY', -5, CURRENT_DATE), DATEADD('DAY', 30, CURRENT_DATE), 2, -1),
  ('PR03', 'C01', '春季九折', '', 0.9, 0, 0, DATEADD('DAY', -60, CURRENT_DATE), DATEADD('DAY', -1, CURRENT_DATE), -1, -1);
INSERT INTO PosPromotionGoods VALUES ('PR01', 'PM01'), ('PR01', 'PM02'), ('PR02', 'PM02'), ('PR03', 'PM01');

-- sales (tickets) and their lines, as Cashier records them; two earlier tickets of shop S1
CREATE TABLE PosSale (BillNo VARCHAR(40) PRIMARY KEY, CompanyID VARCHAR(40), ShopID VARCHAR(40), CashierID VARCHAR(40),
  PersonnelID VARCHAR(40), PayAmount DECIMAL(12, 2), SmallTicketNo VARCHAR(40), OnDutyNo VARCHAR(100), Remark VARCHAR(200),
  PayWay VARCHAR(4), CardID VARCHAR(40), UserID VARCHAR(40), ReceiptTypeID VARCHAR(40), TradeNo VARCHAR(60),
  OutTradeNo VARCHAR(60), CheckCounterID VARCHAR(40), VIPDiscount DECIMAL(10, 4), PayKind VARCHAR(4),
  SumIntegral DECIMAL(12, 2), RoundStyle VARCHAR(4), MoneyDecimal VARCHAR(4), DetailDecimal VARCHAR(4), BillTime TIMESTAMP);
CREATE TABLE PosSaleLine (BillNo VARCHAR(40), BarCode VARCHAR(60), MaterialID VARCHAR(40), Qty INT, Price DECIMAL(12, 2),
  PayPrice DECIMAL(12, 4), Discount DECIMAL(10, 4), VIPDiscount DECIMAL(10, 4), PromotionID VARCHAR(40),
  VIPIntegral DECIMAL(12, 2));
INSERT INTO PosSale VALUES
  ('PS20260001', 'C01', 'S1', 'P01', 'P02', 248.30, 'PS20260001', 'OD-S1-CC1-20260101-CL1', '', '0', 'VC01', 'U01', 'RT02',
   'ALI20260001', 'WPS20260001', 'CC1', 0.9, '2', 248.30, '2', '2', '2', DATEADD('HOUR', -1, LOCALTIMESTAMP)),
  ('PS20260002', 'C01', 'S1', 'P01', 'P02', 99.00, 'PS20260002', 'OD-S1-CC1-20260101-CL1', '', '1', '', 'U01', 'RT03',
   '', 'WPS20260002', 'CC1', 1, '2', 0, '2', '2', '2', DATEADD('MINUTE', -30, LOCALTIMESTAMP));
INSERT INTO PosSaleLine VALUES ('PS20260001', '6901000101', 'PM01', 1, 99.00, 89.10, 1, 0.9, '', 89.10),
  ('PS20260001', '6902000201', 'PM02', 1, 199.00, 159.20, 0.8, 1, 'PR01', 159.20),
  ('PS20260002', '6901000102', 'PM01', 1, 99.00, 99.00, 1, 1, '', 0);
