/*
 * Reads and writes the MatInfo material table on top of DBHelper, which supplies the inherited
 * tableName, the connections and the generic getOneAsSQL/getListAsSQL helpers. Bulk sync goes
 * through saveFromTable. It stages incoming DataTable rows in a temporary table, then swaps them
 * into MatInfo per MaterialID, all inside one transaction. The lookup methods join MatInfo with
 * MatSizeBarcode, SizeInfo and CardInfo to give views at barcode and size level, returned as
 * MatInfo or BoxMatInfo. Each method that opens its own connection closes it before returning.
 */
package com.hk.bravarex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.hk.bravarex.pojo.BoxMatInfo;
import com.hk.bravarex.pojo.MatInfo;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

import java.util.ArrayList;
import java.util.List;

public class MatInfoDao extends DBHelper<MatInfo> {

	public MatInfoDao(Context context) {
		super(context);
	}

	@Override
	protected String setTableName() {
		return MatInfo.class.getSimpleName();
	}

	/**
	 * Static twin of setTableName for callers without an instance; both return the same name and
	 * must stay in step.
	 */
	public static String getTableName() {
		return MatInfo.class.getSimpleName();
	}

	@Override
	public ContentValues iniContentValues(MatInfo pojo) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("MaterialID", pojo.MaterialID);
		contentValues.put("MaterialCode", pojo.MaterialCode);
		contentValues.put("MaterialShortName", pojo.MaterialShortName);
		contentValues.put("CardID", pojo.CardID);
		contentValues.put("ProRetailPrice", pojo.ProRetailPrice);
		contentValues.put("ModifyDTM", pojo.ModifyDTM);

