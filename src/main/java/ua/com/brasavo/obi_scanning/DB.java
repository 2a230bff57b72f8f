/*
 * Wraps one SQLite database that holds catalog tables (goods, warehouses, characteristics,
 * barcodes) and three kinds of document, each kind split into a summary table and a details table
 * linked by doc_id. Callers build a DB and then call open() or openToRead() before most calls,
 * because fDB stays null until then; only a few methods open it on demand. The inner DBHelper
 * creates the schema and steps it through versioned upgrades when SQLiteOpenHelper first opens the
 * file. While DEMO_MODE is set or activation fails, document writes are capped, and a refusal is
 * reported either by a dialog or by a logged error. Query methods build SQL text and return raw
 * Cursors that the caller must close.
 */
package ua.com.brasavo.obi_scanning;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import ua.com.brasavo.obi_scanning.Activation.ActivationManager;
import ua.com.brasavo.obi_scanning.Documents.Document;
import ua.com.brasavo.obi_scanning.Logger.Logger;
import ua.com.brasavo.obi_scanning.Manager.BEE;
import ua.com.brasavo.obi_scanning.Utils.DBUtils;

public class DB {
	
	private static final String DATABASE_NAME = "obi_database.db";
	/**
	 * Passed to SQLiteOpenHelper. A stored version lower than this makes onUpgrade run
	 * upgradeDatabase once for each higher version, so every new number needs a matching case
	 * there.
	 */
	private static final int DB_VERSION = 23;
	
	/**
	 * Demo cap on the number of rows in each document summary table while the app is restricted.
	 */
	public static final int MAX_DOCS_COUNT = 2;
    /**
     * Demo cap on detail rows per single document, counted by doc_id, while the app is restricted.
     */
    public static final int MAX_DOC_ROWS = 10;
	
	/**
	 * Computed once when the class loads. Because it is public and non-final, other code can
	 * reassign it at runtime.
	 */
	public static boolean DEMO_MODE = AppConstants.appType == AppConstants.AppType.FREE;
	/**
	 * Fixed when the instance is built, so a DB created before activation stays restricted until a
	 * new instance is constructed.
	 */
	public final boolean app_activated;
	
	public static final String TABLE_GOODS = "catalog";
	public static final String TABLE_WAREHOUSES = "warehouses";
    public static final String TABLE_CHARACTERISTICS = "characteristics";
    public static final String TABLE_BARCODES = "barcodes";

	/**
	 * Each document kind has a _summ table with one row per document and a _goods table whose rows
	 * point at that document through doc_id.
	 */
	public static final String TABLE_INCOMING_SUMM = "incoming_summ";
    public static final String TABLE_INCOMING_GOODS = "incoming_goods";
    public static final String TABLE_INVENTORY_SUMM = "inventory_summ";
    public static final String TABLE_INVENTORY_GOODS = "inventory_goods";
    public static final String TABLE_SHIPMENT_SUMM = "shipment_summ";
    public static final String TABLE_SHIPMENT_GOODS = "shipment_goods";

	/**
	 * Primary key on every table. Android cursor adapters expect a column with exactly this name.
	 */
	public static final String COL_ID = "_id";
	public static final String COL_GUID = "guid";
	public static final String COL_SKU = "sku";
	public static final String COL_CODE = "code";
	public static final String COL_BARCODE = "barcode";
	public static final String COL_NAME = "name";
	public static final String COL_DESCRIPTION = "description";
	public static final String COL_PRICE = "price";
	public static final String COL_MEASUREMENT = "measurement";
	
	public static final String COL_GOOD_ID = "good_id";
	public static final String COL_DOC_ID = "doc_id";
	/**
	 * Stored as INTEGER. getFilteringDocs compares it with day bounds produced by
	 * DBUtils.convertToUnixDate.
	 */
	public static final String COL_DATEDOC = "doc_date";
	/**
	 * Text form of the document date, which getFilteringDocs matches with LIKE.
	 */
	public static final String COL_DATEDOC_TEXT = "doc_date_text";
	public static final String COL_WAREHOUSE_ID = "warehouse_id";
	
	public static final String COL_DATE_EVENT = "event_date";
	public static final String COL_QTY = "qty";
	public static final String COL_QTY_PLAN = "qty_plan";
	public static final String COL_IMPORTED = "imported";
    /**
     * Document status as read by checkDocumentStatus and getFilteringDocs: 0 new, 1 in work, 2
     * complete.
     */
    public static final String COL_STATUS = "status";
    public static final String COL_CLIENT = "client";
    public static final String COL_IS_WEIGHT = "is_weight";
    public static final String COL_SYM_OF_WEIGHT = "sym_of_weight";
    public static final String COL_WEIGHT_MULTIPLY = "weight_multiply";
    public static final String COL_BARCODE_LENGTH = "barcode_length";

    public static final String COL_CHARACTERISTIC_ID = "charact_id";

    private DBHelper fDBhelper;
	/**
	 * Null until open() or openToRead() runs. Most methods dereference it directly.
	 */
	private SQLiteDatabase fDB;
	/**
	 * Used to show demo-limit dialogs and to read the message strings.
	 */
	private final Context fContext;
	
	/**
	 * Building the helper neither creates nor opens the file. That happens at the first
	 * getWritableDatabase or getReadableDatabase call. Activation is checked once here by
	 * comparing the result with a fixed code.
	 */
	public DB(Context context) {
		fContext = context;
		app_activated = ActivationManager.checkActivation(context) == 19032015;
        fDBhelper = new DBHelper(context, DATABASE_NAME, null, DB_VERSION);
	}

	/**
	 * Runs the text as given, with no bound arguments. The database must be open, and the caller
	 * owns and closes the cursor.
	 */
	public Cursor sqlQuery(String sqlText) {
		return fDB.rawQuery(sqlText, null);
	}

	public void execSQL(String sqlText) {
		fDB.execSQL(sqlText);
	}
	
	// check for database emptiness
	public boolean isEmpty() {
		// Only the goods catalog is probed, so this returns true even when document tables still
		// hold rows.
		boolean result = true;
		String sqlText = "select _id from catalog limit 1";
		Cursor c = fDB.rawQuery(sqlText, null);
		if (c.moveToFirst()) {
			result = false;
		}
		c.close();
		return result;
	}
	
	// clear database
	public void clearDB() {
        // Deletes the rows of all ten tables but keeps the schema.
        fDB.execSQL("delete from " + TABLE_GOODS);
        fDB.execSQL("delete from " + TABLE_WAREHOUSES);
        fDB.execSQL("delete from " + TABLE_CHARACTERISTICS);
        fDB.execSQL("delete from " + TABLE_BARCODES);
        fDB.execSQL("delete from " + TABLE_INCOMING_SUMM);
        fDB.execSQL("delete from " + TABLE_INVENTORY_SUMM);
        fDB.execSQL("delete from " + TABLE_SHIPMENT_SUMM);
        fDB.execSQL("delete from " + TABLE_INCOMING_GOODS);
        fDB.execSQL("delete from " + TABLE_INVENTORY_GOODS);
        fDB.execSQL("delete from " + TABLE_SHIPMENT_GOODS);
		// VACUUM rebuilds the file so the space freed by the deletes goes back to the filesystem.
		// SQLite refuses to run it inside an open transaction.
		fDB.execSQL("vacuum");
	}

