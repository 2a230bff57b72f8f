/*
 * Runs the catalog model classes against a DB opened in @Before, without any screen. The builders
 * save goods, characteristics, barcodes and warehouses through each model's own save method. The
 * row helper inserts a bare document line through db.addRow, and column drains one cursor column
 * into a list. The last test closes that DB, plants an older file in its place and opens a new DB,
 * so the db field is replaced there.
 */
package ua.com.brasavo.obi_scanning.Catalogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ua.com.brasavo.obi_scanning.DB;
import ua.com.brasavo.obi_scanning.R;

/** The rules the catalog jobs rest on: relation checks, uniqueness checks, search and sort queries. */
@RunWith(RobolectricTestRunner.class)
public class CatalogRulesTest {
    Context context;
    DB db;

    @Before
    public void openDatabase() {
        context = RuntimeEnvironment.getApplication();
        db = new DB(context);
        db.open();
    }

    Products good(String code, String sku, String name) {
        Products good = new Products(context, db);
        good.setCode(code);
        good.setSku(sku);
        good.setName(name);
        good.save();
        return good;
    }

    Characteristics characteristic(long goodId, String name) {
        Characteristics characteristic = new Characteristics(context, db);
        characteristic.setGood_id(goodId);
        characteristic.setName(name);
        characteristic.save();
        return characteristic;
    }

    Barcodes barcode(long goodId, long characteristicId, String value) {
        Barcodes barcode = new Barcodes(context, db);
        barcode.setGood_id(goodId);
        barcode.setCharact_id(characteristicId);
        barcode.setBarcode(value);
        barcode.save();
        return barcode;
    }

    Warehouses warehouse(String code, String name) {
        Warehouses warehouse = new Warehouses(context, db);
        warehouse.setCode(code);
        warehouse.setName(name);
        warehouse.save();
        return warehouse;
    }

    /**
     * Every line gets document id 1 and only the good and characteristic columns; no document
     * header is created for it.
     */
    void row(String table, long goodId, long characteristicId) {
        ContentValues row = new ContentValues();
        row.put(DB.COL_DOC_ID, 1);
        row.put(DB.COL_GOOD_ID, goodId);
        row.put(DB.COL_CHARACTERISTIC_ID, characteristicId);
        db.addRow(table, row);
    }

