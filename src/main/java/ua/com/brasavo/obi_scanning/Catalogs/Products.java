/*
 * Represents one product record of the catalog table: it holds the product's fields, fills them
 * from a row found by id, code, barcode or guid, and writes them back through the DB helper. The
 * same object also drives the product card and list screens: it copies fields to and from views,
 * checks required fields, and checks that the name is unique before save. Every database method
 * opens the shared mDb first, creating it from ctx when it is null, so the methods can be called
 * in any order. readViewCard uses the current isWeight value, so that value must already be set by
 * read, a find method or isWeightOnChange.
 */
package ua.com.brasavo.obi_scanning.Catalogs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ua.com.brasavo.obi_scanning.DB;
import ua.com.brasavo.obi_scanning.R;
import ua.com.brasavo.obi_scanning.Utils.DBUtils;

/**
 * Catalog subclass whose SQL names the catalog table and its columns directly.
 */
public class Products extends Catalog {
    /**
     * Passed to the DB helper for saving, deleting, listing and purging. The raw SQL strings below
     * spell out "catalog" themselves, so renaming the table means editing both.
     */
    private static final String TABLE_NAME = "catalog";

    /**
     * Lazily created or reopened at the start of each database method, so a null or closed handle
     * from the constructor is tolerated.
     */
    private DB mDb;
    private String  code;
    private String  sku;
    private String  description;
    private double  price;
    private boolean isWeight;
    /**
     * Only checked by checkFilling and shown by fillWeightViewElements when isWeight is true.
     * readViewCard sets it to 0 for non-weight products.
     */
    private int     symbolsOfWeight;
    /**
     * Like symbolsOfWeight, only meaningful for weight products. readViewCard stores 1 for a
     * non-weight product, and a miss in read or a find method stores 0.
     */
    private float   weightMultiplier;
    private String  measurement;

    /**
     * db may be null here. The first database call then creates one from the context.
     */
    public Products(Context context, DB db) {
        super(context);
        mDb = db;
    }

    /**
     * The string setters turn null into "", so values read from NULL columns still work with the
     * isEmpty checks in checkFilling and getRepresentation.
     */
    public void    setCode(String Value) {
        if (Value == null)
            code = "";
        else
            code = Value;
    }
    public void    setSku(String Value) {
        if (Value == null)
            sku = "";
        else
            sku = Value;
    }
    public void    setDescription(String Value) {
        if (Value == null)
            description = "";
        else
            description = Value;
    }
    public void    setPrice(double Value) {
        price = Value;
    }
    public void    setWeight(boolean Value) {
        isWeight = Value;
    }
    public void    setSymbolsOfWeight(int Value) {
        symbolsOfWeight = Value;
    }
    public void    setWeightMultiplier(float Value) {
        weightMultiplier = Value;
    }
    public void    setMeasurement(String Value) {
        if (Value == null)
            measurement = "";
        else
            measurement = Value;
    }

    public String getSku() {
        return sku;
    }
    public String getCode() {
        return code;
    }
    public String getDescription() {
        return description;
    }
    public double getPrice() {
        return price;
    }
    public boolean isWeight() {
        return isWeight;
    }
    public int getSymbolsOfWeight() {
        return symbolsOfWeight;
    }
    public float getWeightMultiplier() {
        return weightMultiplier;
    }
    public String getMeasurement() {
        return measurement;
    }

    /**
     * These generic field setters do nothing for products, so any value passed through them is
     * dropped.
     */
    @Override
    public void setValue(String FieldName, long   Value) {}
    @Override
    public void setValue(String FieldName, String Value) {}
    @Override
    public void setValue(String FieldName, float  Value) {}

    /**
     * Picks the first form whose parts are non-empty: sku with name, then code with name, then
     * name alone. For example, sku "A1" and name "Milk" give "A1 - Milk". An empty sku with code
     * "100" gives "100 - Milk". An empty name gives "" even when sku or code is set.
     */
    @Override
    public String getRepresentation() {
        if (getSku() != null && !getSku().isEmpty() && getName() != null && !getName().isEmpty())
            return getSku() + " - " + getName();
        if (getCode() != null && !getCode().isEmpty() && getName() != null && !getName().isEmpty())
            return getCode() + " - " + getName();
        else
            if (getName() != null && !getName().isEmpty())
                return getName();
            else
                return "";
    }

