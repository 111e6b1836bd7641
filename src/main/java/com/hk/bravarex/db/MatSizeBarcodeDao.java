/*
 * Keeps the MatSizeBarcode table, which links a MaterialID and SizeID to a barcode, in step with
 * DataTable batches, and answers barcode lookups. Four batch write paths behave differently.
 * saveFromTable replaces all barcodes of each incoming material through a temp table.
 * insertFromTable only appends, updateAll clears the table first, and updateByModifyDTM upserts
 * per MaterialID and SizeID pair. Each batch runs in one transaction that rolls back fully when a
 * row fails. The overridden getOneAsSQL and getListAsSQL make each read open, read and close its
 * own connection.
 */
package com.hk.bravarex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.hk.bravarex.pojo.BoxMatInfo;
import com.hk.bravarex.pojo.MatSizeBarcode;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

import java.util.ArrayList;
import java.util.List;

public class MatSizeBarcodeDao extends DBHelper<MatSizeBarcode>{

	public MatSizeBarcodeDao(Context context) {
		super(context);
	}

	@Override
	protected String setTableName() {
		// The table name is the class's simple name, "MatSizeBarcode", matching the literal used
		// in saveFromTable.
		return MatSizeBarcode.class.getSimpleName();
	}

	public static String getTableName() {
		return MatSizeBarcode.class.getSimpleName();
	}

	@Override
	public ContentValues iniContentValues(MatSizeBarcode pojo) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("BarCode", pojo.BarCode);
		contentValues.put("MaterialID", pojo.MaterialID);
		contentValues.put("SizeID", pojo.SizeID);
		
