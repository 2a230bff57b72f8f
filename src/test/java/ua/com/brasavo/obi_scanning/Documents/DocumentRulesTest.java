/*
 * Robolectric tests of the rules beneath the document jobs, run mostly straight against the DB
 * that openDatabase opens. They cover BarcodeHelper's lookup order and weight parsing, status
 * changes made by checkStatus, the demo limits on documents and rows, the CSV layout of
 * exportDocumentToFile, and DBUtils date formatting. weighed sets up a weighed product whose
 * barcode is a bare prefix. addRow takes the row that getDocRowByGoodId returns for a good and
 * adds to its quantity, so calls for the same good add up.
 */
package ua.com.brasavo.obi_scanning.Documents;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.GregorianCalendar;

import ua.com.brasavo.obi_scanning.Catalogs.Characteristics;
import ua.com.brasavo.obi_scanning.Catalogs.Products;
import ua.com.brasavo.obi_scanning.Catalogs.Warehouses;
import ua.com.brasavo.obi_scanning.DB;
import ua.com.brasavo.obi_scanning.Documents.Activities.DocumentActivity;
import ua.com.brasavo.obi_scanning.Manager.BEE;
import ua.com.brasavo.obi_scanning.Manager.BarcodeHelper;
import ua.com.brasavo.obi_scanning.Utils.DBUtils;