    // Экранирует одинарные кавычки для подстановки в строковый литерал SQL
    private static String escapeSql(String value) {
        // Keeps null as null. Any other value has each quote doubled, so "it's" becomes "it''s"
        // and stays inside the surrounding SQL quotes.
        if (value == null)
            return null;
        return value.replace("'", "''");
    }

    // Очищает таблицу номенклатуры
    static public void clear(Context context, DB db) {
        // A DB created here lives only in this call. It is not handed back to the caller.
        if (db==null)
            db = new DB(context);
        else if (!db.isOpen())
            db.open();

        db.purgeTable(TABLE_NAME);
    }

    @Override
    public boolean read(long aRecID) {
        // Returns false only when both the current id and the requested id are 0. A record that
        // already has an id can still query with aRecID 0, which then simply misses.
        if (getId() == 0 && aRecID == 0)
            return false;

        boolean rc;

        if (mDb == null)
            mDb = new DB(ctx);
        else if (!mDb.isOpen())
            mDb.open();


        // The id is a long formatted into the SQL, so it needs no quoting or escaping.
        String sql = "select * from catalog where _id = " + String.valueOf(aRecID);
        Cursor cur = mDb.sqlQuery(sql);
        // Only the first row is used. On a miss, the branch below blanks the strings and weight
        // fields, but the id and price keep their previous values.
        if (cur.getCount() > 0) {
            cur.moveToFirst();
            setGUID(              cur.getString(cur.getColumnIndex("guid")) );
            setId(              cur.getLong(cur.getColumnIndex("_id")) );
            setCode(            cur.getString(cur.getColumnIndex("code")) );
            setSku(             cur.getString(cur.getColumnIndex("sku")) );
            setMeasurement(     cur.getString(cur.getColumnIndex("measurement")) );
            setName(            cur.getString(cur.getColumnIndex("name")) );
            setDescription(     cur.getString(cur.getColumnIndex("description")) );
            setPrice(           cur.getDouble(cur.getColumnIndex("price")) );
            // The stored flag counts as true for any positive integer.
            setWeight(         (cur.getInt(cur.getColumnIndex("is_weight")) > 0) );
            setSymbolsOfWeight( cur.getInt(cur.getColumnIndex("sym_of_weight")) );
            setWeightMultiplier(cur.getFloat(cur.getColumnIndex("weight_multiply")) );
            rc = true;
        } else {
            rc = false;
            setGUID("");
            setCode("");
            setSku("");
            setMeasurement("");
            setName("");
            setDescription("");
            setWeight(false);
            setSymbolsOfWeight(0);
            setWeightMultiplier(0);
        }
        cur.close();
        return rc;
    }

    // Ищет запись по полю code.
    // Возвращает true, если запись найдена
    @Override
    public boolean findByCode(String aCode) {
        if (mDb == null)
            mDb = new DB(ctx);
        else if (!mDb.isOpen())
            mDb.open();

        boolean rc;

        String sql = "select * from catalog where code = '" + escapeSql(aCode) + "'";
        Cursor cur = mDb.sqlQuery(sql);
        if (cur.getCount() > 0) {
            cur.moveToFirst();
            read(cur.getLong(cur.getColumnIndex("_id")));
            rc = true;

        } else {
            // Unlike read, a miss also resets the id to 0, so delete() then refuses and save()
            // then passes id 0 to saveCatalogItem.
            rc = false;
            setGUID("");
            setId(0);
            setCode("");
            setSku("");
            setMeasurement("");
            setName("");
            setDescription("");
            setWeight(false);
            setSymbolsOfWeight(0);
            setWeightMultiplier(0);
        }
        cur.close();
        return rc;
    }

