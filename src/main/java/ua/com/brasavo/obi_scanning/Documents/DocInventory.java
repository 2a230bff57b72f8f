/*
 * Stores inventory-count documents in two SQLite tables: a header table (inventory_summ) and a
 * line table (inventory_goods) whose doc_id points at the header _id. It also shows these
 * documents in Android views. The inner row class loads, saves and deletes single lines through a
 * DB that is passed in or built from ctx. The outer class keeps its own handle in mDb for header
 * reads, saves, deletes, numbering, listing and export queries. Header reads add an aggregate over
 * the document's lines, so SKU count and quantity totals come from the line table and are not
 * header columns. The card methods copy header fields to and from form views and enable or hide
 * controls according to status and the imported flag.
 */
package ua.com.brasavo.obi_scanning.Documents;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import ua.com.brasavo.obi_scanning.DB;
import ua.com.brasavo.obi_scanning.Logger.Logger;
import ua.com.brasavo.obi_scanning.R;
import ua.com.brasavo.obi_scanning.Utils.DBUtils;

public class DocInventory extends Document {

    /**
     * Header table with one row per document; its _id is the value line rows keep in doc_id and
     * that every query here filters lines by.
     */
    private static final String TABLE_SUMMARY = "inventory_summ";
    /**
     * Line table; each row links a document (doc_id) to a good (good_id) and a characteristic
     * (charact_id), with counted qty and planned qty_plan.
     */
    private static final String TABLE_GOODS = "inventory_goods";

    private String client = "";
    /**
     * DB handle for the outer class's methods. It may be null after construction; the first method
     * that needs it then creates one from ctx and keeps it for later calls.
     */
    private DB mDb;

    /**
     * One line of an inventory document. It is bound to its owning Document through getDocument(),
     * whose id is written to doc_id on every save.
     */
    public class InventoryDocRow extends DocRow {

        public InventoryDocRow(Document document) {
            super(document);
        }

        /**
         * Reloads the fields from the line table by the current id. Id 0 means the row was never
         * stored, and nothing is read. If no record matches, for example after a delete, the
         * object is reset to a blank row with id 0 and the current time.
         */
        @Override
        public void read(DB dbArg) {

            if (getId() == 0) return;

            // Every DB-taking method here repeats this step: a null argument is replaced by a new
            // DB built from ctx, and a closed one is reopened, so callers may pass either.
            if (dbArg == null) {
                dbArg = new DB(ctx);
            } else if (dbArg.isOpen() == false) {
                dbArg.open();
            }

            Cursor cur = dbArg.sqlQuery("select * from " + TABLE_GOODS + " where _id = " + String.valueOf(getId()));

            if (cur.getCount() > 0) {
                cur.moveToFirst();
                setGoodId(cur.getLong(cur.getColumnIndex("good_id")));
                // event_date holds the integer written by DBUtils.convertToUnixDate;
                // setDbDateEvent takes that integer form back.
                setDbDateEvent(cur.getInt(cur.getColumnIndex("event_date")));
                setQty(cur.getDouble(cur.getColumnIndex("qty")));
                setQtyPlan(cur.getDouble(cur.getColumnIndex("qty_plan")));
                setDescription(cur.getString(cur.getColumnIndex("description")));
                // imported is stored as an integer flag, and any non-zero value reads as true.
                setImported(cur.getInt(cur.getColumnIndex("imported")) != 0);
            } else {
                // Nothing was found, so the object becomes an unsaved row; a later save would then
                // insert a new line instead of updating.
                setId(0);
                setGoodId(0);
                setDateEvent(new Date());
                setQty(0);
                setQtyPlan(0);
                setDescription("");
                setImported(false);
            }

            cur.close();

        }

        /**
         * Inserts when id is 0 and otherwise updates through saveScannedGood. In both cases
         * event_date is set to the current time, not to the row's own date. The row is then
         * re-read, so its fields show what the database now holds.
         */
        @Override
        public void save(DB dbArg) {

            if (dbArg == null) {
                dbArg = new DB(ctx);
            } else if (dbArg.isOpen() == false) {
                dbArg.open();
            }

            // An inserted line always gets an empty description; only the update branch writes
            // getDescription().
            if (getId() == 0) { // New row
                ContentValues vals = new ContentValues();
                vals.put("doc_id", getDocument().getId());
                vals.put("good_id", getGoodId());
                vals.put("charact_id", getCharacteristicId());
                vals.put("event_date", DBUtils.convertToUnixDate(new Date()));
                vals.put("qty", getQty());
                vals.put("qty_plan", getQtyPlan());
                vals.put("description", "");
                vals.put("imported", isImported() ? 1 : 0);
                // The value addRow returns becomes the row id, and the read at the end of save
                // loads the inserted record by that id.
                setId(dbArg.addRow(TABLE_GOODS, vals));

            } else {
                ContentValues cvalues = new ContentValues();
                cvalues.put("_id", getId());
                cvalues.put("doc_id", getDocument().getId());
                cvalues.put("good_id", getGoodId());
                cvalues.put("charact_id", getCharacteristicId());
                cvalues.put("event_date", DBUtils.convertToUnixDate(new Date()));
                cvalues.put("qty", getQty());
                cvalues.put("qty_plan", getQtyPlan());
                cvalues.put("description", getDescription());
                cvalues.put("imported", isImported() ? 1 : 0);
                dbArg.saveScannedGood(TABLE_GOODS, cvalues);
            }

            // If addRow returned 0, read returns at once and the fields keep their in-memory
            // values.
            read(dbArg);

        }

