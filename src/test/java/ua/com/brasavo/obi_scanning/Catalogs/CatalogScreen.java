/*
 * Wraps one CatalogActivity started for a catalog type and gives tests the taps, swipes, typing
 * and reads they need, plus a DB handle opened on the same activity for direct setup such as
 * inventoryRow. Every action that can start a list reload ends in settle, which advances the main
 * looper until no added fragment has a running loader, so a read right after an action sees the
 * reloaded list. Rows are read through row, which idles the looper before asking the layout
 * manager. Dialogs are reached through Robolectric's latest AlertDialog, so answer and
 * dialogMessage act on whichever dialog opened last.
 */
package ua.com.brasavo.obi_scanning.Catalogs;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ua.com.brasavo.obi_scanning.Catalogs.Activities.CatalogActivity;
import ua.com.brasavo.obi_scanning.DB;
import ua.com.brasavo.obi_scanning.Manager.BEE;
import ua.com.brasavo.obi_scanning.R;

/**
 * Drives CatalogActivity as a user would: started with the Intent MainActivity builds, then list
 * rows, toolbar search, the right drawer, card fields, field icons and dialogs.
 */
class CatalogScreen {
    /**
     * The activity under test, created, started and resumed by setup() in the constructor.
     */
    final CatalogActivity activity;
    /**
     * Opened once in the constructor; tests use it to write rows that the screen has no button
     * for.
     */
    final DB db;

    CatalogScreen(BEE.catalogTypes type) {
        // The "TYPE" extra carries the catalog type enum, so the activity shows the catalog the
        // caller chose.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatalogActivity.class).putExtra("TYPE", type);
        activity = Robolectric.buildActivity(CatalogActivity.class, intent).setup().get();
        db = new DB(activity);
        db.open();
        // Waits for the first list load, so the first rows() call sees the stored elements.
        settle();
    }

    /** Runs the main looper until the list loaders (which query on a background thread) have delivered. */
    void settle() {
        // Each round moves the main looper's clock on by 50 ms and then checks every fragment; the
        // 30-second real-time deadline turns a loader that never finishes into a failed test
        // instead of a hang.
        for (long deadline = System.currentTimeMillis() + 30000; System.currentTimeMillis() < deadline; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            boolean loading = false;
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                loading |= f.isAdded() && LoaderManager.getInstance(f).hasRunningLoaders();
            if (!loading) return;
            try {
                // The short real-time sleep gives the background query thread time to run before
                // the next check.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("list loader did not finish");
    }

    RecyclerView list() {
        return activity.findViewById(R.id.itemList);
    }

    /** The text of the view {@code id} in each row of the list, top to bottom. */
    List<String> rows(int id) {
        List<String> texts = new ArrayList<>();
        // Relies on every row being laid out, since findViewByPosition gives null for a position
        // that is not on screen.
        for (int i = 0; i < list().getAdapter().getItemCount(); i++)
            texts.add(((TextView) row(i).findViewById(id)).getText().toString());
        return texts;
    }

    View row(int position) {
        // Idling first lets pending layout passes run, so the view for the position exists after a
        // data change.
        shadowOf(Looper.getMainLooper()).idle();
        return list().getLayoutManager().findViewByPosition(position);
    }

    void openRow(int position) {
        row(position).performClick();
        settle();
    }

    /** Swipes the row at {@code position} left and taps the button it uncovers. */
    void swipeLeftAndTapButton(int position) {
        View row = row(position);
        RecyclerView list = list();
        // The gesture starts 10 px inside the list's right edge, at the row's vertical middle; a
        // 320 px wide list, for example, starts it at x 310.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 25 px, 30 ms apart, drag the row 250 px left over 300 ms, and the up event
        // lands at x - 250, where the last move ended.
        for (int i = 1; i <= 10; i++)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x - i * 25, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, x - 250, y, 0));
        // One second of looper time lets the swipe animation finish before the row is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Drawing places the uncovered button under the row; then a tap on it.
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        t = SystemClock.uptimeMillis();
        // The tap at x - 50 lands near the row's right end, on the uncovered button; on a 320 px
        // list that is x 260.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - 50, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x - 50, y, 0));
        settle();
    }

    /** Taps the icon at the right end of a text field. */
    void tapFieldIcon(int fieldId) {
        View field = activity.findViewById(fieldId);
        // Presses 2 px left of the field's right edge, at half its height, where the end icon
        // sits.
        float x = field.getRight() - 2, y = field.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    void add() {
        click(R.id.catalogAdd);
    }

    void search(String text) {
        // The search view only exists once the action item is expanded, so the expansion and a
        // settle must come before setQuery.
        toolbar().getMenu().findItem(R.id.actionSearch).expandActionView();
        settle();
        ((SearchView) toolbar().getMenu().findItem(R.id.actionSearch).getActionView()).setQuery(text, false);
        settle();
    }

    Toolbar toolbar() {
        return activity.findViewById(R.id.catalogToolBar);
    }

    /** Whether the toolbar shows search and the drawer button, as "search drawer" flags. */
    String toolbarItems() {
        // For example "true false" means search is shown and the drawer button is hidden.
        return toolbar().getMenu().findItem(R.id.actionSearch).isVisible() + " "
                + toolbar().getMenu().findItem(R.id.navigationView).isVisible();
    }

    NavigationView drawer() {
        return activity.findViewById(R.id.rightNavigationView);
    }

    void drawerItem(int itemId) {
        // Opens the drawer through the toolbar item first, then runs the drawer item as if it were
        // tapped.
        toolbar().getMenu().performIdentifierAction(R.id.navigationView, 0);
        drawer().getMenu().performIdentifierAction(itemId, 0);
        settle();
    }

    /**
     * Sets the whole text at once, with no key events, so text watchers see a single change.
     */
    void type(int fieldId, String text) {
        ((TextView) activity.findViewById(fieldId)).setText(text);
    }

    String text(int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    /** The error a TextInputLayout or an EditText shows, or null. */
    String error(int viewId) {
        View view = activity.findViewById(viewId);
        CharSequence error = view instanceof TextInputLayout ? ((TextInputLayout) view).getError() : ((TextView) view).getError();
        // An empty error counts as no error, so a cleared error can be checked with assertNull.
        return error == null || error.length() == 0 ? null : error.toString();
    }

    void click(int viewId) {
        activity.findViewById(viewId).performClick();
        settle();
    }

    void back() {
        // settle waits for any loaders that the back step started.
        activity.onBackPressed();
        settle();
    }

    static String dialogMessage() {
        // Reads the message of the latest AlertDialog shown anywhere in the test, not only on this
        // screen.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        settle();
    }

    /** A document row of an inventory (a new inventory document) that refers to the good. */
    long inventoryRow(long goodId, long characteristicId, long warehouseId) {
        ContentValues doc = new ContentValues();
        doc.put(DB.COL_WAREHOUSE_ID, warehouseId);
        // The warehouse tests rely on the warehouse id stored on this document to make that
        // warehouse count as referenced.
        long docId = db.saveDocument(DB.TABLE_INVENTORY_SUMM, 0, doc);
        ContentValues row = new ContentValues();
        row.put(DB.COL_DOC_ID, docId);
        row.put(DB.COL_GOOD_ID, goodId);
        row.put(DB.COL_CHARACTERISTIC_ID, characteristicId);
        // Returns the id that addRow gives the new row.
        return db.addRow(DB.TABLE_INVENTORY_GOODS, row);
    }
}