    // Ищет запись по полю barcode.
    // Возвращает true, если запись найдена
    public boolean findByBarcode(String aBarcode) {
        if (mDb == null)
            mDb = new DB(ctx);
        else if (!mDb.isOpen())
            mDb.open();

        boolean rc;

        // Looks up the barcode column of the catalog table itself. Unlike read, this lookup also
        // resets price to 0 on a miss.
        String sql = "select * from catalog where barcode = '" + escapeSql(aBarcode) + "'";
        Cursor cur = mDb.sqlQuery(sql);
        if (cur.getCount() > 0) {
            cur.moveToFirst();
            // Fills the same fields as read, directly from this row instead of a second query.
            setGUID(cur.getString(cur.getColumnIndex("guid")));
            setId(cur.getLong(cur.getColumnIndex("_id")));
            setCode(cur.getString(cur.getColumnIndex("code")));
            setSku(cur.getString(cur.getColumnIndex("sku")));
            setMeasurement(cur.getString(cur.getColumnIndex("measurement")));
            setName(cur.getString(cur.getColumnIndex("name")));
            setDescription(cur.getString(cur.getColumnIndex("description")));
            setPrice(cur.getDouble(cur.getColumnIndex("price")));
            setWeight((cur.getInt(cur.getColumnIndex("is_weight")) > 0));
            setSymbolsOfWeight( cur.getInt(cur.getColumnIndex("sym_of_weight")) );
            setWeightMultiplier(cur.getFloat(cur.getColumnIndex("weight_multiply")) );
            rc = true;

        } else {
            rc = false;
            setGUID("");
            setId(0);
            setCode("");
            setSku("");
            setMeasurement("");
            setName("");
            setDescription("");
            setPrice(0);
            setWeight(false);
            setSymbolsOfWeight(0);
            setWeightMultiplier(0);
        }
        cur.close();
        return rc;
    }

    // Ищет запись по полю guid.
    // Возвращает true, если запись найдена
    public boolean findByGUID(String aGUID) {
        if (mDb == null)
            mDb = new DB(ctx);
        else if (!mDb.isOpen())
            mDb.open();

        boolean rc;

        // The guid is escaped like the other text lookups, so a quote in it cannot end the SQL
        // literal early.
        String sql = "select * from catalog where guid = '" + escapeSql(aGUID) + "'";
        Cursor cur = mDb.sqlQuery(sql);
        if (cur.getCount() > 0) {
            cur.moveToFirst();
            setGUID(cur.getString(cur.getColumnIndex("guid")));
            setId(cur.getLong(cur.getColumnIndex("_id")));
            setCode(cur.getString(cur.getColumnIndex("code")));
            setSku(cur.getString(cur.getColumnIndex("sku")));
            setMeasurement(cur.getString(cur.getColumnIndex("measurement")));
            setName(cur.getString(cur.getColumnIndex("name")));
            setDescription(cur.getString(cur.getColumnIndex("description")));
            setWeight((cur.getInt(cur.getColumnIndex("is_weight")) > 0));
            setSymbolsOfWeight( cur.getInt(cur.getColumnIndex("sym_of_weight")) );
            setWeightMultiplier(cur.getFloat(cur.getColumnIndex("weight_multiply")) );
            rc = true;

        } else {
            rc = false;
            setGUID("");
            setId(0);
            setCode("");
            setSku("");
            setMeasurement("");
            setName("");
            setDescription("");
            setWeight(false);
            setSymbolsOfWeight(0);
            setWeightMultiplier(0);
        }
        cur.close();
        return rc;
    }



































