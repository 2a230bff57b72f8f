/*
 * Stores and shows shipment documents, which carry a client, in two SQLite tables: one summary row
 * per document in shipment_summ and its goods lines in shipment_goods, linked by doc_id. The read,
 * find, save and delete methods build SQL or ContentValues, hand them to DB, and copy cursor
 * columns into the fields inherited from Document. The inner ShipmentDocRow does the same for
 * single goods lines and writes the parent document's id as doc_id, so that document has to be
 * saved first. Methods that touch the database without a DB parameter use the mDb field, creating
 * it or reopening it on first use. The remaining methods fill, read back and enable the document
 * card and list views from the same fields.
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

public class DocShipment extends Document{
    /**
     * Summary table with one row per shipment: guid, name (the document number), doc_date as a
     * Unix value plus doc_date_text, description, client, warehouse_id, a status code and the
     * imported flag.
     */
    private static final String TABLE_SUMMARY = "shipment_summ";
    /**
     * Goods table with one row per line, tied to a summary row by doc_id and holding good_id,
     * charact_id, event_date, qty, qty_plan, description and imported.
     */
    private static final String TABLE_GOODS = "shipment_goods";

    /**
     * Client text, edited in the docClient field and stored in the client column of the summary
     * table.
     */
    private String client;

    /**
     * Handle shared by the methods without a DB argument; each of them creates it from ctx when it
     * is null and reopens it when it is closed before querying.
     */
    private DB mDb;

    /**
     * The handle may be null here; it is then created on the first database call.
     */
    public DocShipment(Context context, DB db) {
        super(context);

        mDb = db;
    }

    // Getters/Setters
    public void setClient(String client){
        this.client = client;
    }

    public String getClient(){
        return client;
    }
    // Getters/Setters. End

    public boolean findById(long docId){

        return read(docId);
    }

    /**
     * Loads the document into this object through the given handle. A null handle is replaced by a
     * new DB that is not kept in mDb. Unlike read(long) it returns nothing, so the caller cannot
     * tell whether a row was found.
     */
    @Override
    public void read(DB db, long docId) {

        // The summary row is cross-joined with a one-row aggregate of its goods lines, so a single
        // query yields the header columns plus skuCount, qty and qtyPlan. When the summary row is
        // missing, the join yields no rows and nothing is set.
        String query = "select doc.*, goods_info.* from " + TABLE_SUMMARY + " as doc" +
                ",(select count(*) skuCount, sum(qty) qty, sum(qty_plan) qtyPlan from " + TABLE_GOODS + " where doc_id = " + Long.toString(docId) + ") as goods_info " +
                "where doc._id = " + Long.toString(docId);

        if (db == null) {
            db = new DB(ctx);
        } else if(!db.isOpen()){
            db.open();
        }

        Cursor curDoc = db.sqlQuery(query);

        if (curDoc.getCount() > 0) {
            curDoc.moveToFirst();

            int iColumn;

            setId(docId);

            iColumn = curDoc.getColumnIndex("guid");
            setGUID(curDoc.getString(iColumn));

            iColumn = curDoc.getColumnIndex("name");
            setName(curDoc.getString(iColumn));

            iColumn = curDoc.getColumnIndex("doc_date");
            // doc_date holds the Unix value that save writes with convertToUnixDate; it is read
            // back as an int.
            setDate(curDoc.getInt(iColumn));

            iColumn = curDoc.getColumnIndex("description");
            setDescription(curDoc.getString(iColumn));

            iColumn = curDoc.getColumnIndex("warehouse_id");
            setWarehouseId(curDoc.getLong(iColumn));

            iColumn = curDoc.getColumnIndex("client");
            setClient(curDoc.getString(iColumn));

            iColumn = curDoc.getColumnIndex("status");
            // getStatusKey turns the stored integer back into a Statuses value; save writes it
            // through statusesMap.
            setStatus(getStatusKey(curDoc.getInt(iColumn)));

            iColumn = curDoc.getColumnIndex("skuCount");
            setSkuCount(curDoc.getLong(iColumn));

            iColumn = curDoc.getColumnIndex("qty");
            setQty(curDoc.getDouble(iColumn));

            iColumn = curDoc.getColumnIndex("qtyPlan");
            setQtyPlan(curDoc.getDouble(iColumn));

            iColumn = curDoc.getColumnIndex("imported");
            // imported is stored as 1 or 0, and only 1 counts as true.
            setImported(curDoc.getInt(iColumn) == 1);

        }

        curDoc.close();
    }

    /**
     * Same loading as read(DB, long), but on mDb, and it returns true only when the summary row
     * exists. setId runs only in that case, so on false every field keeps its earlier value.
     */
    @Override
    public boolean read(long docId) {

        boolean result = false;

        String query = "select doc.*, goods_info.* from " + TABLE_SUMMARY + " as doc" +
                ",(select count(*) skuCount, sum(qty) qty, sum(qty_plan) qtyPlan from " + TABLE_GOODS + " where doc_id = " + Long.toString(docId) + ") as goods_info " +
                "where doc._id = " + Long.toString(docId);

        if (mDb == null) {
            mDb = new DB(ctx);
        } else if(!mDb.isOpen()){
            mDb.open();
        }

        Cursor curDoc = mDb.sqlQuery(query);

        if (curDoc.getCount() > 0) {
            curDoc.moveToFirst();

            int iColumn;

            setId(docId);

            iColumn = curDoc.getColumnIndex("guid");
            setGUID(curDoc.getString(iColumn));

            iColumn = curDoc.getColumnIndex("name");
            setName(curDoc.getString(iColumn));

            iColumn = curDoc.getColumnIndex("doc_date");
            setDate(curDoc.getInt(iColumn));

            iColumn = curDoc.getColumnIndex("description");
            setDescription(curDoc.getString(iColumn));

            iColumn = curDoc.getColumnIndex("warehouse_id");
            setWarehouseId(curDoc.getLong(iColumn));

            iColumn = curDoc.getColumnIndex("status");
            setStatus(getStatusKey(curDoc.getInt(iColumn)));

            iColumn = curDoc.getColumnIndex("client");
            setClient(curDoc.getString(iColumn));

            iColumn = curDoc.getColumnIndex("skuCount");
            setSkuCount(curDoc.getLong(iColumn));

            iColumn = curDoc.getColumnIndex("qty");
            setQty(curDoc.getDouble(iColumn));

            iColumn = curDoc.getColumnIndex("qtyPlan");
            setQtyPlan(curDoc.getDouble(iColumn));

            iColumn = curDoc.getColumnIndex("imported");
            setImported(curDoc.getInt(iColumn) == 1);

            result = true;

        }

        curDoc.close();

        return result;
    }


    /**
     * Finds a document by number within the calendar day of date. doc_date has to lie between the
     * start and the end of that day as Unix values, so a row named 17 saved at any time that day
     * matches number 17. If several rows match, only the first one returned is loaded.
     */
    @Override
    public boolean read(String number, Date date) {

        // Quotes are doubled so the number stays a literal inside the SQL string
        String query = "SELECT * " +
                "FROM " + TABLE_SUMMARY + " WHERE name = '" + String.valueOf(number).replace("'", "''") + "' " +
                "AND doc_date >= " + DBUtils.convertToUnixDate(DBUtils.atStartOfDay(date)) + " " +
                "AND doc_date <= " + DBUtils.convertToUnixDate(DBUtils.atEndOfDay(date));

        if (mDb == null) {
            mDb = new DB(ctx);
        } else if(!mDb.isOpen()){
            mDb.open();
        }

        Cursor  curDoc = mDb.sqlQuery(query);

        // With no match the object is left untouched.
        if (curDoc.getCount()==0) {
            curDoc.close();
            return false;
        }

        curDoc.moveToFirst();
        setGUID(curDoc.getString(curDoc.getColumnIndex("guid")));
        // Unlike read(long), this method takes the id from the row, and the totals query below
        // needs it.
        setId(curDoc.getLong(curDoc.getColumnIndex("_id")));
        setName(curDoc.getString(curDoc.getColumnIndex("name")));
        setDate(curDoc.getInt(curDoc.getColumnIndex("doc_date")));
        setDescription(curDoc.getString(curDoc.getColumnIndex("description")));
        setWarehouseId(curDoc.getLong(curDoc.getColumnIndex("warehouse_id")));
        setStatus(getStatusKey(curDoc.getInt(curDoc.getColumnIndex("status"))));
        setClient(curDoc.getString(curDoc.getColumnIndex("client")));
        setImported(curDoc.getInt(curDoc.getColumnIndex("imported"))!=0);
        curDoc.close();

        // Totals are fetched separately because the query above read only the summary table.
        // Without grouping, count(*) always returns one row, so the branch below runs even for a
        // document with no goods.
        query = "select count(*) skuCount, sum(qty) qty, sum(qty_plan) qtyPlan " +
        "from " + TABLE_GOODS + " " +
        "where doc_id = " + getId();

        Cursor infoDoc = mDb.sqlQuery(query);

        if (infoDoc.getCount() > 0) {

            infoDoc.moveToFirst();

            setSkuCount(infoDoc.getLong(infoDoc.getColumnIndex("skuCount")));
            setQty(infoDoc.getDouble(infoDoc.getColumnIndex("qty")));
            setQtyPlan(infoDoc.getDouble(infoDoc.getColumnIndex("qtyPlan")));
        }

        infoDoc.close();

        return true;
    }

    /**
     * Resolves the GUID to a summary _id, then loads everything through read(long), so the result
     * and the filled fields follow that method.
     */
    @Override
    public boolean findByGUID(String guid) {

        String query = "SELECT _id FROM " + TABLE_SUMMARY + " WHERE guid = '" + String.valueOf(guid).replace("'", "''") + "'";

        if (mDb == null) {
            mDb = new DB(ctx);
        } else if(!mDb.isOpen()){
            mDb.open();
        }

        Cursor curDoc = mDb.sqlQuery(query);

        if (curDoc.getCount() == 0) {
            curDoc.close();
            return false;
        }

        curDoc.moveToFirst();

        // The _id is taken before this cursor is closed; read(long) runs its own query on mDb.
        boolean result = read(curDoc.getLong(curDoc.getColumnIndex("_id")));

        curDoc.close();

        return result;
    }

    /**
     * Writes the header fields to the summary table and leaves the goods lines alone. With a null
     * logger DB.saveDocument is used, otherwise saveDocumentSilently gets the logger. Either way
     * the returned id becomes this document's id, which the rows then write as doc_id.
     */
    @Override
    public void save(Logger logger) {

        if (mDb == null) {
            mDb = new DB(ctx);
        } else if(!mDb.isOpen()){
            mDb.open();
        }

        ContentValues cv = new ContentValues();

        cv.put("guid", getGUID());
        cv.put("name", getName());
        // The date is stored twice. The Unix value drives range lookups such as read(String,
        // Date), while the text form is what the list card and the export query read.
        cv.put("doc_date", DBUtils.convertToUnixDate(getDate()));
        cv.put("doc_date_text", DBUtils.formatDate(getDate(),
                "yyyy-MM-dd HH:mm:ss"));
        cv.put("description", getDescription());
        cv.put("client", getClient());
        cv.put("warehouse_id", getWarehouseId());
        // statusesMap turns the status enum into the integer stored in status; getStatusKey
        // reverses it on load.
        cv.put("status", statusesMap.get(getStatus()));
        cv.put("imported", getImported()?1:0 );

        if(logger==null)
            setId(mDb.saveDocument(TABLE_SUMMARY, getId(), cv));
        else
            setId(mDb.saveDocumentSilently(TABLE_SUMMARY, getId(), cv, logger));

    }

    /**
     * Deletes this document and its goods through the given handle, or through a new DB when the
     * handle is null. The id used is getId().
     */
    @Override
    public void delete(DB db){

        if (db==null) {
            db = new DB(ctx);
        } else if(!db.isOpen())                    db.open();

        db.deleteDocument(TABLE_SUMMARY, TABLE_GOODS, getId());

    }

    /**
     * Deletes the document with docId and its goods through mDb, whatever this object's own id is.
     * It returns true whatever deleteDocument did.
     */
    @Override
    public boolean delete(long docId) {

        if (mDb == null) {
            mDb = new DB(ctx);
        } else if (!mDb.isOpen()) {
            mDb.open();
        }

        mDb.deleteDocument(TABLE_SUMMARY, TABLE_GOODS, docId);

        return true;

    }

    /**
     * Empties both tables through mDb, goods first and then summaries, which removes every
     * shipment and not just this one.
     */
    @Override
    public void deleteAll(){

        if (mDb == null) {
            mDb = new DB(ctx);
        } else if (!mDb.isOpen()) {
            mDb.open();
        }

        mDb.purgeTable(TABLE_GOODS);
        mDb.purgeTable(TABLE_SUMMARY);

    }

    /**
     * Removes every goods row whose doc_id is this document's id and keeps the summary row.
     */
    @Override
    public void deleteDocGoods(){

        if (mDb == null) {
            mDb = new DB(ctx);
        } else if(!mDb.isOpen()){
            mDb.open();
        }

        final String query = "DELETE FROM " + TABLE_GOODS + " " +
              "WHERE doc_id = " + getId();

        mDb.execSQL(query);

    }

    /**
     * Same as delete(DB), but on mDb.
     */
    @Override
    public void delete(){

        if (mDb == null) {
            mDb = new DB(ctx);
        } else if(!mDb.isOpen()){
            mDb.open();
        }

        mDb.deleteDocument(TABLE_SUMMARY, TABLE_GOODS, getId());

    }

    /**
     * Same string resource that setTitle, getListTitle and setListTitle show.
     */
    @Override
    public String getDocTypeSynonym(){
        return ctx.getString(R.string.action_doc_shipment);
    }

    /**
     * Builds the export rows for this document. The left joins give one row per goods line, with
     * header, warehouse, catalog and characteristic columns repeated on each. A document without
     * goods still yields one row whose goods columns are null. TYPE is the constant SHIPMENT. The
     * returned cursor is left open for the caller.
     */
    @Override
    public Cursor getDocumentExportInfo(){

        if (mDb == null) {
            mDb = new DB(ctx);
        } else if(!mDb.isOpen()){
            mDb.open();
        }

        String query = "select " +
                " 'SHIPMENT' TYPE, " +
                "info.guid GUID, " +
                "info.name NUMBER, " +
                "info.doc_date_text DATE, " +
                "warehouses.guid WAREHOUSE_GUID, " +
                "warehouses.code WAREHOUSE_CODE, " +
                "warehouses.name WAREHOUSE_NAME, " +
                "info.description DESCRIPTION, " +
                "catalog.guid GOOD_GUID, " +
                "catalog.code GOOD_CODE, " +
                "catalog.sku GOOD_SKU, " +
                "characteristics.guid CHARACTERISTIC_GUID, " +
                "characteristics.name CHARACTERISTIC_NAME, " +
                "goods.description ROW_DESCRIPTION, " +
                "goods.qty GOOD_QTY " +
                "from " + TABLE_SUMMARY + " as info " +
                "left join " + TABLE_GOODS + " as goods on info._id = goods.doc_id " +
                "left join " +
                "catalog " +
                "as " +
                "catalog " +
                "on " +
                "catalog._id = goods.good_id left join " +
                "warehouses " +
                "as warehouses on info.warehouse_id = warehouses._id " +
                "left join " +
                "characteristics " +
                "as characteristics on goods.charact_id = characteristics._id " +
                "where " +
                "info._id = " + Long.toString(getId());

        return mDb.sqlQuery(query);
    }
    // Document realisation. End

    public class ShipmentDocRow extends DocRow {

        /**
         * As an inner class the row uses the outer object's TABLE_GOODS and ctx, while doc_id
         * comes from getDocument(), the document passed in here.
         */
        public ShipmentDocRow(Document doc){
            super(doc);
        }

        /**
         * Reloads this line from the goods table by its id; an id of 0 means the line was never
         * stored, so the method returns at once. If the id is no longer in the table, the fields
         * are reset to an empty line with id 0 and the current time.
         */
        public void read(DB db){
            if (getId()==0) return;

            if(db==null){
                db = new DB(ctx);
            } else if(!db.isOpen()){
                db.open();
            }

            String query = "select * " +
                    "from " + TABLE_GOODS +
                    " where _id = " + String.valueOf(getId());

            Cursor rowValues = db.sqlQuery(query);

            if (rowValues.getCount() > 0) {
                rowValues.moveToFirst();
                setGoodId(rowValues.getLong(rowValues.getColumnIndex("good_id")));
                setDbDateEvent(rowValues.getInt(rowValues.getColumnIndex("event_date")));
                setQty(rowValues.getDouble(rowValues.getColumnIndex("qty")));
                setQtyPlan(rowValues.getDouble(rowValues.getColumnIndex("qty_plan")));
                setDescription(rowValues.getString(rowValues.getColumnIndex("description")));
                setImported(rowValues.getInt(rowValues.getColumnIndex("imported"))!=0);
            } else {
                setId(0);
                setGoodId(0);
                setDateEvent(new Date());
                setQty(0.0);
                setQtyPlan(0.0);
                setDescription("");
                setImported(false);
            }

            rowValues.close();
        }

        /**
         * Inserts when the id is 0, otherwise updates the row with that _id through
         * saveScannedGood, then reloads it with read(db) so the fields mirror what is stored.
         * event_date is set to the current time on every save. An insert stores an empty
         * description, while an update writes the current one.
         */
        public void save(DB db){

            if(db==null){
                db = new DB(ctx);
            } else if(!db.isOpen()){
                db.open();
            }

            if (getId()==0){

                ContentValues cv = new ContentValues();

                cv.put("doc_id", getDocument().getId());
                cv.put("good_id", getGoodId());
                cv.put("charact_id", getCharacteristicId());
                cv.put("event_date", DBUtils.convertToUnixDate(new Date()));
                cv.put("qty", getQty());
                cv.put("qty_plan", getQtyPlan());
                cv.put("description", "");
                cv.put("imported", isImported()?1:0);

                // The id returned by addRow is kept, so the next save of this object updates
                // instead of inserting again.
                setId(db.addRow(TABLE_GOODS, cv));

            } else {

                ContentValues cv = new ContentValues();
                cv.put("_id", getId());
                cv.put("doc_id", getDocument().getId());
                cv.put("good_id", getGoodId());
                cv.put("charact_id", getCharacteristicId());
                cv.put("event_date", DBUtils.convertToUnixDate(new Date()));
                cv.put("qty", getQty());
                cv.put("qty_plan", getQtyPlan());
                cv.put("description", getDescription());
                cv.put("imported", isImported()?1:0);

                db.saveScannedGood(TABLE_GOODS, cv);

            }

            read(db);

        }

        /**
         * Writes the same values as save, but inserts go through addDocRowSilently with the
         * logger; updates still use saveScannedGood. The row is not reloaded afterwards, so the
         * fields keep their in-memory values.
         */
        public void saveSilently(DB db, Logger logger){

            if(db==null){
                db = new DB(ctx);
            } else if(!db.isOpen()){
                db.open();
            }

            if (getId()==0){

                ContentValues cv = new ContentValues();

                cv.put("doc_id", getDocument().getId());
                cv.put("good_id", getGoodId());
                cv.put("charact_id", getCharacteristicId());
                cv.put("event_date", DBUtils.convertToUnixDate(new Date()));
                cv.put("qty", getQty());
                cv.put("qty_plan", getQtyPlan());
                cv.put("description", "");
                cv.put("imported", isImported()?1:0);

                setId(db.addDocRowSilently(TABLE_GOODS, cv, logger));

            } else {

                ContentValues cv = new ContentValues();
                cv.put("_id", getId());
                cv.put("doc_id", getDocument().getId());
                cv.put("good_id", getGoodId());
                cv.put("charact_id", getCharacteristicId());
                cv.put("event_date", DBUtils.convertToUnixDate(new Date()));
                cv.put("qty", getQty());
                cv.put("qty_plan", getQtyPlan());
                cv.put("description", getDescription());
                cv.put("imported", isImported()?1:0);

                db.saveScannedGood(TABLE_GOODS, cv);

            }

        }


        /**
         * Deletes the goods row with this line's id; the object keeps its fields.
         */
        public void delete(DB db){

            if(db==null){
                db = new DB(ctx);
            } else if(!db.isOpen()){
                db.open();
            }

            db.deleteGoodsRow(TABLE_GOODS, getId());

        }

        /**
         * Loads this document's line for goodId whose charact_id is 0. When several match, the
         * first is taken. When none match, every field keeps the value it had before.
         */
        public void findByGoodId(DB db, long goodId){

            if(db==null){
                db = new DB(ctx);
            } else if(!db.isOpen()){
                db.open();
            }

            // doc_id limits the search to the parent document, so the same goods in other
            // shipments are ignored.
            String query = "select * " +
                    "from " + TABLE_GOODS +
                    " where doc_id = " + String.valueOf(getDocument().getId()) +
                    " and good_id = " + String.valueOf(goodId) +
                    " and charact_id = 0";

            Cursor rowValues = db.sqlQuery(query);

            if (rowValues.getCount() > 0) {
                rowValues.moveToFirst();
                setId(rowValues.getLong(rowValues.getColumnIndex("_id")));
                setGoodId(rowValues.getLong(rowValues.getColumnIndex("good_id")));
                setCharacteristicId(rowValues.getLong(rowValues.getColumnIndex("charact_id")));
                setDbDateEvent(rowValues.getInt(rowValues.getColumnIndex("event_date")));
                setQty(rowValues.getDouble(rowValues.getColumnIndex("qty")));
                setQtyPlan(rowValues.getDouble(rowValues.getColumnIndex("qty_plan")));
                setDescription(rowValues.getString(rowValues.getColumnIndex("description")));
                setImported(rowValues.getInt(rowValues.getColumnIndex("imported"))!=0);
            }

            rowValues.close();

        }

        /**
         * Like findByGoodId, but matches the given characteristicId; passing 0 gives the same
         * match as findByGoodId.
         */
        public void findByGoodIdAndCharacteristicId(DB db, long goodId, long characteristicId){

            if(db==null){
                db = new DB(ctx);
            } else if(!db.isOpen()){
                db.open();
            }

            String query = "select * " +
            "from " + TABLE_GOODS +
                " where doc_id = " + String.valueOf(getDocument().getId()) +
                    " and good_id = " + String.valueOf(goodId) +
                " and charact_id = " + String.valueOf(characteristicId);

            Cursor rowValues = db.sqlQuery(query);

            if (rowValues.getCount() > 0) {
                rowValues.moveToFirst();
                setId(rowValues.getLong(rowValues.getColumnIndex("_id")));
                setGoodId(rowValues.getLong(rowValues.getColumnIndex("good_id")));
                setCharacteristicId(rowValues.getLong(rowValues.getColumnIndex("charact_id")));
                setDbDateEvent(rowValues.getInt(rowValues.getColumnIndex("event_date")));
                setQty(rowValues.getDouble(rowValues.getColumnIndex("qty")));
                setQtyPlan(rowValues.getDouble(rowValues.getColumnIndex("qty_plan")));
                setDescription(rowValues.getString(rowValues.getColumnIndex("description")));
                setImported(rowValues.getInt(rowValues.getColumnIndex("imported"))!=0);
            }

            rowValues.close();

        }

        /**
         * Loads any goods line by its _id, without checking that it belongs to this document;
         * nothing changes when the id is absent.
         */
        public void findById(DB db, long rowId){

            if(db==null){
                db = new DB(ctx);
            } else if(!db.isOpen()){
                db.open();
            }

            String query = "select * " +
                           "from " + TABLE_GOODS +
                           " where _id = " + String.valueOf(rowId);

            Cursor rowValues = db.sqlQuery(query);

            if (rowValues.getCount() > 0) {
                rowValues.moveToFirst();
                setId(rowValues.getLong(rowValues.getColumnIndex("_id")));
                setGoodId(rowValues.getLong(rowValues.getColumnIndex("good_id")));
                setCharacteristicId(rowValues.getLong(rowValues.getColumnIndex("charact_id")));
                setDbDateEvent(rowValues.getInt(rowValues.getColumnIndex("event_date")));
                setQty(rowValues.getDouble(rowValues.getColumnIndex("qty")));
                setQtyPlan(rowValues.getDouble(rowValues.getColumnIndex("qty_plan")));
                setDescription(rowValues.getString(rowValues.getColumnIndex("description")));
                setImported(rowValues.getInt(rowValues.getColumnIndex("imported"))!=0);
            }

            rowValues.close();

        }
    }


    // Document realisation
    @Override
    public String getNewNumber() {

        // Proposes the next number from the last one that getLastNumber returns for the summary
        // table. Examples: no last number gives 1, 17 gives 18, A-17 gives A-18, A gives A-1 and
        // A- gives A-1, and A-B gives A-B-1 because the part after the last dash is not a number.
        String newNumber = "";

        if (mDb == null) {
            mDb = new DB(ctx);
        } else if(!mDb.isOpen()){
            mDb.open();
        }

        String lastNumber = getLastNumber(mDb, DocShipment.TABLE_SUMMARY);

        if(lastNumber.isEmpty()){
            return "1";
        }

        long num = 0;

        try{

            // Text that is not a plain long, including digits beyond the long range, falls through
            // to the dash handling below.
            num = Long.parseLong(lastNumber);
            num++;
            newNumber = String.valueOf(num);

        } catch (NumberFormatException e){

            int strSize = lastNumber.length();

            int sepPosition = lastNumber.lastIndexOf("-");

            if(sepPosition==-1) return lastNumber + "-" + "1";

            if(sepPosition==(strSize-1)) return lastNumber + "1";

            // Stepping past the dash keeps it in partOne: for INV-9, partOne is INV- and partTwo
            // is 9, giving INV-10.
            sepPosition++;

            String partOne = lastNumber.substring(0, sepPosition);
            String partTwo = lastNumber.substring(sepPosition, strSize);

            try{
                num = Long.parseLong(partTwo);
                num++;
                newNumber = partOne + Long.toString(num);
            } catch (NumberFormatException exp){
                newNumber = lastNumber + "-" + "1";
            }
        }

        return newNumber;

    }

    /**
     * Lists shipments with DB.getFilteringDocs on mDb, the same call getFilteringDocs makes with a
     * handle the caller supplies.
     */
    @Override
    public Cursor getFilteringItems(String searchString,
                                    String sortField,
                                    String sortOrder,
                                    ArrayList<HashMap<String, Object>> filters){

        if (mDb == null) {
            mDb = new DB(ctx);
        } else if(!mDb.isOpen()){
            mDb.open();
        }

        return mDb.getFilteringDocs(TABLE_SUMMARY,
                TABLE_GOODS,
                searchString,
                sortField,
                sortOrder,
                filters);
    }

    /**
     * DB.checkDocumentStatus works out the status from both tables for this id. The result is
     * stored only in this object; nothing is written here.
     */
    @Override
    public void checkStatus(DB db) {

        if(db==null){
            db = new DB(ctx);
        } else if(!db.isOpen()){
            db.open();
        }

        setStatus(db.checkDocumentStatus(DocShipment.TABLE_SUMMARY, DocShipment.TABLE_GOODS, getId()));
    }

    /**
     * The new status code is written to the summary row first and set in memory afterwards, so if
     * the database call throws, the object keeps its old status.
     */
    @Override
    public void changeStatus(DB db, Statuses newStatus) {

        if(db==null){
            db = new DB(ctx);
        } else if(!db.isOpen()){
            db.open();
        }

        db.setDocumentStatus(DocShipment.TABLE_SUMMARY, getId(), getStatusValue(newStatus));

        setStatus(newStatus);

    }

    @Override
    public void setTitle(TextView title) {
        // Locale.ROOT keeps the upper-casing independent of the device language.
        title.setText(ctx.getString(R.string.action_doc_shipment).toUpperCase(Locale.ROOT));
    }

    /**
     * Fills the card from the fields. A document with id 0 shows a number proposed by getNewNumber
     * instead of its name, which also opens mDb.
     */
    @Override
    public void fillDocCard(View view) {

        TextInputEditText docNumber = view.findViewById(R.id.docNumber);

        if(getId()==0)
            docNumber.setText(getNewNumber());
        else
            docNumber.setText(getName());

        TextInputEditText docDate = view.findViewById(R.id.docDate);
        docDate.setText(DBUtils.formatDate(getDate(), "yyyy-MM-dd HH:mm:ss"));

        TextInputEditText docClient = view.findViewById(R.id.docClient);
        docClient.setText(getClient());

        TextInputEditText docDescription = view.findViewById(R.id.docDescription);
        docDescription.setText(getDescription());

        TextView docTotalSKU = view.findViewById(R.id.tvTotalSKU);
        docTotalSKU.setText(String.valueOf(getSkuCount()));

        TextView docTotalQty = view.findViewById(R.id.tvTotal);

        // Imported documents show scanned against planned quantity, so qty 3 and qtyPlan 5 show as
        // 3/5. Other documents show only the scanned total.
        if(getImported())
            docTotalQty.setText(DBUtils.formatDouble(getQty()) + "/" + DBUtils.formatDouble(getQtyPlan()));
        else
            docTotalQty.setText(DBUtils.formatDouble(getQty()));

    }

    /**
     * Copies the card's edits back into the fields; nothing reaches the database until save is
     * called.
     */
    @Override
    public void readViewCard(View view) {

        TextInputEditText docNumber = view.findViewById(R.id.docNumber);
        setName(docNumber.getText().toString());

        TextInputEditText docDate = view.findViewById(R.id.docDate);
        // This is the pattern fillDocCard writes, so an unchanged date parses back to the same
        // value.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        try {
            setDate(df.parse(docDate.getText().toString()));
        } catch (ParseException e) {

            // An unparsable date is reported in a dialog and replaced with the current time, not
            // left as it was.
            AlertDialog.Builder dlg = new AlertDialog.Builder(ctx);
            dlg.setMessage(e.getMessage());
            dlg.setNeutralButton(ctx.getString(R.string.mrOK), null);
            dlg.show();
            e.printStackTrace();

            setDate(new Date());
        }

        TextInputEditText docClient = view.findViewById(R.id.docClient);
        setClient(docClient.getText().toString());

        TextInputEditText docDescription = view.findViewById(R.id.docDescription);
        setDescription(docDescription.getText().toString());

    }

    /**
     * Enables inputs and buttons by status. Number and date stay editable only while the document
     * is neither complete nor imported; description, warehouse and client are locked by completion
     * alone.
     */
    @Override
    public void checkVisibility(View view) {

        final boolean isComplete = getStatus()==Statuses.COMPLETE;

        TextInputEditText docNumber = view.findViewById(R.id.docNumber);
        docNumber.setEnabled(!isComplete&&!getImported());
        TextInputEditText docDate = view.findViewById(R.id.docDate);
        docDate.setEnabled(!isComplete&&!getImported());

        TextInputEditText docDescription = view.findViewById(R.id.docDescription);
        docDescription.setEnabled(!isComplete);

        Spinner docWarehouse = view.findViewById(R.id.docWarehouse);
        docWarehouse.setEnabled(!isComplete);
        view.findViewById(R.id.docClient).setEnabled(!isComplete);

        TextView tvDocLocked = view.findViewById(R.id.tvDocLocked);
        LinearLayout llCommands = view.findViewById(R.id.llDCCommands);

        FloatingActionButton fabDelete = view.findViewById(R.id.fabItemDelete);
        FloatingActionButton fabShare = view.findViewById(R.id.fabItemShare);
        FloatingActionButton fabSave = view.findViewById(R.id.fabItemSave);
        FloatingActionButton fabUnlock = view.findViewById(R.id.fabItemUnlock);

        switch (getStatus()){

            // A new document that was never saved (id 0) offers only save; delete and the command
            // panel appear once it has an id.
            case NEW:
                tvDocLocked.setVisibility(View.GONE);
                if(getId()==0) {
                    fabSave.setVisibility(View.VISIBLE);
                    fabShare.setVisibility(View.GONE);
                    fabDelete.setVisibility(View.GONE);
                    fabUnlock.setVisibility(View.GONE);
                    llCommands.setVisibility(View.GONE);

                }else {
                    fabSave.setVisibility(View.VISIBLE);
                    fabShare.setVisibility(View.GONE);
                    fabDelete.setVisibility(View.VISIBLE);
                    fabUnlock.setVisibility(View.GONE);
                    llCommands.setVisibility(View.VISIBLE);
                }
                break;

            case INWORK:
                tvDocLocked.setVisibility(View.GONE);
                fabUnlock.setVisibility(View.GONE);
                fabSave.setVisibility(View.VISIBLE);
                fabShare.setVisibility(View.VISIBLE);
                fabDelete.setVisibility(View.VISIBLE);
                llCommands.setVisibility(View.VISIBLE);
                break;

            // A completed document shows the lock notice and the unlock button and hides save.
            case COMPLETE:
                tvDocLocked.setVisibility(View.VISIBLE);
                fabSave.setVisibility(View.GONE);
                fabShare.setVisibility(View.VISIBLE);
                fabDelete.setVisibility(View.VISIBLE);
                fabUnlock.setVisibility(View.VISIBLE);
                llCommands.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Fills a list row from the list cursor, which has to provide the name, doc_date_text,
     * ware_name, client, description and status columns.
     */
    @Override
    public void fillItemListCard(RecyclerView.ViewHolder holder,
                                 Cursor cursor){

        int iColumn;

        // The number is shown after the numero sign.
        iColumn = cursor.getColumnIndex("name");
        ((TextView) holder.itemView.findViewById(R.id.tv_doc_name)).setText("\u2116 " + cursor.getString(iColumn));

        iColumn = cursor.getColumnIndex("doc_date_text");
        ((TextView) holder.itemView.findViewById(R.id.tv_doc_date)).setText(cursor.getString(iColumn));

        iColumn = cursor.getColumnIndex("ware_name");
        ((TextView) holder.itemView.findViewById(R.id.tvWarehouse)).setText(cursor.getString(iColumn));

        iColumn = cursor.getColumnIndex("client");
        ((TextView) holder.itemView.findViewById(R.id.tvClient)).setText(cursor.getString(iColumn));

        iColumn = cursor.getColumnIndex("description");
        ((TextView) holder.itemView.findViewById(R.id.tv_doc_desc)).setText(cursor.getString(iColumn));

        iColumn = cursor.getColumnIndex("status");
        int status = cursor.getInt(iColumn);

        // The stored integer is mapped back to a status, which picks the icon and the card colour.
        Statuses docStatus = getStatusKey(status);

        ImageView docImg = holder.itemView.findViewById(R.id.docImg);
        CardView cvDoc = holder.itemView.findViewById(R.id.cv_doc);
        switch (docStatus){
            case NEW:
                docImg.setImageResource(R.drawable.file_new);
                cvDoc.setCardBackgroundColor(ctx.getResources().getColor(R.color.white));
                break;

            case INWORK:
                docImg.setImageResource(R.drawable.file_fill);
                cvDoc.setCardBackgroundColor(ctx.getResources().getColor(R.color.status_inwork));
                break;

            case COMPLETE:
                docImg.setImageResource(R.drawable.file_complete);
                cvDoc.setCardBackgroundColor(ctx.getResources().getColor(R.color.status_complete));
                break;
        }

    }

    /**
     * Empties both tables through the given handle, as deleteAll does through mDb.
     */
    @Override
    public void deleteAllDocuments(DB db){

        if (db==null) {db = new DB(ctx);}
        else if(!db.isOpen())                    db.open();

        db.purgeTable(TABLE_GOODS);
        db.purgeTable(TABLE_SUMMARY);
    }

    /**
     * Passes the request to the given handle unchanged. Unlike the other DB-parameter methods, it
     * does not replace a null db.
     */
    @Override
    public Cursor getFilteringDocs(DB db,
                                   String searchString,
                                   String sortField,
                                   String sortOrder,
                                   ArrayList<HashMap<String, Object>> filters){

        return db.getFilteringDocs(TABLE_SUMMARY,
                                   TABLE_GOODS,
                                   searchString,
                                   sortField,
                                   sortOrder,
                                   filters);

    }

    /**
     * Lists this document's goods lines through the given handle, keyed by getId().
     */
    @Override
    public Cursor getFilteringDocGoods(DB db,
                                       String sortField,
                                       String searchString){

        return db.getFilteringDocGoods(TABLE_GOODS,
                getId(),
                sortField,
                searchString);

    }

    @Override
    public String getListTitle(){
        return ctx.getString(R.string.action_doc_shipment);
    }

    @Override
    public void setListTitle(TextView listTitle) {
        listTitle.setText(ctx.getString(R.string.action_doc_shipment).toUpperCase(Locale.ROOT));

    }

    @Override
    public ShipmentDocRow getDocRowByGoodId(DB db, long goodId){

        // When no line matches, the returned row keeps the values the DocRow constructor gave it.
        ShipmentDocRow docRow = new ShipmentDocRow(this);
        docRow.findByGoodId(db, goodId);

        return docRow;
    }

    @Override
    public ShipmentDocRow getDocRowByGoodAndCharacteristicId(DB db, long goodId, long characteristicId){

        ShipmentDocRow docRow = new ShipmentDocRow(this);
        docRow.findByGoodIdAndCharacteristicId(db, goodId, characteristicId);

        return docRow;
    }

    @Override
    public ShipmentDocRow getDocRowById(DB db, long rowId){

        ShipmentDocRow docRow = new ShipmentDocRow(this);
        docRow.findById(db, rowId);

        return docRow;
    }

    @Override
    public int getCardLayout(){
        // The card and the summary use the same layout, the one that includes the client field.
        return R.layout.fragment_doc_with_client_summary;
    }

    @Override
    public int getListLayout(){
        return R.layout.fragment_document_list;
    }

    @Override
    public int getSummaryLayout(){
        return R.layout.fragment_doc_with_client_summary;
    }

    @Override
    public int getRowItemLayout(){
        return R.layout.doc_row;
    }

    @Override
    public int getItemRowLayout(){
        // Returns a different layout from getRowItemLayout despite the similar name.
        return R.layout.doc_client_row;
    }

    @Override
    public int getRightNavigationMenu(){
        return R.menu.doc_menu;
    }

    /**
     * Declared final, so subclasses cannot change this layout.
     */
    @Override
    public final int getDocListLayout(){ return R.layout.activity_docs;}

    @Override
    public int getDocGoodsLayout(){return R.layout.fragment_doc_card_goods;}
}
