-- Seed of the inbound part (part m2in; labels in labels_m2in.txt): move in from a move-out bill,
-- the one-step move out and in, purchase receipt, other move in. Tables of this part start with In.
-- Dates are relative to today so the screens' default ranges (the last seven days) find the bills.

-- goods of this part: materials, sizes, barcodes
CREATE TABLE InMaterial (MaterialID VARCHAR(40) PRIMARY KEY, CompanyID VARCHAR(40), MaterialCode VARCHAR(40),
  MaterialShortName VARCHAR(100));
CREATE TABLE InSize (SizeID VARCHAR(40) PRIMARY KEY, SizeCode VARCHAR(20), SizeName VARCHAR(40), SortNo INT);
CREATE TABLE InBarcode (BarCode VARCHAR(60) PRIMARY KEY, MaterialID VARCHAR(40), SizeID VARCHAR(40));
CREATE TABLE InVendor (VendCustID VARCHAR(40) PRIMARY KEY, CompanyID VARCHAR(40), VendCustCode VARCHAR(40),
  VendCustName VARCHAR(100), ShortName VARCHAR(60));

INSERT INTO InMaterial VALUES ('IM01', 'C01', 'Y101', '女士风衣'), ('IM02', 'C01', 'Y102', '针织开衫'),
  ('IM03', 'C01', 'K201', '休闲长裤');
INSERT INTO InSize VALUES ('IZ1', 'S', 'S码', 1), ('IZ2', 'M', 'M码', 2), ('IZ3', 'L', 'L码', 3);
INSERT INTO InBarcode VALUES ('Y101S', 'IM01', 'IZ1'), ('Y101M', 'IM01', 'IZ2'), ('Y101L', 'IM01', 'IZ3'),
  ('Y102M', 'IM02', 'IZ2'), ('Y102L', 'IM02', 'IZ3'), ('K201M', 'IM03', 'IZ2'), ('K201L', 'IM03', 'IZ3');
-- Receipt_GetVendorList is answered by part m1move (labels_m1move.txt, table MvVendor): these are the same vendors
-- under the same IDs, with the full names a receipt shows.
INSERT INTO InVendor VALUES ('MVV1', 'C01', 'GYS001', '华南制衣厂有限公司', '华南制衣厂'),
  ('MVV2', 'C01', 'GYS002', '东方纺织有限公司', '东方纺织');

-- bill signs (BillSign_Save / BillSign_QuerySignStatus)
CREATE TABLE InBillSign (CompanyID VARCHAR(40), BillNo VARCHAR(40), BillTypeID VARCHAR(40), ShopID VARCHAR(100),
  StockID VARCHAR(40), BoxCount VARCHAR(20), UserID VARCHAR(40), PersonnelID VARCHAR(40), Remark VARCHAR(200),
  SignTime TIMESTAMP);

-- move-out bills waiting for their move in. BillStatus 4 = 已生效; BusinessStatus 0 未调出 / 1 已调出 / 2 已调入;
-- InBillStatus 0 = no in-bill yet; CreateType '1' = a one-step (LJ) move out and in.
CREATE TABLE InMoveOutBill (BillNo VARCHAR(40) PRIMARY KEY, CompanyID VARCHAR(40), OutStockID VARCHAR(40),
  InStockID VARCHAR(40), MoveModeName VARCHAR(40), CreateType VARCHAR(4), BillStatus VARCHAR(4),
  BusinessStatus VARCHAR(4), InBillStatus VARCHAR(4), OutDate TIMESTAMP, OutCheckDate TIMESTAMP,
  OperatorName VARCHAR(40), Checker VARCHAR(40));
CREATE TABLE InMoveOutLine (BillNo VARCHAR(40), Sequence INT, MaterialID VARCHAR(40), SizeID VARCHAR(40), OutQty INT);

INSERT INTO InMoveOutBill VALUES
  ('DB0001', 'C01', 'K09', 'K01', '总仓配货', '0', '4', '1', '0', DATEADD('DAY', -1, CURRENT_DATE), CURRENT_DATE, '张三', '李四'),
  ('DB0002', 'C01', 'K02', 'K01', '门店调拨', '0', '4', '1', '0', DATEADD('DAY', -2, CURRENT_DATE), CURRENT_DATE, '李四', '张三'),
  ('DB0003', 'C01', 'K09', 'K01', '总仓配货', '0', '4', '2', '1', DATEADD('DAY', -3, CURRENT_DATE), CURRENT_DATE, '张三', '李四'),
  ('DB0004', 'C01', 'K01', 'K02', '门店调拨', '1', '4', '0', '0', DATEADD('DAY', -1, CURRENT_DATE), CURRENT_DATE, '管理员', '管理员'),
  ('DB0005', 'C01', 'K09', 'K01', '总仓配货', '0', '4', '1', '0', DATEADD('DAY', -30, CURRENT_DATE), NULL, '张三', '');
INSERT INTO InMoveOutLine VALUES ('DB0001', 1, 'IM01', 'IZ1', 2), ('DB0001', 1, 'IM01', 'IZ2', 1), ('DB0001', 2, 'IM03', 'IZ2', 1),
  ('DB0002', 1, 'IM02', 'IZ2', 2), ('DB0002', 1, 'IM02', 'IZ3', 1),
  ('DB0003', 1, 'IM01', 'IZ2', 1),
  ('DB0004', 1, 'IM01', 'IZ2', 2), ('DB0004', 2, 'IM02', 'IZ3', 1),
  ('DB0005', 1, 'IM03', 'IZ3', 3);