	public void open() {
	    // On the first call the helper runs onCreate or onUpgrade before returning, so the schema
	    // is ready when this returns.
	    fDB = fDBhelper.getWritableDatabase();
	}

    public void openToRead() {
        fDB = fDBhelper.getReadableDatabase();
    }
	
	public void close() {
	    // Closing the helper closes the database it opened. fDB keeps its reference, and isOpen()
	    // then reports false.
	    if (fDBhelper != null) fDBhelper.close();
	}

    public boolean isOpen() {
        if (fDB != null) {
            return fDB.isOpen();
        }
        return false;
    }

    /**
     * whereClause is appended verbatim after "where"; null or empty counts the whole table.
     * Example: ("incoming_goods", "doc_id = 5") runs "select count(_id) rowCount from
     * incoming_goods where doc_id = 5". count() always yields one row, so 0 means no matching
     * rows.
     */
    public int getTableRowCount(String tableName, String whereClause) {
        int n = 0;
        String sqlText = "select count(_id) rowCount from " + tableName;
        if (whereClause != null && !whereClause.isEmpty()) {
            sqlText += " where " + whereClause;
        }
        Cursor c = fDB.rawQuery(sqlText, null);
        int idColIndex = c.getColumnIndex("rowCount");
        if (c.moveToFirst()) {
            n = c.getInt(idColIndex);
        }
        c.close();
        return n;
    }

    /**
     * Empties a single table and then vacuums, like clearDB does for all tables.
     */
    public void purgeTable(String tableName) {
        fDB.execSQL("DELETE FROM " + tableName);
        fDB.execSQL("vacuum");
    }
	
	// get data from database
	// parameters: table name for search, sort type
	// documents contain their field names
	public Cursor getAllData(String tableName, String sortValue) {
		// Reopens for writing only when fDB exists but was closed.
		if (!fDB.isOpen()) {
			fDB = fDBhelper.getWritableDatabase();
		}
		// Null defaults to sku. Any other value goes into ORDER BY as given.
		String sortField = sortValue == null ? COL_SKU : sortValue;
        // Always all fields
        String[] fields = {COL_ID, COL_SKU, COL_CODE, COL_MEASUREMENT, COL_NAME,
                COL_NAME, COL_DESCRIPTION, COL_IS_WEIGHT};
		// The column list is fixed, so tableName must have every listed column. Of the tables
		// created here, only the goods catalog does.
		return fDB.query(tableName, fields, null, null, null, null, sortField);
	}
	
	// add new row to the catalogue or update an existing one
	// parameters: table name, row id (0 if new), item values
	public long saveCatalogItem(String tableName, long id, ContentValues values) {
		if (fDB == null) {
			open();
		}
		if (id == 0) {
			// add new catalog item
			return fDB.insert(tableName, null, values);
		} else {
			// edit catalog item
			fDB.update(tableName, values,
					COL_ID + "= ?", new String[]{String.valueOf(id)});
			return id;
		}
	}
	
	// delete row from the catalogue
	// parameters: table name, row id
	public void deleteCatalogItem(String tableName, long id) {
		if (fDB == null) {
			open();
		}
		// Removes only the row itself. Barcodes or characteristics whose good_id points to it stay
		// in place.
		fDB.delete(tableName, COL_ID + "= ?", new String[]{String.valueOf(id)});
	}
	
	// extract all catalogue data for searching string
	// parameters: sort field name, search string
	// documents contain their field names
	public Cursor getCatalogFilteringItems(String tableName, String sortBy, String searchText) {
		// Null or empty sortBy falls back to the code column.
		String sortField = (sortBy == null || sortBy.isEmpty()) ? COL_CODE : sortBy;
		String sqlTxt = "";
        // For barcodes table we need support for additional columns - good name, sku and code.
        // This is because we display this information in a barcode filter field with a barcode itself.
        if (tableName.equals(TABLE_BARCODES)) {
            // Joins each barcode to its good and characteristic. LEFT JOIN keeps barcodes whose
            // good_id or charact_id matches nothing, and their catalog_* and characteristics_name
            // columns come back null. The aliases keep the joined names from clashing with the
            // barcode row's own columns.
            sqlTxt = "select " + tableName + ".*, " + TABLE_GOODS + ".sku catalog_sku, " +
                    TABLE_GOODS + ".code catalog_code, " + TABLE_GOODS + ".name catalog_name, " +
                    TABLE_CHARACTERISTICS + ".name characteristics_name from " + tableName + " AS " + tableName +
                    " LEFT JOIN " + TABLE_GOODS + " AS " +
                    TABLE_GOODS + " ON " + tableName + "." + COL_GOOD_ID + " = " + TABLE_GOODS  + "." + COL_ID +
                    " LEFT JOIN " + TABLE_CHARACTERISTICS + " AS " +
                    TABLE_CHARACTERISTICS + " ON " + tableName + "." + COL_CHARACTERISTIC_ID + " = " + TABLE_CHARACTERISTICS  + "." + COL_ID;
        }
        else sqlTxt = "select * from " + tableName;
		// With an empty searchText no WHERE is added and args stays null, so every row is
		// returned. searchText must not be null, since isEmpty() is called on it.
		String[] args = null;
		if (!searchText.isEmpty()) {
            // Example: "ab" becomes "%ab%", which matches "ab" anywhere in the column. A % or _
            // typed by the user also acts as a wildcard.
            String pattern = "%" + searchText + "%";
            // The number of ? placeholders in each branch must equal the count passed to
            // repeatArg, or binding fails. Tables not listed here get no filter even when text is
            // given.
            if (tableName.equals(TABLE_GOODS)) {
                sqlTxt += " where (" + COL_CODE + " like ?";
                sqlTxt += " or " + COL_NAME + " like ?";
                sqlTxt += " or " + COL_SKU + " like ?)";
                args = repeatArg(pattern, 3);
            } else if (tableName.equals(TABLE_WAREHOUSES)) {
                sqlTxt += " where (" + COL_CODE + " like ?";
                sqlTxt += " or " + COL_NAME + " like ?)";
                args = repeatArg(pattern, 2);
            } else if (tableName.equals(TABLE_CHARACTERISTICS)) {
                sqlTxt += " where " + COL_NAME + " like ?";
                args = repeatArg(pattern, 1);
            } else if (tableName.equals(TABLE_BARCODES)) {
                // No parentheses are needed here because no other condition is combined with these
                // ORs.
                sqlTxt += " WHERE " + TABLE_BARCODES + "." + COL_BARCODE + " LIKE ? OR ";
                sqlTxt += TABLE_GOODS + "." + COL_NAME + " LIKE ? OR ";
                sqlTxt += TABLE_GOODS + "." + COL_SKU + " LIKE ? OR ";
                sqlTxt += TABLE_GOODS + "." + COL_CODE + " LIKE ? OR ";
                sqlTxt += TABLE_CHARACTERISTICS + "." + COL_NAME + " LIKE ?";
                args = repeatArg(pattern, 5);
            }
		}
		// Always ascending.
		sqlTxt += " order by " + sortField + " asc";
        return fDB.rawQuery(sqlTxt, args);
	}

