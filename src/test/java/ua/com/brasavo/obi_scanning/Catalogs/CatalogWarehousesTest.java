/*
 * Runs the warehouse catalog end to end through CatalogScreen: adding on the card, sorting and
 * searching the list, card validation, and deletion from the card, by swipe and by delete-all. A
 * warehouse referenced by an inventory document is made with CatalogScreen.inventoryRow. Each
 * delete path is checked to refuse that warehouse while removing the unreferenced ones.
 */
package ua.com.brasavo.obi_scanning.Catalogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import ua.com.brasavo.obi_scanning.Manager.BEE;
import ua.com.brasavo.obi_scanning.R;

/** J9: Catalogs -> Warehouses, driven through CatalogActivity as MainActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class CatalogWarehousesTest {

    /**
     * Opens an empty card, fills in code and name, and saves; the saved card closes back to the
     * list.
     */
    static void addWarehouse(CatalogScreen s, String code, String name) {
        s.add();
        s.type(R.id.tieCatalogCode, code);
        s.type(R.id.tieCatalogName, name);
        s.click(R.id.btnWarehouseCardSave);
    }

    @Test
    public void listAddSortSearchEditAndCardChecks() {
        CatalogScreen s = new CatalogScreen(BEE.catalogTypes.WAREHOUSES);
        addWarehouse(s, "2", "Central");
        addWarehouse(s, "1", "Shop");
        assertEquals("true true", s.toolbarItems());
        // Rows start in name order, so Central comes before Shop although its code is larger.
        assertEquals(Arrays.asList("Central", "Shop"), s.rows(R.id.wName));
        s.drawerItem(R.id.catalogSortByCode);
        // Sorting by code puts Shop (code 1) before Central (code 2).
        assertEquals(Arrays.asList("Shop", "Central"), s.rows(R.id.wName));
        assertTrue(s.drawer().getMenu().findItem(R.id.catalogSortByCode).isChecked());
        s.search("cent");
        // "cent" matches Central, so the filter ignores case.
        assertEquals(Arrays.asList("Central"), s.rows(R.id.wName));
        // Clearing the search restores the full list, still sorted by code.
        s.search("");

        // With code order kept, row 0 is Shop, and its card shows code "1".
        s.openRow(0);
        assertEquals("false false", s.toolbarItems());
        assertEquals("1", s.text(R.id.tieCatalogCode));
        s.type(R.id.tieCatalogCode, "");
        s.type(R.id.tieCatalogName, "Central");
        s.click(R.id.btnWarehouseCardSave);
        assertEquals(s.activity.getString(R.string.col_code) + " " + s.activity.getString(R.string.must_be_specified), s.error(R.id.tiCatalogCode));
        s.type(R.id.tieCatalogCode, "1");
        s.click(R.id.btnWarehouseCardSave);
        assertNull(s.error(R.id.tiCatalogCode));
        // Code 1 is Shop's own and passes, while the name Central belongs to the other warehouse
        // and is refused.
        assertEquals(s.activity.getString(R.string.msg_WarehousesValidationError), s.error(R.id.tieCatalogName));
        s.type(R.id.tieCatalogName, "Shop 1");
        s.click(R.id.btnWarehouseCardSave);
        assertEquals("true true", s.toolbarItems());
        // The renamed Shop 1 keeps code 1, so it stays first.
        assertEquals(Arrays.asList("Shop 1", "Central"), s.rows(R.id.wName));
    }

    @Test
    public void deleteFromCardBySwipeAndAllIsRefusedWhileDocumentsReferToIt() {
        CatalogScreen s = new CatalogScreen(BEE.catalogTypes.WAREHOUSES);
        addWarehouse(s, "1", "A used");
        addWarehouse(s, "2", "B free");
        addWarehouse(s, "3", "C free");
        // Row 0 in name order is "A used"; an inventory row with good and characteristic 0 on a
        // document for that warehouse is enough to make it referenced.
        s.inventoryRow(0, 0, s.list().getAdapter().getItemId(0));

        s.openRow(0);
        s.click(R.id.btnWarehouseCardDelete);
        assertEquals(s.activity.getString(R.string.element_has_relations), CatalogScreen.dialogMessage());
        // Neutral only closes the refusal; back then leaves the card.
        s.answer(AlertDialog.BUTTON_NEUTRAL);
        s.back();
        // Row 1 is "B free", which nothing references, so its delete goes through.
        s.openRow(1);
        s.click(R.id.btnWarehouseCardDelete);
        s.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("A used", "C free"), s.rows(R.id.wName));

        s.swipeLeftAndTapButton(0);
        assertEquals(s.activity.getString(R.string.element_has_relations), CatalogScreen.dialogMessage());
        s.answer(AlertDialog.BUTTON_NEUTRAL);
        s.drawerItem(R.id.catalogDeleteAll);
        assertEquals(s.activity.getString(R.string.catalog_action_deleteAll_hasRelations), CatalogScreen.dialogMessage());
        // Confirming delete-all removes the unreferenced warehouses and keeps A used.
        s.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("A used"), s.rows(R.id.wName));
    }
}
