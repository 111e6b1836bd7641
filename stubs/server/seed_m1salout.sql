-- Seed data of the stand-in server for sales out by source bill, spot sale and pick-up into boxes
-- (part m1salout; its labels are in labels_m1salout.txt). Tables of this part start with Sal / Spot / PickUp.
-- Codes (barcodes, material codes, box numbers) compare ignoring case, as the app's own matching does.

-- goods: materials, sizes and their barcodes, stock on hand and storage places
CREATE TABLE SalMaterial (MaterialID VARCHAR(40) PRIMARY KEY, CompanyID VARCHAR(40), MaterialCode VARCHAR_IGNORECASE(40),
  MaterialShortName VARCHAR(100), CardName VARCHAR(60), ProRetailPrice DECIMAL(12, 2), TaxRate VARCHAR(10));
CREATE TABLE SalSize (SizeID VARCHAR(40) PRIMARY KEY, SizeCode VARCHAR(20), SizeName VARCHAR(40), SortNo INT);
CREATE TABLE SalBarcode (BarCode VARCHAR_IGNORECASE(60) PRIMARY KEY, MaterialID VARCHAR(40), SizeID VARCHAR(40), ColorName VARCHAR(40));
CREATE TABLE SalStockQty (StockID VARCHAR(40), BarCode VARCHAR_IGNORECASE(60), Qty INT, PRIMARY KEY (StockID, BarCode));
CREATE TABLE SalStorer (StockID VARCHAR(40), BarCode VARCHAR_IGNORECASE(60), StorerID VARCHAR(40), StorerCode VARCHAR(40),
  isMainStorer VARCHAR(5));

INSERT INTO SalMaterial VALUES ('M001', 'C01', 'T001', '男士短袖T恤', '华科', 99.00, '13'),
  ('M002', 'C01', 'J002', '直筒牛仔裤', '华科', 199.00, '13'),
  ('M003', 'C01', 'H003', '棒球帽', '华科', 59.00, '6');
INSERT INTO SalSize VALUES ('Z1', 'S', 'S码', 1), ('Z2', 'M', 'M码', 2), ('Z3', 'L', 'L码', 3);
INSERT INTO SalBarcode VALUES ('T001S', 'M001', 'Z1', '白色'), ('T001M', 'M001', 'Z2', '白色'), ('T001L', 'M001', 'Z3', '白色'),
  ('J002M', 'M002', 'Z2', '蓝色'), ('J002L', 'M002', 'Z3', '蓝色'), ('H003M', 'M003', 'Z2', '黑色');
INSERT INTO SalStockQty VALUES ('K01', 'T001S', 20), ('K01', 'T001M', 30), ('K01', 'T001L', 10),
  ('K01', 'J002M', 12), ('K01', 'J002L', 8), ('K01', 'H003M', 5);
INSERT INTO SalStorer VALUES ('K01', 'T001S', 'ST01', 'A-01-01', 'true'), ('K01', 'T001S', 'ST02', 'B-02-01', 'false'),
  ('K01', 'T001M', 'ST01', 'A-01-01', 'true'), ('K01', 'J002M', 'ST03', 'A-02-03', 'true');

-- customers, price and amount modes, years, seasons, accounts
CREATE TABLE SalCustomer (VendCustID VARCHAR(40) PRIMARY KEY, CompanyID VARCHAR(40), VendCustCode VARCHAR(40),
  VendCustName VARCHAR(100), ShortName VARCHAR(60), State INT, OrderPriceMode VARCHAR(10), Discount DECIMAL(5, 3),
  AmtCalcModeID VARCHAR(10));
CREATE TABLE SalOrderPriceMode (OrderPriceMode VARCHAR(10) PRIMARY KEY, OrderPriceModeName VARCHAR(40));
CREATE TABLE SalAmtCalcMode (CompanyID VARCHAR(40), AmtCalcModeID VARCHAR(10), AmtCalcModeName VARCHAR(40),
  AmtDecimalDigits INT, PRIMARY KEY (CompanyID, AmtCalcModeID));
CREATE TABLE SalYear (CompanyID VARCHAR(40), YearNo VARCHAR(10), IsCurrent INT);
CREATE TABLE SalSeason (CompanyID VARCHAR(40), SeasonID VARCHAR(10), SeasonCode VARCHAR(10), SeasonName VARCHAR(20), IsCurrent INT);
CREATE TABLE SalAccount (CompanyID VARCHAR(40), AccountID VARCHAR(10), AccountName VARCHAR(40));

