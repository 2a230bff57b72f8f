/*
 * Holds one barcode record (product id, characteristic id, barcode text, quantity) and moves it
 * between the local database, the card's input views and the list rows. Each database method first
 * makes the held DB usable, reopening it when closed or creating one from ctx when none was given,
 * then runs raw SQL or calls a DB helper. read and findByBarcode either load every field from the
 * found row or reset product, characteristic, barcode and quantity while keeping the id. save
 * stores the id the helper returns, so later saves, deletes and validate address that same row.
 */
package ua.com.brasavo.obi_scanning.Catalogs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Field;

import ua.com.brasavo.obi_scanning.DB;
import ua.com.brasavo.obi_scanning.Manager.BEE;
import ua.com.brasavo.obi_scanning.R;
import ua.com.brasavo.obi_scanning.Utils.DBUtils;

public class Barcodes extends Catalog {

    private DB mDb;
    private long good_id;
    private long charact_id;
    /**
     * Never null: setBarcode turns null into an empty string, so isEmpty checks elsewhere cannot
     * throw.
     */
    private String barcode;
    private float qty;
    /**
     * Kept in step by setBarcode and saved as the barcode_length column, e.g. "4820001" gives 7.
     */
    private int barcodeLength;

    private static final String TABLE_NAME = "barcodes";

    public static RecyclerView itemList;

    /**
     * Starting the barcode as "" lets checkFilling and validate run on a fresh record without a
     * null check.
     */
    public Barcodes(Context context, DB db) {
        super(context);
        this.mDb = db;
        this.barcode = "";
    }

    public void setGood_id(long good_id) {
        this.good_id = good_id;
    }

    public void setCharact_id(long charact_id) {
        this.charact_id = charact_id;
    }

    public void setBarcode(String barcode) {
        if (barcode == null) {
            this.barcode = "";
        } else {
            this.barcode = barcode;
        }
        barcodeLength = this.barcode.length();
    }

    public void setQty(float qty) {
        this.qty =qty;
    }