    /**
     * Iterates from before the first row and closes the cursor, so a cursor passed in cannot be
     * read again.
     */
    static List<String> column(Cursor cursor, String column) {
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext()) values.add(cursor.getString(cursor.getColumnIndexOrThrow(column)));
        cursor.close();
        return values;
    }

    @Test
    public void relationsComeFromEveryReferringTableAndOnlyForTheItemReferredTo() {
        Products free = good("0", "S0", "Free");
        Products byBarcode = good("1", "S1", "By barcode");
        barcode(byBarcode.getId(), 0, "111");
        Products byCharacteristic = good("2", "S2", "By characteristic");
        Characteristics red = characteristic(byCharacteristic.getId(), "Red");
        // A good that only has a characteristic counts as related. A characteristic with no
        // barcode or document line does not.
        assertFalse(red.cardHasRelations());
        assertFalse(free.cardHasRelations());
        assertTrue(byBarcode.cardHasRelations());
        assertTrue(byCharacteristic.cardHasRelations());

        Characteristics blue = characteristic(byCharacteristic.getId(), "Blue");
        barcode(byCharacteristic.getId(), blue.getId(), "222");
        assertTrue(blue.cardHasRelations());
        // Each document goods table is tried alone. Its rows are deleted at the end of each pass,
        // so the next table's result cannot come from an earlier one, and free stays unrelated
        // afterwards.
        for (String table : new String[]{DB.TABLE_INVENTORY_GOODS, DB.TABLE_INCOMING_GOODS, DB.TABLE_SHIPMENT_GOODS}) {
            // The table name serves as code, SKU and name, keeping the goods of each pass
            // distinct.
            Products inDocument = good(table, table, table);
            Characteristics green = characteristic(inDocument.getId(), table);
            row(table, inDocument.getId(), green.getId());
            assertTrue(table, inDocument.cardHasRelations());
            assertTrue(table, green.cardHasRelations());
            db.execSQL("DELETE FROM " + table);
        }
        assertFalse(free.cardHasRelations());

        Warehouses unused = warehouse("0", "Unused");
        // Each summary table, on its own, relates the warehouse it names. catalogHasRelations,
        // called on the unused warehouse, reports the catalog as a whole, while that warehouse's
        // own card stays unrelated.
        for (String table : new String[]{DB.TABLE_INVENTORY_SUMM, DB.TABLE_INCOMING_SUMM, DB.TABLE_SHIPMENT_SUMM}) {
            Warehouses used = warehouse(table, table);
            ContentValues document = new ContentValues();
            document.put(DB.COL_WAREHOUSE_ID, used.getId());
            db.saveDocument(table, 0, document);
            assertTrue(table, used.cardHasRelations());
            assertTrue(table, unused.catalogHasRelations());
        }
        assertFalse(unused.cardHasRelations());

        // Delete all keeps what document rows and barcodes refer to.
        row(DB.TABLE_SHIPMENT_GOODS, free.getId(), red.getId());
        // Red is held by the new shipment line and Blue by barcode 222, so both remain. The three
        // characteristics named after tables, whose lines were deleted in the loop, are removed
        // even though deleteAll was called on red.
        red.deleteAll();
        assertEquals(Arrays.asList("Red", "Blue"), column(db.sqlQuery("SELECT name FROM characteristics"), "name"));
    }

    @Test
    public void namesAndBarcodesMustBeUniqueExceptForTheItemItself() {
        // Names and barcodes with an apostrophe check that the uniqueness queries cope with a
        // quote character. Milk passes because its own row is excluded.
        Products milk = good("1", "S1", "O'Hara milk");
        assertTrue(milk.validate());
        Products copy = new Products(context, db);
        copy.setName("O'Hara milk");
        // copy has no saved id, so the existing Milk row counts as a duplicate.
        assertFalse(copy.validate());
        assertEquals(context.getString(R.string.msg_ProductValidationError), copy.getLastError());
        copy.setName("O'Hara cream");
        assertTrue(copy.validate());

        Warehouses shop = warehouse("1", "Kyiv's shop");
        assertTrue(shop.validate());
        Warehouses otherShop = new Warehouses(context, db);
        otherShop.setName("Kyiv's shop");
        assertFalse(otherShop.validate());
        assertEquals(context.getString(R.string.msg_WarehousesValidationError), otherShop.getLastError());

        Characteristics red = characteristic(milk.getId(), "Red");
        assertTrue(red.validate());
        Characteristics otherRed = new Characteristics(context, db);
        otherRed.setGood_id(milk.getId());
        otherRed.setName("Red");
        assertFalse(otherRed.validate());
        // Another good may have a characteristic of the same name.
        otherRed.setGood_id(good("2", "S2", "Cheese").getId());
        assertTrue(otherRed.validate());

        Barcodes barcode = barcode(milk.getId(), 0, "48'01");
        assertTrue(barcode.validate());
        Barcodes sameBarcode = new Barcodes(context, db);
        sameBarcode.setBarcode("48'01");
        // The duplicate is found from the barcode value alone; sameBarcode has no good set.
        assertFalse(sameBarcode.validate());
        assertEquals(context.getString(R.string.msg_BarcodesValidationError), sameBarcode.getLastError());
    }

    @Test
    public void searchMatchesTheListedFieldsAndSortsByTheChosenColumn() {
        Products apple = good("30", "X-B", "Apple");
        Products bread = good("10", "X-C", "Bread");
        Products milk = good("20", "X-A", "Milk");
        // With no sort field given, rows come back in code order: Bread 10, Milk 20, Apple 30.
        assertEquals(Arrays.asList("Bread", "Milk", "Apple"), column(apple.getFilteringItems("", ""), "name"));
        // Sorting by SKU gives Milk X-A, Apple X-B, Bread X-C, and the lowercase x- matches, so
        // the search ignores case.
        assertEquals(Arrays.asList("Milk", "Apple", "Bread"), column(apple.getFilteringItems("sku", "x-"), "name"));
        // The text is matched against code and SKU as well as name, whatever the sort field: 10
        // finds Bread by its code, x-a finds Milk by its SKU.
        assertEquals(Arrays.asList("Bread"), column(apple.getFilteringItems("name", "10"), "name"));
        assertEquals(Arrays.asList("Milk"), column(apple.getFilteringItems("name", "x-a"), "name"));
        assertEquals(Arrays.asList("Apple"), column(apple.getFilteringItems("name", "ppl"), "name"));
        // getAllData on goods returns rows in SKU order, while getFilteringData takes the search
        // text before the sort column.
        assertEquals(Arrays.asList("Milk", "Apple", "Bread"), column(db.getAllData(DB.TABLE_GOODS, null), "name"));
        assertEquals(Arrays.asList("Bread", "Milk", "Apple"), column(db.getFilteringData(DB.TABLE_GOODS, "x-", "code"), "name"));

        Warehouses shop = warehouse("W2", "Shop");
        warehouse("W1", "Central");
        assertEquals(Arrays.asList("Central", "Shop"), column(shop.getFilteringItems("code", ""), "name"));
        // Warehouses sort by code, W1 Central before W2 Shop, and w1 finds Central by its code.
        assertEquals(Arrays.asList("Central"), column(shop.getFilteringItems("name", "w1"), "name"));
        assertEquals(Arrays.asList("Shop"), column(shop.getFilteringItems("name", "hop"), "name"));

        Characteristics red = characteristic(apple.getId(), "Red");
        Characteristics green = characteristic(milk.getId(), "Green");
        barcode(apple.getId(), red.getId(), "4820001");
        barcode(milk.getId(), green.getId(), "4820002");
        barcode(bread.getId(), 0, "4820003");
        Barcodes barcodes = new Barcodes(context, db);
        // A barcode can be found by its digits, its good's name, SKU or code, or its
        // characteristic's name: 30 is Apple's code and gree is Milk's Green.
        for (String[] search : new String[][]{{"0003", "4820003"}, {"brea", "4820003"}, {"x-a", "4820002"}, {"30", "4820001"}, {"gree", "4820002"}})
            assertEquals(search[0], Arrays.asList(search[1]), column(barcodes.getFilteringItems("barcode", search[0]), "barcode"));
        // Within a good's sub-list the search never reaches another good's barcodes.
        assertEquals(Arrays.asList("4820001"), column(barcodes.getFilteringItemsByParentItem(apple.getId(), "barcode", "482"), "barcode"));
        // gree matches only Milk's barcode, so Apple's sub-list is empty.
        assertEquals(Arrays.asList(), column(barcodes.getFilteringItemsByParentItem(apple.getId(), "barcode", "gree"), "barcode"));
        assertEquals(Arrays.asList("Red"), column(red.getFilteringItemsByParentItem(apple.getId(), "name", ""), "name"));
        // Apple's only characteristic is Red, so gre finds nothing under it.
        assertEquals(Arrays.asList(), column(red.getFilteringItemsByParentItem(apple.getId(), "name", "gre"), "name"));
    }

    @Test
    public void aFileFromBeforeVersion19IsBuiltAnewOnOpen() {
        // Replaces the database file with a bare one whose user version is 17. Opening DB on it
        // must rebuild the schema, which the saved good and the non-empty check confirm.
        db.close();
        context.deleteDatabase("obi_database.db");
        SQLiteDatabase old = context.openOrCreateDatabase("obi_database.db", Context.MODE_PRIVATE, null);
        old.setVersion(17);
        old.close();
        db = new DB(context);
        db.open();
        good("1", "S1", "Milk");
        assertFalse(db.isEmpty());
    }
}
