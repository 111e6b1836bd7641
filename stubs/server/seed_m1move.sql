-- Seed of the outbound moves: move-out entry, move requests, other move out, purchase reject out.
-- Goods, sizes and barcodes of this part; source bills of three types in one table (MvSourceBill/Detail);
-- every bill the labels create lands in MvOutBill/MvOutBillDetail. Dates are relative to today so the
-- screens' default date ranges find the bills.
CREATE TABLE MvCard (CardID VARCHAR(40) PRIMARY KEY, CardName VARCHAR(60));
CREATE TABLE MvMaterial (MaterialID VARCHAR(40) PRIMARY KEY, CompanyID VARCHAR(40), MaterialCode VARCHAR(40),
  MaterialShortName VARCHAR(100), CardID VARCHAR(40), ProRetailPrice DECIMAL(12, 2));
CREATE TABLE MvSize (SizeID VARCHAR(40) PRIMARY KEY, SizeCode VARCHAR(20), SizeName VARCHAR(40), SortNo INT);
CREATE TABLE MvBarcode (BarCode VARCHAR(60) PRIMARY KEY, MaterialID VARCHAR(40), SizeID VARCHAR(40), ModifyDTM TIMESTAMP);
CREATE TABLE MvStorer (StockID VARCHAR(40), BarCode VARCHAR(60), StorerID VARCHAR(40), StorerCode VARCHAR(40), IsMain INT);
CREATE TABLE MvVendor (VendCustID VARCHAR(40) PRIMARY KEY, CompanyID VARCHAR(40), VendCustCode VARCHAR(40), ShortName VARCHAR(100));
-- BillType: Inv_MovReq (move request), Inv_QtckReq (other out request), Pur_Reject (purchase reject).
-- BillStatus: 0 未送审, 1 已送审, 3 已退审, 4 已生效, 5 已作废, 6 已终止. CreateType '1' = path (LJ) move.
-- BusinessStatus: move request 0 未调出 / 1 已调出 / 2 已调入; other out 0 / 1 partly / 2 all out;
-- reject 0 未完成 / 1 已完成.
CREATE TABLE MvSourceBill (BillNo VARCHAR(40) PRIMARY KEY, CompanyID VARCHAR(40), BillType VARCHAR(20),
  ManualBillNo VARCHAR(40), OutStockID VARCHAR(40), InStockID VARCHAR(40), VendCustID VARCHAR(40),
  MoveModeName VARCHAR(40), CreateType VARCHAR(4), BillStatus VARCHAR(4), BusinessStatus VARCHAR(4),
  BillDate TIMESTAMP, CheckDate TIMESTAMP, OperatorID VARCHAR(40), CheckerID VARCHAR(40), OccupyUserID VARCHAR(40));
CREATE TABLE MvSourceDetail (BillNo VARCHAR(40), Sequence INT, MaterialID VARCHAR(40), SizeID VARCHAR(40),
  ReqQty INT, DoneQty INT DEFAULT 0, PRIMARY KEY (BillNo, Sequence, SizeID));
-- AppBillNo: the handheld's own key of a move-out entry bill (CreateMoveOutBill is idempotent on it).
CREATE TABLE MvOutBill (Seq INT PRIMARY KEY, BillNo VARCHAR(40) UNIQUE, CompanyID VARCHAR(40), BillType VARCHAR(20),
  SourceBillNo VARCHAR(40), AppBillNo VARCHAR(40), ManualBillNo VARCHAR(40), OutStockID VARCHAR(40),
  InStockID VARCHAR(40), UserID VARCHAR(40), InDone INT DEFAULT 0, BillDate TIMESTAMP);
CREATE TABLE MvOutBillDetail (BillNo VARCHAR(40), MaterialID VARCHAR(40), SizeID VARCHAR(40), BarCode VARCHAR(60), Qty INT);
-- Rows of the table being submitted, checked and then moved into the bill within the same request.
CREATE TABLE MvStage (MaterialID VARCHAR(40), SizeID VARCHAR(40), BarCode VARCHAR(60), Qty INT);

INSERT INTO MvCard VALUES ('MVC1', '经典系列'), ('MVC2', '运动系列');
INSERT INTO MvMaterial VALUES ('MVM01', 'C01', 'MV1001', '男士衬衫', 'MVC1', 199.00),
  ('MVM02', 'C01', 'MV1002', '女士长裤', 'MVC1', 259.00), ('MVM03', 'C01', 'MV2001', '运动外套', 'MVC2', 399.00);