		return contentValues;
	}
	
	@Override
	public void insertIni(MatSizeBarcode Pojo) {		
	}

	@Override
	public MatSizeBarcode initJavaBean(Cursor mCursor) {
		MatSizeBarcode pojo = new MatSizeBarcode();
		pojo.BarCode = mCursor.getString(mCursor.getColumnIndex("BarCode"));
		pojo.MaterialID=mCursor.getString(mCursor.getColumnIndex("MaterialID"));
		pojo.SizeID=mCursor.getString(mCursor.getColumnIndex("SizeID"));
		
		return pojo;
	}

	/**
	 * @function：通过条码获取商品信息
	 * @param barcode
	 * @return:list
	 */
	public List<BoxMatInfo> getBoxInfoList(String barcode){
		// Reads from SD_Mat_MaterialSize and SD_Mat_Material, not from MatSizeBarcode or MatInfo.
		// Barcodes match as substrings, so "123" also finds "91234", and there is no row limit.
		// Rows without a size are dropped by the INNER JOIN; a missing card only leaves CardName
		// null.
		SQLiteDatabase db=getReadableDatabase();
		List<BoxMatInfo> mList=new ArrayList<>();
		String whereClause = " where SD_Mat_MaterialSize.BarCode like ?";
		Cursor cursor = db.rawQuery(
				   "select SD_Mat_MaterialSize.BarCode,SD_Mat_Material.MaterialCode,SizeInfo.SizeName,CardInfo.CardName,SD_Mat_Material.ProRetailPrice"
				+ " from SD_Mat_MaterialSize"
				+ " inner join SD_Mat_Material on SD_Mat_MaterialSize.MaterialID =SD_Mat_Material.MaterialID "
				+ " inner join SizeInfo on SD_Mat_MaterialSize.SizeID = SizeInfo.SizeID "
				+ " left join CardInfo on SD_Mat_Material.CardID = CardInfo.CardID"+whereClause,
				new String[] { "%" + barcode + "%" });
		while (cursor.moveToNext()) {
			BoxMatInfo mBoxMatInfo=new BoxMatInfo();
			mBoxMatInfo.setBarcode(cursor.getString(cursor.getColumnIndex("BarCode")));
			mBoxMatInfo.setMatCode(cursor.getString(cursor.getColumnIndex("MaterialCode")));
			mBoxMatInfo.setMatSize(cursor.getString(cursor.getColumnIndex("SizeName")));
			mBoxMatInfo.setCardName(cursor.getString(cursor.getColumnIndex("CardName")));
			mBoxMatInfo.setPrice(cursor.getString(cursor.getColumnIndex("ProRetailPrice")));
			mList.add(mBoxMatInfo);
		}
		cursor.close();
		db.close();
		return mList;
	}

	/**
	 * @function：通过BarCode获取商品信息
	 * @param barcode
	 * @return:BoxMatInfo
	 */
	public BoxMatInfo getBoxMatByBarCode(String barcode){
		SQLiteDatabase db=getReadableDatabase();
		// Uses the same substring match as getBoxInfoList, so with several hits only the first is
		// returned; with none, the result is an empty BoxMatInfo, not null.
		String whereClause = " where SD_Mat_MaterialSize.BarCode like ?";
		Cursor cursor = db.rawQuery(
				   "select SD_Mat_MaterialSize.BarCode,SD_Mat_Material.MaterialCode,SD_Mat_Material.MaterialShortName,SizeInfo.SizeName,CardInfo.CardName,SD_Mat_Material.ProRetailPrice"
				+ " from SD_Mat_MaterialSize"
				+ " inner join SD_Mat_Material on SD_Mat_MaterialSize.MaterialID =SD_Mat_Material.MaterialID "
				+ " inner join SizeInfo on SD_Mat_MaterialSize.SizeID = SizeInfo.SizeID "
				+ " left outer join CardInfo on SD_Mat_Material.CardID = CardInfo.CardID"+whereClause,
				new String[] { "%" + barcode + "%" });
		BoxMatInfo mBoxMatInfo=new BoxMatInfo();
		if (cursor.moveToNext()) {
			mBoxMatInfo.setBarcode(cursor.getString(cursor.getColumnIndex("BarCode")));
			mBoxMatInfo.setMatCode(cursor.getString(cursor.getColumnIndex("MaterialCode")));
			mBoxMatInfo.setMatSize(cursor.getString(cursor.getColumnIndex("SizeName")));
			mBoxMatInfo.setCardName(cursor.getString(cursor.getColumnIndex("CardName")));
			mBoxMatInfo.setMatName(cursor.getString(cursor.getColumnIndex("MaterialShortName")));
			mBoxMatInfo.setPrice(cursor.getString(cursor.getColumnIndex("ProRetailPrice")));
		}
		cursor.close();
		db.close();
		return mBoxMatInfo;
	}

	public MatSizeBarcode getByID(String ID) {
		String cmd = " Select * From " + tableName + " Where ID=? ";
		return getOneAsSQL(cmd, new String[] { ID });
	}
	
	public MatSizeBarcode getByBarCode(String BarCode) {
		// Exact match, unlike the LIKE lookups above.
		String cmd = " Select * From " + tableName + " Where BarCode=? ";
		return getOneAsSQL(cmd, new String[] { BarCode });
	}
	
	
	/**
	 * @function：将商品条码表的信息保存到本地数据库
	 * @param DataTable：dt
	 * @return:boolean
	 */
	public boolean saveFromTable(DataTable dt) {
		System.out.println("Barcode.saveFromTable:Begin!");
		if (DataTable.isNull(dt)) {
			System.out.println("Barcode.saveFromTable:NoData!");
			return true;
		}

		boolean Success = true;
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			createMaterialSizeTemp(db);

			String sqlInsert = "Insert into TM(MaterialID,SizeID,BarCode)"
					+ "Values(?,?,?)";
			// A null field from dr.get makes bindString throw and rolls back the batch;
			// clearBindings resets the parameters for the next row.
			SQLiteStatement stmt = db.compileStatement(sqlInsert);
			try {
				for (DataRow dr : dt.rows) {
					stmt.bindString(1, dr.get("MaterialID"));
					stmt.bindString(2, dr.get("SizeID"));
					stmt.bindString(3, dr.get("BarCode"));

					stmt.execute();
					stmt.clearBindings();
				}
			} finally {
				stmt.close();
			}

			String sqlDelete = " DELETE FROM MatSizeBarcode Where MaterialID In (Select MaterialID From TM)";
			db.execSQL(sqlDelete);

			String sqlInsert2 = " INSERT INTO MatSizeBarcode(MaterialID, SizeID, BarCode) "
					+ "SELECT MaterialID, SizeID, BarCode FROM TM ";
			db.execSQL(sqlInsert2);

			// TM shares its name with MatInfoDao's staging table, so it must be dropped before
			// either DAO creates it again on the same connection.
			String sqlDrop = " Drop Table TM ";
			db.execSQL(sqlDrop);
			
			System.out.println("Barcode.saveFromTable:Success!");

			db.setTransactionSuccessful();
		} catch (Exception e) {
			System.out.println("Barcode.saveFromTable:" + e.getMessage());
			Success = false;
		} finally {
			db.endTransaction();
			db.close();
		}

		return Success;
	}

	/**
	 * Temp-schema staging table holding the three columns later copied into MatSizeBarcode.
	 */
	private static void createMaterialSizeTemp(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE  temporary  TABLE TM (");
		sql.append(" MaterialID TEXT COLLATE NOCASE,");
		sql.append(" SizeID TEXT COLLATE NOCASE,");
		sql.append(" BarCode TEXT COLLATE NOCASE )");
		db.execSQL(sql.toString());
	}

	/**
	 * Appends each row without removing existing ones, and treats a -1 from insert as a failed
	 * row. Returning false from inside the try skips setTransactionSuccessful, so endTransaction
	 * in the finally block rolls back every row already inserted in this batch.
	 */
	public boolean insertFromTable(DataTable dt) {
		System.out.println("MatSizeBarcode.insertFromTable!");
		if (DataTable.isNull(dt)) {
			System.out.println("MatSizeBarcode.insertFromTable.NoData!");
			return true;
		}

		boolean Success = true;
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (DataRow dr : dt.rows) {
				MatSizeBarcode mat = new MatSizeBarcode(dr);
				if (-1 == insert(db, mat)) {
					System.out.println("MatSizeBarcode.updateAll:插入数据失败!");
					return false;
				}
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			System.out.println("MatSizeBarcode.updateAll: " + e.getMessage());
			Success = false;
		} finally {
			db.endTransaction();
			db.close();
		}

		return Success;
	}

	/**
	 * Full replace: the table is cleared, then every row of dt is inserted, all in one
	 * transaction, so a failed insert leaves the old contents intact. Empty input returns true
	 * without clearing anything.
	 */
	public boolean updateAll(DataTable dt) {
		System.out.println("MatSizeBarcode.updateAll!");
		if (DataTable.isNull(dt)) {
			System.out.println("MatSizeBarcode.updateAll:NoData!");
			return true;
		}

		boolean Success = true;
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			String sqlClear = "delete from " + tableName;
			execSQL(db, sqlClear);

			for (DataRow dr : dt.rows) {
				MatSizeBarcode mat = new MatSizeBarcode(dr);
				if (-1 == insert(db, mat)) {
					System.out.println("MatSizeBarcode.updateAll:插入数据失败!");
					return false;
				}
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			System.out.println("MatSizeBarcode.updateAll: " + e.getMessage());
			Success = false;
		} finally {
			db.endTransaction();
			db.close();
		}

		return Success;
	}

	/**
	 * @function：更新商品条码表
	 * @param dt
	 * @return:boolean
	 */
	public boolean updateByModifyDTM(DataTable dt) {
		System.out.println("MatSizeBarcode.updateByModifyDTM:begin!");

		if (DataTable.isNull(dt)) {
			System.out.println("MatSizeBarcode.updateByModifyDTM:NoData!");
			return true;
		}

		boolean Success = true;
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (DataRow dr : dt.rows) {
				// Example: with (M1,S1,B1) stored, a row (M1,S1,B9) overwrites the barcode through
				// update, and a row (M1,S2,B5) matches nothing and is inserted.
				MatSizeBarcode CopyBar = new MatSizeBarcode(dr);
				// update the existing row, otherwise insert a new one
				if (update(db, CopyBar) > 0 || -1 != insert(db, CopyBar))
					continue;
				// Reached only when update changed no row and insert also failed. Returning here
				// skips setTransactionSuccessful, so every earlier row of the batch rolls back.
				System.out
						.println("MatSizeBarcode.updateByModifyDTM:插入数据失败!");
				return false;
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			System.out.println("MatSizeBarcode.updateByModifyDTM:"
					+ e.getMessage());
			Success = false;

		} finally {
			db.endTransaction();
			db.close();
		}

		return Success;
	}

	@Override
	public  ArrayList<MatSizeBarcode> getList() {
		String cmd = "Select * from " + tableName;
		return getListAsSQL(cmd, null);
	}

	@Override
	public  ArrayList<MatSizeBarcode> getListAsSQL(String sql, String[] param) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor mCursor = db.rawQuery(sql, param);

		ArrayList<MatSizeBarcode> pojoList = new ArrayList<MatSizeBarcode>();
		for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext()) {
			MatSizeBarcode pojo = initJavaBean(mCursor);
			pojoList.add(pojo);
		}

		mCursor.close();
		db.close();

		return pojoList;
	}

	@Override
	public MatSizeBarcode getOneAsSQL(String sql, String[] param) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor mCursor = db.rawQuery(sql, param);

		MatSizeBarcode pojo = null;
		if (null != mCursor) {
			try {
				if (mCursor.getCount() > 0) {
					mCursor.moveToFirst();
					pojo = initJavaBean(mCursor);
				}
			} catch (Throwable e) {
				mCursor.close();
				db.close();
				throw e;
			}
		}

		mCursor.close();
		db.close();

		return pojo;
	}
	/**
	 * Owns its connection; inside a batch transaction, use the two-argument form, as
	 * updateByModifyDTM does.
	 */
	public int update(MatSizeBarcode pojo) {
		SQLiteDatabase db = getWritableDatabase();
		int result = update(db, pojo);

		db.close();

		return result;
	}

	/**
	 * The key is MaterialID plus SizeID, so a new barcode for an existing pair is an update, not a
	 * new row. Returns the number of rows changed, 0 when the pair is absent.
	 */
	public int update(SQLiteDatabase db, MatSizeBarcode pojo) {

		System.out.println("===update=== " + tableName + " BarCode:"
				+ pojo.BarCode);

		int result = db.update(tableName, iniContentValues(pojo),
				"MaterialID=? and SizeID=?", new String[] { pojo.MaterialID,
						pojo.SizeID });

		return result;
	}

}
