/*
 * Stores documents as a header row in incoming_summ plus goods rows in incoming_goods that point
 * back through doc_id, and shows them on Android cards and lists. The read methods fill the
 * inherited header fields from a header row and add totals computed over its goods rows. save
 * writes the header and keeps the id the DB layer returns, which the inner IncomingDocRow later
 * writes as doc_id for each goods row it inserts or updates. Methods either use a DB passed in or
 * the shared mDb, which is created from ctx when null and reopened when closed. The UI methods
 * copy fields to a card, parse edits back with the same date pattern, and enable or hide controls
 * by status, id and imported flag.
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

/**
 * Concrete Document bound to the incoming_summ and incoming_goods tables; the SQL built here
 * concatenates ids and table names directly, and work on single goods rows goes through the inner
 * IncomingDocRow.
 */
public class DocIncoming extends Document {
    /**
     * Header table, one row per document keyed by _id; save writes guid, name, doc_date,
     * doc_date_text, description, client, warehouse_id, status and imported into it.
     */
    private static final String TABLE_SUMMARY = "incoming_summ";
    /**
     * Goods table whose rows reference their header through doc_id; the totals subquery,
     * deleteDocGoods and the export join all filter or join on that column.
     */
    private static final String TABLE_GOODS = "incoming_goods";

    /**
     * Starts empty so an unread document shows a blank client field; reads overwrite it with
     * whatever the client column holds.
     */
    private String client = "";
    /**
     * Shared connection for the overloads that take no DB argument; it may be null until first
     * use, when the guard in those methods builds it from ctx.
     */
    private DB mDb;

    /**
     * db may be null; the methods that use mDb then create one on demand.
     */
    public DocIncoming(Context context, DB db) {
        super(context);
        mDb = db;
    }

    public void setClient(String value) {
        client = value;
    }

    public String getClient() {
        return client;
    }

    /**
     * Delegates to read(long), so it returns false and leaves the fields as they were when no
     * header row has this id.
     */
    @Override
    public boolean findById(long id) {
        return read(id);
    }

    /**
     * Same column mapping as read(long) but on the caller's connection and with no result; on a
     * miss the object simply keeps its previous values. A null db is replaced by a local DB built
     * from ctx.
     */
    @Override
    public void read(DB db, long docId) {
        // The header row is cross-joined with a one-row aggregate over its goods, so the result
        // has one row when the header exists and none otherwise; with no goods rows count(*) is 0
        // and both SQL sums are NULL.
        String sql = "select doc.*, goods_info.* from " + TABLE_SUMMARY + " as doc," +
                "(select count(*) skuCount, sum(qty) qty, sum(qty_plan) qtyPlan from " + TABLE_GOODS +
                " where doc_id = " + Long.toString(docId) +
                ") as goods_info where " +
                "doc._id = " + Long.toString(docId);

        if (db == null) {
            db = new DB(ctx);
        } else {
            if (!db.isOpen()) db.open();
        }
        Cursor dbCursor = db.sqlQuery(sql);
        if (dbCursor.getCount() > 0) {
            dbCursor.moveToFirst();
            // The id comes from the argument; the where clause already guarantees it equals
            // doc._id.
            setId(docId);

            int columnIndex = dbCursor.getColumnIndex("guid");
            setGUID(dbCursor.getString(columnIndex));
            columnIndex = dbCursor.getColumnIndex("name");
            setName(dbCursor.getString(columnIndex));
            columnIndex = dbCursor.getColumnIndex("doc_date");
            // doc_date holds the integer that save produced with DBUtils.convertToUnixDate, so it
            // is read back with getInt.
            setDate(dbCursor.getInt(columnIndex));
            columnIndex = dbCursor.getColumnIndex("description");
            setDescription(dbCursor.getString(columnIndex));
            columnIndex = dbCursor.getColumnIndex("status");
            // status is stored as the int that save took from statusesMap and is turned back into
            // the enum by getStatusKey.
            setStatus(getStatusKey(dbCursor.getInt(columnIndex)));
            columnIndex = dbCursor.getColumnIndex("warehouse_id");
            setWarehouseId(dbCursor.getLong(columnIndex));
            columnIndex = dbCursor.getColumnIndex("client");
            setClient(dbCursor.getString(columnIndex));

            columnIndex = dbCursor.getColumnIndex("skuCount");
            setSkuCount(dbCursor.getLong(columnIndex));
            columnIndex = dbCursor.getColumnIndex("qty");
            setQty(dbCursor.getDouble(columnIndex));
            columnIndex = dbCursor.getColumnIndex("qtyPlan");
            setQtyPlan(dbCursor.getDouble(columnIndex));

            // imported is stored as 1 or 0; any nonzero value is read as true.
            columnIndex = dbCursor.getColumnIndex("imported");
            int imported = dbCursor.getInt(columnIndex);
            setImported(imported != 0);

            dbCursor.close();
        } else {
            dbCursor.close();
        }
    }


