package ua.com.brasavo.obi_scanning.Documents;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;
import java.util.Objects;
import java.util.function.Supplier;

import ua.com.brasavo.obi_scanning.Catalogs.Barcodes;
import ua.com.brasavo.obi_scanning.Catalogs.Products;
import ua.com.brasavo.obi_scanning.DB;
import ua.com.brasavo.obi_scanning.Documents.Activities.DocumentActivity;
import ua.com.brasavo.obi_scanning.Manager.BEE;
import ua.com.brasavo.obi_scanning.R;

/**
 * What the document tests share: the screens started as MainActivity starts them, catalog data
 * written through the app's catalog classes, and the taps, keys, swipes and dialogs a user gives.
 * Loaders and scanners answer on other threads, so checks of what they show wait for it.
 */
abstract class DocumentScreens {
    final Application app = RuntimeEnvironment.getApplication();
    DB db;

    @Before
    public void openDatabase() {
        // As MainActivity does on start; settings are fresh for each test, so this also clears
        // the switch a previous test may have left on.
        BEE.readFunctionality(app);
        db = new DB(app);
        db.open();
    }

    /** The Intent MainActivity sends for Documents -> Inventory / Incoming / Shipment. */
    DocumentActivity start(BEE.docTypes type) {
        Intent intent = new Intent(app, DocumentActivity.class);
        intent.putExtra("TYPE", type);
        DocumentActivity activity = Robolectric.buildActivity(DocumentActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the list, adds a document, saves it and opens its goods. */
    DocumentActivity openGoodsOfNewDocument(BEE.docTypes type) {
        DocumentActivity activity = start(type);
        click(activity, R.id.documentAdd);
        click(activity, R.id.btnDocSave);
        click(activity, R.id.btnDocGoods);
        return activity;
    }

    Document document(BEE.docTypes type) {
        switch (type) {
            case INCOMING: return new DocIncoming(app, db);
            case SHIPMENT: return new DocShipment(app, db);
            default: return new DocInventory(app, db);
        }
    }

    Products product(String name, String sku, String barcode, float barcodeQty) {
        Products product = new Products(app, db);
        product.setName(name);
        product.setCode("C-" + sku);
        product.setSku(sku);
        product.setMeasurement("pcs");
        product.save();
        if (barcode != null) barcode(product.getId(), 0, barcode, barcodeQty);
        return product;
    }

    void barcode(long productId, long characteristicId, String code, float qty) {
        Barcodes barcode = new Barcodes(app, db);
        barcode.setGood_id(productId);
        barcode.setCharact_id(characteristicId);
        barcode.setBarcode(code);
        barcode.setQty(qty);
        barcode.save();
    }

    Document savedDocument(BEE.docTypes type, String name, Date date, Document.Statuses status) {
        Document document = document(type);
        document.setName(name);
        document.setDate(date);
        document.save(null);
        document.changeStatus(db, status);
        return document;
    }

    Document.Statuses storedStatus(BEE.docTypes type, long id) {
        Document document = document(type);
        document.read(db, id);
        return document.getStatus();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Waits until the screen shows what is expected (loaders and scanners answer later). */
    static <T> void eventually(T expected, Supplier<T> actual) {
        long end = System.currentTimeMillis() + 10_000;
        while (!Objects.equals(expected, actual.get()) && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertEquals(expected, actual.get());
    }

    static void click(DocumentActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void back(DocumentActivity activity) {
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static RecyclerView list(DocumentActivity activity, int id) {
        return activity.findViewById(id);
    }

    /** Rows of a list now on screen (a fragment builds a new list view each time it comes back). */
    static int rows(DocumentActivity activity, int id) {
        RecyclerView list = list(activity, id);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    static View row(RecyclerView list, int position) {
        eventually(true, () -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The document number shown on the first row of the document list. */
    static String firstNumber(DocumentActivity activity) {
        idle();
        return text(row(list(activity, R.id.itemList), 0), R.id.tv_doc_name);
    }

    static void type(DocumentActivity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /** Types a code into the barcode field and presses Enter, as a keyboard wedge scanner does. */
    static void scan(DocumentActivity activity, String code) {
        EditText field = activity.findViewById(R.id.editTextBarcode);
        field.setText(code);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    static String totals(DocumentActivity activity) {
        return text(activity.findViewById(R.id.llStatus), R.id.tv_FDCG_SkuCount) + " | "
                + text(activity.findViewById(R.id.llStatus), R.id.tv_FDCG_QtyCount);
    }

    static String totals(DocumentActivity activity, int skus, String qty) {
        return activity.getString(R.string.SKUCount) + " " + skus + " | "
                + activity.getString(R.string.TotalCount) + " " + qty;
    }

    static boolean searchAndDrawerShown(DocumentActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.documentToolBar);
        return toolbar.getMenu().findItem(R.id.actionSearch).isVisible()
                && toolbar.getMenu().findItem(R.id.navigationView).isVisible();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String dialogMessage() {
        return shadowOf(dialog()).getMessage().toString();
    }

    static void answerYes() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Drags a row sideways past its buttons' half, lets ItemTouchHelper finish the swipe, draws the
     * list (which lays the buttons out under the row) and taps the uncovered button.
     */
    static void swipe(RecyclerView list, int position, boolean toTheLeft) {
        View row = row(list, position);
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() / 2f;
        float step = toTheLeft ? -15 : 15;
        long down = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, x, y, down);
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            touch(list, MotionEvent.ACTION_MOVE, x + i * step, y, down);
        }
        touch(list, MotionEvent.ACTION_UP, x + 10 * step, y, down);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        float buttonX = toTheLeft ? list.getWidth() - 40 : 40;
        down = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, buttonX, y, down);
        touch(list, MotionEvent.ACTION_UP, buttonX, y, down);
        idle();
    }

    private static void touch(RecyclerView list, int action, float x, float y, long downTime) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Reads a field the app keeps to itself (the scanner's sound pool, the Bluetooth socket). */
    static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