        /**
         * Same insert/update split as save, but inserts go through addDocRowSilently with the
         * logger. The row is not re-read afterwards, so its fields keep the values set before the
         * call.
         */
        @Override
        public void saveSilently(DB dbArg, Logger logArg) {
            if (dbArg == null) {
                dbArg = new DB(ctx);
            } else if (dbArg.isOpen() == false) {
                dbArg.open();
            }
            if (getId() == 0) {
                // New row
                ContentValues vals = new ContentValues();
                vals.put("doc_id", getDocument().getId());
                vals.put("good_id", getGoodId());
                vals.put("charact_id", getCharacteristicId());
                vals.put("event_date", DBUtils.convertToUnixDate(new Date()));
                vals.put("qty", getQty());
                vals.put("qty_plan", getQtyPlan());
                vals.put("description", "");
                vals.put("imported", isImported() ? 1 : 0);
                setId(dbArg.addDocRowSilently(TABLE_GOODS, vals, logArg));
            } else {
                ContentValues cvalues = new ContentValues();
                cvalues.put("_id", getId());
                cvalues.put("doc_id", getDocument().getId());
                cvalues.put("good_id", getGoodId());
                cvalues.put("charact_id", getCharacteristicId());
                cvalues.put("event_date", DBUtils.convertToUnixDate(new Date()));
                cvalues.put("qty", getQty());
                cvalues.put("qty_plan", getQtyPlan());
                cvalues.put("description", getDescription());
                cvalues.put("imported", isImported() ? 1 : 0);
                dbArg.saveScannedGood(TABLE_GOODS, cvalues);
            }
        }

        /**
         * Removes the line by its id and then calls read. When the record is gone, read finds
         * nothing and resets this object to a blank row with id 0.
         */
        @Override
        public void delete(DB dbArg) {

            if (dbArg == null) {
                dbArg = new DB(ctx);
            } else if (dbArg.isOpen() == false) {
                dbArg.open();
            }

            dbArg.deleteGoodsRow(TABLE_GOODS, getId());
            read(dbArg);

        }

        /**
         * Finds this document's line for the good with characteristic id 0, meaning the good
         * counted without a characteristic. On no match the object is left exactly as it was. If
         * several lines match, the first row the cursor returns is used.
         */
        public void findByGoodId(DB dbArg, long goodIdArg) {

            if (dbArg == null) {
                dbArg = new DB(ctx);
            } else if (dbArg.isOpen() == false) {
                dbArg.open();
            }

            String query = "select * from " + TABLE_GOODS + " where doc_id = " + String.valueOf(getDocument().getId()) + " and good_id = " + String.valueOf(goodIdArg) + " and charact_id = 0";
            Cursor cur = dbArg.sqlQuery(query);

            if (cur.getCount() > 0) {
                cur.moveToFirst();
                setId(cur.getLong(cur.getColumnIndex("_id")));
                setGoodId(cur.getLong(cur.getColumnIndex("good_id")));
                setCharacteristicId(cur.getLong(cur.getColumnIndex("charact_id")));
                setDbDateEvent(cur.getInt(cur.getColumnIndex("event_date")));
                setQty(cur.getDouble(cur.getColumnIndex("qty")));
                setQtyPlan(cur.getDouble(cur.getColumnIndex("qty_plan")));
                setDescription(cur.getString(cur.getColumnIndex("description")));
                setImported(cur.getInt(cur.getColumnIndex("imported")) != 0);
            }

            cur.close();

        }

        /**
         * Same lookup with an explicit characteristic id; passing 0 gives the same result as
         * findByGoodId. On no match the fields stay unchanged.
         */
        public void findByGoodIdAndCharacteristicId(DB dbArg, long goodIdArg, long characteristicIdArg) {

            if (dbArg == null) {
                dbArg = new DB(ctx);
            } else if (dbArg.isOpen() == false) {
                dbArg.open();
            }

            String query = "select * from " + TABLE_GOODS + " where doc_id = " + String.valueOf(getDocument().getId()) + " and good_id = " + String.valueOf(goodIdArg) + " and charact_id = " + String.valueOf(characteristicIdArg);
            Cursor cur = dbArg.sqlQuery(query);

            if (cur.getCount() > 0) {
                cur.moveToFirst();
                setId(cur.getLong(cur.getColumnIndex("_id")));
                setGoodId(cur.getLong(cur.getColumnIndex("good_id")));
                setCharacteristicId(cur.getLong(cur.getColumnIndex("charact_id")));
                setDbDateEvent(cur.getInt(cur.getColumnIndex("event_date")));
                setQty(cur.getDouble(cur.getColumnIndex("qty")));
                setQtyPlan(cur.getDouble(cur.getColumnIndex("qty_plan")));
                setDescription(cur.getString(cur.getColumnIndex("description")));
                setImported(cur.getInt(cur.getColumnIndex("imported")) != 0);
                cur.close();
            } else {
                cur.close();
            }

        }

