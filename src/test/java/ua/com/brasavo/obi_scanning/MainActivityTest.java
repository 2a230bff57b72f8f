/*
 * Robolectric tests for MainActivity's start screen, plus helpers that the other test classes
 * reuse: start gives a resumed activity, label reads a row's name, and click performs an item
 * click. The action list starts with two rows and swaps its content for a page of types. The back
 * card is shown only on such a page.
 */
package ua.com.brasavo.obi_scanning;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ua.com.brasavo.obi_scanning.Catalogs.Activities.CatalogActivity;
import ua.com.brasavo.obi_scanning.Documents.Activities.DocumentActivity;
import ua.com.brasavo.obi_scanning.Manager.BEE;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity start() {
        // setup runs create, start and resume; the idle that follows runs any work posted during
        // start-up.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return c.get();
    }

    static String label(ListView list, int position) {
        // Builds a fresh row view from the adapter with no recycled view, so it works before the
        // ListView has laid out any children.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.act_Name)).getText().toString();
    }

    static void click(ListView list, int position) {
        // The position is passed as the id as well, so a listener reading either one sees the same
        // row.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void startShowsHeaderActionsAndDemoMode() {
        MainActivity activity = start();
        NavigationView nav = activity.findViewById(R.id.nvMain);
        assertEquals("v1.11.2", ((TextView) nav.getHeaderView(0).findViewById(R.id.tvMainVersion)).getText().toString());
        ListView list = activity.findViewById(R.id.lvActions);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(activity.getString(R.string.action_documents).toUpperCase(), label(list, 0));
        assertEquals(activity.getString(R.string.action_catalogs).toUpperCase(), label(list, 1));
        // A fresh start shows the demo-mode label, and the back card stays hidden while the
        // top-level list is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvDemoMode).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cvActionBack).getVisibility());
    }

    @Test
    public void actionListOpensEachScreenAndBackReturns() {
        MainActivity activity = start();
        ListView list = activity.findViewById(R.id.lvActions);
        // Each page holds the row to click, the activity its rows start, and the types expected in
        // the TYPE extra, in row order.
        Object[][] pages = {
                {0, DocumentActivity.class, new Object[]{BEE.docTypes.INVENTORY, BEE.docTypes.INCOMING, BEE.docTypes.SHIPMENT}},
                {1, CatalogActivity.class, new Object[]{BEE.catalogTypes.GOODS, BEE.catalogTypes.WAREHOUSES, BEE.catalogTypes.BARCODES}}};
        for (Object[] page : pages) {
            click(list, (Integer) page[0]);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.cvActionBack).getVisibility());
            Object[] types = (Object[]) page[2];
            assertEquals(types.length, list.getAdapter().getCount());
            for (int i = 0; i < types.length; i++) {
                click(list, i);
                Intent next = shadowOf(activity).getNextStartedActivity();
                assertEquals(((Class<?>) page[1]).getName(), next.getComponent().getClassName());
                // The TYPE extra carries the enum value itself, so it is compared through
                // getSerializableExtra.
                assertEquals(types[i], next.getSerializableExtra("TYPE"));
            }
            // The documents page goes back through the back card and the catalogs page through the
            // system back, so both paths must restore the two-row list.
            if (page[1] == DocumentActivity.class) activity.findViewById(R.id.cvActionBack).performClick();
            else activity.onBackPressed();
            assertEquals(2, list.getAdapter().getCount());
            assertEquals(View.GONE, activity.findViewById(R.id.cvActionBack).getVisibility());
        }
    }
}