    /**
     * Returns true when the card is complete. Result tracks whether any error was found. Fields
     * are checked in the order code, name, symbols of weight, multiplier, and focus goes only to
     * the first failing one. For example, with both code and name empty, both get errors, focus
     * stays on code, and the method returns false.
     */
    @Override
    public boolean checkFilling(View view) {
        boolean Result = false;

        // getCode() is assumed non-null here, which holds once setCode or readViewCard has run.
        if (getCode().isEmpty()) {
            TextInputLayout til = view.findViewById(R.id.til_Code);
            til.setError(ctx.getString(R.string.col_code) + " " + ctx.getString(R.string.must_be_specified));
            til.requestFocus();
            Result = true;
        } else
            ((TextInputLayout) view.findViewById(R.id.til_Code)).setError("");

        if (getName().isEmpty()) {
            TextInputLayout til = view.findViewById(R.id.til_Name);
            til.setError(ctx.getString(R.string.col_name) + " " + ctx.getString(R.string.must_be_specified));
            if (!Result)
                til.requestFocus();
            Result = true;
        } else
            ((TextInputLayout) view.findViewById(R.id.til_Name)).setError("");

        // The weight fields are checked only for weight products, so their old error text stays
        // when the switch is off. That is harmless because isWeightOnChange hides those fields.
        if (isWeight()) {
            if (getSymbolsOfWeight() == 0) {
                TextInputLayout til = view.findViewById(R.id.til_SymbolsWeight);
                til.setError(ctx.getString(R.string.col_symbols_of_weight) + " " + ctx.getString(R.string.must_be_greater_zero));
                if (!Result)
                    til.requestFocus();
                Result = true;
            } else
                ((TextInputLayout) view.findViewById(R.id.til_SymbolsWeight)).setError("");
            if (getWeightMultiplier() == 0) {
                TextInputLayout til = view.findViewById(R.id.til_Multiplier);
                til.setError(ctx.getString(R.string.col_weight_multiplier) + " " + ctx.getString(R.string.must_be_greater_zero));
                if (!Result)
                    til.requestFocus();
                Result = true;
            } else
                ((TextInputLayout) view.findViewById(R.id.til_Multiplier)).setError("");
        }

        // Inverted so that callers get true for "no errors".
        return !Result;
    }

    /**
     * Checks that no other catalog row has the same name. Excluding the own _id lets an unchanged
     * record be saved again, while a new record with id 0 is compared against every stored row.
     */
    @Override
    public boolean validate() {
        boolean Result = true;

        if (mDb == null)
            mDb = new DB(ctx);
        else if (!mDb.isOpen())
            mDb.open();

        // Clears the previous error first, so getLastError reflects only this run.
        setError("");

        // The name is escaped before it goes into the literal; the id is numeric.
        String sql = "SELECT _id FROM catalog WHERE name = '" + escapeSql(getName()) + "' AND _id <> " + getId();
        Cursor cur = mDb.sqlQuery(sql);
        if (cur.getCount() != 0) {
            Result = false;
            setError( ctx.getString(R.string.msg_ProductValidationError) );
        }
        cur.close();

        return Result;
    }

    /**
     * The error is set on the name edit text itself, not on its TextInputLayout as checkFilling
     * does.
     */
    @Override
    public void showValidationErrorMessage(View view) {
        TextInputEditText til = view.findViewById(R.id.tiName);
        til.setError( getLastError() );
        til.requestFocus();
    }

    @Override
    public boolean save() {
        if (mDb == null)
            mDb = new DB(ctx);
        else if (!mDb.isOpen())
            mDb.open();

        // The keys match the columns read back by read and the find methods, so a saved product
        // round-trips with the same values.
        ContentValues cv = new ContentValues();
        cv.put("guid", getGUID());
        cv.put("code", getCode());
        cv.put("sku", getSku());
        cv.put("measurement", getMeasurement());
        cv.put("name", getName());
        cv.put("description", getDescription());
        cv.put("price", getPrice());
        // The boolean is put as is. When read, any positive integer stored in this column counts
        // as true.
        cv.put("is_weight", isWeight());
        cv.put("sym_of_weight", getSymbolsOfWeight());
        cv.put("weight_multiply", getWeightMultiplier());

        // saveCatalogItem receives the current id and returns the id stored back, so a product
        // with id 0 comes back holding the id the helper returns.
        setId(mDb.saveCatalogItem(TABLE_NAME, getId(), cv));

        // Always reports success; the outcome of the save is known only through the new id.
        return true;
    }

    /**
     * Returns true when this product's id appears in any of the five goods-linked tables. UNION
     * merges the results and LIMIT 1 stops at the first hit.
     */
    @Override
    public boolean cardHasRelations() {
        if (mDb == null)
            mDb = new DB(ctx);
        else if (!mDb.isOpen())
            mDb.open();

        String sql = "SELECT good_id FROM inventory_goods WHERE good_id = " + String.valueOf(getId()) +
                " UNION SELECT good_id FROM shipment_goods WHERE good_id = " + String.valueOf(getId()) +
                " UNION SELECT good_id FROM incoming_goods WHERE good_id = " + String.valueOf(getId()) +
                " UNION SELECT good_id FROM characteristics WHERE good_id = " + String.valueOf(getId()) +
                " UNION SELECT good_id FROM barcodes WHERE good_id = " + String.valueOf(getId()) +
                " LIMIT 1";
        Cursor cur = mDb.sqlQuery(sql);
        boolean rc = (cur.getCount() > 0);
        cur.close();
        return rc;
    }