    /**
     * Loads header fields and goods totals for docId through mDb and returns true when the header
     * row exists; on false nothing is changed. findById and findByGUID both end up here.
     */
    @Override
    public boolean read(long docId) {
        String sql = "select doc.*, goods_info.* from " + TABLE_SUMMARY + " as doc," +
                "(select count(*) skuCount, sum(qty) qty, sum(qty_plan) qtyPlan from " + TABLE_GOODS +
                " where doc_id = " + Long.toString(docId) +
                ") as goods_info where " +
                "doc._id = " + Long.toString(docId);

        // mDb is created from ctx on first use and reopened if it was closed; most database
        // methods below repeat this guard.
        if (mDb == null) {
            mDb = new DB(ctx);
        } else {
            if (!mDb.isOpen()) mDb.open();
        }
        Cursor dbCursor = mDb.sqlQuery(sql);
        // Because the aggregate subquery always yields one row, this count depends only on whether
        // the header row exists.
        if (dbCursor.getCount() > 0) {
            dbCursor.moveToFirst();
            setId(docId);

            int columnIndex = dbCursor.getColumnIndex("guid");
            setGUID(dbCursor.getString(columnIndex));
            columnIndex = dbCursor.getColumnIndex("name");
            setName(dbCursor.getString(columnIndex));
            columnIndex = dbCursor.getColumnIndex("doc_date");
            setDate(dbCursor.getInt(columnIndex));
            columnIndex = dbCursor.getColumnIndex("description");
            setDescription(dbCursor.getString(columnIndex));
            columnIndex = dbCursor.getColumnIndex("warehouse_id");
            setWarehouseId(dbCursor.getLong(columnIndex));
            columnIndex = dbCursor.getColumnIndex("status");
            setStatus(getStatusKey(dbCursor.getInt(columnIndex)));
            columnIndex = dbCursor.getColumnIndex("client");
            setClient(dbCursor.getString(columnIndex));

            // skuCount counts goods rows, not distinct goods: one good stored in two rows with
            // different characteristics counts as 2.
            columnIndex = dbCursor.getColumnIndex("skuCount");
            setSkuCount(dbCursor.getLong(columnIndex));
            columnIndex = dbCursor.getColumnIndex("qty");
            setQty(dbCursor.getDouble(columnIndex));
            columnIndex = dbCursor.getColumnIndex("qtyPlan");
            setQtyPlan(dbCursor.getDouble(columnIndex));

            columnIndex = dbCursor.getColumnIndex("imported");
            int imported = dbCursor.getInt(columnIndex);
            setImported(imported != 0);

            dbCursor.close();
            return true;
        } else {
            dbCursor.close();
            return false;
        }
    }

    /**
     * Finds a document by number within the calendar day of docDate, between the bounds
     * DBUtils.atStartOfDay and atEndOfDay give for it; when several headers match, the first row
     * the cursor returns is used. Header fields are filled first, then a second query adds the
     * totals.
     */
    @Override
    public boolean read(String docNumber, Date docDate) {
        // single quotes are doubled so the number cannot break out of the SQL literal
        String sql = "SELECT * FROM " +
                TABLE_SUMMARY +
                " WHERE name = '" +
                (docNumber == null ? null : docNumber.replace("'", "''")) +
                "' AND doc_date >= " +
                DBUtils.convertToUnixDate(DBUtils.atStartOfDay(docDate)) +
                " AND doc_date <= " +
                DBUtils.convertToUnixDate(DBUtils.atEndOfDay(docDate));

        if (mDb == null) {
            mDb = new DB(ctx);
        } else {
            if (!mDb.isOpen()) mDb.open();
        }
        Cursor dbCursor = mDb.sqlQuery(sql);
        int recCount = dbCursor.getCount();
        // No header with this number on that day: return false without touching any field.
        if (recCount == 0) {
            dbCursor.close();
            return false;
        }

        dbCursor.moveToFirst();
        int columnIndex = dbCursor.getColumnIndex("guid");
        setGUID(dbCursor.getString(columnIndex));
        // Unlike read(long), the id is not known in advance and is taken from the _id column.
        columnIndex = dbCursor.getColumnIndex("_id");
        setId(dbCursor.getLong(columnIndex));
        columnIndex = dbCursor.getColumnIndex("name");
        setName(dbCursor.getString(columnIndex));
        columnIndex = dbCursor.getColumnIndex("doc_date");
        setDate(dbCursor.getInt(columnIndex));
        columnIndex = dbCursor.getColumnIndex("description");
        setDescription(dbCursor.getString(columnIndex));
        columnIndex = dbCursor.getColumnIndex("warehouse_id");
        setWarehouseId(dbCursor.getLong(columnIndex));
        columnIndex = dbCursor.getColumnIndex("status");
        setStatus(getStatusKey(dbCursor.getInt(columnIndex)));
        columnIndex = dbCursor.getColumnIndex("client");
        setClient(dbCursor.getString(columnIndex));

        columnIndex = dbCursor.getColumnIndex("imported");
        int imported = dbCursor.getInt(columnIndex);
        setImported(imported != 0);
        dbCursor.close();

        // This query uses getId() set from the first cursor, so the header must be mapped before
        // it runs.
        sql = "select count(*) skuCount, sum(qty) qty, sum(qty_plan) qtyPlan from " +
                TABLE_GOODS +
                " where " +
                "doc_id = " + Long.toString(getId());
        dbCursor = mDb.sqlQuery(sql);
        if (dbCursor.getCount() > 0) {
            dbCursor.moveToFirst();
            columnIndex = dbCursor.getColumnIndex("skuCount");
            setSkuCount(dbCursor.getLong(columnIndex));
            columnIndex = dbCursor.getColumnIndex("qty");
            setQty(dbCursor.getDouble(columnIndex));
            columnIndex = dbCursor.getColumnIndex("qtyPlan");
            setQtyPlan(dbCursor.getDouble(columnIndex));

            dbCursor.close();
        } else {
            dbCursor.close();
        }
        // Returns true once a header row was found, whether or not it has goods rows.
        return true;
    }