INSERT INTO MvSize VALUES ('MVS', 'S', 'S码', 1), ('MVM', 'M', 'M码', 2), ('MVL', 'L', 'L码', 3);
INSERT INTO MvBarcode VALUES ('6930710010011', 'MVM01', 'MVS', DATEADD('DAY', -30, CURRENT_TIMESTAMP(0))), ('6930710010012', 'MVM01', 'MVM', DATEADD('DAY', -30, CURRENT_TIMESTAMP(0))),
  ('6930710010013', 'MVM01', 'MVL', DATEADD('DAY', -30, CURRENT_TIMESTAMP(0))), ('6930710020011', 'MVM02', 'MVS', DATEADD('DAY', -30, CURRENT_TIMESTAMP(0))),
  ('6930710020012', 'MVM02', 'MVM', DATEADD('DAY', -30, CURRENT_TIMESTAMP(0))), ('6930720010012', 'MVM03', 'MVM', DATEADD('DAY', -30, CURRENT_TIMESTAMP(0))),
  ('6930720010013', 'MVM03', 'MVL', DATEADD('DAY', -30, CURRENT_TIMESTAMP(0)));
INSERT INTO MvStorer VALUES ('K01', '6930710010011', 'MVW1', 'A-01-01', 1), ('K01', '6930710010011', 'MVW2', 'B-02-01', 0),
  ('K01', '6930710010012', 'MVW1', 'A-01-01', 1), ('K01', '6930710020011', 'MVW3', 'A-02-03', 1);
INSERT INTO MvVendor VALUES ('MVV1', 'C01', 'GYS001', '华南制衣厂'), ('MVV2', 'C01', 'GYS002', '东方纺织');

INSERT INTO MvSourceBill VALUES
  ('DBSQ26001', 'C01', 'Inv_MovReq', 'SQ-001', 'K01', 'K09', '', '普通调拨', '', '4', '0',
    DATEADD('DAY', -1, CURRENT_TIMESTAMP), DATEADD('DAY', -1, CURRENT_TIMESTAMP), 'P02', 'P01', ''),
  ('DBSQ26002', 'C01', 'Inv_MovReq', 'SQ-002', 'K09', 'K01', '', '普通调拨', '', '4', '0',
    CURRENT_TIMESTAMP, CURRENT_TIMESTAMP, 'P02', 'P01', ''),
  ('DBSQ26003', 'C01', 'Inv_MovReq', 'SQ-003', 'K02', 'K01', '', '路径转储', '1', '4', '0',
    CURRENT_TIMESTAMP, CURRENT_TIMESTAMP, 'P02', 'P01', ''),
  ('DBSQ26004', 'C01', 'Inv_MovReq', 'SQ-004', 'K01', 'K02', '', '普通调拨', '', '0', '0',
    CURRENT_TIMESTAMP, NULL, 'P02', '', ''),
  ('QTSQ26001', 'C01', 'Inv_QtckReq', 'QT-001', 'K01', '', 'MVV1', '', '', '4', '0',
    DATEADD('DAY', -2, CURRENT_TIMESTAMP), DATEADD('DAY', -2, CURRENT_TIMESTAMP), 'P01', 'P01', ''),
  ('QTSQ26002', 'C01', 'Inv_QtckReq', 'QT-002', 'K01', '', 'MVV2', '', '', '4', '0',
    CURRENT_TIMESTAMP, CURRENT_TIMESTAMP, 'P02', 'P01', ''),
  ('CGTH26001', 'C01', 'Pur_Reject', 'TH-001', 'K01', '', 'MVV1', '', '', '4', '0',
    DATEADD('DAY', -3, CURRENT_TIMESTAMP), DATEADD('DAY', -3, CURRENT_TIMESTAMP), 'P01', 'P01', ''),
  ('CGTH26002', 'C01', 'Pur_Reject', 'TH-002', 'K09', '', 'MVV2', '', '', '4', '0',
    CURRENT_TIMESTAMP, CURRENT_TIMESTAMP, 'P02', 'P01', '');
INSERT INTO MvSourceDetail (BillNo, Sequence, MaterialID, SizeID, ReqQty) VALUES
  ('DBSQ26001', 1, 'MVM01', 'MVS', 3), ('DBSQ26001', 1, 'MVM01', 'MVM', 2), ('DBSQ26001', 2, 'MVM02', 'MVS', 1),
  ('DBSQ26002', 1, 'MVM01', 'MVL', 2),
  ('DBSQ26003', 1, 'MVM03', 'MVM', 2), ('DBSQ26003', 1, 'MVM03', 'MVL', 1),
  ('DBSQ26004', 1, 'MVM02', 'MVM', 4),
  ('QTSQ26001', 1, 'MVM02', 'MVS', 2), ('QTSQ26001', 1, 'MVM02', 'MVM', 2), ('QTSQ26001', 2, 'MVM03', 'MVL', 1),
  ('QTSQ26002', 1, 'MVM01', 'MVS', 5),
  ('CGTH26001', 1, 'MVM01', 'MVM', 2), ('CGTH26001', 2, 'MVM03', 'MVM', 1),
  ('CGTH26002', 1, 'MVM02', 'MVS', 3);