	// extract all rows of a sub-catalogue by good id for searching string
    // parameters: table name, good id, sort field name, search string
    // documents contain their field names
    public Cursor getSubCatalogFilteringItems(String tableName,
                                           long goodId, String sortBy, String searchText) {
		// goodId is concatenated into the text, so every result belongs to that one good.
		String sqlTxt = "";
        // For barcodes table we need support for additional columns - good name, sku and code.
        // This is because we display this information in a barcode filter field with a barcode itself.
        if (tableName.equals(TABLE_BARCODES)) {
            sqlTxt = "select " + tableName + ".*, " + TABLE_GOODS + ".sku catalog_sku, " +
                    TABLE_GOODS + ".code catalog_code, " + TABLE_GOODS + ".name catalog_name, " +
                    TABLE_CHARACTERISTICS + ".name characteristics_name from " + tableName + " AS " + tableName +
                    " LEFT JOIN " + TABLE_GOODS + " AS " +
                    TABLE_GOODS + " ON " + tableName + "." + COL_GOOD_ID + " = " + TABLE_GOODS  + "." + COL_ID +
                    " LEFT JOIN " + TABLE_CHARACTERISTICS + " AS " +
                    TABLE_CHARACTERISTICS + " ON " + tableName + "." + COL_CHARACTERISTIC_ID + " = " + TABLE_CHARACTERISTICS  + "." + COL_ID +
                    " where " + tableName + "." + COL_GOOD_ID + " = " + String.valueOf(goodId);

        }
        else sqlTxt = "select * from " + tableName + " where " + COL_GOOD_ID + " = " + String.valueOf(goodId);

        String[] args = null;
        // Only the characteristics and barcodes tables take a text filter here; other tables
        // ignore searchText.
        if (!searchText.isEmpty()) {
            String pattern = "%" + searchText + "%";
            if (tableName.equals(TABLE_CHARACTERISTICS)) {
                sqlTxt += " AND " + COL_NAME + " like ?";
                args = repeatArg(pattern, 1);
            } else if (tableName.equals(TABLE_BARCODES)) {
                // The parentheses matter because AND binds tighter than OR. Without them the
                // good_id restriction would apply only to the first LIKE.
                sqlTxt += " AND (" + TABLE_BARCODES + "." + COL_BARCODE + " LIKE ? OR ";
                sqlTxt += TABLE_GOODS + "." + COL_NAME + " LIKE ? OR ";
                sqlTxt += TABLE_GOODS + "." + COL_SKU + " LIKE ? OR ";
                sqlTxt += TABLE_GOODS + "." + COL_CODE + " LIKE ? OR ";
                sqlTxt += TABLE_CHARACTERISTICS + "." + COL_NAME + " LIKE ?)";
                args = repeatArg(pattern, 5);
            }
        }
        // Unlike getCatalogFilteringItems, no default sort is applied, so the caller must pass a
        // column name.
        sqlTxt += " order by " + sortBy + " asc";
        return fDB.rawQuery(sqlTxt, args);
    }
	
	// extract all catalogue data for searching string
	// parameters: search string, sort field
	// documents contain their field names
	public Cursor getFilteringData(String tableName, String searchText, String sortBy) {
		// The table must have sku, code, name and description columns, since all four are
		// matched against the same %text% pattern.
		String sortField = sortBy == null ? COL_SKU : sortBy;
		// One pattern for each ?, in the order sku, code, name, description. An empty searchText
		// gives "%%", which matches any non-null value, so a row drops out only when all four
		// columns are null.
		String[] args = {"%" + searchText + "%", "%" + searchText + "%", "%" + searchText + "%", 
				"%" + searchText + "%"};
	    return fDB.rawQuery("select * from " + tableName + " where " + COL_SKU
	    		+ " like ? or " + COL_CODE + " like ? or " + COL_NAME  + " like ? or "
                + COL_DESCRIPTION
	    		+ " like ?  order by " + sortField, args);
	}
	
