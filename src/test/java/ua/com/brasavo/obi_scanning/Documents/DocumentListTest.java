/*
 * Robolectric tests that drive the document list screen of DocumentActivity for each document
 * type, using the inherited DocumentScreens helpers. savedDocument seeds rows in the database, and
 * start builds the activity with the TYPE extra. click, back, swipe, the drawer menu and the
 * toolbar search act as a user would. List contents arrive later, so each check of a row count or
 * a first number goes through eventually, which idles the main looper until the value matches or
 * ten seconds pass. The second test runs one fixed sequence per type, and each step starts from
 * the rows and filters the step before it left.
 */
package ua.com.brasavo.obi_scanning.Documents;

import static org.junit.Assert.assertEquals;

import android.view.Menu;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import ua.com.brasavo.obi_scanning.Documents.Activities.DocumentActivity;
import ua.com.brasavo.obi_scanning.Manager.BEE;
import ua.com.brasavo.obi_scanning.R;
import ua.com.brasavo.obi_scanning.Utils.DBUtils;

/** J11a: the document list of each type. */
@RunWith(RobolectricTestRunner.class)
public class DocumentListTest extends DocumentScreens {

    @Test
    public void aRowOpensACardOfItsOwnTypeWhileAListOfAnotherTypeIsOpen() {
        // Only an inventory document exists, and the incoming screen is started after the
        // inventory one, so it is the newest activity when the inventory row is tapped.
        savedDocument(BEE.docTypes.INVENTORY, "7", new Date(), Document.Statuses.NEW);
        DocumentActivity inventory = start(BEE.docTypes.INVENTORY);
        start(BEE.docTypes.INCOMING);
        // row waits until the layout manager has laid out position 0, so the click lands on a real
        // row view.
        row(list(inventory, R.id.itemList), 0).performClick();
        idle();
        // The card must open in the inventory activity's own frame container, showing the seeded
        // number 7.
        assertEquals("7", text(inventory.findViewById(R.id.frmContainer), R.id.docNumber));
    }

    @Test
    public void listSearchesFiltersSortsAddsAndDeletesWithinTheDemoLimit() {
        // openDatabase runs once per test, so documents of earlier types stay stored; the list
        // still starts at one row, so it shows only its own type.
        for (BEE.docTypes type : BEE.docTypes.values()) {
            // The seeded document is complete and dated in a past year, so the year search below
            // matches it and not the new document, which is dated today.
            savedDocument(type, "1", new GregorianCalendar(2020, 0, 15, 9, 30).getTime(), Document.Statuses.COMPLETE);
            DocumentActivity activity = start(type);
            eventually(1, () -> rows(activity, R.id.itemList));

            // add: the card proposes the next number; a third document is refused in demo mode
            click(activity, R.id.documentAdd);
            // With only number 1 stored, the new card proposes 2.
            assertEquals("2", text(activity.findViewById(R.id.frmContainer), R.id.docNumber));
            click(activity, R.id.btnDocSave);
            back(activity);
            eventually(2, () -> rows(activity, R.id.itemList));
            click(activity, R.id.documentAdd);
            click(activity, R.id.btnDocSave);
            // The demo limit is two documents per type, so the third save shows the refusal text
            // followed by " Max 2".
            assertEquals(activity.getString(R.string.demo_excess_doc_count) + " Max 2", dialogMessage());
            back(activity);
            eventually(2, () -> rows(activity, R.id.itemList));

            // search by number, date text or description
            SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.documentToolBar))
                    .getMenu().findItem(R.id.actionSearch).getActionView();
            // setQuery with submit false filters as the text changes, with no submit.
            search.setQuery("2020", false);
            eventually(1, () -> rows(activity, R.id.itemList));
            // The row text is the number after a prefix sign, so document 1 reads as that sign, a
            // space and 1.
            assertEquals("\u2116 1", firstNumber(activity));
            search.setQuery("", false);
            eventually(2, () -> rows(activity, R.id.itemList));

