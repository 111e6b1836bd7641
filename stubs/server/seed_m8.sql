-- Seed data of the stand-in server for goods labels, box packing, storer binding and online orders
-- (part m8; its labels are in labels_m8.txt). Tables of this part start with m8_. Online orders are the
-- rows of the lead's OCBill (number, stock, date, order state); m8_OCOrder adds what the order screens show.

-- goods: materials, sizes, barcodes and stock on hand
CREATE TABLE m8_Material (MaterialID VARCHAR(40) PRIMARY KEY, CompanyID VARCHAR(40), MaterialCode VARCHAR(40),
  MaterialShortName VARCHAR(100), CardName VARCHAR(60), ProRetailPrice DECIMAL(12, 2));
CREATE TABLE m8_Size (SizeID VARCHAR(40) PRIMARY KEY, SizeName VARCHAR(40), SortNo INT);
CREATE TABLE m8_Barcode (BarCode VARCHAR(60) PRIMARY KEY, MaterialID VARCHAR(40), SizeID VARCHAR(40), ColorName VARCHAR(40));
CREATE TABLE m8_StockQty (StockID VARCHAR(40), BarCode VARCHAR(60), Qty INT, PRIMARY KEY (StockID, BarCode));

INSERT INTO m8_Material VALUES ('M8001', 'C01', 'TX100', '纯棉圆领T恤', '上衣', 99.00),
  ('M8002', 'C01', 'NZ200', '修身牛仔裤', '裤装', 199.00);
INSERT INTO m8_Size VALUES ('Z8S', 'S', 1), ('Z8M', 'M', 2), ('Z8L', 'L', 3);
INSERT INTO m8_Barcode VALUES ('6900100011', 'M8001', 'Z8S', '白色'), ('6900100012', 'M8001', 'Z8M', '白色'),
  ('6900100013', 'M8001', 'Z8L', '白色'), ('6900200022', 'M8002', 'Z8M', '蓝色'), ('6900200023', 'M8002', 'Z8L', '蓝色');
INSERT INTO m8_StockQty VALUES ('K01', '6900100011', 5), ('K01', '6900100012', 8), ('K01', '6900100013', 0),
  ('K01', '6900200022', 3), ('K02', '6900200023', 4);

-- box packing: a bill, its boxes (each for a shop) and the goods each box must hold; Sequence is the line id
CREATE TABLE m8_BoxWork (BillNo VARCHAR(40) PRIMARY KEY, CompanyID VARCHAR(40), StockID VARCHAR(40), BillDate TIMESTAMP,
  ReceiptBillNo VARCHAR(40), Remark VARCHAR(200));
CREATE TABLE m8_BoxWorkBox (BillNo VARCHAR(40), PackBoxNo VARCHAR(20), PackBoxNoCode VARCHAR(60) PRIMARY KEY,
  ObjectCode VARCHAR(40), ObjectName VARCHAR(100));
CREATE TABLE m8_BoxWorkDetail (Sequence INT PRIMARY KEY, BillNo VARCHAR(40), PackBoxNoCode VARCHAR(60), BarCode VARCHAR(60), Qty INT);

INSERT INTO m8_BoxWork VALUES ('ZX2026001', 'C01', 'K01', DATEADD('DAY', -1, LOCALTIMESTAMP), 'RK2026018', '春季配货'),
  ('ZX2026002', 'C01', 'K01', DATEADD('DAY', -30, LOCALTIMESTAMP), 'RK2025120', '上月配货'),
  ('ZX2026003', 'C01', 'K02', LOCALTIMESTAMP, 'RK2026020', '人民路仓配货');
INSERT INTO m8_BoxWorkBox VALUES ('ZX2026001', '1', 'BX2026001-01', 'SH002', '人民路店'),
  ('ZX2026001', '2', 'BX2026001-02', 'SH003', '解放路店'), ('ZX2026003', '1', 'BX2026003-01', 'SH001', '中山路店');
INSERT INTO m8_BoxWorkDetail VALUES (1, 'ZX2026001', 'BX2026001-01', '6900100011', 2),
  (2, 'ZX2026001', 'BX2026001-01', '6900100012', 1), (3, 'ZX2026001', 'BX2026001-02', '6900100011', 1),
  (4, 'ZX2026001', 'BX2026001-02', '6900200022', 2), (5, 'ZX2026003', 'BX2026003-01', '6900200023', 4);