        /**
         * Loads a line by primary key without checking doc_id, so it can load a line of another
         * document. On no match the fields stay as they were.
         */
        public void findById(DB dbArg, long idArg) {

            if (dbArg == null) {
                dbArg = new DB(ctx);
            } else if (dbArg.isOpen() == false) {
                dbArg.open();
            }

            String query = "select * from " + TABLE_GOODS + " where _id = " + String.valueOf(idArg);
            Cursor cur = dbArg.sqlQuery(query);

            if (cur.getCount() > 0) {
                cur.moveToFirst();
                setId(cur.getLong(cur.getColumnIndex("_id")));
                setGoodId(cur.getLong(cur.getColumnIndex("good_id")));
                setCharacteristicId(cur.getLong(cur.getColumnIndex("charact_id")));
                setDbDateEvent(cur.getInt(cur.getColumnIndex("event_date")));
                setQty(cur.getDouble(cur.getColumnIndex("qty")));
                setQtyPlan(cur.getDouble(cur.getColumnIndex("qty_plan")));
                setDescription(cur.getString(cur.getColumnIndex("description")));
                setImported(cur.getInt(cur.getColumnIndex("imported")) != 0);
            }

            cur.close();

        }

    }

    /**
     * dbArg may be null; mDb is then created on first use by the methods that check it.
     */
    public DocInventory(Context ctxArg, DB dbArg) {
        super(ctxArg);
        mDb = dbArg;
    }

    /**
     * Delegates to read(long), so the result is true only when a header with this id exists.
     */
    @Override
    public boolean findById(long idArg) {
        return read(idArg);
    }

    /**
     * Loads the header and its line totals with one query. It uses the given DB instead of mDb.
     * When the id does not exist it reports nothing and leaves the fields unchanged.
     */
    @Override
    public void read(DB dbArg, long idArg) {

        if (dbArg == null) {
            dbArg = new DB(ctx);
        } else if (dbArg.isOpen() == false) {
            dbArg.open();
        }

        // The subquery aggregates all lines of the document into skuCount, qty and qtyPlan and is
        // cross-joined with the single header row. An aggregate without GROUP BY yields one row
        // even for zero lines (count 0, sums NULL), so the result has a row whenever the header
        // exists. Example: two lines with qty 3 and 2 give skuCount 2 and qty 5.
        String query = "select doc.*, goods_info.* from " + TABLE_SUMMARY + " as doc," + "(select count(*) skuCount, sum(qty) qty, sum(qty_plan) qtyPlan from " + TABLE_GOODS + " where doc_id = " + Long.toString(idArg) + ") as goods_info where" + " doc._id = " + Long.toString(idArg);

        Cursor cur = dbArg.sqlQuery(query);

        if (cur.getCount() > 0) {
            cur.moveToFirst();

            setId(idArg);
            setGUID(cur.getString(cur.getColumnIndex("guid")));
            setName(cur.getString(cur.getColumnIndex("name")));
            setDate(cur.getInt(cur.getColumnIndex("doc_date")));
            setDescription(cur.getString(cur.getColumnIndex("description")));
            // The status column holds an integer code; getStatusKey maps it back to the Statuses
            // enum, the reverse of the statusesMap lookup in save.
            setStatus(getStatusKey(cur.getInt(cur.getColumnIndex("status"))));
            setWarehouseId(cur.getLong(cur.getColumnIndex("warehouse_id")));

            setSkuCount(cur.getLong(cur.getColumnIndex("skuCount")));
            setQty(cur.getDouble(cur.getColumnIndex("qty")));
            setQtyPlan(cur.getDouble(cur.getColumnIndex("qtyPlan")));
            // Here only the value 1 counts as imported, while read(String, Date) and the row reads
            // treat any non-zero value as true.
            setImported(cur.getInt(cur.getColumnIndex("imported")) == 1);

        }

        cur.close();

    }

    /**
     * Same query as read(DB, long), but run on mDb, which is created or reopened first. Returns
     * false when no header has this id, and the fields then stay unchanged.
     */
    @Override
    public boolean read(long idArg) {

        String query = "select doc.*, goods_info.* from " + TABLE_SUMMARY + " as doc," + "(select count(*) skuCount, sum(qty) qty, sum(qty_plan) qtyPlan from " + TABLE_GOODS + " where doc_id = " + Long.toString(idArg) + ") as goods_info where" + " doc._id = " + Long.toString(idArg);

        if (this.mDb == null) {
            this.mDb = new DB(ctx);
        } else if (this.mDb.isOpen() == false) {
            this.mDb.open();
        }

        Cursor cur = this.mDb.sqlQuery(query);

        if (cur.getCount() > 0) {
            cur.moveToFirst();

            setId(idArg);
            setGUID(cur.getString(cur.getColumnIndex("guid")));
            setName(cur.getString(cur.getColumnIndex("name")));
            setDate(cur.getInt(cur.getColumnIndex("doc_date")));
            setDescription(cur.getString(cur.getColumnIndex("description")));
            setStatus(getStatusKey(cur.getInt(cur.getColumnIndex("status"))));
            setWarehouseId(cur.getLong(cur.getColumnIndex("warehouse_id")));

            setSkuCount(cur.getLong(cur.getColumnIndex("skuCount")));
            setQty(cur.getDouble(cur.getColumnIndex("qty")));
            setQtyPlan(cur.getDouble(cur.getColumnIndex("qtyPlan")));
            setImported(cur.getInt(cur.getColumnIndex("imported")) == 1);

            cur.close();

            return true;

        }
        cur.close();
        return false;
    }