    /**
     * Unlike cardHasRelations, this is not limited to this product: any row in any of the five
     * tables makes it true, so the whole catalog counts as referenced.
     */
    @Override
    public boolean catalogHasRelations() {
        if (mDb == null)
            mDb = new DB(ctx);
        else if (!mDb.isOpen())
            mDb.open();

        String sql = "SELECT good_id FROM shipment_goods UNION " +
                "SELECT good_id FROM inventory_goods UNION " +
                "SELECT good_id FROM incoming_goods UNION " +
                "SELECT good_id FROM characteristics UNION " +
                "SELECT good_id FROM barcodes " +
                "LIMIT 1";
        Cursor cur = mDb.sqlQuery(sql);
        boolean rc = (cur.getCount() > 0);
        cur.close();
        return rc;
    }

    @Override
    public boolean delete() {
        // A record that was never saved or was not found has id 0, so nothing is deleted and false
        // tells the caller.
        if (getId() == 0)
            return false;

        if (mDb == null)
            mDb = new DB(ctx);
        else if (!mDb.isOpen())
            mDb.open();

        mDb.deleteCatalogItem(TABLE_NAME, getId());
        return true;
    }

    /**
     * Deletes by the given id without the zero check that delete() makes. It always returns true.
     */
    @Override
    public boolean delete(long ID) {
        if (mDb == null)
            mDb = new DB(ctx);
        else if (!mDb.isOpen())
            mDb.open();

        mDb.deleteCatalogItem(TABLE_NAME, ID);
        return true;
    }

    /**
     * Removes only products whose _id is absent from incoming_goods, inventory_goods and
     * shipment_goods, so goods used in those tables survive. The characteristics and barcodes
     * tables are not part of this filter.
     */
    @Override
    public boolean deleteAll() {
        if (mDb == null)
            mDb = new DB(ctx);
        else if (!mDb.isOpen())
            mDb.open();


        String strSql = "DELETE FROM catalog WHERE _id NOT IN ( SELECT DISTINCT good_id FROM incoming_goods UNION " +
                                                               "SELECT DISTINCT good_id FROM inventory_goods UNION " +
                                                               "SELECT DISTINCT good_id FROM shipment_goods)";
        mDb.execSQL(strSql);

        return true;
    }

    /**
     * Same result as read, including its early false when both ids are 0.
     */
    @Override
    public boolean findById(long Id) {
        return read(Id);
    }

    /**
     * Copies every field onto the card. The price shows as Java's double text, so 12.5 appears as
     * "12.5" and 0 as "0.0". fillWeightViewElements then fills the weight fields when isWeight is
     * set.
     */
    @Override
    public void fillViewCard(View view) {
        ((TextView) view.findViewById(R.id.tiGUID)).setText( getGUID() );
        ((TextView) view.findViewById(R.id.tiCode)).setText(getCode());
        ((TextView) view.findViewById(R.id.tiSKU)).setText(getSku());
        ((TextView) view.findViewById(R.id.tiMeasurement)).setText(getMeasurement());
        ((TextView) view.findViewById(R.id.tiName)).setText(getName());
        ((TextView) view.findViewById(R.id.tiDescription)).setText(getDescription());
        ((TextView) view.findViewById(R.id.tiPrice)).setText(String.valueOf(getPrice()));
        ((SwitchCompat) view.findViewById(R.id.isWeight)).setChecked(isWeight());
        fillWeightViewElements(view);
    }