	// add new row of data to document
	// parameters: document characteristics
	public long addRow(String tableName, ContentValues values) {
        // The limit applies only while restricted, and the goods catalog is always exempt. Summary
        // tables are checked against MAX_DOCS_COUNT over the whole table. Details tables are
        // checked against MAX_DOC_ROWS for the row's doc_id. Any other table inserts freely. A
        // refusal returns 0, while an insert failure returns -1.
        if ((DEMO_MODE || !app_activated) && !tableName.equals(TABLE_GOODS)) {
            if (tableName.equals(TABLE_INCOMING_SUMM) || tableName.equals(TABLE_INVENTORY_SUMM) ||
                    tableName.equals(TABLE_SHIPMENT_SUMM)) {
                // check current table row count - for DEMO mode only
                if (getTableRowCount(tableName, null) >= MAX_DOCS_COUNT) {
                    // Shows a dialog on fContext, so this path must run on the UI thread with a
                    // context that can host a dialog.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(fContext);
                    dialog.setTitle(R.string.demo_mode)
                            .setMessage(fContext.getResources().getString(R.string.demo_excess_doc_count) + " Max " + Integer.toString(MAX_DOCS_COUNT))
                            .setNeutralButton(R.string.mrOK, null)
                            .setIcon(R.drawable.ic_info)
                            .show();
                    return 0;
                }
            } else if (tableName.equals(TABLE_INCOMING_GOODS) || tableName.equals(TABLE_INVENTORY_GOODS) ||
                    tableName.equals(TABLE_SHIPMENT_GOODS)) {
                // check current table row count for specified document - for DEMO mode only
                String whereClause = COL_DOC_ID + " = " + Long.toString(values.getAsLong(COL_DOC_ID));
                // Example: with MAX_DOC_ROWS at 10, the eleventh row for one document sees a count
                // of 10 >= 10 and is refused.
                if (getTableRowCount(tableName, whereClause) >= MAX_DOC_ROWS) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(fContext);
                    dialog.setTitle(R.string.demo_mode)
                            .setMessage(fContext.getResources().getString(R.string.demo_excess_doc_rows_count) + " Max " + Integer.toString(MAX_DOC_ROWS))
                            .setNeutralButton(R.string.mrOK, null)
                            .setIcon(R.drawable.ic_info)
                            .show();
                    return 0;
                }
            }
        }
        return fDB.insert(tableName, null, values);
	}

    // add new row of data to document without messages notification
    public long addDocRowSilently(String tableName, ContentValues values, Logger log) {
        // Inserts at once when unrestricted, when the table is the catalog, or when it is anything
        // but one of the three details tables. Summary tables are therefore not capped on this
        // path. The details-row cap matches addRow's, but it reports through the logger instead of
        // a dialog, so no UI is needed.
        if ((!DEMO_MODE && app_activated) || tableName.equals(TABLE_GOODS) ||
                !(tableName.equals(TABLE_INCOMING_GOODS) || tableName.equals(TABLE_INVENTORY_GOODS) ||
                        tableName.equals(TABLE_SHIPMENT_GOODS)))
            return fDB.insert(tableName, null, values);
        // check current table row count for specified document - for DEMO mode only
        String whereClause = COL_DOC_ID + " = " + Long.toString(values.getAsLong(COL_DOC_ID));
        if (getTableRowCount(tableName, whereClause) >= MAX_DOC_ROWS) {
            log.addError(fContext.getString(R.string.demo_excess_doc_rows_count) +
                    " Max " + Integer.toString(MAX_DOC_ROWS));
            return 0;
        }
        return fDB.insert(tableName, null, values);
    }
	
	// check document status
	// parameters: document summary table name, document details table name, document id
	public Document.Statuses checkDocumentStatus(String summTable, String detailTable, long docId) {
		// Stays NEW when the summary table has no row with this id.
		Document.Statuses status = Document.Statuses.NEW;
		String sqlText = "select status from " + summTable + " where _id = " + Long.toString(docId);
		Cursor c = fDB.rawQuery(sqlText, null);
		if (c.moveToNext()) {
			int intStatus = c.getInt(c.getColumnIndex(COL_STATUS));
			// Status 2 reports COMPLETE without looking at the detail rows.
			if (intStatus == 2) {
				// document already saved as complete
				status = Document.Statuses.COMPLETE;
			} else {
				// check document rows. If empty - return NEW status
				sqlText = "select case when count(_id) = 0 then 0 else 1 end hasRows from "
						+ detailTable + " where doc_id = " + Long.toString(docId);
				Cursor c_goods = fDB.rawQuery(sqlText, null);
				if (c_goods.moveToNext()) {
					boolean hasRows = c_goods.getInt(c_goods.getColumnIndex("hasRows")) == 1;
					c_goods.close();
					// A status-0 document with rows is rewritten to 1 in the summary table, so this
					// check has a side effect; one without rows stays NEW. Every other non-complete
					// status is reported as INWORK.
					if (intStatus == 0 && hasRows) {
						sqlText = "update " + summTable +
								" set status = 1 " +
								" where _id = " + Long.toString(docId);
						fDB.execSQL(sqlText);
						// Examples: status 0 with three rows is updated to 1 and returns INWORK;
						// status 0 with no rows returns NEW; status 1 with no rows still returns
						// INWORK.
						status = Document.Statuses.INWORK;
					} else if (intStatus != 0) status = Document.Statuses.INWORK;
				} else status = Document.Statuses.NEW;
			}
		}
		c.close();
		return status;
	}
	
	// set document status
	// parameters: document summary table name, document id, new status
	public void setDocumentStatus(String summTable, long docId, int status) {
		// Writes any integer without checking it. The readers treat 0, 1 and 2 as new, in work and
		// complete.
		String sqlText = "update " + summTable +
				" set " + COL_STATUS + " = " + String.valueOf(status) +
				" where _id = " + String.valueOf(docId);
		fDB.execSQL(sqlText);
	}
	
	// extract all documents for searching string
	// parameters: documents table name, search string, sort field name, sort field order
	// documents cursor contains their field names
	public Cursor getFilteringDocs(String summTable, String remarksTable, String searchText, String sortBy,
			String sortOrder, ArrayList<HashMap<String, Object>> orSearchFilter) {
		String sqlTxt = "";

		String filterFieldName = COL_DATEDOC;
		int dateRange = 0;
		// Today's date serves only to fill the bind slots. When the range flag is off the CASE
		// ignores the bounds.
		Date start_date = new Date();
		Date end_date = new Date();
		int groupStatuses_New = 0;
		int groupStatuses_InWork = 0;
		int groupStatuses_Completed = 0;

		for (int i = 0; i < orSearchFilter.size();i++) {
			HashMap<String, Object> searchMap = orSearchFilter.get(i);
			if (searchMap.containsKey("DATE_RANGE")) {
				dateRange = (int)searchMap.get("DATE_RANGE");
				start_date = (Date)searchMap.get("DATE_FROM");
				end_date = (Date)searchMap.get("DATE_TO");
			} else if (searchMap.containsKey("STATUS_NEW")) {
				groupStatuses_New = (int)searchMap.get("STATUS_NEW");
			} else if (searchMap.containsKey("STATUS_INWORK")) {
				groupStatuses_InWork = (int)searchMap.get("STATUS_INWORK");
			} else if (searchMap.containsKey("STATUS_COMPLETED")) {
				groupStatuses_Completed = (int)searchMap.get("STATUS_COMPLETED");
			}
		}

		// status group filter
		String statusesGroup = "";
		// Only flags equal to 1 count. Example: New and Completed set gives "( summ.status = 0 )
		// OR ( summ.status = 2 )", while Completed alone gives "summ.status = 2".
		if (groupStatuses_New == 1) statusesGroup = "( summ.status = 0 )";
		if (groupStatuses_InWork == 1) {
			statusesGroup = statusesGroup == "" ?
					"summ.status = 1 " : statusesGroup + " OR ( summ.status = 1 )";
		}
		if (groupStatuses_Completed == 1) {
			statusesGroup = statusesGroup == "" ?
					"summ.status = 2" : statusesGroup + " OR ( summ.status = 2 )";
		}

		// sortOrder is appended after the field as given, so it is expected to be asc or desc.
		String sortField = sortBy == null ? "doc_date" : sortBy;

		// LEFT JOIN keeps documents without a matching warehouse, whose ware_name then comes back
		// null.
		String sqlJoin = " LEFT JOIN " + TABLE_WAREHOUSES + " as ware"
				+ " ON summ." + COL_WAREHOUSE_ID + " = ware." + COL_ID;
		if (searchText.isEmpty()) {
			// Bound in order to the CASE flag and the two bounds. The bounds run from the start of
			// DATE_FROM's day to the end of DATE_TO's day, so equal dates select that whole day.
			String[] args = {dateRange == 1 ? "1" : "0", Integer.toString(DBUtils.convertToUnixDate(
					DBUtils.atStartOfDay(start_date))),
					Integer.toString(DBUtils.convertToUnixDate(DBUtils.atEndOfDay(end_date)))};
			
			// The CASE keeps one SQL shape with a fixed number of bindings: with flag '1' only
			// rows inside the date bounds pass, and otherwise it yields 1 and every row passes.
			sqlTxt = "select summ.*, ware." + COL_NAME + " ware_name from " + summTable + " as summ" +
					sqlJoin + " where " + "CASE WHEN ? = '1'" 
					+ " THEN summ." + filterFieldName + " >= ? AND summ." + filterFieldName + " <= ? ELSE 1 END ";
			// add status group filter and ordering parameters
			if (groupStatuses_New == 1 || groupStatuses_InWork == 1 || groupStatuses_Completed == 1)
				sqlTxt += "AND ( " + statusesGroup + ") ";
			sqlTxt += " order by " + "summ." + sortField + " " + sortOrder;
	    	return fDB.rawQuery(sqlTxt, args);
		} else {
			// The bind order must follow the placeholders: three LIKE patterns for name,
			// doc_date_text and description, then the range flag and the two bounds.
			String[] args = {"%" + searchText + "%", "%" + searchText + "%", "%" + searchText + "%",
					dateRange == 1 ? "1" : "0", Integer.toString(DBUtils.convertToUnixDate(
					DBUtils.atStartOfDay(start_date))),
					Integer.toString(DBUtils.convertToUnixDate(DBUtils.atEndOfDay(end_date)))};
			sqlTxt = "select summ.*, ware." + COL_NAME + " ware_name from " + summTable + " as summ" +
					sqlJoin + " where " + "(summ." + COL_NAME + " like ? or summ." + COL_DATEDOC_TEXT
	    		+ " like ? or summ." + COL_DESCRIPTION + " like ?) AND ";
			// add status group filter and ordering parameters
            sqlTxt += "CASE WHEN ? = '1'" +
                    " THEN summ." + filterFieldName + " BETWEEN ? AND ? ELSE 1 END ";
            if (groupStatuses_New == 1 || groupStatuses_InWork == 1 || groupStatuses_Completed == 1)
                sqlTxt += "AND ( " + statusesGroup + ") ";
			sqlTxt += "order by " + "summ." + sortField + " " + sortOrder;
	    	return fDB.rawQuery(sqlTxt, args);
		}
	}
	
	// save document
	// parameters: document summary table name, document id (0 if new), document characteristics
	public long saveDocument(String summTable, long id, ContentValues values) {
		// The document limit applies only to new documents (id 0) in summary tables; editing an
		// existing one is always allowed. 0 is returned when refused.
		// for DEMO mode only
		if (id == 0 && (DEMO_MODE || !app_activated) && (summTable.equals(TABLE_INCOMING_SUMM) ||
                summTable.equals(TABLE_INVENTORY_SUMM) || summTable.equals(TABLE_SHIPMENT_SUMM))) {
            // check current table row count - for DEMO mode only
            if (getTableRowCount(summTable, null) >= MAX_DOCS_COUNT) {
                // Same dialog and refusal value as addRow, so callers treat a return of 0 as
                // refused.
                AlertDialog.Builder dialog = new AlertDialog.Builder(fContext);
                dialog.setTitle(R.string.demo_mode)
                        .setMessage(fContext.getResources().getString(R.string.demo_excess_doc_count) + " Max " + Integer.toString(MAX_DOCS_COUNT))
                        .setNeutralButton(R.string.mrOK, null)
                        .setIcon(R.drawable.ic_info)
                        .show();
                return 0;
            }
        }

        // id 0 inserts and returns the rowid, or -1 on failure. Any other id updates that row and
        // returns the id unchanged, even if no row matched.
        if (id == 0) {
            // save new document (without details rows)
            return fDB.insert(summTable, null, values);
        } else {
            // edit exist document
            fDB.update(summTable, values,
                    COL_ID + "= ?", new String[]{String.valueOf(id)});
            return id;
        }
	}
	
	// save document (No messages notification - for loading files)
	// parameters: document summary table name, document id (0 if new), document characteristics
	public long saveDocumentSilently(String summTable, long id, ContentValues values, Logger log) {
		// Same new-document check as saveDocument, but a refusal is written to log and 0 is
		// returned without any UI.
		if (id == 0 && (DEMO_MODE || !app_activated) && (summTable.equals(TABLE_INCOMING_SUMM) ||
                summTable.equals(TABLE_INVENTORY_SUMM) || summTable.equals(TABLE_SHIPMENT_SUMM))) {
            // check current table row count - for DEMO mode only
            if (getTableRowCount(summTable, null) >= MAX_DOCS_COUNT) {
                log.addError(fContext.getString(R.string.demo_excess_doc_count) + " Max " + Integer.toString(MAX_DOCS_COUNT));
                return 0;
            }
        }

        if (id == 0) {
        	// save new document (without details rows)
            return fDB.insert(summTable, null, values);
        } else {
            // edit exist document
            fDB.update(summTable, values,
                    COL_ID + "= ?", new String[]{String.valueOf(id)});
            return id;
        }
	}
	
	// delete document
	// parameters: document summary table name, document details table name, document id
	public void deleteDocument(String summTable, String detailTable, long docId) {
		if (fDB == null) {
			open();
		}
		// Detail rows are removed by doc_id first, then the summary row by its _id. Both deletes
		// use the same docId.
		fDB.delete(detailTable, COL_DOC_ID + "= ?", new String[]{String.valueOf(docId)});
		fDB.delete(summTable, COL_ID + "= ?", new String[]{String.valueOf(docId)});
	}
	
	// extract document details - filtered
	// parameters: document details table name, sorting field name, search string
	// cursor contains document details
	public Cursor getFilteringDocGoods(String goodsTable, long docId, String sortGoodsField, String filterString) {
		// Defaults to the scan time. Combined with the descending order below, the newest scans
		// come first.
		if (sortGoodsField == null || sortGoodsField == "") sortGoodsField = COL_DATE_EVENT;

        String sqlTxt = "";
        String[] args = null;
        // The BEE.USE_CHARACTERISTICS flag decides whether the characteristic name is joined in
        // and searched. Only that branch returns a characteristic_name column.
        if (BEE.USE_CHARACTERISTICS) {
            // Columns get short aliases so callers read them by plain names. docId is concatenated
            // into the text.
            sqlTxt = "select doc_goods._id _id, doc_goods.qty qty, doc_goods.description description, doc_goods.imported imported, doc_goods.qty_plan qty_plan, "
                    + "goods.sku sku, goods.name name, goods.measurement measurement, goods.is_weight is_weight, characteristics.name characteristic_name from "
                    + goodsTable + " as doc_goods" +
                    " left join " + TABLE_GOODS + " as goods  on doc_goods." + COL_GOOD_ID + " = goods." + COL_ID +
                    " left join " + TABLE_CHARACTERISTICS + " as characteristics  on doc_goods." + COL_CHARACTERISTIC_ID + " = characteristics." + COL_ID +
                    " where doc_goods." + COL_DOC_ID + "=" + docId;

            // Three patterns, for sku, good name and characteristic name. Rows without a good or
            // characteristic give nulls there and fail those LIKE tests.
            if (!filterString.isEmpty()) {
                String pattern = "%" + filterString + "%";
                sqlTxt += " and (goods." + COL_SKU + " like ? or goods." + COL_NAME
                        + " like ? or characteristics." + COL_NAME
                        + " like ?" +
                        ")";
                args = repeatArg(pattern, 3);
            }
        } else {
            sqlTxt = "select doc_goods._id _id, doc_goods.qty qty, doc_goods.description description, doc_goods.imported imported, doc_goods.qty_plan qty_plan, "
                    + "goods.sku sku, goods.name name, goods.measurement measurement, goods.is_weight is_weight from "
                    + goodsTable + " as doc_goods" +
                    " left join " + TABLE_GOODS + " as goods  on doc_goods." + COL_GOOD_ID + " = goods." + COL_ID +
                    " where doc_goods." + COL_DOC_ID + "=" + docId;

            // Two patterns here, because no characteristic column is joined in this branch.
            if (!filterString.isEmpty()) {
                String pattern = "%" + filterString + "%";
                sqlTxt += " and (goods." + COL_SKU + " like ? or goods." + COL_NAME
                        + " like ?)";
                args = repeatArg(pattern, 2);
            }
        }
		sqlTxt += " order by doc_goods." + sortGoodsField + " desc";

    	return fDB.rawQuery(sqlTxt, args);
	}
	
	// save scanning results
	// parameters: document details table name, new quantity of good, time stamp, description, good characteristics, row id
	public void saveScannedGood(String goodsTable, ContentValues values) {
		// Updates one existing details row identified by the _id in values. Any missing key binds
		// NULL: a missing _id makes WHERE _id = NULL match nothing, and a missing qty clears the
		// quantity.
		String description = values.getAsString(COL_DESCRIPTION);
		String sqlText = "UPDATE " + goodsTable +
			" SET " + COL_QTY + " = ?" +
			" , " + COL_DATE_EVENT + " = ?" +
			" , " + COL_DESCRIPTION + " = ?" +
            " , " + COL_CHARACTERISTIC_ID + " = ?" +
            " WHERE " + COL_ID + " = ?";
		fDB.execSQL(sqlText, new Object[]{values.getAsDouble(COL_QTY), values.getAsInteger(COL_DATE_EVENT),
				description, values.getAsString(COL_CHARACTERISTIC_ID), values.getAsLong(COL_ID)});
	}
	
	// delete document row
	// parameters: document details table name, row id
	public void deleteGoodsRow(String detailTable, long id) {
		// An id of 0 is treated as no row, and nothing is deleted.
		if (id == 0) return;
		String sqlText = "DELETE FROM " + detailTable +
				" WHERE _id = " + String.valueOf(id);
		fDB.execSQL(sqlText);
	}
	
	/**
	 * Builds the bind array for placeholders that all share one value. Example: ("%ab%", 3) gives
	 * three copies of "%ab%".
	 */
	private static String[] repeatArg(String value, int count) {
		String[] result = new String[count];
		Arrays.fill(result, value);
		return result;
	}

	/**
	 * SQLiteOpenHelper calls onCreate when the file has no schema yet, and onUpgrade when the
	 * stored version is below DB_VERSION.
	 */
	private class DBHelper extends SQLiteOpenHelper {

	    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
	        createCatalogs(db);
	        createDocuments(db);
	    }

	    /**
	     * IF EXISTS lets the drops succeed on a schema that is only partly built, as the default
	     * upgrade branch may meet.
	     */
	    public void dropAllTables(SQLiteDatabase db) {
	    	dropCatalogs(db);
	    	dropDocuments(db);
	    }
	    
	    public void dropCatalogs(SQLiteDatabase db) {
	    	db.execSQL("DROP TABLE IF EXISTS " + TABLE_GOODS);
	    	db.execSQL("DROP TABLE IF EXISTS " + TABLE_WAREHOUSES);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHARACTERISTICS);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_BARCODES);
	    }
	    
	    public void dropDocuments(SQLiteDatabase db) {
	    	db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHIPMENT_SUMM);
	    	db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHIPMENT_GOODS);
	    	db.execSQL("DROP TABLE IF EXISTS " + TABLE_INCOMING_SUMM);
	    	db.execSQL("DROP TABLE IF EXISTS " + TABLE_INCOMING_GOODS);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_INVENTORY_SUMM);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_INVENTORY_GOODS);
	    }
	    
	    public void createCatalogs(SQLiteDatabase db) {
	    	createProductsTable(db);
	    	createWarehousesTable(db);
            createCharacteristicsTable(db);
            createBarcodesTable(db);
	    }
	    
	    public void createProductsTable(SQLiteDatabase db) {
	    	String query;
	    	// Creates the goods table with all its current columns in one statement.
	    	query = "CREATE TABLE " + TABLE_GOODS + " (" + COL_ID + " INTEGER PRIMARY KEY,"
                    + COL_GUID + " TEXT(36)," + COL_CODE + " TEXT,"
	    			+ COL_SKU + " TEXT," + COL_MEASUREMENT + " TEXT(10),"
                    + COL_IS_WEIGHT + " INTEGER," + COL_SYM_OF_WEIGHT + " INTEGER,"
	    			+ COL_WEIGHT_MULTIPLY + " REAL," + COL_NAME + " TEXT," + COL_PRICE + " REAL,"
	    			+ COL_DESCRIPTION + " TEXT);";
	    	db.execSQL(query);
	    	// These index names are also created by upgradeOn21 and upgradeOn23, so fresh and
	    	// upgraded databases share the same names.
	    	query = "CREATE INDEX good_sku_idx ON " + TABLE_GOODS + "(" + COL_SKU + ")";
	    	db.execSQL(query);
            query = "CREATE INDEX good_guid_idx ON " + TABLE_GOODS + "(" + COL_GUID + ")";
            db.execSQL(query);
	    	query = "CREATE INDEX good_weight_idx ON " + TABLE_GOODS + "(" + COL_IS_WEIGHT + ")";
	    	db.execSQL(query);
	    }
	    
	    public void createWarehousesTable(SQLiteDatabase db) {
	    	String query;
	    	query = "CREATE TABLE " + TABLE_WAREHOUSES + " (" + COL_ID + " INTEGER PRIMARY KEY,"
                    + COL_CODE + " TEXT," + COL_GUID + " TEXT(36)," + COL_NAME + " TEXT," + COL_DESCRIPTION + " TEXT);";
            db.execSQL(query);
            query = "CREATE INDEX ware_good_idx ON " + TABLE_WAREHOUSES + "(" + COL_GUID + ")";
            db.execSQL(query);
	    }

        public void createCharacteristicsTable(SQLiteDatabase db) {
            String query;
            // Each characteristic belongs to a good through good_id, which is indexed for the
            // per-good lookups of getSubCatalogFilteringItems.
            query = "CREATE TABLE " + TABLE_CHARACTERISTICS + " (" + COL_ID + " INTEGER PRIMARY KEY,"
                    + COL_GOOD_ID + " INTEGER," + COL_GUID + " TEXT(36)," + COL_NAME + " TEXT," + COL_DESCRIPTION + " TEXT);";
            db.execSQL(query);
            query = "CREATE INDEX charact_good_idx ON " + TABLE_CHARACTERISTICS + "(" + COL_GOOD_ID + ")";
            db.execSQL(query);
            query = "CREATE INDEX charact_guid_idx ON " + TABLE_CHARACTERISTICS + "(" + COL_GUID + ")";
            db.execSQL(query);
        }

        public void createBarcodesTable(SQLiteDatabase db) {
            // Barcodes table without good SKU and name (We can get this info from TABLE_GOODS by good id)
            String query;
            // Each barcode points at a good and optionally at a characteristic, and carries its
            // own qty.
            query = "CREATE TABLE " + TABLE_BARCODES + " (" + COL_ID + " INTEGER PRIMARY KEY,"
                    + COL_GOOD_ID + " INTEGER," + COL_CHARACTERISTIC_ID + " INTEGER," +
                    COL_BARCODE + " TEXT," + COL_QTY + " REAL," + COL_BARCODE_LENGTH + " INTEGER);";
            db.execSQL(query);
            query = "CREATE INDEX barcode_barcode_idx ON " + TABLE_BARCODES + "(" + COL_BARCODE + ")";
            db.execSQL(query);
            query = "CREATE INDEX barcode_good_idx ON " + TABLE_BARCODES + "(" + COL_GOOD_ID + ")";
            db.execSQL(query);
            query = "CREATE INDEX barcode_charact_idx ON " + TABLE_BARCODES + "(" + COL_CHARACTERISTIC_ID + ")";
            db.execSQL(query);
        }
	    
	    public void createDocuments(SQLiteDatabase db) {
	    	createInventoryTables(db);
	    	createIncomingTables(db);
	    	createShipmentTables(db);
	    }
	    
	    public void createInventoryTables(SQLiteDatabase db) {
	    	String query;
	    	// The inventory summary has no client column, unlike the incoming and shipment
	    	// summaries.
	    	query = "CREATE TABLE " + TABLE_INVENTORY_SUMM + " (" + COL_ID + " INTEGER PRIMARY KEY,"
                    + COL_GUID + " TEXT(36)," + COL_NAME + " TEXT," + COL_DATEDOC + " INTEGER,"
	    			+ COL_WAREHOUSE_ID + " INTEGER," + COL_DATEDOC_TEXT + " TEXT(30)," + COL_DESCRIPTION + " TEXT,"
	    			+ COL_STATUS + " INTEGER," + COL_IMPORTED + " INTEGER);";
	    	db.execSQL(query);
	    	// All three details tables share this layout, which is why the query methods can take
	    	// any details table name.
	    	query = "CREATE TABLE " + TABLE_INVENTORY_GOODS + " (" + COL_ID + " INTEGER PRIMARY KEY,"
	    			+ COL_DOC_ID + " INTEGER," + COL_GOOD_ID + " INTEGER," +
                    COL_CHARACTERISTIC_ID + " INTEGER," +
                    COL_DATE_EVENT + " INTEGER," + COL_BARCODE + " TEXT," + COL_QTY + " REAL,"
                    + COL_QTY_PLAN + " REAL," + COL_IMPORTED + " INTEGER," + COL_DESCRIPTION + " TEXT);";
	    	db.execSQL(query);
            query = "CREATE INDEX inventory_doc_idx ON " + TABLE_INVENTORY_GOODS + "(" + COL_DOC_ID + ")";
            db.execSQL(query);
	    }
	    
	    public void createIncomingTables(SQLiteDatabase db) {
	    	String query;
            query = "CREATE TABLE " + TABLE_INCOMING_SUMM + " (" + COL_ID + " INTEGER PRIMARY KEY,"
                    + COL_GUID + " TEXT(36)," +  COL_NAME + " TEXT," + COL_DATEDOC + " INTEGER,"
                    + COL_WAREHOUSE_ID + " INTEGER," + COL_DATEDOC_TEXT + " TEXT(30)," + COL_DESCRIPTION + " TEXT,"
                    + COL_CLIENT + " TEXT(50)," + COL_STATUS + " INTEGER," + COL_IMPORTED + " INTEGER);";
            db.execSQL(query);
	    	query = "CREATE TABLE " + TABLE_INCOMING_GOODS + " (" + COL_ID + " INTEGER PRIMARY KEY,"
	    			+ COL_DOC_ID + " INTEGER," + COL_GOOD_ID + " INTEGER," +
                    COL_CHARACTERISTIC_ID + " INTEGER," +
                    COL_DATE_EVENT + " INTEGER," + COL_BARCODE + " TEXT," + COL_QTY + " REAL,"
                    + COL_QTY_PLAN + " REAL," + COL_IMPORTED + " INTEGER," + COL_DESCRIPTION + " TEXT);";
	    	db.execSQL(query);
	    	query = "CREATE INDEX incoming_doc_idx ON " + TABLE_INCOMING_GOODS + "(" + COL_DOC_ID + ")";
	    	db.execSQL(query);
	    }
	    
	    public void createShipmentTables(SQLiteDatabase db) {
	    	String query;
	    	query = "CREATE TABLE " + TABLE_SHIPMENT_SUMM + " (" + COL_ID + " INTEGER PRIMARY KEY,"
                    + COL_GUID + " TEXT(36)," +  COL_NAME + " TEXT," + COL_DATEDOC + " INTEGER,"
	    			+ COL_WAREHOUSE_ID + " INTEGER," 
	    			+ COL_DATEDOC_TEXT + " TEXT(30)," + COL_DESCRIPTION + " TEXT,"
                    + COL_CLIENT + " TEXT(50)," +
	    			COL_STATUS + " INTEGER," + COL_IMPORTED + " INTEGER);";
	    	db.execSQL(query);
	    	query = "CREATE TABLE " + TABLE_SHIPMENT_GOODS + " (" + COL_ID + " INTEGER PRIMARY KEY,"
	    			+ COL_DOC_ID + " INTEGER," + COL_GOOD_ID + " INTEGER," +
                    COL_CHARACTERISTIC_ID + " INTEGER," +
                    COL_DATE_EVENT + " INTEGER," + COL_BARCODE + " TEXT," + COL_QTY + " REAL,"
	    			+ COL_QTY_PLAN + " REAL," + COL_IMPORTED + " INTEGER," + COL_DESCRIPTION + " TEXT);";
	    	db.execSQL(query);
	    	query = "CREATE INDEX shipment_doc_idx ON " + TABLE_SHIPMENT_GOODS + "(" + COL_DOC_ID + ")";
	    	db.execSQL(query);
	    }

	    @Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    	// Example: stored version 20 runs steps 21, 22 and 23 in order. Stored version 17 runs
	    	// step 18, which falls to the default drop-and-recreate branch, and then the loop
	    	// stops, so every row is lost.
	    	while (oldVersion < newVersion) {
	    		oldVersion++;
	    		upgradeDatabase(db, oldVersion);
	    		// Below 19 the default step has built the current schema, so no later step runs.
	    		if (oldVersion < 19) break;
	    	}
		}
	    
	    /**
	     * Each case turns the schema of the previous version into this one. Any other version
	     * drops every table and rebuilds the current schema, discarding all data.
	     */
	    public void upgradeDatabase(SQLiteDatabase db, int version) {
	    	switch (version) {
	    	case 19: upgradeOn19 (db); break;
			case 20: upgradeOn20 (db); break;
			case 21: upgradeOn21 (db); break;
            case 22: upgradeOn22 (db); break;
            case 23: upgradeOn23 (db); break;
	    	default:
	    		dropAllTables(db);
	    		onCreate(db);
	    	}
	    }
	
	    /**
	     * Adds the warehouses table, status and warehouse_id to all three summaries, and client to
	     * the incoming and shipment summaries.
	     */
	    public void upgradeOn19 (SQLiteDatabase db) {
	    	String query;
	    	createWarehousesTable(db);
	    	// status
	    	query = "ALTER TABLE " + TABLE_INCOMING_SUMM + " ADD COLUMN " + COL_STATUS + " INTEGER";
	    	db.execSQL(query);
	    	query = "ALTER TABLE " + TABLE_INVENTORY_SUMM + " ADD COLUMN " + COL_STATUS + " INTEGER";
	    	db.execSQL(query);
	    	query = "ALTER TABLE " + TABLE_SHIPMENT_SUMM + " ADD COLUMN " + COL_STATUS + " INTEGER";
	    	db.execSQL(query);
	    	// warehouse id
	    	query = "ALTER TABLE " + TABLE_INCOMING_SUMM + " ADD COLUMN " + COL_WAREHOUSE_ID + " INTEGER";
	    	db.execSQL(query);
	    	query = "ALTER TABLE " + TABLE_INVENTORY_SUMM + " ADD COLUMN " + COL_WAREHOUSE_ID + " INTEGER";
	    	db.execSQL(query);
	    	query = "ALTER TABLE " + TABLE_SHIPMENT_SUMM + " ADD COLUMN " + COL_WAREHOUSE_ID + " INTEGER";
	    	db.execSQL(query);
	    	// client
	    	query = "ALTER TABLE " + TABLE_INCOMING_SUMM + " ADD COLUMN " + COL_CLIENT + " TEXT(50)";
	    	db.execSQL(query);
	    	query = "ALTER TABLE " + TABLE_SHIPMENT_SUMM + " ADD COLUMN " + COL_CLIENT + " TEXT(50)";
	    	db.execSQL(query);
	    }
	    
	    public void upgradeOn20 (SQLiteDatabase db) {
	    	String query;
	    	// imported flag (document summary)
	    	query = "ALTER TABLE " + TABLE_INCOMING_SUMM + " ADD COLUMN " + COL_IMPORTED + " INTEGER";
	    	db.execSQL(query);
	    	query = "ALTER TABLE " + TABLE_INVENTORY_SUMM + " ADD COLUMN " + COL_IMPORTED + " INTEGER";
	    	db.execSQL(query);
	    	query = "ALTER TABLE " + TABLE_SHIPMENT_SUMM + " ADD COLUMN " + COL_IMPORTED + " INTEGER";
	    	db.execSQL(query);
	    	// imported flag (document details)
	    	query = "ALTER TABLE " + TABLE_INCOMING_GOODS + " ADD COLUMN " + COL_IMPORTED + " INTEGER";
	    	db.execSQL(query);
	    	query = "ALTER TABLE " + TABLE_INVENTORY_GOODS + " ADD COLUMN " + COL_IMPORTED + " INTEGER";
	    	db.execSQL(query);
	    	query = "ALTER TABLE " + TABLE_SHIPMENT_GOODS + " ADD COLUMN " + COL_IMPORTED + " INTEGER";
	    	db.execSQL(query);
	    	// qty plan
	    	query = "ALTER TABLE " + TABLE_INCOMING_GOODS + " ADD COLUMN " + COL_QTY_PLAN + " REAL";
	    	db.execSQL(query);
	    	query = "ALTER TABLE " + TABLE_INVENTORY_GOODS + " ADD COLUMN " + COL_QTY_PLAN + " REAL";
	    	db.execSQL(query);
	    	query = "ALTER TABLE " + TABLE_SHIPMENT_GOODS + " ADD COLUMN " + COL_QTY_PLAN + " REAL";
	    	db.execSQL(query);
	    }
	    
	    public void upgradeOn21 (SQLiteDatabase db) {
	    	String query;
	    	// Adds the weight-related columns and barcode_length to the goods table, then the sku
	    	// and is_weight indexes.
	    	query = "ALTER TABLE " + TABLE_GOODS + " ADD COLUMN " + COL_IS_WEIGHT + " INTEGER";
	    	db.execSQL(query);
	    	query = "ALTER TABLE " + TABLE_GOODS + " ADD COLUMN " + COL_SYM_OF_WEIGHT + " INTEGER";
	    	db.execSQL(query);
	    	query = "ALTER TABLE " + TABLE_GOODS + " ADD COLUMN " + COL_WEIGHT_MULTIPLY + " REAL";
	    	db.execSQL(query);
	    	query = "ALTER TABLE " + TABLE_GOODS + " ADD COLUMN " + COL_BARCODE_LENGTH + " INTEGER";
	    	db.execSQL(query);
	    	// indexes
	    	query = "CREATE INDEX good_sku_idx ON " + TABLE_GOODS + "(" + COL_SKU + ")";
	    	db.execSQL(query);
	    	query = "CREATE INDEX good_weight_idx ON " + TABLE_GOODS + "(" + COL_IS_WEIGHT + ")";
	    	db.execSQL(query);
	    }

        public void upgradeOn22 (SQLiteDatabase db) {
            String query;
            // Adds the measurement unit column to goods.
            query = "ALTER TABLE " + TABLE_GOODS + " ADD COLUMN " + COL_MEASUREMENT + " TEXT(10)";
            db.execSQL(query);
        }

        public void upgradeOn23 (SQLiteDatabase db) {
            String query;
            // Adds guid columns and indexes to goods and warehouses, then the new catalog tables,
            // then guid on each summary and charact_id on each details table.
            query = "ALTER TABLE " + TABLE_GOODS + " ADD COLUMN " + COL_GUID + " TEXT(36)";
            db.execSQL(query);
            query = "CREATE INDEX good_guid_idx ON " + TABLE_GOODS + "(" + COL_GUID + ")";
            db.execSQL(query);
            query = "ALTER TABLE " + TABLE_WAREHOUSES + " ADD COLUMN " + COL_GUID + " TEXT(36)";
            db.execSQL(query);
            query = "CREATE INDEX ware_good_idx ON " + TABLE_WAREHOUSES + "(" + COL_GUID + ")";
            db.execSQL(query);

            // The new tables are created exactly as onCreate would create them.
            createCharacteristicsTable(db);
            createBarcodesTable(db);

            query = "ALTER TABLE " + TABLE_INVENTORY_SUMM + " ADD COLUMN " + COL_GUID + " TEXT(36)";
            db.execSQL(query);
            query = "ALTER TABLE " + TABLE_INVENTORY_GOODS + " ADD COLUMN " + COL_CHARACTERISTIC_ID + " INTEGER";
            db.execSQL(query);

            query = "ALTER TABLE " + TABLE_INCOMING_SUMM + " ADD COLUMN " + COL_GUID + " TEXT(36)";
            db.execSQL(query);
            query = "ALTER TABLE " + TABLE_INCOMING_GOODS + " ADD COLUMN " + COL_CHARACTERISTIC_ID + " INTEGER";
            db.execSQL(query);

            query = "ALTER TABLE " + TABLE_SHIPMENT_SUMM + " ADD COLUMN " + COL_GUID + " TEXT(36)";
            db.execSQL(query);
            query = "ALTER TABLE " + TABLE_SHIPMENT_GOODS + " ADD COLUMN " + COL_CHARACTERISTIC_ID + " INTEGER";
            db.execSQL(query);
        }
    }
}
