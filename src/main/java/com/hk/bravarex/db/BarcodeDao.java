/*
 * Maintains the local barcode list and the product data behind each barcode. checkBarCode and
 * getMatInfoByBarCode each look up one code; the second joins MatSizeBarcode to MatInfo and
 * SizeInfo. saveFromTable refreshes the BarCode table alone, while saveMatSizeInfo rewrites
 * BarCode, MatSizeBarcode and MatInfo together. Both save methods work in one transaction, return
 * false on any exception and close the database afterwards.
 */
package com.hk.bravarex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

import java.util.HashSet;
import java.util.Set;

public class BarcodeDao extends CommDao {
	public BarcodeDao(Context contex) {
		super(contex);
	}

	@Override
	protected String setTableName() {
		return "BarCode";
	}

	/**
	 * 验证商品条码是否存在。
	 */
	public boolean checkBarCode(String barcode) {
		String sql = "Select BarCode From BarCode Where BarCode =?";
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[] { barcode });
		if (cursor != null) {
			try {
				// Any match counts, and the cursor and database are closed in finally before the
				// result is returned.
				if (cursor.getCount() > 0) {
					return true;
				}
			} finally {
				cursor.close();
				db.close();
			}
		}
		return false;
	}

	/**
	 * 根据商品条码获取商品信息
	 */
	public DataTable getMatInfoByBarCode(String barcode) {
		// The LEFT JOINs keep the barcode row even when no material or size row matches, leaving
		// those columns null.
		String sql = "SELECT * FROM   MatSizeBarcode a        LEFT JOIN MatInfo b ON a.MaterialID = b.MaterialID        LEFT JOIN SizeInfo c ON a.SizeID = c.SizeID WHERE  a.BarCode = ?";

		return getTableBySql(sql, new String[] { barcode });
	}

	/**
	 * 保存商品条码。先通过临时表删除已存在的条码，再插入新条码。完成后提交数据。
	 * 
	 */
	public boolean saveFromTable(DataTable dt) {
		System.out.println("Barcode.saveFromTable:Begin!");
		if (DataTable.isNull(dt)) {
			System.out.println("Barcode.saveFromTable:NoData!");
			return true;
		}
		SQLiteDatabase db;
		db = getWritableDatabase();
		db.beginTransaction();
		try {
			// The table is created without IF NOT EXISTS, so creation throws if TM is still
			// present on this connection; the drop below, inside the same transaction, lets the
			// next call create it again.
			String sqlCreate = "CREATE temporary TABLE TM ( BarCode TEXT COLLATE NOCASE )";
			db.execSQL(sqlCreate);

			String sqlInsert = "Insert into TM(BarCode)Values(?)";
			SQLiteStatement stmt = db.compileStatement(sqlInsert);
			try {
				for (DataRow dr : dt.rows) {
					stmt.bindString(1, dr.get("BarCode"));
					stmt.execute();
					stmt.clearBindings();
				}
			} finally {
				stmt.close();
			}
			// Deleting and then reinserting through TM replaces all matching codes with two set
			// statements instead of one statement per row.
			String sqlDelete = " DELETE FROM BarCode Where BarCode In (Select BarCode From TM)";
			db.execSQL(sqlDelete);

			String sqlInsertTable = " INSERT INTO BarCode(BarCode) SELECT BarCode FROM TM ";
			db.execSQL(sqlInsertTable);

			String sqlDrop = " Drop Table TM ";
			db.execSQL(sqlDrop);

			System.out.println("Barcode.saveFromTable:Success!");
			db.setTransactionSuccessful();
		} catch (Exception e) {
			System.out.println("Barcode.saveFromTable:" + e.getMessage());
			return false;
		} finally {
			db.endTransaction();
			db.close();
		}
		return true;
	}

	public boolean saveMatSizeInfo(DataTable dt) {
		System.out.println("Barcode.saveMatSizeInfo:Begin!");
		if (DataTable.isNull(dt)) {
			System.out.println("Barcode.saveMatSizeInfo:NoData!");
			return true;
		}
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			String BarCode, MaterialID, SizeID, MaterialCode, MaterialShortName, CardID, ProRetailPrice, ModifyDTM;
			// The first pass only deletes. All deletes must run before any insert: if they were
			// interleaved, a later row with the same MaterialID would delete the MatInfo and
			// mappings just written for an earlier row.
			for (DataRow dr : dt.rows) {
				BarCode = dr.get("BarCode");
				MaterialID = dr.get("MaterialID");
				SizeID = dr.get("SizeID");
				MaterialCode = dr.get("MaterialCode");
				MaterialShortName = dr.get("MaterialShortName");
				CardID = dr.get("CardID");
				ProRetailPrice = dr.get("ProRetailPrice");
				ModifyDTM = dr.get("ModifyDTM");
				String sqlDelBarCode = "Delete From BarCode Where BarCode = ? ";
				db.execSQL(sqlDelBarCode, new String[] { BarCode });
				String sqlDelMatSizeBarcode = "Delete From MatSizeBarcode Where BarCode = ? ";
				db.execSQL(sqlDelMatSizeBarcode, new String[] { BarCode });
				// Removing any mapping for the same MaterialID and SizeID pair clears an old
				// barcode assigned to that material size before the new one is added.
				String sqlDelMatSizeBarcode2 = "Delete From MatSizeBarcode Where MaterialID = ? And SizeID = ? ";
				db.execSQL(sqlDelMatSizeBarcode2, new String[] { MaterialID, SizeID });
				String sqlDelMatInfo = "Delete From MatInfo Where MaterialID = ?";
				db.execSQL(sqlDelMatInfo, new String[] { MaterialID });
			}
			Set<String> insertedMats = new HashSet<String>();
			for (DataRow dr : dt.rows) {
				BarCode = dr.get("BarCode");
				MaterialID = dr.get("MaterialID");
				SizeID = dr.get("SizeID");
				MaterialCode = dr.get("MaterialCode");
				MaterialShortName = dr.get("MaterialShortName");
				CardID = dr.get("CardID");
				ProRetailPrice = dr.get("ProRetailPrice");
				ModifyDTM = dr.get("ModifyDTM");
				String sqlInsertBarCode = "Insert into BarCode (BarCode) Values (?) ";
				db.execSQL(sqlInsertBarCode, new String[] { BarCode });
				String sqlInsertMatSizeBarcode = "Insert into MatSizeBarcode (MaterialID,SizeID,BarCode) Values (?,?,?) ";
				db.execSQL(sqlInsertMatSizeBarcode, new String[] { MaterialID, SizeID, BarCode });
				// Unlike the collected-barcode table, MatInfo's ModifyDTM is taken from dt, not
				// from the clock.
				String sqlInsertMatInfo = "Insert into MatInfo (MaterialID,MaterialCode,MaterialShortName,CardID,ProRetailPrice,ModifyDTM) Values (?,?,?,?,?,?) ";
				// HashSet.add returns false for a MaterialID already seen, so MatInfo gets one row
				// per material, taken from that material's first row in dt. For rows (B1, M1, S1)
				// and (B2, M1, S2), both barcodes and both mappings are inserted, but M1's MatInfo
				// is inserted only once, with the first row's values.
				if (insertedMats.add(MaterialID)) {
					db.execSQL(sqlInsertMatInfo, new String[] { MaterialID, MaterialCode, MaterialShortName, CardID,
							ProRetailPrice, ModifyDTM });
				}
			}
			System.out.println("Barcode.saveMatSizeInfo:Success!");
			db.setTransactionSuccessful();
		} catch (Exception e) {
			System.out.println("Barcode.saveMatSizeInfo:" + e.getMessage());
			return false;
		} finally {
			db.endTransaction();
			db.close();
		}
		return true;
	}
}
