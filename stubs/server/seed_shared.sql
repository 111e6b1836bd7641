-- Goods of every part, for the labels that all parts share: the data sync's Base_MatSize, Base_MatInfo, Base_SizeInfo
-- and Base_CardInfo (labels_m4to7.txt) and the barcode look-up Base_GetMatSizeInfoByBarcode (labels_m1move.txt).
-- The files load in name order, so this one comes after the parts' files that create the tables. Goods with no
-- change time of their own count as changed 30 days ago.
CREATE VIEW GoodsCard AS
  SELECT CardID, CardCode, CardName, ModifyDTM FROM StkCard
  UNION ALL SELECT CardID, CardID, CardName, DATEADD('DAY', -30, CURRENT_TIMESTAMP(0)) FROM MvCard;
CREATE VIEW GoodsSize AS
  SELECT SizeID, SizeCode, SizeName, ModifyDTM FROM StkSize
  UNION ALL SELECT SizeID, SizeCode, SizeName, DATEADD('DAY', -30, CURRENT_TIMESTAMP(0)) FROM MvSize
  UNION ALL SELECT SizeID, SizeCode, SizeName, DATEADD('DAY', -30, CURRENT_TIMESTAMP(0)) FROM SalSize
  UNION ALL SELECT SizeID, SizeCode, SizeName, DATEADD('DAY', -30, CURRENT_TIMESTAMP(0)) FROM InSize
  UNION ALL SELECT SizeID, SizeName, SizeName, DATEADD('DAY', -30, CURRENT_TIMESTAMP(0)) FROM m8_Size
  UNION ALL SELECT SizeID, SizeCode, SizeName, DATEADD('DAY', -30, CURRENT_TIMESTAMP(0)) FROM PurSize;
CREATE VIEW GoodsMaterial AS
  SELECT MaterialID, CompanyID, MaterialCode, MaterialShortName, CardID, ProRetailPrice, ModifyDTM FROM StkMaterial
  UNION ALL SELECT MaterialID, CompanyID, MaterialCode, MaterialShortName, CardID, ProRetailPrice,
    DATEADD('DAY', -30, CURRENT_TIMESTAMP(0)) FROM MvMaterial
  UNION ALL SELECT MaterialID, CompanyID, MaterialCode, MaterialShortName, NULL, ProRetailPrice,
    DATEADD('DAY', -30, CURRENT_TIMESTAMP(0)) FROM SalMaterial
  UNION ALL SELECT MaterialID, CompanyID, MaterialCode, MaterialShortName, NULL, NULL,
    DATEADD('DAY', -30, CURRENT_TIMESTAMP(0)) FROM InMaterial
  UNION ALL SELECT MaterialID, CompanyID, MaterialCode, MaterialShortName, NULL, ProRetailPrice,
    DATEADD('DAY', -30, CURRENT_TIMESTAMP(0)) FROM m8_Material
  UNION ALL SELECT MaterialID, CompanyID, MaterialCode, MaterialShortName, NULL, Price,
    DATEADD('DAY', -30, CURRENT_TIMESTAMP(0)) FROM PosMaterial
  UNION ALL SELECT MaterialID, CompanyID, MaterialCode, MaterialShortName, NULL, RetailPrice,
    DATEADD('DAY', -30, CURRENT_TIMESTAMP(0)) FROM PurMaterial;
CREATE VIEW GoodsBarcode AS
  SELECT BarCode, MaterialID, SizeID, ModifyDTM FROM StkBarcode
  UNION ALL SELECT BarCode, MaterialID, SizeID, ModifyDTM FROM MvBarcode
  UNION ALL SELECT BarCode, MaterialID, SizeID, DATEADD('DAY', -30, CURRENT_TIMESTAMP(0)) FROM SalBarcode
  UNION ALL SELECT BarCode, MaterialID, SizeID, DATEADD('DAY', -30, CURRENT_TIMESTAMP(0)) FROM InBarcode
  UNION ALL SELECT BarCode, MaterialID, SizeID, DATEADD('DAY', -30, CURRENT_TIMESTAMP(0)) FROM m8_Barcode
  UNION ALL SELECT BarCode, MaterialID, SizeID, DATEADD('DAY', -30, CURRENT_TIMESTAMP(0)) FROM PosBarcode
  UNION ALL SELECT BarCode, MaterialID, SizeID, DATEADD('DAY', -30, CURRENT_TIMESTAMP(0)) FROM PurBarcode;
