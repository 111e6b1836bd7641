-- Seed of stock inquiry, data sync, bill signing and stock check (part m4to7; labels in labels_m4to7.txt).
-- Goods of this part (Stk*) with the time stamps the sync filters on, bills to sign at a stock
-- (Sign*; a signed bill is a row of InBillSign, the table of the shared BillSign_Save in labels_m2in.txt), and stock
-- check bills with their material ranges, regions and counted lines (StkCheck*). Dates are relative to now, in the
-- past, so the screens' default date ranges and the sync's "up to server time" both find them.

-- goods: cards (brands), sizes, materials and barcodes
CREATE TABLE StkCard (CardID VARCHAR(40) PRIMARY KEY, CardCode VARCHAR(20), CardName VARCHAR(60), ModifyDTM TIMESTAMP(0));
CREATE TABLE StkSize (SizeID VARCHAR(40) PRIMARY KEY, SizeCode VARCHAR(20), SizeName VARCHAR(40), ModifyDTM TIMESTAMP(0));
CREATE TABLE StkMaterial (MaterialID VARCHAR(40) PRIMARY KEY, CompanyID VARCHAR(40), MaterialCode VARCHAR(40),
  MaterialShortName VARCHAR(100), CardID VARCHAR(40), ProRetailPrice DECIMAL(12, 2), ModifyDTM TIMESTAMP(0));
CREATE TABLE StkBarcode (BarCode VARCHAR(60) PRIMARY KEY, MaterialID VARCHAR(40), SizeID VARCHAR(40), ColorName VARCHAR(40),
  ModifyDTM TIMESTAMP(0));
-- the stand-in's Stock table has no change time; the stock sync filters on this one
CREATE TABLE StkStockStamp (StockID VARCHAR(40) PRIMARY KEY, ModifyDTM TIMESTAMP(0));

INSERT INTO StkCard VALUES ('KC1', 'PP01', '华科经典', DATEADD('DAY', -30, CURRENT_TIMESTAMP(0))),
  ('KC2', 'PP02', '华科运动', DATEADD('DAY', -3, CURRENT_TIMESTAMP(0)));
INSERT INTO StkSize VALUES ('KS1', 'S', 'S码', DATEADD('DAY', -30, CURRENT_TIMESTAMP(0))),
  ('KS2', 'M', 'M码', DATEADD('DAY', -30, CURRENT_TIMESTAMP(0))), ('KS3', 'L', 'L码', DATEADD('DAY', -3, CURRENT_TIMESTAMP(0)));
INSERT INTO StkMaterial VALUES ('KM01', 'C01', 'K1001', '纯棉衬衫', 'KC1', 159.00, DATEADD('DAY', -20, CURRENT_TIMESTAMP(0))),
  ('KM02', 'C01', 'K1002', '休闲长裤', 'KC1', 229.00, DATEADD('DAY', -20, CURRENT_TIMESTAMP(0))),
  ('KM03', 'C01', 'K2001', '运动卫衣', 'KC2', 299.00, DATEADD('DAY', -2, CURRENT_TIMESTAMP(0)));
INSERT INTO StkBarcode VALUES ('K1001S', 'KM01', 'KS1', '白色', DATEADD('DAY', -20, CURRENT_TIMESTAMP(0))),
  ('K1001M', 'KM01', 'KS2', '白色', DATEADD('DAY', -20, CURRENT_TIMESTAMP(0))),
  ('K1001L', 'KM01', 'KS3', '白色', DATEADD('DAY', -20, CURRENT_TIMESTAMP(0))),
  ('K1002M', 'KM02', 'KS2', '卡其色', DATEADD('DAY', -20, CURRENT_TIMESTAMP(0))),
  ('K1002L', 'KM02', 'KS3', '卡其色', DATEADD('DAY', -20, CURRENT_TIMESTAMP(0))),
  ('K2001M', 'KM03', 'KS2', '灰色', DATEADD('DAY', -2, CURRENT_TIMESTAMP(0)));
INSERT INTO StkStockStamp VALUES ('K09', DATEADD('DAY', -40, CURRENT_TIMESTAMP(0))), ('K02', DATEADD('DAY', -40, CURRENT_TIMESTAMP(0))),
  ('K01', DATEADD('DAY', -1, CURRENT_TIMESTAMP(0)));