/** The rules the document jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class DocumentRulesTest extends DocumentScreens {

    @Test
    public void codeIsLookedUpAsBarcodeThenSkuThenWeightPrefix() {
        // "111" is the barcode of box, carrying a quantity of 6, and also the SKU of loose, so one
        // code matches both ways.
        Products box = product("Milk box", "S-BOX", "111", 6);
        Products loose = product("Milk", "111", "4820000000011", 0);
        Products cheese = weighed("Cheese", "2100123", 5, 0.001f);
        BarcodeHelper helper = new BarcodeHelper(app, db);

        // The barcode match wins and brings its stored quantity of 6.
        assertParsed(box, 6, helper.parseBarcode("111"));                  // a barcode beats an equal SKU
        // The barcode of loose was stored with quantity 0, which reads as 1.
        assertParsed(loose, 1, helper.parseBarcode("4820000000011"));      // a barcode without quantity counts 1
        // A SKU match counts 1 even though box's barcode carries 6.
        assertParsed(box, 1, helper.parseBarcode("S-BOX"));                // then the SKU, 1 each
        // After the prefix 2100123 come five weight digits, 01234, which give 1234 × 0.001 =
        // 1.234; the last digit is not part of the weight.
        assertParsed(cheese, 1.234, helper.parseBarcode("2100123012345")); // then a weighed good's prefix
        assertNull(helper.parseBarcode("999"));
    }

    @Test
    public void weightBarcodeReadsItsDigitsTimesTheMultiplierOnlyForWeighedGoods() {
        // Each weighed good stores its prefix as a barcode, with its own digit count and
        // multiplier; Soap has a barcode too but is not weighed.
        Products cheese = weighed("Cheese", "21001", 5, 0.001f);
        Products apples = weighed("Apples", "22", 4, 0.01f);
        product("Soap", "S-SOAP", "23", 0);
        BarcodeHelper helper = new BarcodeHelper(app, db);

        // Prefix 21001 is followed by the five digits 01500, and 1500 × 0.001 = 1.5.
        assertParsed(cheese, 1.5, helper.parseBarcode("2100101500"));
        // Prefix 22 is followed by the four digits 0250, and 250 × 0.01 = 2.5.
        assertParsed(apples, 2.5, helper.parseBarcode("220250"));
        assertParsed(cheese, 1, helper.parseBarcode("21001ABCDE"));        // unreadable digits count 1
        // "23" starts the code but belongs to a good that is not weighed, and the whole code is no
        // barcode or SKU, so nothing is found.
        assertNull(helper.parseBarcode("2300001"));                        // not a weighed good
    }

    @Test
    public void scannedRowsPutANewDocumentInWorkAndACompleteOneStaysComplete() {
        Products milk = product("Milk", "S1", null, 0);
        for (BEE.docTypes type : BEE.docTypes.values()) {
            Document document = savedDocument(type, "1", new Date(), Document.Statuses.NEW);
            // checkStatus is called twice per type, once before and once after a row exists;
            // storedStatus reads a fresh object from the database, so the stored status is checked
            // as well as the in-memory one.
            document.checkStatus(db);                                       // no rows yet: it stays new
            assertEquals(Document.Statuses.NEW, document.getStatus());
            assertEquals(Document.Statuses.NEW, storedStatus(type, document.getId()));
            addRow(document, milk, 1);
            document.checkStatus(db);
            assertEquals(Document.Statuses.INWORK, document.getStatus());
            assertEquals(Document.Statuses.INWORK, storedStatus(type, document.getId()));

            // Once the document is COMPLETE, adding a row and running checkStatus must not move it
            // back to INWORK.
            document.changeStatus(db, Document.Statuses.COMPLETE);
            addRow(document, milk, 2);
            document.checkStatus(db);
            assertEquals(Document.Statuses.COMPLETE, storedStatus(type, document.getId()));
        }
    }

    @Test
    public void demoLimitsCountDocumentsPerTypeAndRowsPerDocument() {
        // the refusals are shown as dialogs, so the database works for a screen here
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // db is replaced before any data is written, so product, savedDocument and addRow below
        // all use this instance.
        db = new DB(host);
        db.open();
        Products[] goods = new Products[12];
        // Twelve goods: eleven push the first document past its ten rows, and one goes to the
        // second document.
        for (int i = 0; i < goods.length; i++) goods[i] = product("Good " + i, "S" + i, null, 0);

        Document first = savedDocument(BEE.docTypes.INVENTORY, "1", new Date(), Document.Statuses.NEW);
        Document second = savedDocument(BEE.docTypes.INVENTORY, "2", new Date(), Document.Statuses.NEW);
        Document third = document(BEE.docTypes.INVENTORY);
        third.save(null);
        // An id of 0 after save marks a refused document; the same test reads it for rows below.
        assertEquals(0, third.getId());                                   // a third of the type is refused
        first.setDescription("edited");
        first.save(null);
        // A fresh object read by id shows what was stored, not the edited instance.
        Document stored = document(BEE.docTypes.INVENTORY);
        stored.read(db, first.getId());
        assertEquals("edited", stored.getDescription());                  // editing one at the limit saves
        Document incoming = document(BEE.docTypes.INCOMING);
        incoming.save(null);
        assertNotEquals(0, incoming.getId());                             // other types count apart

        // Each row uses a different good, so getDocRowByGoodId gives a new row each time instead
        // of adding to one.
        for (int i = 0; i < 10; i++) assertNotEquals(0, addRow(first, goods[i], 1).getId());
        assertEquals(0, addRow(first, goods[10], 1).getId());             // the 11th row of a document
        assertNotEquals(0, addRow(second, goods[11], 1).getId());         // another document has its own 10
    }

    @Test
    public void exportWritesOneQuotedLineForEachRowUnderTheColumnsOfItsType() throws Exception {
        Warehouses warehouse = new Warehouses(app, db);
        warehouse.setGUID("g-w1");
        warehouse.setCode("W1");
        warehouse.setName("Main");
        warehouse.save();
        Products milk = product("Milk", "S1", null, 0);
        milk.setGUID("g-milk");
        milk.save();
        Characteristics red = new Characteristics(app, db);
        red.setGUID("g-red");
        red.setName("Red");
        red.setGood_id(milk.getId());
        red.save();
        // exportDocumentToFile belongs to DocumentActivity, so one inventory screen exports
        // documents of every type.
        DocumentActivity activity = start(BEE.docTypes.INVENTORY);

        for (BEE.docTypes type : BEE.docTypes.values()) {
            Document document = document(type);
            document.setGUID("g-doc");
            document.setName("7");
            document.setDate(new GregorianCalendar(2020, 0, 15, 9, 30).getTime());
            document.setDescription("Count; \"A\"");
            document.setWarehouseId(warehouse.getId());
            // A client is set on both incoming and shipment documents, but only the incoming
            // export gets a CLIENT column.
            if (document instanceof DocIncoming) ((DocIncoming) document).setClient("ACME");
            if (document instanceof DocShipment) ((DocShipment) document).setClient("ACME");
            document.save(null);
            Document.DocRow plain = addRow(document, milk, 2.5);
            plain.setDescription("ok");
            plain.save(db);
            // A second row for the same good with characteristic red is kept apart from the plain
            // row.
            Document.DocRow coloured = document.getDocRowByGoodAndCharacteristicId(db, milk.getId(), red.getId());
            coloured.setGoodId(milk.getId());
            coloured.setCharacteristicId(red.getId());
            coloured.setQty(1.5);
            coloured.save(db);

            String path = activity.exportDocumentToFile(document, type + ".csv");
            String client = type == BEE.docTypes.INCOMING ? "\"CLIENT\";" : "";
            String clientValue = type == BEE.docTypes.INCOMING ? "\"ACME\";" : "";
            // Every value is quoted and ends with ";"; inner quotes are doubled and the ";" inside
            // the description stays within its quotes. The good code is "C-" plus the SKU, as the
            // product helper sets it.
            String head = "\"" + type + "\";\"g-doc\";\"7\";\"2020-01-15 09:30:00\";" + clientValue
                    + "\"g-w1\";\"W1\";\"Main\";\"Count; \"\"A\"\"\";\"g-milk\";\"C-S1\";\"S1\";";
            // The file holds a header and then one line per row in the order the rows were added,
            // split on "\n".
            assertArrayEquals(new String[]{
                    "\"TYPE\";\"GUID\";\"NUMBER\";\"DATE\";" + client + "\"WAREHOUSE_GUID\";\"WAREHOUSE_CODE\";\"WAREHOUSE_NAME\";"
                            + "\"DESCRIPTION\";\"GOOD_GUID\";\"GOOD_CODE\";\"GOOD_SKU\";\"CHARACTERISTIC_GUID\";"
                            + "\"CHARACTERISTIC_NAME\";\"ROW_DESCRIPTION\";\"GOOD_QTY\"",
                    head + "\"\";\"\";\"ok\";\"2.5\"",
                    head + "\"g-red\";\"Red\";\"\";\"1.5\""},
                    new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8).split("\n"));
        }
    }

    @Test
    public void aTimestampIsWrittenWithTheMaskGiven() {
        long time = new GregorianCalendar(2020, 0, 15, 9, 30).getTimeInMillis();
        // formatDate also accepts epoch milliseconds, not only a Date.
        assertEquals("2020-01-15", DBUtils.formatDate(time, "yyyy-MM-dd"));
    }

    /**
     * The product gets SKU "W-" plus the prefix, and its barcode is the bare prefix with
     * characteristic 0 and quantity 0.
     */
    private Products weighed(String name, String prefix, int weightDigits, float multiplier) {
        Products product = product(name, "W-" + prefix, null, 0);
        product.setWeight(true);
        product.setSymbolsOfWeight(weightDigits);
        product.setWeightMultiplier(multiplier);
        product.save();
        barcode(product.getId(), 0, prefix, 0);
        return product;
    }

    private Document.DocRow addRow(Document document, Products good, double qty) {
        Document.DocRow row = document.getDocRowByGoodId(db, good.getId());
        row.setGoodId(good.getId());
        // Adding to the current quantity makes repeated calls for one good add up.
        row.setQty(row.getQty() + qty);
        row.save(db);
        return row;
    }

    /**
     * Quantities are compared within 1e-6 because float multipliers give inexact products, such as
     * 1234 × 0.001.
     */
    private static void assertParsed(Products expected, double qty, BarcodeHelper.ParsedBarcode parsed) {
        assertEquals(expected.getId(), parsed.getProduct().getId());
        assertEquals(qty, parsed.getQty(), 1e-6);
    }
}