-- storers (shelf places) of a stock, and the main and secondary storer of each material size
CREATE TABLE m8_Storer (StorerID VARCHAR(40) PRIMARY KEY, CompanyID VARCHAR(40), StockID VARCHAR(40), StorerCode VARCHAR(40));
CREATE TABLE m8_MatStorer (CompanyID VARCHAR(40), StockID VARCHAR(40), MaterialID VARCHAR(40), SizeID VARCHAR(40),
  StorerID VARCHAR(40), SubStorerID VARCHAR(40), PRIMARY KEY (CompanyID, StockID, MaterialID, SizeID));

INSERT INTO m8_Storer VALUES ('ST801', 'C01', 'K01', 'A-01-01'), ('ST802', 'C01', 'K01', 'A-01-02'),
  ('ST803', 'C01', 'K01', 'B-02-01'), ('ST809', 'C01', 'K02', 'C-01-01');
INSERT INTO m8_MatStorer VALUES ('C01', 'K01', 'M8002', 'Z8M', 'ST803', NULL);

-- online orders: order states (OCBill.State), send states, the order's buyer and lines, and who accepted or refused
CREATE TABLE m8_SalStatus (StateID VARCHAR(10) PRIMARY KEY, CNStateName VARCHAR(40));
CREATE TABLE m8_SendType (StateID VARCHAR(10) PRIMARY KEY, CNStateName VARCHAR(40));
CREATE TABLE m8_OCOrder (BillNo VARCHAR(40) PRIMARY KEY, BillTime TIMESTAMP, ShortName VARCHAR(100), expressType VARCHAR(40),
  ConsigneeName VARCHAR(60), BuyerMobileTel VARCHAR(40), ZipCode VARCHAR(20), Province VARCHAR(40), City VARCHAR(40),
  Area VARCHAR(40), Address VARCHAR(200), disStateName VARCHAR(40), SendState VARCHAR(10));
CREATE TABLE m8_OCOrderLine (BillNo VARCHAR(40), LineNo INT, BarCode VARCHAR(60), Qty INT, PRIMARY KEY (BillNo, LineNo));
CREATE TABLE m8_OCOperLog (BillNo VARCHAR(40), Oper VARCHAR(20), Remark VARCHAR(200), UserID VARCHAR(40), OperDTM TIMESTAMP);

INSERT INTO m8_SalStatus VALUES ('1', '待接单'), ('2', '已接单'), ('9', '已拒单');
INSERT INTO m8_SendType VALUES ('3', '待配货'), ('4', '待发货'), ('5', '已发货');
INSERT INTO m8_OCOrder VALUES
  ('OC2026101', DATEADD('HOUR', -5, LOCALTIMESTAMP), '天猫旗舰店', '顺丰速运', '王芳', '13800001111', '200120',
   '上海市', '上海市', '浦东新区', '世纪大道100号', '已分配', NULL),
  ('OC2026102', DATEADD('HOUR', -30, LOCALTIMESTAMP), '京东自营店', '中通快递', '赵强', '13900002222', '310000',
   '浙江省', '杭州市', '西湖区', '文三路20号', '已分配', NULL),
  ('OC2026103', DATEADD('HOUR', -20, LOCALTIMESTAMP), '天猫旗舰店', '顺丰速运', '陈静', '13700003333', '210000',
   '江苏省', '南京市', '鼓楼区', '中山北路8号', '已分配', '4'),
  ('OC2026104', DATEADD('HOUR', -10, LOCALTIMESTAMP), '京东自营店', '圆通速递', '刘洋', '13600004444', '100000',
   '北京市', '北京市', '朝阳区', '建国路1号', '已分配', '5');
INSERT INTO m8_OCOrderLine VALUES ('OC2026101', 1, '6900100011', 1), ('OC2026101', 2, '6900200022', 1),
  ('OC2026102', 1, '6900100012', 2), ('OC2026103', 1, '6900100011', 1), ('OC2026103', 2, '6900100012', 2),
  ('OC2026104', 1, '6900100013', 1);
INSERT INTO OCBill SELECT BillNo, 'C01', 'K01', CAST(BillTime AS DATE), CASE WHEN SendState IS NULL THEN '1' ELSE '2' END
  FROM m8_OCOrder;
