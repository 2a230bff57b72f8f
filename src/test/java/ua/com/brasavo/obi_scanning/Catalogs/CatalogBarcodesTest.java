/*
 * Tests the barcode catalog through CatalogScreen, opened on the BARCODES catalog type, using its
 * activity and database. The helpers good and characteristic write rows straight through the model
 * classes, so the card's choosers have items to list. The first test switches characteristics on
 * through shared preferences and BEE.readFunctionality. The second seeds a barcode, leaves and
 * reopens the screen, and then covers validation, editing and deletion.
 */
package ua.com.brasavo.obi_scanning.Catalogs;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import ua.com.brasavo.obi_scanning.Manager.BEE;
import ua.com.brasavo.obi_scanning.R;

/** J10: Catalogs -> Barcodes, driven through CatalogActivity as MainActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class CatalogBarcodesTest {

    /**
     * BEE.USE_CHARACTERISTICS is static, so without this reset a test that switched it on would
     * leave it on for later tests in the same JVM.
     */
    @After
    public void characteristicsOff() {
        BEE.USE_CHARACTERISTICS = false;
    }

    /**
     * Uses the sku as the code as well, and returns getId after save: the id that barcodes and
     * characteristics point at.
     */
    static long good(CatalogScreen s, String sku, String name) {
        Products good = new Products(s.activity, s.db);
        good.setCode(sku);
        good.setSku(sku);
        good.setName(name);
        good.save();
        return good.getId();
    }

    static void characteristic(CatalogScreen s, long goodId, String name) {
        Characteristics characteristic = new Characteristics(s.activity, s.db);
        characteristic.setGood_id(goodId);
        characteristic.setName(name);
        characteristic.save();
    }

    @Test
    public void cardPicksProductAndCharacteristicFromChoosersAndSaves() {
        // commit writes synchronously, so readFunctionality on the next line already sees
        // use_characteristics set.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("use_characteristics", true).commit();
        BEE.readFunctionality(RuntimeEnvironment.getApplication());
        CatalogScreen s = new CatalogScreen(BEE.catalogTypes.BARCODES);
        good(s, "S1", "Milk");
        long shirt = good(s, "S2", "Shirt");
        characteristic(s, shirt, "Red");
        characteristic(s, good(s, "S3", "Scarf"), "Green");

        s.add();
        assertEquals("false false", s.toolbarItems());
        s.type(R.id.tieCatalogBarcode, "4820002");
        s.tapFieldIcon(R.id.tieCatalogProduct);
        assertEquals(s.activity.getString(R.string.catalog_chose_title), s.toolbar().getTitle().toString());
        // The chooser lists goods by name, not in insertion order: Milk, Shirt, Scarf were saved,
        // Milk, Scarf, Shirt are shown, so row 2 is Shirt.
        assertEquals(Arrays.asList("Milk", "Scarf", "Shirt"), s.rows(R.id.tvName));
        s.openRow(2);
        assertEquals("S2 - Shirt", s.text(R.id.tieCatalogProduct));
        s.tapFieldIcon(R.id.tieCatalogCharact);
        // Only the chosen good's characteristics are offered: Shirt's Red, never Scarf's Green.
        assertEquals(Arrays.asList("Red"), s.rows(R.id.wName));
        s.openRow(0);
        assertEquals("Red", s.text(R.id.tieCatalogCharact));
        // The barcode typed before the two trips into the choosers is still in the field after
        // both returns.
        assertEquals("4820002", s.text(R.id.tieCatalogBarcode));
        s.click(R.id.btnBarcodeCardSave);

        assertEquals("true false", s.toolbarItems());
        assertEquals(Arrays.asList("4820002"), s.rows(R.id.cBarcode));
        assertEquals(Arrays.asList("Shirt"), s.rows(R.id.cGood));
        assertEquals(Arrays.asList("Red"), s.rows(R.id.cCharact));
        // The lowercase search finds the barcode by its good's name, not by its digits.
        s.search("shirt");
        assertEquals(Arrays.asList("4820002"), s.rows(R.id.cBarcode));
    }

    @Test
    public void duplicateBarcodeIsRefusedEditSavesAndDeleteRemovesIt() {
        CatalogScreen s = new CatalogScreen(BEE.catalogTypes.BARCODES);
        Barcodes barcode = new Barcodes(s.activity, s.db);
        barcode.setBarcode("4820001");
        barcode.setGood_id(good(s, "S1", "Milk"));
        barcode.setQty(1);
        barcode.save();
        // After leaving and reopening the screen, the seeded barcode is the only row, at position
        // 0.
        s.back();
        s = new CatalogScreen(BEE.catalogTypes.BARCODES);

        s.add();
        s.click(R.id.btnBarcodeCardSave);
        // An empty barcode is reported on the input layout, while the duplicate below is reported
        // on the edit field itself.
        assertEquals(s.activity.getString(R.string.col_barcode) + " " + s.activity.getString(R.string.must_be_specified), s.error(R.id.tiCatalogBarcode));
        s.type(R.id.tieCatalogBarcode, "4820001");
        s.tapFieldIcon(R.id.tieCatalogProduct);
        s.openRow(0);
        s.click(R.id.btnBarcodeCardSave);
        assertEquals(s.activity.getString(R.string.msg_BarcodesValidationError), s.error(R.id.tieCatalogBarcode));
        s.back();

        // Saving the existing barcode under its own value passes the uniqueness check because its
        // own row is excluded. Only the quantity changes, to 3.
        s.openRow(0);
        assertEquals("S1 - Milk", s.text(R.id.tieCatalogProduct));
        s.type(R.id.tieCatalogQTY, "3");
        s.click(R.id.btnBarcodeCardSave);
        assertEquals(Arrays.asList("3"), s.rows(R.id.cQTY));
        s.openRow(0);
        s.click(R.id.btnBarcodeCardDelete);
        s.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, s.list().getAdapter().getItemCount());
        // The row is gone from the barcodes table as well as from the list adapter.
        assertEquals(0, s.db.getTableRowCount("barcodes", null));
    }
}