    /**
     * Finds a document by number within the calendar day of dateArg; doc_date must lie between
     * DBUtils' start and end of that day. If several headers match, the first one returned is
     * taken. A null nameArg turns into the text null inside the literal. Totals are read in a
     * second query using the id just loaded.
     */
    @Override
    public boolean read(String nameArg, Date dateArg) {

        // Single quotes are doubled so the name stays inside the SQL literal
        String query = "SELECT * FROM " + TABLE_SUMMARY + " WHERE name = '" + (nameArg == null ? null : nameArg.replace("'", "''")) + "'" + " AND doc_date >= " + DBUtils.convertToUnixDate(DBUtils.atStartOfDay(dateArg)) + " AND doc_date <= " + DBUtils.convertToUnixDate(DBUtils.atEndOfDay(dateArg));

        if (mDb == null) {
            mDb = new DB(ctx);
        } else if (mDb.isOpen() == false) {
            mDb.open();
        }

        Cursor cur = mDb.sqlQuery(query);

        if (cur.getCount() > 0) {
            cur.moveToFirst();

            setGUID(cur.getString(cur.getColumnIndex("guid")));
            setId(cur.getLong(cur.getColumnIndex("_id")));
            setName(cur.getString(cur.getColumnIndex("name")));
            setDate(cur.getInt(cur.getColumnIndex("doc_date")));
            setDescription(cur.getString(cur.getColumnIndex("description")));
            setWarehouseId(cur.getLong(cur.getColumnIndex("warehouse_id")));
            setStatus(getStatusKey(cur.getInt(cur.getColumnIndex("status"))));
            setImported(cur.getInt(cur.getColumnIndex("imported")) != 0);
            cur.close();

        } else {
            cur.close();
            return false;
        }

        // The header query above reads only header columns, so the line totals are aggregated here
        // by the id just set. The aggregate yields one row, and the count check only guards the
        // cursor.
        String totalsQuery = "select count(*) skuCount, sum(qty) qty, sum(qty_plan) qtyPlan from " + TABLE_GOODS + " where doc_id = " + Long.toString(getId());
        cur = mDb.sqlQuery(totalsQuery);

        if (cur.getCount() > 0) {
            cur.moveToFirst();
            setSkuCount(cur.getLong(cur.getColumnIndex("skuCount")));
            setQty(cur.getDouble(cur.getColumnIndex("qty")));
            setQtyPlan(cur.getDouble(cur.getColumnIndex("qtyPlan")));
        }
        cur.close();

        return true;
    }

    /**
     * Resolves the GUID to an _id and then loads through read(long), so a found document also gets
     * its line totals. Returns false when no header carries this GUID.
     */
    @Override
    public boolean findByGUID(String guidArg) {

        // Single quotes are doubled so the GUID stays inside the SQL literal
        String query = "SELECT _id FROM " + TABLE_SUMMARY + " WHERE guid = '" + (guidArg == null ? null : guidArg.replace("'", "''")) + "'";

        if (mDb == null) {
            mDb = new DB(ctx);
        } else if (mDb.isOpen() == false) {
            mDb.open();
        }

        Cursor cur = mDb.sqlQuery(query);

        if (cur.getCount() == 0) {
            cur.close();
            return false;
        }

        cur.moveToFirst();
        boolean result = read(cur.getLong(cur.getColumnIndex("_id")));
        cur.close();

        return result;
    }

    /**
     * Writes every header column, including a text copy of the date in yyyy-MM-dd HH:mm:ss that
     * the list and export queries read. The id returned by the DB call replaces the current id. A
     * non-null logger selects the silent variant. Line totals are not stored; they are recomputed
     * on each read.
     */
    @Override
    public void save(Logger logArg) {

        if (mDb == null) {
            mDb = new DB(ctx);
        } else if (mDb.isOpen() == false) {
            mDb.open();
        }

        ContentValues vals = new ContentValues();
        vals.put("guid", getGUID());
        vals.put("name", getName());
        vals.put("doc_date", DBUtils.convertToUnixDate(getDate()));
        vals.put("doc_date_text", DBUtils.formatDate(getDate(), "yyyy-MM-dd HH:mm:ss"));
        vals.put("description", getDescription());
        vals.put("warehouse_id", getWarehouseId());
        // statusesMap turns the enum into the integer code that the reads map back with
        // getStatusKey.
        vals.put("status", statusesMap.get(getStatus()));
        vals.put("imported", getImported() ? 1 : 0);

        if (logArg == null) {
            setId(mDb.saveDocument(TABLE_SUMMARY, getId(), vals));
        } else {
            setId(mDb.saveDocumentSilently(TABLE_SUMMARY, getId(), vals, logArg));
        }

    }