INSERT INTO SalOrderPriceMode VALUES ('1', '零售价折扣'), ('2', '批发价');
INSERT INTO SalCustomer VALUES ('VC01', 'C01', 'KH001', '东方百货有限公司', '东方百货', 1, '1', 0.800, 'A2'),
  ('VC02', 'C01', 'KH002', '西城商场有限公司', '西城商场', 1, '1', 0.750, 'A0'),
  ('VC09', 'C01', 'KH009', '已停用客户', '停用客户', 0, '1', 1.000, 'A2');
INSERT INTO SalAmtCalcMode VALUES ('C01', 'A2', '四舍五入到分', 2), ('C01', 'A0', '四舍五入到元', 0);
INSERT INTO SalYear VALUES ('C01', '2025', 0), ('C01', '2026', 1);
INSERT INTO SalSeason VALUES ('C01', 'SP', '01', '春季', 0), ('C01', 'SU', '02', '夏季', 1), ('C01', 'AU', '03', '秋季', 0),
  ('C01', 'WI', '04', '冬季', 0);
INSERT INTO SalAccount VALUES ('C01', 'AC1', '现金账户'), ('C01', 'AC2', '银行账户');

-- sales ship bills (the source bills of sales out), their lines, who holds them, and the out bills made
CREATE TABLE SalShipBill (BillNo VARCHAR(40) PRIMARY KEY, CompanyID VARCHAR(40), ManualBillNo VARCHAR(60),
  BillDate TIMESTAMP, CheckDate TIMESTAMP, BillStatus VARCHAR(2), BusinessStatus VARCHAR(2), VendCustID VARCHAR(40),
  OutStockID VARCHAR(40), OperatorName VARCHAR(40), CheckerName VARCHAR(40), PersonnelName VARCHAR(40),
  ShipAddress VARCHAR(200), WmsStatusName VARCHAR(20), LinkMan VARCHAR(40), Telephone VARCHAR(40),
  FinanceRoleName VARCHAR(40));
CREATE TABLE SalShipLine (BillNo VARCHAR(40), Sequence INT, MaterialID VARCHAR(40), SizeID VARCHAR(40), ReqQty INT,
  OutQty INT, Price DECIMAL(12, 2), DetailRemark VARCHAR(200));
CREATE TABLE SalShipOccupy (BillNo VARCHAR(40) PRIMARY KEY, UserID VARCHAR(40), OccupyTime TIMESTAMP);
CREATE TABLE SalOutBill (SeqNo INT PRIMARY KEY, OutBillNo VARCHAR(40), CompanyID VARCHAR(40), SourceBillNo VARCHAR(40),
  UserID VARCHAR(40), ManualBillNo VARCHAR(60), CreateTime TIMESTAMP);
CREATE TABLE SalOutLine (OutBillNo VARCHAR(40), MaterialID VARCHAR(40), SizeID VARCHAR(40), Qty INT, Remark VARCHAR(200));

INSERT INTO SalShipBill VALUES
  ('XSFH0001', 'C01', 'SD-0001', DATEADD('DAY', -1, CURRENT_DATE), CURRENT_DATE, '4', '0', 'VC01', 'K01', '管理员', '管理员',
   '张三', '上海市中山路1号', '未出库', '王经理', '021-5550001', '财务一组'),
  ('XSFH0002', 'C01', 'SD-0002', CURRENT_DATE, CURRENT_DATE, '4', '0', 'VC02', 'K01', '管理员', '管理员',
   '李四', '上海市人民路8号', '未出库', '赵主管', '021-5550002', '财务一组'),
  ('XSFH0003', 'C01', 'SD-0003', DATEADD('DAY', -2, CURRENT_DATE), CURRENT_DATE, '4', '1', 'VC01', 'K01', '管理员', '管理员',
   '张三', '上海市中山路1号', '已出库', '王经理', '021-5550001', '财务一组'),
  ('XSFH0004', 'C01', 'SD-0004', CURRENT_DATE, NULL, '0', '0', 'VC02', 'K01', '管理员', '',
   '李四', '上海市人民路8号', '未出库', '赵主管', '021-5550002', '财务一组');