    /**
     * Resolves the guid to an _id and then loads everything through read(long), so the result is
     * false when the guid is absent or that read finds no row. The first cursor stays open until
     * read(long) returns.
     */
    @Override
    public boolean findByGUID(String gdsGUID) {
        // Single quotes are doubled here as in read(String, Date), so a guid containing a quote
        // stays inside the SQL literal.
        String sql = "SELECT _id FROM " + TABLE_SUMMARY + " WHERE guid = '" +
                (gdsGUID == null ? null : gdsGUID.replace("'", "''")) + "'";

        if (mDb == null) {
            mDb = new DB(ctx);
        } else {
            if (!mDb.isOpen()) mDb.open();
        }
        Cursor dbCursor = mDb.sqlQuery(sql);
        if (dbCursor.getCount() == 0) {
            dbCursor.close();
            return false;
        }

        dbCursor.moveToFirst();
        int columnIndex = dbCursor.getColumnIndex("_id");
        long docId = dbCursor.getLong(columnIndex);
        boolean found = read(docId);
        dbCursor.close();
        return found;
    }


    /**
     * Writes header fields only, never goods rows or totals. The current id and the values go to
     * the DB layer, and the id it returns replaces the current one, so a new document holds its
     * stored id after this call. A non-null logger routes the write through saveDocumentSilently
     * instead of saveDocument.
     */
    @Override
    public void save(Logger logger) {
        if (mDb == null) {
            mDb = new DB(ctx);
        } else {
            if (!mDb.isOpen()) mDb.open();
        }
        ContentValues cv = new ContentValues();
        cv.put("guid", getGUID());
        cv.put("name", getName());
        // The date is stored twice: as an integer that read(String, Date) compares by range, and
        // as text that the list card and the export read directly; both come from the same
        // getDate() call result so they agree.
        cv.put("doc_date", DBUtils.convertToUnixDate(getDate()));
        cv.put("doc_date_text", DBUtils.formatDate(getDate(), "yyyy-MM-dd HH:mm:ss"));
        cv.put("description", getDescription());
        cv.put("client", getClient());
        cv.put("warehouse_id", getWarehouseId());
        // statusesMap gives the int for the enum; getStatusKey in the read methods maps it back.
        cv.put("status", statusesMap.get(getStatus()));
        cv.put("imported", getImported() ? 1 : 0);

        if (logger == null) {
            setId(mDb.saveDocument(TABLE_SUMMARY, getId(), cv));
        } else {
            setId(mDb.saveDocumentSilently(TABLE_SUMMARY, getId(), cv, logger));
        }
    }

    /**
     * Removes this document's header and goods rows through deleteDocument, on the caller's db or
     * a local one built from ctx.
     */
    @Override
    public void delete(DB db) {
        if (db == null) {
            db = new DB(ctx);
        } else {
            if (!db.isOpen()) db.open();
        }
        db.deleteDocument(TABLE_SUMMARY, TABLE_GOODS, getId());
    }

    /**
     * Same as delete(DB) but on the shared mDb.
     */
    @Override
    public void delete() {
        if (mDb == null) {
            mDb = new DB(ctx);
        } else {
            if (!mDb.isOpen()) mDb.open();
        }
        mDb.deleteDocument(TABLE_SUMMARY, TABLE_GOODS, getId());
    }


    /**
     * Deletes by the given id rather than getId(), leaving this object's fields as they were; it
     * returns true once deleteDocument returns.
     */
    @Override
    public boolean delete(long docId) {
        if (mDb == null) {
            mDb = new DB(ctx);
        } else {
            if (!mDb.isOpen()) mDb.open();
        }
        mDb.deleteDocument(TABLE_SUMMARY, TABLE_GOODS, docId);
        return true;
    }

    /**
     * Empties both tables for every document of this type, goods rows first and headers after.
     */
    @Override
    public void deleteAll() {
        if (mDb == null) {
            mDb = new DB(ctx);
        } else {
            if (!mDb.isOpen()) mDb.open();
        }
        mDb.purgeTable(TABLE_GOODS);
        mDb.purgeTable(TABLE_SUMMARY);
    }