    /**
     * Hands both table names and this document's id to DB.deleteDocument, using the given DB
     * instead of mDb. Unlike the row delete, the in-memory fields are not reset.
     */
    @Override
    public void delete(DB dbArg) {

        if (dbArg == null) {
            dbArg = new DB(ctx);
        } else if (dbArg.isOpen() == false) {
            dbArg.open();
        }

        dbArg.deleteDocument(TABLE_SUMMARY, TABLE_GOODS, getId());

    }

    /**
     * Same call as delete(DB), run on mDb.
     */
    @Override
    public void delete() {

        if (mDb == null) {
            mDb = new DB(ctx);
        } else if (mDb.isOpen() == false) {
            mDb.open();
        }

        mDb.deleteDocument(TABLE_SUMMARY, TABLE_GOODS, getId());
    }

    /**
     * Deletes by an explicit id instead of this object's id. It returns true whatever the DB call
     * did.
     */
    @Override
    public boolean delete(long idArg) {

        if (mDb == null) {
            mDb = new DB(ctx);
        } else if (mDb.isOpen() == false) {
            mDb.open();
        }

        mDb.deleteDocument(TABLE_SUMMARY, TABLE_GOODS, idArg);

        return true;
    }

    /**
     * Purges the line table and then the header table, emptying all inventory documents on mDb.
     */
    @Override
    public void deleteAll() {

        if (mDb == null) {
            mDb = new DB(ctx);
        } else if (mDb.isOpen() == false) {
            mDb.open();
        }

        mDb.purgeTable(TABLE_GOODS);

        mDb.purgeTable(TABLE_SUMMARY);

    }

    /**
     * Removes this document's lines but keeps its header; for an unsaved document (id 0) it
     * targets lines with doc_id 0.
     */
    @Override
    public void deleteDocGoods() {
        if (mDb == null) {
            mDb = new DB(ctx);
        } else if (mDb.isOpen() == false) {
            mDb.open();
        }

        String query = "DELETE FROM " + TABLE_GOODS + " WHERE doc_id = " + this.getId();
        mDb.execSQL(query);
    }

    @Override
    public String getDocTypeSynonym() {
        return ctx.getString(R.string.action_doc_inventory);
    }

    /**
     * Returns one row per line of this document, each repeating the header fields. Warehouse, good
     * and characteristic details are added by left joins, so a document with no lines still gives
     * one row with NULL line columns. The cursor is returned open and the caller must close it.
     */
    @Override
    public Cursor getDocumentExportInfo() {
        if (mDb == null) {
            mDb = new DB(ctx);
        } else if (mDb.isOpen() == false) {
            mDb.open();
        }

        String query = "select  'INVENTORY' TYPE, "
                + "info.guid GUID, "
                + "info.name NUMBER, "
                + "info.doc_date_text DATE, "
                + "warehouses.guid WAREHOUSE_GUID, "
                + "warehouses.code WAREHOUSE_CODE, "
                + "warehouses.name WAREHOUSE_NAME, "
                + "info.description DESCRIPTION, "
                + "catalog.guid GOOD_GUID, "
                + "catalog.code GOOD_CODE, "
                + "catalog.sku GOOD_SKU, "
                + "characteristics.guid CHARACTERISTIC_GUID, "
                + "characteristics.name CHARACTERISTIC_NAME, "
                + "goods.description ROW_DESCRIPTION, "
                + "goods.qty GOOD_QTY "
                + "from " + TABLE_SUMMARY + " as info "
                + "left join " + TABLE_GOODS + " as goods on info._id = goods.doc_id "
                + "left join catalog as catalog on catalog._id = goods.good_id "
                + "left join warehouses as warehouses on info.warehouse_id = warehouses._id "
                + "left join characteristics as characteristics on goods.charact_id = characteristics._id "
                + "where info._id = " + Long.toString(getId());
        return mDb.sqlQuery(query);
    }

    /**
     * Export query with lower-case column names that adds the good's barcode, measurement and
     * name. It has no GUIDs, no characteristic columns and no constant type column, but the same
     * join layout as getDocumentExportInfo.
     */
    public Cursor old_getDocumentExportInfo() {
        if (mDb == null) {
            mDb = new DB(ctx);
        } else if (mDb.isOpen() == false) {
            mDb.open();
        }

        String query = "select info.name doc_number, "
                + "info.doc_date_text doc_date, "
                + "warehouses.code warehouse_code, "
                + "warehouses.name warehouse_name, "
                + "info.description doc_description, "
                + "catalog.code good_code, "
                + "catalog.barcode good_barcode, "
                + "catalog.sku good_sku, "
                + "catalog.measurement good_measurement, "
                + "catalog.name good_name, "
                + "goods.qty good_qty, "
                + "goods.description good_description "
                + "from " + TABLE_SUMMARY + " as info "
                + "left join " + TABLE_GOODS + " as goods on info._id = goods.doc_id "
                + "left join catalog as catalog on catalog._id = goods.good_id "
                + "left join warehouses as warehouses on info.warehouse_id = warehouses._id "
                + "where info._id = " + Long.toString(getId());
        return mDb.sqlQuery(query);
    }