-- bills moved into a stock, to be signed for there (by bill and box count, or box by box), their lines and boxes
CREATE TABLE SignBill (CompanyID VARCHAR(40), BillNo VARCHAR(40), BillTypeID VARCHAR(20), BillDate TIMESTAMP(0),
  OutStockID VARCHAR(40), InStockID VARCHAR(40), OperatorName VARCHAR(40), Checker VARCHAR(40), CheckDate TIMESTAMP(0),
  BillStatusName VARCHAR(20), BusinessStatus VARCHAR(4), BusinessStatusName VARCHAR(20), MoveModeName VARCHAR(40),
  ModifyDTM TIMESTAMP(0), PRIMARY KEY (CompanyID, BillNo));
CREATE TABLE SignBillLine (CompanyID VARCHAR(40), BillNo VARCHAR(40), Sequence INT, MaterialID VARCHAR(40),
  SizeID VARCHAR(40), Qty INT);
CREATE TABLE SignBox (CompanyID VARCHAR(40), BoxCode VARCHAR(60), BillNo VARCHAR(40), BillTypeID VARCHAR(20),
  PRIMARY KEY (CompanyID, BoxCode, BillNo));
-- the boxes signed box by box; a signed bill is a row of InBillSign (part m2in's, written by BillSign_Save)
CREATE TABLE SignBoxRecord (CompanyID VARCHAR(40), BoxCode VARCHAR(60), BillNo VARCHAR(40), BillTypeID VARCHAR(20),
  StockID VARCHAR(40), UserID VARCHAR(40), SignTime TIMESTAMP(0));

INSERT INTO SignBill VALUES
  ('C01', 'DB2601', 'Inv_MovOut', DATEADD('DAY', -1, CURRENT_TIMESTAMP(0)), 'K09', 'K01', '张三', '李四',
   DATEADD('DAY', -1, CURRENT_TIMESTAMP(0)), '已生效', '1', '已调出', '普通调拨', DATEADD('DAY', -1, CURRENT_TIMESTAMP(0))),
  ('C01', 'DB2602', 'Inv_MovOut', DATEADD('HOUR', -3, CURRENT_TIMESTAMP(0)), 'K02', 'K01', '张三', '李四',
   DATEADD('HOUR', -3, CURRENT_TIMESTAMP(0)), '已生效', '1', '已调出', '普通调拨', DATEADD('HOUR', -3, CURRENT_TIMESTAMP(0))),
  ('C01', 'DB2603', 'Inv_MovOut', DATEADD('HOUR', -2, CURRENT_TIMESTAMP(0)), 'K02', 'K01', '李四', '张三',
   DATEADD('HOUR', -2, CURRENT_TIMESTAMP(0)), '已生效', '1', '已调出', '普通调拨', DATEADD('HOUR', -2, CURRENT_TIMESTAMP(0))),
  ('C01', 'DB2604', 'Inv_MovOut', DATEADD('HOUR', -2, CURRENT_TIMESTAMP(0)), 'K01', 'K09', '李四', '张三',
   DATEADD('HOUR', -2, CURRENT_TIMESTAMP(0)), '已生效', '1', '已调出', '普通调拨', DATEADD('HOUR', -2, CURRENT_TIMESTAMP(0))),
  ('C01', 'DB2605', 'Inv_MovOut', DATEADD('DAY', -2, CURRENT_TIMESTAMP(0)), 'K09', 'K01', '张三', '李四',
   DATEADD('DAY', -2, CURRENT_TIMESTAMP(0)), '已生效', '2', '已调入', '普通调拨', DATEADD('DAY', -1, CURRENT_TIMESTAMP(0)));
INSERT INTO SignBillLine VALUES ('C01', 'DB2601', 1, 'KM01', 'KS1', 5), ('C01', 'DB2601', 1, 'KM01', 'KS2', 3),
  ('C01', 'DB2602', 1, 'KM02', 'KS2', 4), ('C01', 'DB2603', 1, 'KM03', 'KS2', 2), ('C01', 'DB2604', 1, 'KM01', 'KS3', 1),
  ('C01', 'DB2605', 1, 'KM02', 'KS3', 6);
INSERT INTO SignBox VALUES ('C01', 'XH260101', 'DB2601', 'Inv_MovOut'), ('C01', 'XH260102', 'DB2601', 'Inv_MovOut'),
  ('C01', 'XH260201', 'DB2602', 'Inv_MovOut'), ('C01', 'XH260201', 'DB2603', 'Inv_MovOut'),
  ('C01', 'XH260401', 'DB2604', 'Inv_MovOut');
INSERT INTO InBillSign (CompanyID, BillNo, BillTypeID, ShopID, StockID, BoxCount, UserID, PersonnelID, Remark, SignTime)
  VALUES ('C01', 'DB2605', 'Inv_MovOut', 'S1', 'K01', '2', 'U01', 'P02', '',
  DATEADD('DAY', -1, CURRENT_TIMESTAMP(0)));

-- stock check bills (BillStatus 4 = in force; FirstAuditBillStatus 0 = first count open, 4 = done),
-- CheckBound 1 = whole stock, 3 = only the materials of the bill's conditions
CREATE TABLE StkCheckBill (CompanyID VARCHAR(40), BillNo VARCHAR(40), BillTypeID VARCHAR(20), ManualBillNo VARCHAR(40),
  BillDate TIMESTAMP(0), SourceBillNo VARCHAR(40), BillStatus INT, StockID VARCHAR(40), Operator VARCHAR(40),
  Checker VARCHAR(40), FirstAuditBillStatus VARCHAR(4), CallbackAuditBillStatus VARCHAR(4), ModifyDTM TIMESTAMP(0),
  SourceBill VARCHAR(20), CheckBound INT, Remark VARCHAR(200), PRIMARY KEY (CompanyID, BillNo));
CREATE TABLE StkCheckCondition (CompanyID VARCHAR(40), BillNo VARCHAR(40), MaterialID VARCHAR(40), ModifyDTM TIMESTAMP(0),
  PRIMARY KEY (CompanyID, BillNo, MaterialID));
-- what the handhelds submitted: regions of a bill (CheckType 1 = first count) and their counted lines
CREATE TABLE StkCheckRegion (CompanyID VARCHAR(40), BillNo VARCHAR(40), RegionID VARCHAR(10), CheckType VARCHAR(4),
  UserID VARCHAR(40), SubmitDTM TIMESTAMP(0), PRIMARY KEY (CompanyID, BillNo, RegionID, CheckType));
CREATE TABLE StkCheckRegionDetail (CompanyID VARCHAR(40), BillNo VARCHAR(40), RegionID VARCHAR(10), CheckType VARCHAR(4),
  BarCode VARCHAR(60), Qty INT);

INSERT INTO StkCheckBill VALUES
  ('C01', 'PD2601', 'Inv_Check', 'PD-01', DATEADD('DAY', -1, CURRENT_TIMESTAMP(0)), '', 4, 'K01', '张三', '李四', '0', '0',
   DATEADD('DAY', -1, CURRENT_TIMESTAMP(0)), '', 1, '店仓全盘'),
  ('C01', 'PD2602', 'Inv_Check', 'PD-02', DATEADD('HOUR', -5, CURRENT_TIMESTAMP(0)), '', 4, 'K01', '张三', '李四', '0', '0',
   DATEADD('HOUR', -5, CURRENT_TIMESTAMP(0)), '', 3, '衬衫长裤抽盘'),
  ('C01', 'PD2603', 'Inv_Check', 'PD-03', DATEADD('DAY', -3, CURRENT_TIMESTAMP(0)), '', 4, 'K01', '张三', '李四', '4', '0',
   DATEADD('DAY', -2, CURRENT_TIMESTAMP(0)), '', 1, '店仓复盘'),
  ('C01', 'PD2604', 'Inv_Check', 'PD-04', DATEADD('DAY', -1, CURRENT_TIMESTAMP(0)), '', 4, 'K09', '张三', '李四', '0', '0',
   DATEADD('DAY', -1, CURRENT_TIMESTAMP(0)), '', 3, '总仓卫衣抽盘'),
  ('C01', 'PD2605', 'Inv_Check', 'PD-05', DATEADD('HOUR', -1, CURRENT_TIMESTAMP(0)), '', 0, 'K01', '张三', '', '0', '0',
   DATEADD('HOUR', -1, CURRENT_TIMESTAMP(0)), '', 1, '未送审');
INSERT INTO StkCheckCondition VALUES ('C01', 'PD2602', 'KM01', DATEADD('HOUR', -5, CURRENT_TIMESTAMP(0))),
  ('C01', 'PD2602', 'KM02', DATEADD('HOUR', -5, CURRENT_TIMESTAMP(0))),
  ('C01', 'PD2604', 'KM03', DATEADD('DAY', -1, CURRENT_TIMESTAMP(0)));