    /**
     * Clears only this document's goods rows; the header stays, so a later read reports a skuCount
     * of 0.
     */
    @Override
    public void deleteDocGoods() {
        if (mDb == null) {
            mDb = new DB(ctx);
        } else {
            if (!mDb.isOpen()) mDb.open();
        }

        String sql = "DELETE FROM " + TABLE_GOODS + " WHERE doc_id = " + getId();
        mDb.execSQL(sql);
    }


    @Override
    public String getDocTypeSynonym() {
        return ctx.getString(R.string.action_doc_incoming);
    }

    /**
     * Card and summary share one layout.
     */
    @Override
    public int getCardLayout() {
        return R.layout.fragment_doc_with_client_summary;
    }

    @Override
    public int getSummaryLayout() {
        return R.layout.fragment_doc_with_client_summary;
    }

    @Override
    public int getDocGoodsLayout() {
        return R.layout.fragment_doc_card_goods;
    }

    /**
     * Returns an open cursor with one row per goods row of this document, each carrying header,
     * warehouse, good and characteristic columns. Left joins keep a document without goods as a
     * single row with null goods columns, and a goods row whose good or characteristic has no
     * match keeps nulls in those columns.
     */
    @Override
    public Cursor getDocumentExportInfo() {
        if (mDb == null) {
            mDb = new DB(ctx);
        } else {
            if (!mDb.isOpen()) mDb.open();
        }

        // TYPE is the constant INCOMING on every row, and DATE comes from doc_date_text rather
        // than the integer doc_date.
        String sql = "select " +
                " 'INCOMING' TYPE," +
                " info.guid GUID," +
                " info.name NUMBER," +
                " info.doc_date_text DATE," +
                " info.client CLIENT," +
                " warehouses.guid WAREHOUSE_GUID," +
                " warehouses.code WAREHOUSE_CODE," +
                " warehouses.name WAREHOUSE_NAME," +
                " info.description DESCRIPTION," +
                " catalog.guid GOOD_GUID," +
                " catalog.code GOOD_CODE," +
                " catalog.sku GOOD_SKU," +
                " characteristics.guid CHARACTERISTIC_GUID," +
                " characteristics.name CHARACTERISTIC_NAME," +
                " goods.description ROW_DESCRIPTION," +
                " goods.qty GOOD_QTY " +
                "from " + TABLE_SUMMARY + " as info " +
                "left join " + TABLE_GOODS + " as goods " +
                "on info._id = goods.doc_id " +
                "left join catalog as catalog " +
                "on catalog._id = goods.good_id " +
                "left join warehouses as warehouses " +
                "on info.warehouse_id = warehouses._id " +
                "left join characteristics as characteristics " +
                "on goods.charact_id = characteristics._id " +
                "where info._id = " + Long.toString(getId());

        return mDb.sqlQuery(sql);
    }

    @Override
    public void setTitle(TextView title) {
        title.setText(ctx.getString(R.string.action_doc_incoming).toUpperCase(Locale.ROOT));
    }

    /**
     * Proposes the next document number from the last one getLastNumber returns for the header
     * table.
     */
    @Override
    public String getNewNumber() {
        if (mDb == null) {
            mDb = new DB(ctx);
        } else {
            if (!mDb.isOpen()) mDb.open();
        }

        String newNumber = getLastNumber(mDb, TABLE_SUMMARY);
        // No previous number: start at 1.
        if(newNumber.isEmpty()) {
            return "1";
        } else {
            // Purely numeric numbers are incremented, e.g. 41 becomes 42.
            try { // Просто попробуем поставить целое число
                long number = Long.parseLong(newNumber) + 1;
                newNumber = String.valueOf(number);
            } catch (NumberFormatException e) { // Если не выйдет - значит в документе есть буквы
                // Otherwise the text after the last dash is incremented: INV-7 becomes INV-8, INV-
                // becomes INV-1, A becomes A-1, and INV-7b, whose tail is not numeric, becomes
                // INV-7b-1. A digit string too long for a long also fails parsing above and,
                // having no dash, gets -1 appended.
                int length = newNumber.length();
                int indexOfDash = newNumber.lastIndexOf("-");
                if (indexOfDash == -1) {
                    newNumber = newNumber + "-1";
                } else {
                    if (indexOfDash == length - 1) {
                        newNumber = newNumber + "1";
                    } else {
                        String startNumber = newNumber.substring(0, indexOfDash + 1);
                        String finishNumber = newNumber.substring(indexOfDash + 1, length);
                        try {
                            long number = Long.parseLong(finishNumber) + 1;
                            newNumber = startNumber + Long.toString(number);
                        } catch (NumberFormatException ex) {
                            newNumber = newNumber + "-1";
                        }
                    }
                }
            }
        }
        return newNumber;
    }

    /**
     * Asks the DB layer to work out the status from the header and goods tables for this id and
     * stores the result in the object.
     */
    @Override
    public void checkStatus(DB db) {
        if (db == null) {
            db = new DB(ctx);
        } else {
            if (!db.isOpen()) db.open();
        }

        Statuses status = db.checkDocumentStatus(TABLE_SUMMARY,TABLE_GOODS,  getId());
        setStatus(status);
    }