    @Override
    public void setTitle(TextView tvTitle) {
        // Locale.ROOT keeps the upper-casing of the localized type name the same on every device
        // locale.
        tvTitle.setText(ctx.getString(R.string.action_doc_inventory).toUpperCase(Locale.ROOT));
    }

    // Функция для возврата нового номера документа
    @Override
    public String getNewNumber() {
        // Builds the next number from the value getLastNumber returns for the header table. An
        // empty value gives "1", and a plain number is incremented, so 41 gives 42. Digits too
        // long for a long also fail parsing and take the fallback path below.
        if (mDb == null) {
            mDb = new DB(ctx);
        } else if (mDb.isOpen() == false) {
            mDb.open();
        }

        String lastNo = this.getLastNumber(mDb, TABLE_SUMMARY);

        if (lastNo.isEmpty()) {
            return "1";
        } else {
            try {
                long newNo = Long.parseLong(lastNo);
                newNo++;
                return String.valueOf(newNo);
            } catch (NumberFormatException e) {
                // НАДО РАЗЛОЖИТЬ НОМЕР НА ЧАСТИ ТИПА 00-00000123, ТО ЕСТЬ, НАЙТИ ПОСЛЕДНИЙ РАЗДЕЛИТЕЛЬ
                // И ВЫБРАТЬ ВСЕ СИМВОЛЫ ПОСЛЕ НЕГО, ПОПРОБОВАТЬ УВЕЛИЧИТЬ ИХ НА ЕДИНИЦУ
                // ЕСЛИ УСПЕШНО, ВЕРНУТЬ ЭТУ ЧАСТЬ + УВЕЛИЧЕННОЕ ЗНАЧЕНИЕ

                int from = 0;
                // Example for a non-numeric number: for 00-00000123 the text is split after the
                // last hyphen into noBegin 00- and noCounter 00000123. The counter parses as 123,
                // so the result is 00-124 and the counter's leading zeros are dropped.
                int to = lastNo.length();
                int fromLastIndex = lastNo.lastIndexOf("-");

                // No hyphen at all, for example INV7: the result is INV7-1.
                if (fromLastIndex == -1) {
                    return lastNo + "-1";  // Разделитель не нашли, прибавим после номера счетчик документа
                } else if (fromLastIndex == to - 1) { // Разделитель в конце строки
                    return lastNo + "1";  // Разделитель в конце строки
                } else {
                    // Moves past the hyphen so it stays in noBegin.
                    fromLastIndex++;
                }
                String noBegin = lastNo.substring(from, fromLastIndex);
                String noCounter = lastNo.substring(fromLastIndex, to);
                long newNo = 0;

                try {
                    newNo = Long.parseLong(noCounter);
                    newNo++;
                    return noBegin + Long.toString(newNo);
                } catch (NumberFormatException e2) {
                    // The part after the hyphen is not a number, for example A-B: the whole number
                    // gets -1 appended, giving A-B-1.
                    return lastNo + "-1";
                }

            }

        }

    }

    /**
     * Status is recomputed by DB.checkDocumentStatus from both tables and this id, and the result
     * replaces the in-memory status.
     */
    @Override
    public void checkStatus(DB dbArg) {

        if (dbArg == null) {
            dbArg = new DB(ctx);
        } else if (dbArg.isOpen() == false) {
            dbArg.open();
        }

        setStatus(dbArg.checkDocumentStatus(TABLE_SUMMARY, TABLE_GOODS, this.getId()));

    }

    /**
     * Writes the status code first and then updates the field, so the object matches what was
     * stored.
     */
    @Override
    public void changeStatus(DB dbArg, Statuses statusArg) {

        if (dbArg == null) {
            dbArg = new DB(ctx);
        } else if (dbArg.isOpen() == false) {
            dbArg.open();
        }

        dbArg.setDocumentStatus(TABLE_SUMMARY, getId(), getStatusValue(statusArg));
        setStatus(statusArg);

    }

    /**
     * An unsaved document (id 0) shows a newly computed number in place of its name, and
     * readViewCard stores that text as the name. For imported documents the total reads
     * counted/planned, for example 5/8; other documents show only the counted quantity.
     */
    @Override
    public void fillDocCard(View layoutView) {

        TextInputEditText tvDocNumber = layoutView.findViewById(R.id.docNumber);

        if (this.getId() == 0) {
            tvDocNumber.setText(this.getNewNumber());
        } else {
            tvDocNumber.setText(this.getName());
        }

        TextInputEditText tvDocDate = layoutView.findViewById(R.id.docDate);
        tvDocDate.setText(DBUtils.formatDate(getDate(), "yyyy-MM-dd HH:mm:ss"));

        TextInputEditText tvDocDescription = layoutView.findViewById(R.id.docDescription);
        tvDocDescription.setText(this.getDescription());

        TextView tvTotalSKU = layoutView.findViewById(R.id.tvTotalSKU);
        tvTotalSKU.setText(String.valueOf(this.getSkuCount()));

        TextView tvTotalQty = layoutView.findViewById(R.id.tvTotal);

        if (this.getImported()) {
            tvTotalQty.setText(DBUtils.formatDouble(this.getQty()) + "/" + DBUtils.formatDouble(this.getQtyPlan()));
        } else {
            tvTotalQty.setText(DBUtils.formatDouble(this.getQty()));
        }
    }

