/*
 * Tests the goods catalog through CatalogScreen: adding through the card, sorting from the drawer,
 * searching and editing. It also covers required-field and uniqueness errors, the weight switch,
 * deletion guarded by references, and opening a good's own barcode and characteristic lists from
 * its card drawer. Rows are read by position after each change, so every expected list follows the
 * sort currently chosen in the drawer. The @After hook resets the static characteristics flag that
 * the last test switches on.
 */
package ua.com.brasavo.obi_scanning.Catalogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import ua.com.brasavo.obi_scanning.Manager.BEE;
import ua.com.brasavo.obi_scanning.R;

/** J8: Catalogs -> Goods, driven through CatalogActivity as MainActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class CatalogGoodsTest {

    @After
    public void characteristicsOff() {
        BEE.USE_CHARACTERISTICS = false;
    }

    /**
     * Every good added this way gets the price 2.5, which the edit test later expects to survive a
     * name change.
     */
    static void addGood(CatalogScreen s, String code, String sku, String name) {
        s.add();
        s.type(R.id.tiCode, code);
        s.type(R.id.tiSKU, sku);
        s.type(R.id.tiName, name);
        s.type(R.id.tiPrice, "2.5");
        s.click(R.id.btnProductCardSave);
    }

    static Products good(CatalogScreen s, long id) {
        Products good = new Products(s.activity, s.db);
        good.read(id);
        return good;
    }

    @Test
    public void listAddSortSearchAndEditKeepingThePrice() {
        CatalogScreen s = new CatalogScreen(BEE.catalogTypes.GOODS);
        // Codes 3, 1, 2 and SKUs S8, S9, S7 make the three sorts differ. By name the order is
        // Apple, Bread, Milk; by code Bread, Milk, Apple; by SKU Milk (S7), Apple (S8), Bread
        // (S9).
        addGood(s, "3", "S8", "Apple");
        addGood(s, "1", "S9", "Bread");
        addGood(s, "2", "S7", "Milk");
        assertEquals("true true", s.toolbarItems());
        assertEquals(Arrays.asList("Apple", "Bread", "Milk"), s.rows(R.id.tvName));
        assertTrue(s.drawer().getMenu().findItem(R.id.catalogSortByName).isChecked());

        s.drawerItem(R.id.catalogSortByCode);
        assertEquals(Arrays.asList("Bread", "Milk", "Apple"), s.rows(R.id.tvName));
        s.drawerItem(R.id.catalogSortBySKU);
        assertEquals(Arrays.asList("Milk", "Apple", "Bread"), s.rows(R.id.tvName));
        // The sort items act as a single choice: checking SKU unchecks Name.
        assertTrue(s.drawer().getMenu().findItem(R.id.catalogSortBySKU).isChecked());
        assertFalse(s.drawer().getMenu().findItem(R.id.catalogSortByName).isChecked());

        s.search("S9");
        assertEquals(Arrays.asList("Bread"), s.rows(R.id.tvName));
        // Clearing the search restores all rows, still in SKU order, so row 1 is Apple.
        s.search("");

        s.openRow(1);
        assertEquals("false true", s.toolbarItems());
        // Characteristics are not switched on in this test, so the card drawer hides their item.
        assertFalse(s.drawer().getMenu().findItem(R.id.goodsCharacteristics).isVisible());
        assertEquals("Apple", s.text(R.id.tiName));
        assertEquals("2.5", s.text(R.id.tiPrice));
        s.type(R.id.tiName, "Green apple");
        s.click(R.id.btnProductCardSave);
        assertEquals("true true", s.toolbarItems());
        // The renamed good keeps its place, because the list is still sorted by SKU.
        assertEquals(Arrays.asList("Milk", "Green apple", "Bread"), s.rows(R.id.tvName));
        // Reads the saved row back by adapter id to prove that editing only the name left the
        // stored price at 2.5.
        Products apple = good(s, s.list().getAdapter().getItemId(1));
        assertEquals("Green apple", apple.getName());
        assertEquals(2.5, apple.getPrice(), 0);
    }

    @Test
    public void cardChecksRequiredFieldsUniqueNameAndWeightSwitch() {
        CatalogScreen s = new CatalogScreen(BEE.catalogTypes.GOODS);
        addGood(s, "1", "S1", "Milk");
        s.add();
        s.click(R.id.btnProductCardSave);
        assertEquals(s.activity.getString(R.string.col_code) + " " + s.activity.getString(R.string.must_be_specified), s.error(R.id.til_Code));
        // An empty card flags both required fields in one save.
        assertEquals(s.activity.getString(R.string.col_name) + " " + s.activity.getString(R.string.must_be_specified), s.error(R.id.til_Name));

        s.type(R.id.tiCode, "2");
        s.type(R.id.tiName, "Milk");
        s.click(R.id.btnProductCardSave);
        assertNull(s.error(R.id.til_Code));
        // The code error clears once the code is filled, but a second Milk is refused on the name
        // field, and the table still holds one row.
        assertEquals(s.activity.getString(R.string.msg_ProductValidationError), s.error(R.id.tiName));
        assertEquals(1, s.db.getTableRowCount("catalog", null));

        // The multiplier stays hidden until the weight switch is on. Turning it on shows both
        // weight fields and fills the multiplier with 1.
        assertEquals(View.GONE, s.activity.findViewById(R.id.til_Multiplier).getVisibility());
        s.click(R.id.isWeight);
        assertEquals(View.VISIBLE, s.activity.findViewById(R.id.til_SymbolsWeight).getVisibility());
        assertEquals(View.VISIBLE, s.activity.findViewById(R.id.til_Multiplier).getVisibility());
        assertEquals("1", s.text(R.id.tiMultiplier));
        s.type(R.id.tiName, "Brie");
        s.click(R.id.btnProductCardSave);
        // With weight on, the symbols-of-weight count must be greater than zero, so Brie is not
        // saved either.
        assertEquals(s.activity.getString(R.string.col_symbols_of_weight) + " " + s.activity.getString(R.string.must_be_greater_zero), s.error(R.id.til_SymbolsWeight));
        assertEquals(1, s.db.getTableRowCount("catalog", null));
        // A second click turns the switch off and hides both weight fields again.
        s.click(R.id.isWeight);
        assertEquals(View.GONE, s.activity.findViewById(R.id.til_SymbolsWeight).getVisibility());
        assertEquals(View.GONE, s.activity.findViewById(R.id.til_Multiplier).getVisibility());
    }

    @Test
    public void deleteFromCardBySwipeAndAllIsRefusedWhileReferenced() {
        CatalogScreen s = new CatalogScreen(BEE.catalogTypes.GOODS);
        // A is referred to by a barcode, B by an inventory document row, and C and D by nothing,
        // so each delete path meets both the refused case and the allowed case.
        addGood(s, "1", "S1", "A barcoded");
        addGood(s, "2", "S2", "B in a document");
        addGood(s, "3", "S3", "C free");
        addGood(s, "4", "S4", "D free");
        Barcodes barcode = new Barcodes(s.activity, s.db);
        barcode.setBarcode("4820001");
        barcode.setGood_id(s.list().getAdapter().getItemId(0));
        barcode.save();
        s.inventoryRow(s.list().getAdapter().getItemId(1), 0, 0);
        String refused = s.activity.getString(R.string.element_has_relations);

        s.openRow(0);
        s.click(R.id.btnProductCardDelete);
        // A good with a barcode is refused; the message box is closed with its neutral button.
        assertEquals(refused, CatalogScreen.dialogMessage());
        s.answer(AlertDialog.BUTTON_NEUTRAL);
        s.back();
        // After going back, row 2 is C free, whose delete asks for confirmation and succeeds.
        s.openRow(2);
        s.click(R.id.btnProductCardDelete);
        assertEquals(s.activity.getString(R.string.msgDeleteItem), CatalogScreen.dialogMessage());
        s.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("true true", s.toolbarItems());
        assertEquals(Arrays.asList("A barcoded", "B in a document", "D free"), s.rows(R.id.tvName));

        // Row 1 is B, refused because of its document row; row 2 is then D, which is deleted.
        s.swipeLeftAndTapButton(1);
        assertEquals(refused, CatalogScreen.dialogMessage());
        s.answer(AlertDialog.BUTTON_NEUTRAL);
        s.swipeLeftAndTapButton(2);
        assertEquals(s.activity.getString(R.string.msgDeleteItem), CatalogScreen.dialogMessage());
        s.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("A barcoded", "B in a document"), s.rows(R.id.tvName));

        // Delete all keeps the goods that document rows refer to.
        s.drawerItem(R.id.catalogDeleteAll);
        // A warning precedes the bulk delete. A, held only by a barcode, is removed, and only B
        // remains.
        assertEquals(s.activity.getString(R.string.catalog_action_deleteAll_hasRelations), CatalogScreen.dialogMessage());
        s.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(s.activity.getString(R.string.msgElementsDeleted), CatalogScreen.dialogMessage());
        assertEquals(Arrays.asList("B in a document"), s.rows(R.id.tvName));
    }

    @Test
    public void cardDrawerOpensItsBarcodesAndCharacteristics() {
        // Preferences are committed and re-read before the screen is built, so the card drawer
        // offers the characteristics item.
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putBoolean("use_characteristics", true).commit();
        BEE.readFunctionality(org.robolectric.RuntimeEnvironment.getApplication());
        CatalogScreen s = new CatalogScreen(BEE.catalogTypes.GOODS);
        addGood(s, "1", "S1", "Shirt");
        long shirt = s.list().getAdapter().getItemId(0);
        s.openRow(0);

        s.drawerItem(R.id.goodsBarcodes);
        assertEquals(s.activity.getString(R.string.action_cat_barcodes), s.toolbar().getTitle().toString());
        assertEquals("true false", s.toolbarItems());
        s.add();
        // Barcodes added from a good's card are tied to that good: the product field is prefilled
        // and locked.
        assertEquals("S1 - Shirt", s.text(R.id.tieCatalogProduct));
        assertFalse(s.activity.findViewById(R.id.tieCatalogProduct).isEnabled());
        s.type(R.id.tieCatalogBarcode, "4820001");
        s.click(R.id.btnBarcodeCardSave);
        assertEquals("true false", s.toolbarItems());
        assertEquals(Arrays.asList("4820001"), s.rows(R.id.cBarcode));
        s.openRow(0);
        s.type(R.id.tieCatalogQTY, "6");
        s.click(R.id.btnBarcodeCardSave);
        assertEquals(Arrays.asList("6"), s.rows(R.id.cQTY));
        s.openRow(0);
        s.click(R.id.btnBarcodeCardDelete);
        s.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, s.list().getAdapter().getItemCount());
        // Going back returns to the same card with its name and its toolbar state intact.
        s.back();
        assertEquals("Shirt", s.text(R.id.tiName));
        assertEquals("false true", s.toolbarItems());

        s.drawerItem(R.id.goodsCharacteristics);
        assertEquals(s.activity.getString(R.string.action_cat_characteristics), s.toolbar().getTitle().toString());
        s.add();
        s.type(R.id.tieCatalogName, "Red");
        s.click(R.id.btnCharacteristicCardSave);
        s.openRow(0);
        s.type(R.id.tieCatalogName, "Blue");
        s.click(R.id.btnCharacteristicCardSave);
        assertEquals(Arrays.asList("Blue"), s.rows(R.id.wName));
        Characteristics blue = new Characteristics(s.activity, s.db);
        blue.read(s.list().getAdapter().getItemId(0));
        // The characteristic was saved under the good whose card opened the list.
        assertEquals(shirt, blue.getGood_id());
        s.openRow(0);
        s.click(R.id.btnCharacteristicCardDelete);
        s.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, s.list().getAdapter().getItemCount());
        s.back();
        // The first back leaves the characteristics list; the second leaves the card, returning to
        // the goods list.
        s.back();
        assertEquals("true true", s.toolbarItems());
        assertEquals(Arrays.asList("Shirt"), s.rows(R.id.tvName));
    }
}