INSERT INTO InBillSign VALUES ('C01', 'DB0002', 'Inv_MovOut', 'S1', 'K01', '1', 'U01', 'P01', '', CURRENT_TIMESTAMP);

-- purchase receipts. CNState 4 = 已审核; BusinessStatus 0 未完成 / 1 已完成; DoneQty = already put in stock.
CREATE TABLE InReceipt (BillNo VARCHAR(40) PRIMARY KEY, CompanyID VARCHAR(40), VendCustID VARCHAR(40),
  StockID VARCHAR(40), ReceiptDate TIMESTAMP, CNState VARCHAR(4), BusinessStatus VARCHAR(4), OperatorName VARCHAR(40),
  CheckerName VARCHAR(40), CheckDate TIMESTAMP);
CREATE TABLE InReceiptLine (BillNo VARCHAR(40), Sequence INT, MaterialID VARCHAR(40), SizeID VARCHAR(40), ReqQty INT,
  DoneQty INT, Remark VARCHAR(200));

INSERT INTO InReceipt VALUES
  ('SH0001', 'C01', 'MVV1', 'K01', DATEADD('DAY', -1, CURRENT_DATE), '4', '0', '张三', '李四', CURRENT_DATE),
  ('SH0002', 'C01', 'MVV2', 'K01', DATEADD('DAY', -3, CURRENT_DATE), '4', '0', '李四', '张三', CURRENT_DATE),
  ('SH0003', 'C01', 'MVV1', 'K01', DATEADD('DAY', -2, CURRENT_DATE), '4', '1', '张三', '李四', CURRENT_DATE);
INSERT INTO InReceiptLine VALUES ('SH0001', 1, 'IM01', 'IZ1', 3, 0, '首单'), ('SH0001', 1, 'IM01', 'IZ2', 2, 0, '首单'),
  ('SH0001', 2, 'IM02', 'IZ2', 1, 0, ''),
  ('SH0002', 1, 'IM03', 'IZ2', 2, 0, ''), ('SH0002', 1, 'IM03', 'IZ3', 2, 0, '补货'),
  ('SH0003', 1, 'IM02', 'IZ3', 4, 4, '');

-- other move-in requests. BillStatus 4 = 已生效; BusinessStatus 0 未入库 / 1 部分入库 / 2 全部入库; InQty = received.
CREATE TABLE InOtherReq (BillNo VARCHAR(40) PRIMARY KEY, CompanyID VARCHAR(40), ManualBillNo VARCHAR(60),
  ObjectValueName VARCHAR(60), StockID VARCHAR(40), BillStatus VARCHAR(4), BusinessStatus VARCHAR(4), BillDate TIMESTAMP,
  CheckDate TIMESTAMP, OperatorName VARCHAR(40), CheckerName VARCHAR(40), VendCustID VARCHAR(40));
CREATE TABLE InOtherReqLine (BillNo VARCHAR(40), Sequence INT, MaterialID VARCHAR(40), SizeID VARCHAR(40), ReqQty INT,
  InQty INT);

INSERT INTO InOtherReq VALUES
  ('QT0001', 'C01', 'SG-1001', '样品退回', 'K01', '4', '0', DATEADD('DAY', -1, CURRENT_DATE), CURRENT_DATE, '张三', '李四', 'MVV2'),
  ('QT0002', 'C01', 'SG-1002', '盘盈入库', 'K01', '4', '1', DATEADD('DAY', -2, CURRENT_DATE), CURRENT_DATE, '李四', '张三', 'MVV1'),
  ('QT0003', 'C01', 'SG-1003', '样品退回', 'K01', '4', '2', DATEADD('DAY', -2, CURRENT_DATE), CURRENT_DATE, '张三', '李四', 'MVV1');
INSERT INTO InOtherReqLine VALUES ('QT0001', 1, 'IM02', 'IZ2', 2, 0), ('QT0001', 2, 'IM03', 'IZ3', 1, 0),
  ('QT0002', 1, 'IM01', 'IZ1', 2, 1), ('QT0002', 1, 'IM01', 'IZ2', 2, 0),
  ('QT0003', 1, 'IM03', 'IZ2', 1, 1);
INSERT INTO InBillSign VALUES ('C01', 'QT0002', 'Inv_QTInReq', 'S1', 'K01', '1', 'U01', 'P01', '', CURRENT_TIMESTAMP);

-- the in-bills the labels create (CreateInBill, MovOutInAuditBill)
CREATE TABLE InBill (Seq INT PRIMARY KEY, BillNo VARCHAR(40) UNIQUE, CompanyID VARCHAR(40), BillType VARCHAR(20),
  SourceBillNo VARCHAR(40), StockID VARCHAR(40), UserID VARCHAR(40), ManualBillNo VARCHAR(60), BillDate TIMESTAMP);
CREATE TABLE InBillLine (BillNo VARCHAR(40), MaterialID VARCHAR(40), SizeID VARCHAR(40), Qty INT);