            // date range: the picker opens on today, its chip names the range, the chip's close clears it
            Menu drawer = ((NavigationView) activity.findViewById(R.id.rightNavigationView)).getMenu();
            // performIdentifierAction fires the drawer item without opening the drawer.
            drawer.performIdentifierAction(R.id.docDateRange, 0);
            idle();
            // The picker is found among the activity's fragments; confirming without a choice
            // accepts its default range of today to today.
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MaterialDatePicker) {
                    ((MaterialDatePicker<?>) fragment).getDialog()
                            .findViewById(com.google.android.material.R.id.confirm_button).performClick();
                }
            }
            idle();
            String today = DBUtils.formatDate(new Date(), "yyyy-MM-dd");
            // The chip joins the start and end dates with "-", each formatted yyyy-MM-dd.
            assertEquals(List.of(today + "-" + today), chips(activity));
            eventually(1, () -> rows(activity, R.id.itemList));
            // Only the document added in this run is dated today.
            assertEquals("\u2116 2", firstNumber(activity));
            closeChip(activity, 0);
            assertEquals(List.of(), chips(activity));
            eventually(2, () -> rows(activity, R.id.itemList));

            // statuses: chips add up (OR), a chip's close or a second tap in the drawer clears one
            drawer.performIdentifierAction(R.id.docStatusNew, 0);
            idle();
            eventually(1, () -> rows(activity, R.id.itemList));
            assertEquals("\u2116 2", firstNumber(activity));
            drawer.performIdentifierAction(R.id.docStatusComplete, 0);
            drawer.performIdentifierAction(R.id.docStatusInwork, 0);
            idle();
            // Status filters combine with OR, and the chips keep the order of the taps.
            assertEquals(List.of(activity.getString(R.string.miDocsFilterNew), activity.getString(R.string.miGDocsFilterCompleted),
                    activity.getString(R.string.miGDocsFilterInWork)), chips(activity));
            eventually(2, () -> rows(activity, R.id.itemList));
            // Closing the first chip, New, leaves Complete and InWork, which match only the seeded
            // document 1.
            closeChip(activity, 0);
            eventually(1, () -> rows(activity, R.id.itemList));
            assertEquals("\u2116 1", firstNumber(activity));
            // A second drawer tap on Complete removes that filter; InWork alone matches neither
            // document.
            drawer.performIdentifierAction(R.id.docStatusComplete, 0);
            idle();
            assertEquals(List.of(activity.getString(R.string.miGDocsFilterInWork)), chips(activity));
            eventually(0, () -> rows(activity, R.id.itemList));
            closeChip(activity, 0);
            eventually(2, () -> rows(activity, R.id.itemList));

            // sort by date and by number, both ways
            int[] sorts = {R.id.docSortNumberDesc, R.id.docSortNumberAsc, R.id.docSortDateDesc, R.id.docSortDateAsc};
            String[] firsts = {"\u2116 2", "\u2116 1", "\u2116 2", "\u2116 1"};
            for (int i = 0; i < sorts.length; i++) {
                drawer.performIdentifierAction(sorts[i], 0);
                String first = firsts[i];
                // first is copied into a local because the lambda needs an effectively final
                // value; the list reloads later, so the check waits.
                eventually(first, () -> firstNumber(activity));
            }

            // swipe left deletes after its question; the drawer deletes all after its question
            swipe(list(activity, R.id.itemList), 0, true);
            assertEquals(activity.getString(R.string.msgDeleteDocument), dialogMessage());
            answerYes();
            eventually(1, () -> rows(activity, R.id.itemList));
            drawer.performIdentifierAction(R.id.docDeleteAll, 0);
            idle();
            assertEquals(activity.getString(R.string.msgDocsClearDB), dialogMessage());
            answerYes();
            // After the delete-all question, a second dialog reports the deletion.
            assertEquals(activity.getString(R.string.msgDocumentsDeleted), dialogMessage());
            eventually(0, () -> rows(activity, R.id.itemList));
        }
    }

    /**
     * Chip texts are read in child order, which is the order the filters were added.
     */
    private static List<String> chips(DocumentActivity activity) {
        ChipGroup group = activity.findViewById(R.id.chipGroup);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) texts.add(((Chip) group.getChildAt(i)).getText().toString());
        return texts;
    }

    /**
     * Idling after the close-icon click lets the filter removal reach the chip group and the list.
     */
    private static void closeChip(DocumentActivity activity, int index) {
        ((Chip) ((ChipGroup) activity.findViewById(R.id.chipGroup)).getChildAt(index)).performCloseIconClick();
        idle();
    }
}