    /**
     * Writes the enum's int value through setDocumentStatus, then sets the same status on the
     * object.
     */
    @Override
    public void changeStatus(DB db, Statuses status) {
        if (db == null) {
            db = new DB(ctx);
        } else {
            if (!db.isOpen()) db.open();
        }

        int statusValue = getStatusValue(status);
        db.setDocumentStatus(TABLE_SUMMARY, getId(), statusValue);
        setStatus(status);
    }


    /**
     * Copies fields into the card view; an unsaved document (id 0) shows a proposed number from
     * getNewNumber, which queries the database, instead of its name.
     */
    @Override
    public void fillDocCard(View view) {
        TextInputEditText text = view.findViewById(R.id.docNumber);
        if (getId() == 0) {
            String number = getNewNumber();
            text.setText(number);
        } else {
            text.setText(getName());
        }

        text = view.findViewById(R.id.docDate);
        // Same pattern that readViewCard parses with, so an unedited date survives a round trip to
        // whole seconds.
        String str = DBUtils.formatDate(getDate(), "yyyy-MM-dd HH:mm:ss");
        text.setText(str);

        text = view.findViewById(R.id.docClient);
        text.setText(getClient());

        text = view.findViewById(R.id.docDescription);
        text.setText(getDescription());

        TextView ltext = view.findViewById(R.id.tvTotalSKU);
        ltext.setText(String.valueOf(getSkuCount()));

        ltext = view.findViewById(R.id.tvTotal);
        // Imported documents show counted against planned quantity, e.g. 5/10; others show the
        // counted quantity alone.
        if (getImported()) {
            str = DBUtils.formatDouble(getQty()) + "/" + DBUtils.formatDouble(getQtyPlan());
            ltext.setText(str);
        } else {
            str = DBUtils.formatDouble(getQty());
            ltext.setText(str);
        }
    }

    /**
     * Reads the edited number, date, client and description back into the fields; nothing is
     * written to the database here.
     */
    @Override
    public void readViewCard(View view) {
        TextInputEditText text = view.findViewById(R.id.docNumber);
        setName(text.getText().toString());

        text = view.findViewById(R.id.docDate);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        // An unparsable date shows the parser's message in a dialog and sets the current time
        // instead of keeping the old date, so a save afterwards stores that time.
        try {
            Date date = format.parse(text.getText().toString());
            setDate(date);
        } catch (ParseException e) {
            new AlertDialog.Builder(ctx)
                    .setMessage(e.getMessage())
                    .setNeutralButton(ctx.getString(R.string.mrOK), null)
                    .show();
            e.printStackTrace();
            setDate(new Date());
        }

        text = view.findViewById(R.id.docClient);
        setClient(text.getText().toString());

        text = view.findViewById(R.id.docDescription);
        setDescription(text.getText().toString());

    }

