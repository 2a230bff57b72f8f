/*
 * Exercises the document card of every document type through DocumentActivity, using the launch,
 * click, typing and dialog helpers it inherits. For each type a card is filled through its widgets
 * and pickers, saved and checked on its list row. It is then locked by writing COMPLETE straight
 * to the database, unlocked through its question and finally deleted. The second test checks that
 * the list toolbar's search and drawer button hide while a card or its goods are on screen and
 * return only once back reaches the list.
 */
package ua.com.brasavo.obi_scanning.Documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ua.com.brasavo.obi_scanning.Catalogs.Warehouses;
import ua.com.brasavo.obi_scanning.Documents.Activities.DocumentActivity;
import ua.com.brasavo.obi_scanning.Manager.BEE;
import ua.com.brasavo.obi_scanning.R;

/** J11b: the document card of each type, and the list's toolbar once a card closes. */
@RunWith(RobolectricTestRunner.class)
public class DocumentCardTest extends DocumentScreens {

    @Test
    public void cardSavesFieldsShowsGoodsCommandsLocksUnlocksAndDeletes() {
        // The saved warehouse gives the warehouse spinner a second entry, so selecting position 1
        // later picks Main store.
        Warehouses warehouse = new Warehouses(app, db);
        warehouse.setCode("W1");
        warehouse.setName("Main store");
        warehouse.save();
        for (BEE.docTypes type : BEE.docTypes.values()) {
            // Each type except INVENTORY has a client field, and the card for INVENTORY has none.
            boolean withClient = type != BEE.docTypes.INVENTORY;
            DocumentActivity activity = start(type);
            click(activity, R.id.documentAdd);
            View card = activity.findViewById(R.id.frmContainer);
            // Each type starts on its own list, and the first new document gets number 1.
            assertEquals("1", text(card, R.id.docNumber));
            // The commands bar stays hidden until the document has been saved.
            assertEquals(View.GONE, card.findViewById(R.id.llDCCommands).getVisibility());
            assertEquals(withClient, card.findViewById(R.id.docClient) != null);

            // the date field opens a date picker, then a time picker
            click(activity, R.id.docDate);
            DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePicker months count from 0, so month 4 is shown as 05.
            datePicker.updateDate(2021, 4, 20);
            datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            timePicker.updateTime(14, 5);
            timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // the pickers set day, hour and minute; the seconds stay those of the moment the card opened
            assertTrue(text(card, R.id.docDate).startsWith("2021-05-20 14:05:"));
            if (withClient) type(activity, R.id.docClient, "ACME");
            type(activity, R.id.docDescription, "Spring count");
            ((Spinner) card.findViewById(R.id.docWarehouse)).setSelection(1);
            idle();

            click(activity, R.id.btnDocSave);
            assertEquals(View.VISIBLE, card.findViewById(R.id.llDCCommands).getVisibility());
            // the menu's items show while it is open; GONE keeps an item out of it
            assertNotEquals(View.GONE, card.findViewById(R.id.fabItemDelete).getVisibility());
            // After the save, the toolbar title joins the type's list title with the document
            // number.
            assertEquals(document(type).getListTitle() + " \u21161", ((Toolbar) activity.findViewById(R.id.documentToolBar)).getTitle());
            // Back returns to the list, whose first row is the document just saved.
            back(activity);
            View row = row(list(activity, R.id.itemList), 0);
            assertTrue(text(row, R.id.tv_doc_date).startsWith("2021-05-20 14:05:"));
            assertEquals("Main store", text(row, R.id.tvWarehouse));
            assertEquals("Spring count", text(row, R.id.tv_doc_desc));
            if (withClient) assertEquals("ACME", text(row, R.id.tvClient));

            // a COMPLETE document opens locked; unlocking asks, then reopens it as in work
            long id = list(activity, R.id.itemList).getAdapter().getItemId(0);
            Document stored = document(type);
            stored.read(db, id);
            // Sets the status with no UI step, so the next opening of the card shows the locked
            // state.
            stored.changeStatus(db, Document.Statuses.COMPLETE);
            row.performClick();
            idle();
            card = activity.findViewById(R.id.frmContainer);
            assertEquals(View.VISIBLE, card.findViewById(R.id.tvDocLocked).getVisibility());
            assertFalse(card.findViewById(R.id.docNumber).isEnabled());
            assertFalse(card.findViewById(R.id.docWarehouse).isEnabled());
            if (withClient) assertFalse(card.findViewById(R.id.docClient).isEnabled());
            assertEquals(View.GONE, card.findViewById(R.id.fabItemSave).getVisibility());
            // The stored warehouse and client are still shown while the card is locked.
            assertEquals(1, ((Spinner) card.findViewById(R.id.docWarehouse)).getSelectedItemPosition());
            if (withClient) assertEquals("ACME", text(card, R.id.docClient));
            click(activity, R.id.fabItemUnlock);
            assertEquals(activity.getString(R.string.document_locked_dialog), dialogMessage());
            // Confirming unlocks the fields at once and writes INWORK back to the database.
            answerYes();
            assertEquals(View.GONE, card.findViewById(R.id.tvDocLocked).getVisibility());
            assertTrue(card.findViewById(R.id.docNumber).isEnabled());
            if (withClient) assertTrue(card.findViewById(R.id.docClient).isEnabled());
            assertEquals(Document.Statuses.INWORK, storedStatus(type, id));

            // delete from the card's menu, after its question
            click(activity, R.id.fabItemDelete);
            assertEquals(activity.getString(R.string.msgDeleteDocument), dialogMessage());
            answerYes();
            // The list becomes empty, and the next line checks the document is gone from the
            // database too.
            eventually(0, () -> rows(activity, R.id.itemList));
            assertFalse(document(type).findById(id));
        }
    }

    @Test
    public void searchAndDrawerComeBackOnTheListAfterACardCloses() {
        DocumentActivity activity = start(BEE.docTypes.INVENTORY);
        assertTrue(searchAndDrawerShown(activity));
        click(activity, R.id.documentAdd);
        // Opening a card hides search and the drawer button.
        assertFalse(searchAndDrawerShown(activity));
        back(activity);
        assertTrue(searchAndDrawerShown(activity));

        click(activity, R.id.documentAdd);
        click(activity, R.id.btnDocSave);
        // Goods are reached from a saved card; the first back returns to the card rather than the
        // list, so the items stay hidden until the second back.
        click(activity, R.id.btnDocGoods);
        back(activity);
        assertFalse(searchAndDrawerShown(activity));
        back(activity);
        assertTrue(searchAndDrawerShown(activity));
    }
}