    /**
     * Takes isWeight from the switch, then shows or hides both weight layouts. GONE also removes
     * their space from the layout.
     */
    @Override
    public void isWeightOnChange(View view) {
        setWeight(((SwitchCompat) view.findViewById(R.id.isWeight)).isChecked());
        if (isWeight()) {
            ((TextInputLayout) view.findViewById(R.id.til_SymbolsWeight)).setVisibility(View.VISIBLE);
            ((TextInputLayout) view.findViewById(R.id.til_Multiplier)).setVisibility(View.VISIBLE);
        } else {
            ((TextInputLayout) view.findViewById(R.id.til_SymbolsWeight)).setVisibility(View.GONE);
            ((TextInputLayout) view.findViewById(R.id.til_Multiplier)).setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing for non-weight products. A symbols count of 0 shows as an empty field. A
     * multiplier of 0 is shown as 1, so a fresh weight product starts with multiplier 1 on screen.
     */
    @Override
    public void fillWeightViewElements(View view) {
        if (isWeight()) {
            TextInputEditText tiSymbolsWeight = view.findViewById( R.id.tiSymbolsWeight);
            if (getSymbolsOfWeight() == 0)
                tiSymbolsWeight.setText("");
            else
                tiSymbolsWeight.setText(String.valueOf(getSymbolsOfWeight()));

            ((TextInputEditText) view.findViewById(R.id.tiMultiplier)).setText(DBUtils.formatFloat(getWeightMultiplier() == 0 ? 1 : getWeightMultiplier()));

            // Scrolling is posted to the view's queue so it runs after the current update, letting
            // the newly filled weight fields be scrolled into view.
            ScrollView scrollView = view.findViewById(R.id.scrollView);
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }

    /**
     * Reads the card back into the fields. It does not read the switch, so isWeight must already
     * match it.
     */
    @Override
    public void readViewCard(View view) {
        setGUID(((TextInputEditText) view.findViewById( R.id.tiGUID)).getText().toString() );
        setCode(((TextInputEditText) view.findViewById( R.id.tiCode)).getText().toString() );
        setSku(((TextInputEditText) view.findViewById( R.id.tiSKU)).getText().toString() );
        setMeasurement(((TextInputEditText) view.findViewById( R.id.tiMeasurement)).getText().toString() );
        setName(((TextInputEditText) view.findViewById( R.id.tiName)).getText().toString() );
        setDescription(((TextInputEditText) view.findViewById( R.id.tiDescription)).getText().toString() );
        // Empty text becomes "0". Text that Double.parseDouble cannot parse, such as "1,5", throws
        // NumberFormatException.
        setPrice(Double.parseDouble(numberText(view, R.id.tiPrice)));
        // For a weight product, empty fields become 0, which checkFilling then rejects. Other
        // products get 0 and 1 regardless of what the hidden fields hold.
        if (isWeight()) {
            setSymbolsOfWeight(Integer.parseInt(numberText(view, R.id.tiSymbolsWeight)));
            setWeightMultiplier(Float.parseFloat(numberText(view, R.id.tiMultiplier)));
        } else {
            setSymbolsOfWeight(0);
            setWeightMultiplier(1);
        }
    }

    /** A number field's text, with "0" for an empty field, so checkFilling reports an empty weight field. */
    private static String numberText(View view, int id) {
        // Assumes the id belongs to a TextInputEditText in this view.
        String text = ((TextInputEditText) view.findViewById(id)).getText().toString();
        return text.isEmpty() ? "0" : text;
    }






























    /**
     * The list and card screens of the generic catalog code get their titles, layouts, menus and
     * button ids from these getters.
     */
    @Override
    public String   getListTitle(Context context) {
        return context.getString(R.string.action_cat_goods);
    }

    @Override
    public int      getItemRowLayout() {
        return R.layout.good_row;
    }

    @Override
    public  int     getListRightNavigationMenu() {
        return R.menu.goods_menu;
    }

    @Override
    public int getCardLayout() {
        return R.layout.activity_good_card;
    }

    @Override
    public int getCardRightNavigationMenu() {
        return R.menu.good_card_navigation_menu;
    }

    @Override
    public int      getSaveButtonId() {
        return R.id.btnProductCardSave;
    }

    @Override
    public int      getDeleteButtonId() {
        return R.id.btnProductCardDelete;
    }

    /**
     * Binds one list row from the cursor's current position. Each view is looked up and skipped
     * when absent, so a row layout may leave some out. The cursor must still contain every column
     * named here, because getColumnIndex returns -1 for a missing column and the getter then
     * fails.
     */
    @Override
    public void     fillItemListCard(RecyclerView.ViewHolder holder, Cursor itemCursor) {
        TextView textView;

        textView = holder.itemView.findViewById(R.id.tvSKU);
        if (textView != null)
            textView.setText(itemCursor.getString(itemCursor.getColumnIndex("sku")));

        textView = holder.itemView.findViewById(R.id.tvMeasurement);
        if (textView != null)
            textView.setText(itemCursor.getString(itemCursor.getColumnIndex("measurement")));

        textView = holder.itemView.findViewById(R.id.tvName);
        if (textView != null)
            textView.setText(itemCursor.getString(itemCursor.getColumnIndex("name")));

        textView = holder.itemView.findViewById(R.id.tvDescription);
        if (textView != null)
            textView.setText(itemCursor.getString(itemCursor.getColumnIndex("description")));

        textView = holder.itemView.findViewById(R.id.tvCode);
        if (textView != null)
            textView.setText(itemCursor.getString(itemCursor.getColumnIndex("code")));

        // The scale icon is shown only for rows whose is_weight value is positive.
        ImageView imageView = holder.itemView.findViewById(R.id.scale);
        if (imageView != null)
            if (itemCursor.getInt(itemCursor.getColumnIndex("is_weight")) > 0)
                imageView.setVisibility(View.VISIBLE);
            else
                imageView.setVisibility(View.GONE);
    }

    @Override
    public  int     getListLayout() {
        return R.layout.fragment_catalog_list;
    }

    // Вызывается при отображении командного меню списка.
    // Устанавливает флаг на меню, задающем тип сортировки списка
    @Override
    public void setSortMenuItem(NavigationView navigationView, String sortField) {
        // Icon 0 is used below to remove the check icon from the items that are not selected.
        MenuItem sortMenuItem;

        if( "code".equals(sortField)) {
            sortMenuItem = navigationView.getMenu().findItem(R.id.catalogSortByCode);
            sortMenuItem.setChecked(true);
            sortMenuItem.setIcon(R.drawable.ic_check_circle);

            sortMenuItem = navigationView.getMenu().findItem(R.id.catalogSortBySKU);
            sortMenuItem.setChecked(false);
            sortMenuItem.setIcon(0);

            sortMenuItem = navigationView.getMenu().findItem(R.id.catalogSortByName);
            sortMenuItem.setChecked(false);
            sortMenuItem.setIcon(0);
        } else if( "sku".equals(sortField)) {
            sortMenuItem = navigationView.getMenu().findItem(R.id.catalogSortBySKU);
            sortMenuItem.setChecked(true);
            sortMenuItem.setIcon(R.drawable.ic_check_circle);

            sortMenuItem = navigationView.getMenu().findItem(R.id.catalogSortByCode);
            sortMenuItem.setChecked(false);
            sortMenuItem.setIcon(0);

            sortMenuItem = navigationView.getMenu().findItem(R.id.catalogSortByName);
            sortMenuItem.setChecked(false);
            sortMenuItem.setIcon(0);
        } else if( "name".equals(sortField)) {
            sortMenuItem = navigationView.getMenu().findItem(R.id.catalogSortByName);
            sortMenuItem.setChecked(true);
            sortMenuItem.setIcon(R.drawable.ic_check_circle);

            sortMenuItem = navigationView.getMenu().findItem(R.id.catalogSortByCode);
            sortMenuItem.setChecked(false);
            sortMenuItem.setIcon(0);

            sortMenuItem = navigationView.getMenu().findItem(R.id.catalogSortBySKU);
            sortMenuItem.setChecked(false);
            sortMenuItem.setIcon(0);
        }
    }

    // Возвращает курсор с записями каталога
    @Override
    public Cursor   getFilteringItems(String sortField, String filterText) {
        if (mDb == null)
            mDb = new DB(ctx);
        else if (!mDb.isOpen())
            mDb.open();

        return mDb.getCatalogFilteringItems(TABLE_NAME, sortField, filterText);
    }

    // В данном типе записей нет дочерних, поэтому этот метод вызывается от getFilteringItems
    @Override
    public Cursor   getFilteringItemsByParentItem(long ParentID, String sortField, String filterText) {
        // ParentID is ignored, so the result matches getFilteringItems for any parent.
        return getFilteringItems(sortField, filterText);
    }


}