    /**
     * Sets which inputs are editable and which action buttons show, from status, id and the
     * imported flag.
     */
    @Override
    public void checkVisibility(View view) {
        // COMPLETE locks every input; an imported document also locks number and date, while
        // description, warehouse and client stay editable.
        boolean isReadOnly = getStatus() == Statuses.COMPLETE;
        TextInputEditText dataText = view.findViewById(R.id.docNumber);
        dataText.setEnabled(!(isReadOnly || getImported()));
        dataText = view.findViewById(R.id.docDate);
        dataText.setEnabled(!(isReadOnly || getImported()));
        dataText = view.findViewById(R.id.docDescription);
        dataText.setEnabled(!isReadOnly);
        Spinner spinner = view.findViewById(R.id.docWarehouse);
        spinner.setEnabled(!isReadOnly);
        view.findViewById(R.id.docClient).setEnabled(!isReadOnly);

        TextView tvDocLocked = view.findViewById(R.id.tvDocLocked);
        LinearLayout llDCCommands = view.findViewById(R.id.llDCCommands);

        FloatingActionButton fabDocDelete = view.findViewById(R.id.fabItemDelete);
        FloatingActionButton fabDocShare = view.findViewById(R.id.fabItemShare);
        FloatingActionButton fabDocSave = view.findViewById(R.id.fabItemSave);
        FloatingActionButton fabItemUnlock = view.findViewById(R.id.fabItemUnlock);

        // A status without a case here leaves every button, the command bar and the locked label
        // as they were.
        switch (getStatus()) {
            case NEW:
                tvDocLocked.setVisibility(View.GONE);
                // An unsaved NEW document (id 0) can only be saved: delete and the command bar
                // stay hidden until the header has an id.
                if (getId() == 0) {
                    fabDocSave.setVisibility(View.VISIBLE);
                    fabDocShare.setVisibility(View.GONE);
                    fabDocDelete.setVisibility(View.GONE);
                    fabItemUnlock.setVisibility(View.GONE);
                    llDCCommands.setVisibility(View.GONE);
                } else {
                    fabDocSave.setVisibility(View.VISIBLE);
                    fabDocShare.setVisibility(View.GONE);
                    fabDocDelete.setVisibility(View.VISIBLE);
                    fabItemUnlock.setVisibility(View.GONE);
                    llDCCommands.setVisibility(View.VISIBLE);
                }
                break;
            case INWORK:
                tvDocLocked.setVisibility(View.GONE);
                fabItemUnlock.setVisibility(View.GONE);
                fabDocSave.setVisibility(View.VISIBLE);
                fabDocShare.setVisibility(View.VISIBLE);
                fabDocDelete.setVisibility(View.VISIBLE);
                llDCCommands.setVisibility(View.VISIBLE);
                break;
            // COMPLETE hides save and shows the locked label together with the unlock button.
            case COMPLETE:
                tvDocLocked.setVisibility(View.VISIBLE);
                fabDocSave.setVisibility(View.GONE);
                fabDocShare.setVisibility(View.VISIBLE);
                fabDocDelete.setVisibility(View.VISIBLE);
                fabItemUnlock.setVisibility(View.VISIBLE);
                llDCCommands.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Fills one list card from the current row of a document cursor, reading the name,
     * doc_date_text, ware_name, client, description and status columns by name.
     */
    @Override
    public void fillItemListCard(RecyclerView.ViewHolder holder, Cursor doc) {
        int columnIndex = doc.getColumnIndex("name");
        TextView textView = holder.itemView.findViewById(R.id.tv_doc_name);
        // Prefixes the number with the numero sign.
        textView.setText("\u2116 " + doc.getString(columnIndex));
        columnIndex = doc.getColumnIndex("doc_date_text");
        textView = holder.itemView.findViewById(R.id.tv_doc_date);
        textView.setText(doc.getString(columnIndex));
        columnIndex = doc.getColumnIndex("ware_name");
        textView = holder.itemView.findViewById(R.id.tvWarehouse);
        textView.setText(doc.getString(columnIndex));
        columnIndex = doc.getColumnIndex("client");
        textView = holder.itemView.findViewById(R.id.tvClient);
        textView.setText(doc.getString(columnIndex));
        columnIndex = doc.getColumnIndex("description");
        TextView cardViewDescription = holder.itemView.findViewById(R.id.tv_doc_desc);
        cardViewDescription.setText(doc.getString(columnIndex));
        columnIndex = doc.getColumnIndex("status");
        Statuses docStatus = getStatusKey(doc.getInt(columnIndex));
        ImageView cardViewImage = holder.itemView.findViewById(R.id.docImg);
        CardView cardView = holder.itemView.findViewById(R.id.cv_doc);
        // Icon and background colour follow the status; a status without a case keeps whatever the
        // recycled holder showed before.
        switch (docStatus) {
            case NEW:
                cardViewImage.setImageResource(R.drawable.file_new);
                cardView.setCardBackgroundColor(ctx.getResources().getColor(R.color.white));
                break;
            case INWORK:
                cardViewImage.setImageResource(R.drawable.file_fill);
                cardView.setCardBackgroundColor(ctx.getResources().getColor(R.color.status_inwork));
                break;
            case COMPLETE:
                cardViewImage.setImageResource(R.drawable.file_complete);
                cardView.setCardBackgroundColor(ctx.getResources().getColor(R.color.status_complete));
                break;
        }
    }

    /**
     * Runs the same filtered document query as getFilteringDocs, but on mDb, created or reopened
     * as needed.
     */
    @Override
    public Cursor getFilteringItems(String searchString, String sortField, String sortOrder, ArrayList<HashMap<String, Object>> filters) {
        if (mDb == null) {
            mDb = new DB(ctx);
        } else {
            if (!mDb.isOpen()) mDb.open();
        }
        return mDb.getFilteringDocs(TABLE_SUMMARY, TABLE_GOODS, searchString, sortField, sortOrder, filters);
    }


    @Override
    public String getListTitle() {
        return ctx.getString(R.string.action_doc_incoming);
    }

    /**
     * Same as deleteAll but on a caller-supplied db or a local one.
     */
    @Override
    public void deleteAllDocuments(DB db) {
        if (db == null) {
            db = new DB(ctx);
        } else {
            if (!db.isOpen()) db.open();
        }

        db.purgeTable(TABLE_GOODS);
        db.purgeTable(TABLE_SUMMARY);
    }

    /**
     * The db is used as given, with no null check or reopen, so the caller supplies a usable
     * instance.
     */
    @Override
    public Cursor getFilteringDocs(DB db, String searchString, String sortField, String sortOrder, ArrayList<HashMap<String, Object>> filters) {
        return db.getFilteringDocs(TABLE_SUMMARY, TABLE_GOODS, searchString, sortField, sortOrder, filters);
    }

    @Override
    public void setListTitle(TextView title) {
        title.setText(ctx.getString(R.string.action_doc_incoming).toUpperCase(Locale.ROOT));
    }

    /**
     * Filters only this document's goods rows, by getId(), using the given sort field and search
     * text; db is used as given.
     */
    @Override
    public Cursor getFilteringDocGoods(DB db, String sortField, String searchString) {
        return db.getFilteringDocGoods(TABLE_GOODS, getId(), sortField, searchString);

    }


    /**
     * Builds a row bound to this document and fills it from the goods row for goodId that has no
     * characteristic; when none matches, its fields stay as constructed.
     */
    @Override
    public IncomingDocRow getDocRowByGoodId(DB db, long goodId) {
        IncomingDocRow doc = new IncomingDocRow(this);
        doc.findByGoodId(db, goodId);
        return doc;
    }


    /**
     * Exact match on good and characteristic within this document; a miss leaves the new row as
     * constructed.
     */
    @Override
    public IncomingDocRow getDocRowByGoodAndCharacteristicId(DB db, long goodId, long characteristicId) {
        IncomingDocRow docRow = new IncomingDocRow(this);
        docRow.findByGoodIdAndCharacteristicId(db, goodId, characteristicId);
        return docRow;
    }

    /**
     * Looks the row up by its _id only; its doc_id is not compared with this document.
     */
    @Override
    public IncomingDocRow getDocRowById(DB db, long recId) {
        IncomingDocRow docRow = new IncomingDocRow(this);
        docRow.findById(db, recId);
        return docRow;
    }

    @Override
    public int getItemRowLayout() {
        return R.layout.doc_client_row;
    }

    @Override
    public int getListLayout() {
        return R.layout.fragment_document_list;
    }

    /**
     * Final, so subclasses cannot change the list activity layout.
     */
    @Override
    public final int getDocListLayout() {
        return R.layout.activity_docs;
    }

    @Override
    public int getRowItemLayout() {
        return R.layout.doc_row;
    }

    @Override
    public int getRightNavigationMenu() {
        return R.menu.doc_menu;
    }

    /**
     * Non-static inner class for one goods row of this document; it uses the outer TABLE_GOODS,
     * and the document passed to the constructor supplies doc_id when saving.
     */
    public class IncomingDocRow extends DocRow {
        public IncomingDocRow(Document doc) {
            super(doc);
        }

        /**
         * Reloads the row by getId(); id 0 returns at once. If no row has that id, the fields
         * reset to an empty row with id 0, zero quantities and the current time.
         */
        @Override
        public void read(DB db) {
            if(getId() == 0) return;

            if (db == null) {
                db = new DB(ctx);
            } else {
                if (!db.isOpen()) db.open();
            }

            Cursor cursor = db.sqlQuery("select * from " + TABLE_GOODS + " where _id = " + String.valueOf(getId()));
            int recCount = cursor.getCount();
            if(recCount > 0) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex("_id");
                setId(cursor.getLong(columnIndex));
                columnIndex = cursor.getColumnIndex("good_id");
                setGoodId(cursor.getLong(columnIndex));
                columnIndex = cursor.getColumnIndex("event_date");
                // event_date is an integer timestamp passed to setDbDateEvent; the reset branch
                // below uses setDateEvent with a Date instead.
                setDbDateEvent(cursor.getInt(columnIndex));
                columnIndex = cursor.getColumnIndex("qty");
                setQty(cursor.getDouble(columnIndex));
                columnIndex = cursor.getColumnIndex("qty_plan");
                setQtyPlan(cursor.getDouble(columnIndex));
                columnIndex = cursor.getColumnIndex("description");
                setDescription(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("imported");
                setImported(cursor.getInt(columnIndex) != 0);
                cursor.close();
            } else {
                cursor.close();
                setId(0);
                setGoodId(0);
                setDateEvent(new Date());
                setQty(0);
                setQtyPlan(0);
                setDescription("");
                setImported(false);
            }
        }

        /**
         * Inserts when id is 0, storing an empty description and taking the id from addRow, or
         * otherwise updates by _id through saveScannedGood; either way event_date becomes the
         * current time. It ends with read(db), so the fields then mirror what is stored.
         */
        @Override
        public void save(DB db) {
            if (db == null) {
                db = new DB(ctx);
            } else {
                if (!db.isOpen()) db.open();
            }

            // doc_id is the document's current id, so the header needs to be saved first; an
            // unsaved document gives 0.
            if(getId() == 0) {
                ContentValues cv = new ContentValues();
                // подготовим значения для сохранения
                cv.put("doc_id", getDocument().getId());
                cv.put("good_id", getGoodId());
                cv.put("charact_id", getCharacteristicId());
                cv.put("event_date", DBUtils.convertToUnixDate(new Date()));
                cv.put("qty", getQty());
                cv.put("qty_plan", getQtyPlan());
                cv.put("description", "");
                cv.put("imported", isImported() ? 1 : 0);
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
                cv.put("imported", isImported() ? 1 : 0);
                db.saveScannedGood(TABLE_GOODS, cv);

            }
            read(db);
        }

        /**
         * Performs the same writes as save, but inserts go through addDocRowSilently with the
         * logger, and the row is not reloaded, so apart from a new id the fields keep their
         * pre-save values, including event_date and description.
         */
        @Override
        public void saveSilently(DB db, Logger logger) {
            if (db == null) {
                db = new DB(ctx);
            } else {
                if (!db.isOpen()) db.open();
            }

            if(getId() == 0) {
                ContentValues cv = new ContentValues();
                // подготовим значения для сохранения
                cv.put("doc_id", getDocument().getId());
                cv.put("good_id", getGoodId());
                cv.put("charact_id", getCharacteristicId());
                cv.put("event_date", DBUtils.convertToUnixDate(new Date()));
                cv.put("qty", getQty());
                cv.put("qty_plan", getQtyPlan());
                cv.put("description", "");
                cv.put("imported", isImported() ? 1 : 0);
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
                cv.put("imported", isImported() ? 1 : 0);
                db.saveScannedGood(TABLE_GOODS, cv);

            }
        }

        /**
         * Removes only this goods row by its id; the header row is left in place.
         */
        @Override
        public void delete(DB db) {
            if (db == null) {
                db = new DB(ctx);
            } else {
                if (!db.isOpen()) db.open();
            }
            db.deleteGoodsRow(TABLE_GOODS, getId());
        }

        /**
         * Matches only rows with charact_id 0 in this document, that is rows without a
         * characteristic; the first match fills the fields and a miss leaves them unchanged.
         */
        public void findByGoodId(DB db, long goodId) {
            if (db == null) {
                db = new DB(ctx);
            } else {
                if (!db.isOpen()) db.open();
            }

            Cursor cursor = db.sqlQuery("select * from " + TABLE_GOODS + " where doc_id = " +
                    String.valueOf(getDocument().getId()) + " and good_id = " +
                    String.valueOf(goodId) + " and charact_id = 0");
            if(cursor.getCount() > 0) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex("_id");
                setId(cursor.getLong(columnIndex));
                columnIndex = cursor.getColumnIndex("good_id");
                setGoodId(cursor.getLong(columnIndex));
                columnIndex = cursor.getColumnIndex("charact_id");
                setCharacteristicId(cursor.getLong(columnIndex));
                columnIndex = cursor.getColumnIndex("event_date");
                setDbDateEvent(cursor.getInt(columnIndex));
                columnIndex = cursor.getColumnIndex("qty");
                setQty(cursor.getDouble(columnIndex));
                columnIndex = cursor.getColumnIndex("qty_plan");
                setQtyPlan(cursor.getDouble(columnIndex));
                columnIndex = cursor.getColumnIndex("description");
                setDescription(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("imported");
                setImported(cursor.getInt(columnIndex) != 0);
                cursor.close();
            } else {
                cursor.close();
            }
        }

        /**
         * Exact match on document, good and characteristic; the first match fills the fields and a
         * miss leaves them unchanged.
         */
        public void findByGoodIdAndCharacteristicId(DB db, long goodId, long charactId) {
            if (db == null) {
                db = new DB(ctx);
            } else {
                if (!db.isOpen()) db.open();
            }

            Cursor cursor = db.sqlQuery("select * from " + TABLE_GOODS + " where doc_id = " +
                    String.valueOf(getDocument().getId()) + " and good_id = " +
                    String.valueOf(goodId) + " and charact_id = " +
                    String.valueOf(charactId));
            if(cursor.getCount() > 0) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex("_id");
                setId(cursor.getLong(columnIndex));
                columnIndex = cursor.getColumnIndex("good_id");
                setGoodId(cursor.getLong(columnIndex));
                columnIndex = cursor.getColumnIndex("charact_id");
                setCharacteristicId(cursor.getLong(columnIndex));
                columnIndex = cursor.getColumnIndex("event_date");
                setDbDateEvent(cursor.getInt(columnIndex));
                columnIndex = cursor.getColumnIndex("qty");
                setQty(cursor.getDouble(columnIndex));
                columnIndex = cursor.getColumnIndex("qty_plan");
                setQtyPlan(cursor.getDouble(columnIndex));
                columnIndex = cursor.getColumnIndex("description");
                setDescription(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("imported");
                setImported(cursor.getInt(columnIndex) != 0);
                cursor.close();
            } else {
                cursor.close();
            }
        }

        /**
         * Any goods row with this _id, whichever document it belongs to; a miss leaves the fields
         * unchanged.
         */
        public void findById(DB db, long docRowId) {
            if (db == null) {
                db = new DB(ctx);
            } else {
                if (!db.isOpen()) db.open();
            }

            Cursor cursor = db.sqlQuery("select * from " + TABLE_GOODS + " where _id = " +
                    String.valueOf(docRowId));
            if(cursor.getCount() > 0) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex("_id");
                setId(cursor.getLong(columnIndex));
                columnIndex = cursor.getColumnIndex("good_id");
                setGoodId(cursor.getLong(columnIndex));
                columnIndex = cursor.getColumnIndex("charact_id");
                setCharacteristicId(cursor.getLong(columnIndex));
                columnIndex = cursor.getColumnIndex("event_date");
                setDbDateEvent(cursor.getInt(columnIndex));
                columnIndex = cursor.getColumnIndex("qty");
                setQty(cursor.getDouble(columnIndex));
                columnIndex = cursor.getColumnIndex("qty_plan");
                setQtyPlan(cursor.getDouble(columnIndex));
                columnIndex = cursor.getColumnIndex("description");
                setDescription(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("imported");
                setImported(cursor.getInt(columnIndex) != 0);
                cursor.close();
            } else {
                cursor.close();
            }
        }

    }
}