    /**
     * Copies number, date and description back from the form. The date must match yyyy-MM-dd
     * HH:mm:ss, the pattern fillDocCard writes. On a parse error a dialog shows the message and
     * the date falls back to the current time.
     */
    @Override
    public void readViewCard(View layoutView) {
        TextInputEditText tvDocNumber = layoutView.findViewById(R.id.docNumber);
        this.setName(tvDocNumber.getText().toString());

        TextInputEditText tvDocDate = layoutView.findViewById(R.id.docDate);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        try {
            String date = tvDocDate.getText().toString();
            this.setDate(format.parse(date));
        } catch (ParseException e) {
            new AlertDialog.Builder(ctx)
                    .setMessage(e.getMessage())
                    .setNeutralButton(ctx.getString(R.string.mrOK), null)
                    .show();
            e.printStackTrace();
            this.setDate(new Date());
        }

        TextInputEditText tvDocDescription = layoutView.findViewById(R.id.docDescription);
        this.setDescription(tvDocDescription.getText().toString());
    }

    @Override
    public void checkVisibility(View layoutView) {

        // A completed document is read-only. Number and date are also locked for imported
        // documents, while description and warehouse stay editable unless the document is
        // complete.
        boolean readOnly = this.getStatus() == Statuses.COMPLETE;

        TextInputEditText tvDocNumber = layoutView.findViewById(R.id.docNumber);
        tvDocNumber.setEnabled(!readOnly && !this.getImported());

        TextInputEditText tvDocDate = layoutView.findViewById(R.id.docDate);
        tvDocDate.setEnabled(!readOnly && !this.getImported());

        TextInputEditText tvDocDescription = layoutView.findViewById(R.id.docDescription);
        tvDocDescription.setEnabled(!readOnly);

        Spinner spinWarehouse = layoutView.findViewById(R.id.docWarehouse);
        spinWarehouse.setEnabled(!readOnly);

        TextView tvLocked = layoutView.findViewById(R.id.tvDocLocked);
        LinearLayout llCmd = layoutView.findViewById(R.id.llDCCommands);

        FloatingActionButton fabItemDelete = layoutView.findViewById(R.id.fabItemDelete);
        FloatingActionButton fabItemShare = layoutView.findViewById(R.id.fabItemShare);
        FloatingActionButton fabItemSave = layoutView.findViewById(R.id.fabItemSave);
        FloatingActionButton fabItemUnlock = layoutView.findViewById(R.id.fabItemUnlock);

        // Completed documents show the lock note and the unlock button and hide save. Documents in
        // work hide unlock. New documents hide share, and a new document with id 0 also hides
        // delete and the whole command panel.
        switch (this.getStatus()) {
            case COMPLETE:
                tvLocked.setVisibility(View.VISIBLE);
                fabItemSave.setVisibility(View.GONE);
                fabItemShare.setVisibility(View.VISIBLE);
                fabItemDelete.setVisibility(View.VISIBLE);
                fabItemUnlock.setVisibility(View.VISIBLE);
                llCmd.setVisibility(View.VISIBLE);
                break;
            case INWORK:
                tvLocked.setVisibility(View.GONE);
                fabItemUnlock.setVisibility(View.GONE);
                fabItemSave.setVisibility(View.VISIBLE);
                fabItemShare.setVisibility(View.VISIBLE);
                fabItemDelete.setVisibility(View.VISIBLE);
                llCmd.setVisibility(View.VISIBLE);
                break;
            case NEW:
                tvLocked.setVisibility(View.GONE);
                // Если новый не сохраненный документ, скрываем панель команд с кнопками печати и удаления
                if (this.getId() == 0) {
                    fabItemSave.setVisibility(View.VISIBLE);
                    fabItemShare.setVisibility(View.GONE);
                    fabItemDelete.setVisibility(View.GONE);
                    fabItemUnlock.setVisibility(View.GONE);
                    llCmd.setVisibility(View.GONE);
                } else {
                    fabItemSave.setVisibility(View.VISIBLE);
                    fabItemShare.setVisibility(View.GONE);
                    fabItemDelete.setVisibility(View.VISIBLE);
                    fabItemUnlock.setVisibility(View.GONE);
                    llCmd.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    @Override
    public final int getDocListLayout() {
        return R.layout.activity_docs;
    }

    @Override
    public int getListLayout() {
        return R.layout.fragment_document_list;
    }

    @Override
    public int getRowItemLayout() {
        return R.layout.doc_row;
    }

    @Override
    public int getCardLayout() {
        return R.layout.fragment_document_card;
    }

    @Override
    public int getDocGoodsLayout() {
        return R.layout.fragment_doc_card_goods;
    }

    /**
     * The summary uses the same layout as the document card.
     */
    @Override
    public int getSummaryLayout() {
        return R.layout.fragment_document_card;
    }

    /**
     * Row items use the same layout as getRowItemLayout.
     */
    @Override
    public int getItemRowLayout() {
        return R.layout.doc_row;
    }

    @Override
    public int getRightNavigationMenu() {

        return R.menu.doc_menu;

    }

    /**
     * Expects a cursor already positioned on a row with name, doc_date_text, ware_name,
     * description and status columns, as the filtering queries supply. The icon and card
     * background follow the row's status.
     */
    @Override
    public void fillItemListCard(RecyclerView.ViewHolder holder, Cursor cursor) {

        // Номер документа
        int columnIndex = cursor.getColumnIndex("name");
        TextView textView = holder.itemView.findViewById(R.id.tv_doc_name);
        textView.setText("\u2116 " + cursor.getString(columnIndex));

        // Дата документа
        columnIndex = cursor.getColumnIndex("doc_date_text");
        textView = holder.itemView.findViewById(R.id.tv_doc_date);
        textView.setText(cursor.getString(columnIndex));

        // Склад
        columnIndex = cursor.getColumnIndex("ware_name");
        textView = holder.itemView.findViewById(R.id.tvWarehouse);
        textView.setText(cursor.getString(columnIndex));

        // Описание документа
        columnIndex = cursor.getColumnIndex("description");
        textView = holder.itemView.findViewById(R.id.tv_doc_desc);
        textView.setText(cursor.getString(columnIndex));

        Statuses status = this.getStatusKey(cursor.getInt(cursor.getColumnIndex("status")));
        ImageView docImg = holder.itemView.findViewById(R.id.docImg);
        CardView docCardView = holder.itemView.findViewById(R.id.cv_doc);

        switch (status) {
            case NEW:
                docImg.setImageResource(R.drawable.file_new);
                docCardView.setCardBackgroundColor(ctx.getResources().getColor(R.color.white));
                break;
            case INWORK:
                docImg.setImageResource(R.drawable.file_fill);
                docCardView.setCardBackgroundColor(ctx.getResources().getColor(R.color.status_inwork));
                break;
            case COMPLETE:
                docImg.setImageResource(R.drawable.file_complete);
                docCardView.setCardBackgroundColor(ctx.getResources().getColor(R.color.status_complete));
                break;
        }

    }

    /**
     * Delegates search, sorting and filters to DB.getFilteringDocs with both table names, on mDb,
     * which is created or reopened first.
     */
    @Override
    public Cursor getFilteringItems(String searchString, String sortField, String sortOrder, ArrayList<HashMap<String, Object>> filters) {

        if (mDb == null) {
            mDb = new DB(ctx);
        } else if (mDb.isOpen() == false) {
            mDb.open();
        }

        return mDb.getFilteringDocs(TABLE_SUMMARY, TABLE_GOODS, searchString, sortField, sortOrder, filters);
    }

    @Override
    public String getListTitle() {
        return ctx.getString(R.string.action_doc_inventory);
    }

    /**
     * Same purge order as deleteAll, lines first, but on the given DB.
     */
    @Override
    public void deleteAllDocuments(DB dbArg) {
        if (dbArg == null) {
            dbArg = new DB(ctx);
        } else if (dbArg.isOpen() == false) {
            dbArg.open();
        }

        dbArg.purgeTable(TABLE_GOODS);
        dbArg.purgeTable(TABLE_SUMMARY);
    }

    /**
     * dbArg is used directly with no null or open check, so callers must pass an open DB.
     */
    @Override
    public Cursor getFilteringDocs(DB dbArg, String searchString, String sortField, String sortOrder, ArrayList<HashMap<String, Object>> filters) {
        return dbArg.getFilteringDocs(TABLE_SUMMARY, TABLE_GOODS, searchString, sortField, sortOrder, filters);
    }

    @Override
    public void setListTitle(TextView tvTitle) {
        tvTitle.setText(ctx.getString(R.string.action_doc_inventory).toUpperCase(Locale.ROOT));
    }

    /**
     * Returns a row object even when no line matches; it then keeps the state of a freshly
     * constructed InventoryDocRow, so callers must inspect it instead of testing for null.
     */
    @Override
    public InventoryDocRow getDocRowByGoodId(DB dbArg, long goodIdArg) {
        InventoryDocRow item = new InventoryDocRow(this);
        item.findByGoodId(dbArg, goodIdArg);
        return item;
    }

    /**
     * Same contract as getDocRowByGoodId, matched on the characteristic id as well.
     */
    @Override
    public InventoryDocRow getDocRowByGoodAndCharacteristicId(DB dbArg, long goodIdArg, long characteristicIdArg) {
        InventoryDocRow item = new InventoryDocRow(this);
        item.findByGoodIdAndCharacteristicId(dbArg, goodIdArg, characteristicIdArg);
        return item;
    }

    /**
     * Lists this document's lines by its id; dbArg must not be null, since it is used without the
     * usual check.
     */
    @Override
    public Cursor getFilteringDocGoods(DB dbArg, String sortField, String searchString) {
        return dbArg.getFilteringDocGoods(TABLE_GOODS, this.getId(), sortField, searchString);
    }

    /**
     * The lookup is by line id alone, so the row returned may belong to another document.
     */
    @Override
    public InventoryDocRow getDocRowById(DB dbArg, long rowIdArg) {
        InventoryDocRow item = new InventoryDocRow(this);
        item.findById(dbArg, rowIdArg);
        return item;
    }

}