		return contentValues;
	}

	@Override
	public void insertIni(MatInfo Pojo) {
	}

	@Override
	public MatInfo initJavaBean(Cursor mCursor) {
		MatInfo pojo = new MatInfo();

		pojo.MaterialCode = mCursor.getString(mCursor.getColumnIndex("MaterialCode"));
		pojo.MaterialShortName = mCursor.getString(mCursor.getColumnIndex("MaterialShortName"));
		pojo.SizeName = mCursor.getString(mCursor.getColumnIndex("SizeName"));
		pojo.BarCode = mCursor.getString(mCursor.getColumnIndex("BarCode"));
		pojo.MaterialID = mCursor.getString(mCursor.getColumnIndex("MaterialID"));
		pojo.SizeID = mCursor.getString(mCursor.getColumnIndex("SizeID"));

		return pojo;
	}

	public MatInfo getByID(String ID) {
		String cmd = " Select * From " + tableName + " Where ID=? ";
		return getOneAsSQL(cmd, new String[] { ID });
	}

	/**
	 * Exact, parameterised match on MaterialCode; unlike getMatInfoListByMatCode, no wildcards are
	 * added.
	 */
	public MatInfo getByMatCode(String MatCode) {
		String cmd = " Select * From " + tableName
				+ " Where MaterialCode=? ";
		return getOneAsSQL(cmd, new String[] { MatCode });
	}


	/**
	 * Upserts a batch keyed by MaterialID: every stored row whose MaterialID appears in dt is
	 * deleted and replaced by the incoming rows, and materials absent from dt are left alone.
	 * Example: MatInfo holds M1 and M2, and dt carries M1 twice with identical values plus M3;
	 * afterwards MatInfo holds M2, one M1 row and M3. Returns true when there is no data and false
	 * when any step throws.
	 */
	public boolean saveFromTable(DataTable dt) {
		System.out.println("MatInfo.saveFromTable:Begin!");
		if (DataTable.isNull(dt)) {
			System.out.println("MatInfo.saveFromTable:NoData!");
			return true;
		}

		boolean Success = true;
		// Staging, delete, insert and drop all run in one transaction, so a failure midway leaves
		// MatInfo unchanged.
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			createTmpMatInfo(db);
			String sqlInsert = "Insert into TM(MaterialID,MaterialCode,MaterialShortName,CardID,ProRetailPrice)"
					+ "Values(?,?,?,?,?)";
			// One compiled statement is reused for all rows, and clearBindings resets its
			// parameters between rows. A null value from dr.get makes bindString throw, which
			// lands in the catch and rolls back the whole batch.
			SQLiteStatement stmt = db.compileStatement(sqlInsert);
			try {
				for (DataRow dr : dt.rows) {
					stmt.bindString(1, dr.get("MaterialID"));
					stmt.bindString(2, dr.get("MaterialCode"));
					stmt.bindString(3, dr.get("MaterialShortName"));
					stmt.bindString(4, dr.get("CardID"));
					stmt.bindString(5, dr.get("ProRetailPrice"));
					stmt.execute();
					stmt.clearBindings();
				}
			} finally {
				stmt.close();
			}

			// Deleting first keeps a material's old row from surviving next to its new one.
			String sqlDelete = " DELETE FROM MatInfo Where MaterialID In (Select MaterialID From TM)";
			db.execSQL(sqlDelete);

			// DISTINCT drops rows that repeat exactly, compared under TM's NOCASE collation; two
			// rows for one MaterialID that differ in any column are both inserted.
			String sqlInsert2 = " INSERT INTO MatInfo(MaterialID,MaterialCode,MaterialShortName,CardID,ProRetailPrice) "
					+ "SELECT DISTINCT MaterialID,MaterialCode,MaterialShortName,CardID,ProRetailPrice FROM TM ";
			db.execSQL(sqlInsert2);

			// TM must be gone before createTmpMatInfo runs again on the same connection, since
			// CREATE TABLE without IF NOT EXISTS fails on an existing table; on failure the
			// rollback undoes its creation instead.
			String sqlDrop = " Drop Table TM ";
			db.execSQL(sqlDrop);

			System.out.println("MatInfo.saveFromTable:Success!");
			db.setTransactionSuccessful();
		} catch (Exception e) {
			System.out.println("MatInfo.saveFromTable:" + e.getMessage());
			Success = false;

		} finally {
			db.endTransaction();
			db.close();
		}

		return Success;
	}

	/**
	 * Staging table in the temp schema, visible only to this connection. Every column is TEXT
	 * because every value is bound with bindString. MatSizeBarcodeDao stages into a table with the
	 * same name, TM.
	 */
	private static void createTmpMatInfo(SQLiteDatabase db) {
		String sql = "CREATE temporary TABLE TM ( "
				+ " MaterialID TEXT COLLATE NOCASE,"
				+ " MaterialCode TEXT COLLATE NOCASE,"
				+ " MaterialShortName TEXT COLLATE NOCASE,"
				+ " CardID TEXT COLLATE NOCASE,"
				+ " ProRetailPrice TEXT COLLATE NOCASE"
				+ ")";

		db.execSQL(sql);
	}

	/**
	 * @function：通过品号模糊查询商品信息
	 * @param matCode
	 * @return：List<BoxMatInfo>
	 */
	public List<BoxMatInfo> getMatInfoListByMatCode(String matCode) {
		// Yields one row per barcode of each matching material. The LEFT JOINs keep materials that
		// have no barcode, size or card, leaving those fields null.
		SQLiteDatabase db = getReadableDatabase();
		List<BoxMatInfo> mList = new ArrayList<>();
		StringBuilder builder = new StringBuilder();
		builder.append("SELECT a.MaterialCode, b.BarCode,b.SizeID,a.MaterialID, c.SizeName, a.ProRetailPrice, d.CardName");
		builder.append("  FROM MatInfo a");
		builder.append("  LEFT JOIN MatSizeBarcode b ON a.MaterialID = b.MaterialID");
		builder.append("  LEFT JOIN SizeInfo c ON b.SizeID = c.SizeID");
		builder.append("  LEFT JOIN CardInfo d ON a.CardID = d.CardID");
		String[] args = new String[]{};
		// With no code, the query returns all materials. Otherwise the code is wrapped for a
		// substring match: "AB" becomes "%AB%" and matches "XAB1". A % or _ inside matCode acts as
		// a wildcard.
		if (!Util.isNull(matCode)) {
			builder.append("  WHERE  a.MaterialCode LIKE ?");
			args = new String[]{"%" + matCode + "%"};
		}
		// Offset 0 and at most 1000 rows, so wide searches are cut off.
		builder.append("  limit 0,1000 ");
		Cursor cursor = db.rawQuery(builder.toString(), args);
		while (cursor.moveToNext()) {
			BoxMatInfo mBoxMatInfo = new BoxMatInfo();
			mBoxMatInfo.setBarcode(cursor.getString(cursor.getColumnIndex("BarCode")));
			mBoxMatInfo.setMatCode(cursor.getString(cursor.getColumnIndex("MaterialCode")));
			mBoxMatInfo.setMatSize(cursor.getString(cursor.getColumnIndex("SizeName")));
			mBoxMatInfo.setCardName(cursor.getString(cursor.getColumnIndex("CardName")));
			mBoxMatInfo.setPrice(cursor.getString(cursor.getColumnIndex("ProRetailPrice")));
			mBoxMatInfo.setMatID(cursor.getString(cursor.getColumnIndex("MaterialID")));
			mBoxMatInfo.setSizeID(cursor.getString(cursor.getColumnIndex("SizeID")));
			mList.add(mBoxMatInfo);
		}
		cursor.close();
		db.close();
		return mList;
	}

	/**
	 * @function：通过品号获取商品信息
	 * @param matCode
	 * @return:BoxMatInfo
	 */
	public BoxMatInfo getOneMatInfoByMatCode(String matCode){
		// The INNER JOINs mean a material with no barcode or size row is not found. In that case,
		// as when no code matches, an empty BoxMatInfo is returned, not null. Only the first of
		// several barcode rows is used, in an order the query does not fix.
		SQLiteDatabase db=getReadableDatabase();
		BoxMatInfo mBoxMatInfo = new BoxMatInfo();
		String whereClause = "  WHERE  a.MaterialCode = ?";
		// String.valueOf turns a null matCode into the text "null", which is then matched
		// literally.
		Cursor cursor = db.rawQuery(
				"SELECT a.MaterialCode,a.MaterialShortName,a.MaterialID, b.BarCode, c.SizeName, a.ProRetailPrice, d.CardName "
				+ " FROM   MatInfo a "
				+ " INNER JOIN MatSizeBarcode b ON a.MaterialID = b.MaterialID "
				+ " INNER JOIN SizeInfo c ON b.SizeID = c.SizeID "
				+ " LEFT JOIN CardInfo d ON a.CardID = d.CardID" + whereClause,
				new String[] { String.valueOf(matCode) });
		if (cursor.moveToNext()) {
			mBoxMatInfo.setBarcode(cursor.getString(cursor.getColumnIndex("BarCode")));
			mBoxMatInfo.setMatCode(cursor.getString(cursor.getColumnIndex("MaterialCode")));
			mBoxMatInfo.setMatSize(cursor.getString(cursor.getColumnIndex("SizeName")));
			mBoxMatInfo.setMatName(cursor.getString(cursor.getColumnIndex("MaterialShortName")));
			mBoxMatInfo.setPrice(cursor.getString(cursor.getColumnIndex("ProRetailPrice")));
			mBoxMatInfo.setMatID(cursor.getString(cursor.getColumnIndex("MaterialID")));
		}
		cursor.close();
		db.close();
		return mBoxMatInfo;
	}
	/**
	 * @function：通过BarCode获取商品信息
	 * @param BarCode
	 * @return:MatInfo
	 */
	public MatInfo GetOneByBarCode(String BarCode) {

		// Exact barcode match; the select list carries exactly the columns initJavaBean reads,
		// which lets it map this join.
		StringBuilder builder = new StringBuilder();
		builder.append("Select a.MaterialID,a.MaterialCode,a.MaterialShortName, b.BarCode, c.SizeName,c.SizeID");
		builder.append("  FROM   MatInfo a");
		builder.append("  INNER JOIN MatSizeBarcode b ON a.MaterialID = b.MaterialID");
		builder.append("  INNER JOIN SizeInfo c ON b.SizeID = c.SizeID");
		builder.append("  WHERE  b.BarCode = ?");

		return getOneAsSQL(builder.toString(), new String[] { BarCode });
	}
	@Override
	public ArrayList<MatInfo> getList() {
		String cmd = "Select * from " + tableName;
		return getListAsSQL(cmd, null);
	}

	/**
	 * Opens and closes its own connection; inside a caller's transaction, use the two-argument
	 * form instead.
	 */
	public int update(MatInfo pojo) {
		SQLiteDatabase db = getWritableDatabase();
		int result = update(db, pojo);

		db.close();

		return result;
	}

	/**
	 * Matches on MaterialID only and returns the number of affected rows, 0 when the material is
	 * absent; it never inserts. Appending "" turns a null MaterialID into the text "null".
	 */
	public int update(SQLiteDatabase db, MatInfo pojo) {

		System.out.println("===update=== " + tableName + " MaterialID:"
				+ pojo.MaterialID);

		int result = db.update(tableName, iniContentValues(pojo),
				"MaterialID=?", new String[] { pojo.MaterialID + "" });

		return result;
	}
}