    /**
     * Looks the name up among fields declared on the runtime class, so base-class fields such as
     * id or name are not found; any exception is printed and swallowed, leaving the field as it
     * was.
     */
    @Override
    public void setValue(String fieldName, long value) {
        try {
            Field field = this.getClass().getDeclaredField(fieldName);
            field.set(this, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setValue(String fieldName, String value) {
        try {
            Field field = this.getClass().getDeclaredField(fieldName);
            field.set(this, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setValue(String fieldName, float value) {
        try {
            Field field = this.getClass().getDeclaredField(fieldName);
            field.set(this, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public long getGood_id(){
        return good_id;
    }

    public long getCharact_id() {
        return charact_id;
    }

    public float getQty() {
        return qty;
    }

    public String getBarcode() {
        return barcode;
    }

    @Override
    public String getRepresentation() {
        if (getBarcode() != null && !getBarcode().isEmpty()) {
            return getBarcode();
        } else {
            return "";
        }
    }

    /**
     * The DB created here when none is passed is only a local; the caller's reference is not
     * replaced. Every row of the table is removed.
     */
    public static void clear(Context context, DB mDb) {
        if (mDb == null) {
            mDb = new DB(context);
        } else {
            if (!mDb.isOpen()){
                mDb.open();
            }
        }
        mDb.purgeTable("barcodes");
    }

    /**
     * Returns false without a query only when both the stored id and the argument are 0; with a
     * stored id of 5 and an argument of 0 the query still runs for _id 0.
     */
    @Override
    public boolean read(long id) {
        if (getId() == 0 && id == 0 ){
            return false;
        }
        if(mDb == null){
            mDb = new DB(ctx);
        } else {
            if (!mDb.isOpen()){
                mDb.open();
            }
        }
        // The id is a long, so concatenating it cannot break out of the SQL.
        String query = "select * from barcodes where _id = " + String.valueOf(id);
        Cursor cursor = mDb.sqlQuery(query);
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            setId(cursor.getLong(cursor.getColumnIndex("_id")));
            setGood_id(cursor.getLong(cursor.getColumnIndex("good_id")));
            setCharact_id(cursor.getLong(cursor.getColumnIndex("charact_id")));
            setBarcode(cursor.getString(cursor.getColumnIndex("barcode")));
            setQty(cursor.getFloat(cursor.getColumnIndex("qty")));
            cursor.close();
            return true;
        } else {
            cursor.close();
            setGood_id(0);
            setCharact_id(0);
            setBarcode("");
            setQty(0);
            return false;
        }
    }

    /**
     * barcode must not be null. The row id is looked up first and loading is delegated to read, so
     * column mapping stays in one place at the cost of a second query.
     */
    public boolean findByBarcode(String barcode) {
        // Returns before any reset, so the fields keep whatever the last read left.
        if (barcode.isEmpty()){
            return false;
        }

        if(mDb == null){
            mDb = new DB(ctx);
        } else {
            if (!mDb.isOpen()){
                mDb.open();
            }
        }

        // Quotes are doubled so the value stays inside the SQL string literal
        String query = "select _id from barcodes where barcode = '" + barcode.replace("'", "''") + "'";
        Cursor cursor = mDb.sqlQuery(query);
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            boolean result = read(cursor.getLong(cursor.getColumnIndex("_id")));
            cursor.close();
            return result;
        } else {
            cursor.close();
            setGood_id(0);
            setCharact_id(0);
            setBarcode("");
            setQty(0);
            return false;
        }
    }

    @Override
    public boolean findByCode(String code) {
        return false;
    }

    /**
     * Checks barcode, then product, then quantity, and flags only the first failure, so one field
     * shows an error and gets focus while the fields after it have their errors cleared. Example:
     * an empty barcode with quantity 0 marks only the barcode field.
     */
    @Override
    public boolean checkFilling(View view) {
        TextInputLayout textInputBarcode = null;
        TextInputLayout textInputProduct = null;
        TextInputLayout textInputQty = null;
        boolean hasError = false;
        if (getBarcode().isEmpty()){
            textInputBarcode = view.findViewById(R.id.tiCatalogBarcode);
            textInputBarcode.setError(ctx.getString(R.string.col_barcode) + " " + ctx.getString(R.string.must_be_specified));
            textInputBarcode.requestFocus();
            hasError = true;
        } else {
            textInputBarcode = view.findViewById(R.id.tiCatalogBarcode);
            textInputBarcode.setError("");
        }
        if (!hasError && getGood_id() == 0){
            textInputProduct = view.findViewById(R.id.tiCatalogProduct);
            textInputProduct.setError(ctx.getString(R.string.col_good) + " " + ctx.getString(R.string.must_be_specified));
            if (!hasError) {
                textInputProduct.requestFocus();
            }
            hasError = true;
        } else {
            textInputProduct = view.findViewById(R.id.tiCatalogProduct);
            textInputProduct.setError("");
        }
        if (!hasError && getQty() <= 0) {
            textInputQty = view.findViewById(R.id.tiCatalogQTY);
            textInputQty.setError(ctx.getString(R.string.col_qty) + " " + ctx.getString(R.string.must_be_greater_zero));
            if (!hasError) {
                textInputQty.requestFocus();
            }
            hasError = true;
        } else {
            textInputQty = view.findViewById(R.id.tiCatalogQTY);
            textInputQty.setError("");
        }
        return !hasError;
    }

    public boolean old_checkFilling(View view) {
        TextInputEditText textInputBarcode = null;
        TextInputEditText textInputProduct = null;
        TextInputEditText textInputQty = null;
        boolean hasError = false;
        if (getBarcode().isEmpty()){
            textInputBarcode = view.findViewById(R.id.tieCatalogBarcode);
            textInputBarcode.setError(ctx.getString(R.string.col_barcode) + " " + ctx.getString(R.string.must_be_specified));
            textInputBarcode.requestFocus();
            hasError = true;
        }
        if (!hasError && getGood_id() == 0){
            textInputProduct = view.findViewById(R.id.tieCatalogProduct);
            textInputProduct.setText(ctx.getString(R.string.col_good) + " " + ctx.getString(R.string.must_be_specified));
            textInputProduct.setTextColor(Color.parseColor("#FF0000"));
            textInputProduct.setError(ctx.getString(R.string.col_good) + " " + ctx.getString(R.string.must_be_specified));
            if (!hasError) {
                textInputProduct.requestFocus();
            }
            hasError = true;
        }
        if (!hasError && getQty() <= 0) {
            textInputQty = view.findViewById(R.id.tieCatalogQTY);
            textInputQty.setError(ctx.getString(R.string.col_qty) + " " + ctx.getString(R.string.must_be_greater_zero));
            if (!hasError) {
                textInputQty.requestFocus();
            }
            hasError = true;
        }
        return (!hasError);
    }

    /**
     * Fails when any other row already has this barcode; the current id is excluded so editing a
     * record does not match itself. Example: editing id 7 with "123" ignores row 7 but fails on a
     * row 9 holding "123".
     */
    @Override
    public boolean validate() {
        if(mDb == null){
            mDb = new DB(ctx);
        } else {
            if (!mDb.isOpen()){
                mDb.open();
            }
        }
        // Clearing first means a passing check leaves no stale message behind.
        setError("");
        String query = "SELECT _id FROM " + TABLE_NAME +
                " WHERE barcode = '" + getBarcode().replace("'", "''") + "'" +
                " AND _id <> " + getId();
        // The failure text is stored with setError and later consumed through getLastError by
        // showValidationErrorMessage.
        Cursor c= mDb.sqlQuery(query);
        if (c.getCount() != 0 ){
            c.close();
            setError(ctx.getString(R.string.msg_BarcodesValidationError));
            return false;
        }
        c.close();
        return true;
    }

    /**
     * getLastError clears the message, so a second call shows an empty error.
     */
    @Override
    public void showValidationErrorMessage(View view) {
        TextInputEditText textInputBarcode = view.findViewById(R.id.tieCatalogBarcode);
        textInputBarcode.setError(getLastError());
        textInputBarcode.requestFocus();
    }

    /**
     * The returned id is stored on the record so the next save or delete addresses the same row;
     * always returns true, whatever the helper did.
     */
    @Override
    public boolean save() {
        if (mDb == null) {
            mDb = new DB(ctx);
        } else {
            if (!mDb.isOpen()) {
                mDb.open();
            }
        }

        ContentValues values = new ContentValues();
        values.put("good_id", getGood_id());
        values.put("charact_id", getCharact_id());
        values.put("qty", getQty());
        values.put("barcode", getBarcode());
        values.put("barcode_length", barcodeLength);
        setId(mDb.saveCatalogItem("barcodes", getId(), values));
        return true;
    }

    /**
     * An id of 0 means the record was never read or saved, so nothing is deleted and false is
     * returned; the in-memory fields stay unchanged either way.
     */
    @Override
    public boolean delete() {
        if (getId() == 0) {
            return false;
        }
        if (mDb == null){
            mDb = new DB(ctx);
        } else {
            if(!mDb.isOpen()){
                mDb.open();
            }
        }
        mDb.deleteCatalogItem("barcodes", getId());
        return true;
    }

    /**
     * Unlike delete(), no zero check is made; the given id is passed straight to the helper.
     */
    @Override
    public boolean delete(long id) {
        if (mDb == null){
            mDb = new DB(ctx);
        } else {
            if(!mDb.isOpen()){
                mDb.open();
            }
        }
        mDb.deleteCatalogItem("barcodes", id);
        return true;
    }

    /**
     * Removes every row, then vacuum rebuilds the database file to give back the freed space.
     */
    @Override
    public boolean deleteAll() {
        if(mDb == null){
            mDb = new DB(ctx);
        } else {
            if (!mDb.isOpen()){
                mDb.open();
            }
        }
        mDb.execSQL("DELETE FROM barcodes");
        mDb.execSQL("vacuum");
        return true;
    }

    @Override
    public boolean findById(long id) {
        return read(id);
    }

    /**
     * A quantity of 0, as on a new record, is shown as 1, so the user starts from one unit; a
     * stored 2.5 is shown through DBUtils.formatFloat. Product fields are not filled here.
     */
    @Override
    public void fillViewCard(View view) {
        TextInputEditText barcodeEditField = view.findViewById(R.id.tieCatalogBarcode);
        barcodeEditField.setText(getBarcode());
        TextInputEditText qtyEditField = view.findViewById(R.id.tieCatalogQTY);
        qtyEditField.setText(DBUtils.formatFloat(getQty() == 0 ? 1 : getQty()));
    }

    @Override
    public boolean catalogHasRelations() {
        return false;
    }

    @Override
    public boolean cardHasRelations() {
        return false;
    }

    /**
     * Only barcode and quantity come from the views; product and characteristic must be set
     * through their setters. An empty quantity becomes 0 so checkFilling flags it, while
     * non-numeric text makes Float.parseFloat throw.
     */
    @Override
    public void readViewCard(View view) {
        TextInputEditText barcodeEditField = view.findViewById(R.id.tieCatalogBarcode);
        setBarcode(barcodeEditField.getText().toString());
        TextInputEditText qtyEditField = view.findViewById(R.id.tieCatalogQTY);
        if (qtyEditField.getText()!= null && !qtyEditField.getText().toString().isEmpty()) {
            setQty(Float.parseFloat(qtyEditField.getText().toString()));
        } else {
            setQty(0);
        }
    }

    @Override
    public String getListTitle(Context ctx) {
        return ctx.getString(R.string.action_cat_barcodes);
    }

    @Override
    public int getCardRightNavigationMenu() {
        return 0;
    }

    @Override
    public int getListRightNavigationMenu() {
        return 0;
    }

    @Override
    public int getSaveButtonId() { return R.id.btnBarcodeCardSave; }

    @Override
    public int getDeleteButtonId() { return R.id.btnBarcodeCardDelete; }

    @Override
    public int getListLayout() {
        return R.layout.fragment_catalog_list;
    }

    @Override
    public int getCardLayout() {
        return R.layout.fragment_barcode_card;
    }

    @Override
    public int getItemRowLayout() {
        return R.layout.catalog_barcodes_item_row;
    }

    /**
     * The cursor must carry barcode, catalog_name, characteristics_name and qty columns; each view
     * is null-checked so row layouts without some of them still bind.
     */
    @Override
    public void fillItemListCard(RecyclerView.ViewHolder holder, Cursor cursor) {
        TextView textBarcode = holder.itemView.findViewById(R.id.cBarcode);
        if (textBarcode != null) {
            textBarcode.setText(cursor.getString(cursor.getColumnIndex("barcode")));
        }
        TextView textGood = holder.itemView.findViewById(R.id.cGood);
        if (textGood != null) {
            textGood.setText(cursor.getString(cursor.getColumnIndex("catalog_name")));
        }
        TextView textCharact = holder.itemView.findViewById(R.id.cCharact);
        if (textCharact != null) {
            // With characteristics turned off the column is hidden with GONE rather than left
            // blank, so it takes no space in the row.
            if (BEE.USE_CHARACTERISTICS) {
                textCharact.setText(cursor.getString(cursor.getColumnIndex("characteristics_name")));
            } else {
                textCharact.setVisibility(View.GONE);
            }
        }
        TextView textQTY = holder.itemView.findViewById(R.id.cQTY);
        if (textQTY != null) {
            textQTY.setText(DBUtils.formatFloat(cursor.getFloat(cursor.getColumnIndex("qty"))));
        }
    }

    /**
     * Sorting and filtering are left entirely to the DB helper for this table.
     */
    @Override
    public Cursor getFilteringItems(String sortField, String filterText) {
        if(mDb == null){
            mDb = new DB(ctx);
        } else {
            if (!mDb.isOpen()){
                mDb.open();
            }
        }
        return mDb.getCatalogFilteringItems(TABLE_NAME, sortField, filterText);
    }

    /**
     * Rows are limited to those under idOfParent, with the same sort and filter handling as the
     * unrestricted list.
     */
    @Override
    public Cursor getFilteringItemsByParentItem(long idOfParent, String sortField, String filterText) {
        if(mDb == null){
            mDb = new DB(ctx);
        } else {
            if (!mDb.isOpen()){
                mDb.open();
            }
        }
        return mDb.getSubCatalogFilteringItems(TABLE_NAME, idOfParent, sortField, filterText);
    }

    @Override
    public void setSortMenuItem(NavigationView sideMenu, String sortField) {
    }

}