INSERT INTO SalShipLine VALUES ('XSFH0001', 1, 'M001', 'Z1', 2, 0, 79.20, '首批'), ('XSFH0001', 1, 'M001', 'Z2', 3, 0, 79.20, '首批'),
  ('XSFH0001', 1, 'M001', 'Z3', 0, 0, 79.20, '首批'), ('XSFH0001', 2, 'M002', 'Z2', 1, 0, 159.20, ''),
  ('XSFH0002', 1, 'M002', 'Z3', 2, 0, 149.25, ''),
  ('XSFH0003', 1, 'M001', 'Z2', 1, 1, 79.20, ''),
  ('XSFH0004', 1, 'M003', 'Z2', 4, 0, 47.20, '');

-- spot sale bills made from the app
CREATE TABLE SpotSaleBill (SeqNo INT PRIMARY KEY, BillNo VARCHAR(40), CompanyID VARCHAR(40), PersonnelID VARCHAR(40),
  VendCustID VARCHAR(40), StockID VARCHAR(40), ManualBillNo VARCHAR(60), UserID VARCHAR(40), AppNo VARCHAR(60),
  YearNo VARCHAR(10), SeasonID VARCHAR(10), AmtCalcModeID VARCHAR(10), AccountID VARCHAR(10), OrderPriceMode VARCHAR(10),
  TaxRate VARCHAR(10), BillDate TIMESTAMP);
CREATE TABLE SpotSaleLine (BillNo VARCHAR(40), BarCode VARCHAR(60), MaterialID VARCHAR(40), SizeID VARCHAR(40), Qty INT,
  Amount DECIMAL(14, 2), Price DECIMAL(12, 2), BalaPrice DECIMAL(12, 2), RetailPrice DECIMAL(12, 2), CashDisCount DECIMAL(6, 3));

-- pick-up bills, their lines, the boxes packed and the box contents
CREATE TABLE PickUpBill (BillNo VARCHAR(40) PRIMARY KEY, CompanyID VARCHAR(40), ManualBillNo VARCHAR(60),
  SourceBillNo VARCHAR(40), BillDate TIMESTAMP, BillStatus VARCHAR(2), OutStockID VARCHAR(40), InStockID VARCHAR(40),
  WmsStatus VARCHAR(2));
CREATE TABLE PickUpLine (BillNo VARCHAR(40), MaterialID VARCHAR(40), SizeID VARCHAR(40), ReqQty INT);
CREATE TABLE PickUpPackage (CompanyID VARCHAR(40), PackageID VARCHAR(10), PackageName VARCHAR(40));
CREATE TABLE PickUpBox (BillNo VARCHAR(40), PackageNo VARCHAR_IGNORECASE(60), PackageID VARCHAR(10), UserID VARCHAR(40),
  PersonnelID VARCHAR(40), SaveTime TIMESTAMP, PRIMARY KEY (BillNo, PackageNo));
CREATE TABLE PickUpBoxLine (BillNo VARCHAR(40), PackageNo VARCHAR_IGNORECASE(60), MaterialID VARCHAR(40), SizeID VARCHAR(40), Qty INT);

INSERT INTO PickUpPackage VALUES ('C01', 'PK1', '大纸箱'), ('C01', 'PK2', '小纸箱'), ('C01', 'PK3', '编织袋');
INSERT INTO PickUpBill VALUES ('DBCK0001', 'C01', 'PU-0001', 'DBSQ0001', CURRENT_DATE, '4', 'K01', 'K02', '0'),
  ('DBCK0002', 'C01', 'PU-0002', 'DBSQ0002', DATEADD('DAY', -1, CURRENT_DATE), '4', 'K01', 'K09', '0'),
  ('DBCK0003', 'C01', 'PU-0003', 'DBSQ0003', CURRENT_DATE, '4', 'K01', 'K02', '1');
INSERT INTO PickUpLine VALUES ('DBCK0001', 'M001', 'Z1', 3), ('DBCK0001', 'M001', 'Z2', 2), ('DBCK0001', 'M002', 'Z2', 1),
  ('DBCK0002', 'M002', 'Z3', 4), ('DBCK0003', 'M003', 'Z2', 2);
INSERT INTO PickUpBox VALUES ('DBCK0001', 'BOX001', 'PK1', 'U01', 'P01', CURRENT_TIMESTAMP);
INSERT INTO PickUpBoxLine VALUES ('DBCK0001', 'BOX001', 'M001', 'Z1', 1);
