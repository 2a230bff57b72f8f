/*
 * Hosts the screens for one document type: it builds a Document for the TYPE in the launching
 * intent, shows a list fragment in frmContainer, and swaps in card, goods-list and scanned-item
 * fragments as they post results under their request keys. The right drawer and the chips on the
 * list fragment both set the list's filter and sort fields, and each change ends with
 * restartLoader. checkToolbar chooses which toolbar items are visible from the fragment it finds
 * first. Export writes the document as a semicolon-separated CSV in the cache, then copies it to
 * the public Documents folder or shares it, and marks the document COMPLETE.
 */
package ua.com.brasavo.obi_scanning.Documents.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.core.util.Pair;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.google.android.material.chip.Chip;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.navigation.NavigationView;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ua.com.brasavo.obi_scanning.DB;
import ua.com.brasavo.obi_scanning.Dialog.ActionBottomDialogFragment;
import ua.com.brasavo.obi_scanning.Documents.DocIncoming;
import ua.com.brasavo.obi_scanning.Documents.DocInventory;
import ua.com.brasavo.obi_scanning.Documents.DocShipment;
import ua.com.brasavo.obi_scanning.Documents.Document;
import ua.com.brasavo.obi_scanning.Helper.LocalHelper;
import ua.com.brasavo.obi_scanning.Manager.BEE;
import ua.com.brasavo.obi_scanning.R;
import ua.com.brasavo.obi_scanning.Utils.DBUtils;

/**
 * One object serves as the listener for toolbar menu clicks, the drawer, the export bottom sheet
 * and chip close icons, so every UI event on these screens ends up in one of the methods below.
 */
public class DocumentActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener,
                                                                   MenuItem.OnMenuItemClickListener,
                                                                   NavigationView.OnNavigationItemSelectedListener,
                                                                   ActionBottomDialogFragment.ItemClickListener,
                                                                   View.OnClickListener {

    /**
     * Holds only the most recent transaction; each navigation step overwrites it before
     * committing, so it is never reused after commit.
     */
    private FragmentTransaction frgmtTrans;
    /**
     * Assigned in onCreate and read by the search listener and the navigation handlers; the
     * SHOW_GOODS and SHOW_SCANNED_ITEM branches assign it again from getSupportFragmentManager().
     */
    FragmentManager fragmentManager;
    /**
     * Created once in onCreate and passed to the Document constructor, to document.read and to
     * changeStatus; shareDocunment opens it before exporting.
     */
    private DB dbHelper;
    public final int ACTIVITY_CHOOSE_FILE = 100;
    /**
     * One instance per activity, with its class chosen by DOC_TYPE; the EXPORT action reloads it
     * with read, so the export, share and status-change methods act on the document read last.
     */
    public Document document;
    /**
     * Arguments for the list fragment; it carries only TYPE, while card and goods fragments get
     * their own bundles that also hold DOC_ID.
     */
    public Bundle document_params;
    /**
     * Each activity's own, set in onCreate; every fragment created here receives this value as its
     * "TYPE" argument.
     */
    public BEE.docTypes DOC_TYPE;
    DrawerLayout dlMain;
    Toolbar documentToolBar;
    NavigationView rightNavigationView;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*Language*/
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to "English" when no language has been saved; the locale call comes before
        // setContentView and any string lookups below.
        String lang = prefs.getString("app_language", "English");
        LocalHelper.setActivityLocal(this, lang);
        /*---------*/
        setContentView(R.layout.activity_document);
        // The helper has to exist before the switch, because every Document subclass receives it
        // in its constructor.
        dbHelper = new DB(this);
        // getting document type and create document on this type
        DOC_TYPE = (BEE.docTypes) getIntent().getExtras().getSerializable("TYPE");
        switch (DOC_TYPE){
            case INCOMING:
                document = new DocIncoming(this, dbHelper);
                break;
            case INVENTORY:
                document = new DocInventory(this, dbHelper);
                break;
            case SHIPMENT:
                document  = new DocShipment(this, dbHelper);
                break;
            default:
                finish();
                break;
        }

        dlMain = findViewById(R.id.dlIMain);

        /*---------------------Toolbar / Navigation ---------------------*/
        documentToolBar = findViewById(R.id.documentToolBar);
        // The toolbar gets this as its item listener and also becomes the support action bar, so
        // onCreateOptionsMenu builds its menu as well.
        documentToolBar.setOnMenuItemClickListener(this);
        setSupportActionBar(documentToolBar);

        rightNavigationView = findViewById(R.id.rightNavigationView);

        rightNavigationView.setNavigationItemSelectedListener(this);
        // Must run after the switch, since the drawer menu resource is taken from
        // document.getRightNavigationMenu() and differs for each document type.
        prepareLayout();

        document_params = new Bundle();
        document_params.putSerializable("TYPE", DOC_TYPE);

        DocumentListFragment frgmtDocumentList = new DocumentListFragment();
        frgmtDocumentList.setArguments(document_params);
        // Listeners are registered with this activity as lifecycle owner before any fragment is
        // added, so results posted by the first fragment are not missed.
        setFragmentsResultListeners();

        fragmentManager = getSupportFragmentManager();

        // After recreation the fragment manager restores the LIST fragment on its own, so a new
        // one is added only when none is found; in that case the instance built above is simply
        // dropped.
        Fragment fgFragment = fragmentManager.findFragmentByTag("LIST");
        if (fgFragment == null) {
            frgmtTrans = getSupportFragmentManager().beginTransaction();
            frgmtTrans.add(R.id.frmContainer, frgmtDocumentList, "LIST");
            frgmtTrans.commit();
            setSortMenuItem(frgmtDocumentList.sorting_column);
        }


    } // end onCreate

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.doc_goods_menu, menu);

        // The SearchView is the action view of actionSearch; its inner text field is looked up by
        // the androidx id so that text and hint can both be drawn in white on the toolbar.
        SearchView searchView = (SearchView) menu.findItem(R.id.actionSearch).getActionView();
        EditText mEdit   = searchView.findViewById(androidx.transition.R.id.search_src_text);
        mEdit.setTextColor(Color.WHITE);
        mEdit.setHintTextColor(Color.WHITE);
        // Filtering runs on every text change rather than on submit, so the list narrows as the
        // user types.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false on submit leaves the SearchView's default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {

                // The goods list is checked first, so while it is present the query filters goods
                // and not documents; the document list is filtered only when no goods list is
                // found.
                DocumentGoodsFragment docGoodsListFragment = (DocumentGoodsFragment) fragmentManager.findFragmentByTag("DOC_GOODS_LIST");

                if (docGoodsListFragment != null)
                    docGoodsListFragment.filter(query);
                else {
                    DocumentListFragment frgmtDocumentList = (DocumentListFragment) fragmentManager.findFragmentByTag("LIST");
                    if (frgmtDocumentList != null)
                        frgmtDocumentList.filter(query);
                }

                return false;
            }
        });

        // The navigation item is routed to onMenuItemClick, which opens the right drawer.
        menu.findItem(R.id.navigationView).setOnMenuItemClickListener(this);

        // The menu can be rebuilt while any fragment is showing, so item visibility is set again
        // to match the current screen.
        this.checkToolbar();

        return true;
    }

    // --- right navigation drawer onNavigationItemSelected --- //
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        final DocumentListFragment frgmtDocumentList = (DocumentListFragment) getSupportFragmentManager().findFragmentByTag("LIST");

        // Every drawer action changes fields of the list fragment; without it nothing is done and
        // false is returned.
        if (frgmtDocumentList == null) return false;

        // The item is looked up in the drawer's own menu, so that its checked state can be toggled
        // below and stays in step with the chips.
        MenuItem menu_item = rightNavigationView.getMenu().findItem(id);

        // A checked date-range item acts as "clear": it resets both dates to now, sets
        // filter_date_established back to 0, reloads the list and removes the date chip.
        if (id == R.id.docDateRange) {

            if (menu_item.isChecked()) {
                this.dlMain.closeDrawer(Gravity.END);
                frgmtDocumentList.filter_date_from = new Date();
                frgmtDocumentList.filter_date_to = new Date();
                menu_item.setChecked(false);
                frgmtDocumentList.filter_date_established = 0;
                frgmtDocumentList.restartLoader();
                deleteChip(frgmtDocumentList, DocumentListFragment.chipIdDateRange);
                return false;
            }

            this.dlMain.closeDrawer(Gravity.END);

            // Create the date range picker
            MaterialDatePicker.Builder builder = MaterialDatePicker.Builder.dateRangePicker();
            // Both ends of the picker's preselection are the current time in milliseconds, so it
            // opens with today chosen as a one-day range.
            Calendar cld = Calendar.getInstance();
            long today = cld.getTimeInMillis();
            builder.setSelection(new Pair<>(today, today));
            // build and show
            final MaterialDatePicker picker = builder.build();
            picker.show(getSupportFragmentManager(), picker.toString());

            // The listener is attached after show(); it still receives the click, which can only
            // come later from the user.
            picker.addOnPositiveButtonClickListener(
                    new MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>>() {

                        @Override
                        public void onPositiveButtonClick(Pair<Long, Long> selection) {

                            // The selection holds epoch milliseconds for the first and last day,
                            // turned into Dates for the fragment's filter.
                            frgmtDocumentList.filter_date_from = new Date(selection.first);
                            frgmtDocumentList.filter_date_to = new Date(selection.second);

                            menu_item.setChecked(true);
                            frgmtDocumentList.filter_date_established = 1;
                            frgmtDocumentList.restartLoader();
                            // Chip text is the start and end dates, each in yyyy-MM-dd form,
                            // joined by a hyphen; the branch does not return, and no later id
                            // check matches, so control reaches the final return false.
                            DocumentActivity.this.addNewChip(frgmtDocumentList, DocumentListFragment.chipIdDateRange, DBUtils.formatDate(frgmtDocumentList.filter_date_from, "yyyy-MM-dd")
                                                                                                + "-" +
                                                                                            DBUtils.formatDate(frgmtDocumentList.filter_date_to, "yyyy-MM-dd")
                                            );
                        }
                    });
        }

        // Each status item is a toggle: 1 in the fragment field turns the filter on and adds a
        // chip, and a second tap sets 0 and removes that chip. For example, tapping New twice
        // leaves filter_status_new at 0 with no chip.
        if (id == R.id.docStatusNew) {

            this.dlMain.closeDrawer(Gravity.END);

            if (menu_item.isChecked()) {
                frgmtDocumentList.filter_status_new = 0;
                menu_item.setChecked(false);
                frgmtDocumentList.restartLoader();
                deleteChip(frgmtDocumentList, DocumentListFragment.chipIdStatusNew);
                return false;
            }

            frgmtDocumentList.filter_status_new = 1;
            menu_item.setChecked(true);
            frgmtDocumentList.restartLoader();

            addNewChip(frgmtDocumentList, DocumentListFragment.chipIdStatusNew, getString(R.string.miDocsFilterNew));
        }

        if (id == R.id.docStatusInwork) {

            this.dlMain.closeDrawer(Gravity.END);

            if (menu_item.isChecked()) {
                frgmtDocumentList.filter_status_inwork = 0;
                menu_item.setChecked(false);
                frgmtDocumentList.restartLoader();
                deleteChip(frgmtDocumentList, DocumentListFragment.chipIdStatusInWork);
                return false;
            }

            frgmtDocumentList.filter_status_inwork = 1;
            menu_item.setChecked(true);
            frgmtDocumentList.restartLoader();

            addNewChip(frgmtDocumentList, DocumentListFragment.chipIdStatusInWork, getString(R.string.miGDocsFilterInWork));
        }

        if (id == R.id.docStatusComplete) {

            this.dlMain.closeDrawer(Gravity.END);

            if (menu_item.isChecked()) {
                frgmtDocumentList.filter_status_completed = 0;
                menu_item.setChecked(false);
                frgmtDocumentList.restartLoader();
                deleteChip(frgmtDocumentList, DocumentListFragment.chipIdStatusComplete);
                return false;
            }

            frgmtDocumentList.filter_status_completed = 1;
            menu_item.setChecked(true);
            frgmtDocumentList.restartLoader();

            addNewChip(frgmtDocumentList, DocumentListFragment.chipIdStatusComplete, getString(R.string.miGDocsFilterCompleted));
        }

        // The four sort items are mutually exclusive: all are unchecked first, then the chosen one
        // is checked, and the fragment receives a column ("doc_date" or "name") and a direction
        // ("asc" or "desc").
        if (id == R.id.docSortDateAsc) {
            this.dlMain.closeDrawer(Gravity.END);
            this.deactivateAllSortingItems();
            frgmtDocumentList.sorting_column = "doc_date";
            frgmtDocumentList.sorting_method = "asc";
            menu_item.setChecked(true);
            frgmtDocumentList.restartLoader();

        }

        if (id == R.id.docSortDateDesc) {
            this.dlMain.closeDrawer(Gravity.END);
            this.deactivateAllSortingItems();
            frgmtDocumentList.sorting_column = "doc_date";
            frgmtDocumentList.sorting_method = "desc";
            menu_item.setChecked(true);
            frgmtDocumentList.restartLoader();

        }

        if (id == R.id.docSortNumberAsc) {
            this.dlMain.closeDrawer(Gravity.END);
            this.deactivateAllSortingItems();
            frgmtDocumentList.sorting_column = "name";
            frgmtDocumentList.sorting_method = "asc";
            menu_item.setChecked(true);
            frgmtDocumentList.restartLoader();

        }

        if (id == R.id.docSortNumberDesc) {
            this.dlMain.closeDrawer(Gravity.END);
            this.deactivateAllSortingItems();
            frgmtDocumentList.sorting_column = "name";
            frgmtDocumentList.sorting_method = "desc";
            menu_item.setChecked(true);
            frgmtDocumentList.restartLoader();

        }



        // Nothing is deleted unless the user confirms; after a Yes, the list is reloaded so that
        // it shows the empty table.
        if (id == R.id.docDeleteAll) {
            this.dlMain.closeDrawer(Gravity.END);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.msgDocsClearDB)
                    .setPositiveButton(R.string.mrYes, (dialog, which) -> {
                        deleteAllDocuments();
                        if (frgmtDocumentList != null)
                            frgmtDocumentList.restartLoader();
                    })
                    .setNeutralButton(R.string.mrCancel, null)
                    .setIcon(R.drawable.alert)
                    .show();
        }


        // Returning false stops NavigationView from marking the tapped item as selected by itself;
        // checked states are managed by the setChecked calls above.
        return false;
    }

    /**
     * Deletes through the current Document and then shows a confirmation; reloading the list is
     * left to the caller.
     */
    public void deleteAllDocuments() {
        this.document.deleteAll();
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(R.string.msgDocumentsDeleted)
                .setPositiveButton(R.string.mrOK, null)
                .setIcon(R.drawable.alert)
                .show();
    }


    // uncheck all sorting items
    public void deactivateAllSortingItems() {

        int id;
        // The drawer menu for the current type must contain miDocsSortBy with a submenu; only the
        // four sort ids in it are unchecked, and any other item there is left as it is.
        Menu miDocsSortByMenu = this.rightNavigationView.getMenu().findItem(R.id.miDocsSortBy).getSubMenu();

        for (int i = 0; i < miDocsSortByMenu.size(); i++) {
            MenuItem item = miDocsSortByMenu.getItem(i);
            id = item.getItemId();
            if ( id == R.id.docSortDateAsc
                    || id == R.id.docSortDateDesc
                    || id == R.id.docSortNumberAsc
                    || id == R.id.docSortNumberDesc
            ) item.setChecked(false);
        }
    }

    // --- Chips onClick --- //
    @Override
    public void onClick(View v) {
        // Chips route their close icons here because addNewChip registers this as the listener,
        // and each chip id is one of the fragment's chip constants, so the id tells which filter
        // to clear.
        int chip_id = v.getId();

        DocumentListFragment frgmtDocumentList = (DocumentListFragment) getSupportFragmentManager().findFragmentByTag("LIST");

        if (frgmtDocumentList == null) return;

        // Mirrors the drawer's "clear" path for the same filter: the fragment field is reset, the
        // drawer item is unchecked, the list is reloaded and the chip is removed, so drawer and
        // chips stay in step.
        if (chip_id ==  DocumentListFragment.chipIdDateRange) {
            frgmtDocumentList.filter_date_from = new Date();
            frgmtDocumentList.filter_date_to = new Date();
            rightNavigationView.getMenu().findItem(R.id.docDateRange).setChecked(false);
            frgmtDocumentList.filter_date_established = 0;
            frgmtDocumentList.restartLoader();
            // --- Chips ---
            deleteChip(frgmtDocumentList, DocumentListFragment.chipIdDateRange);
            return;
        }

        if (chip_id ==  DocumentListFragment.chipIdStatusNew) {
            rightNavigationView.getMenu().findItem(R.id.docStatusNew).setChecked(false);
            frgmtDocumentList.filter_status_new = 0;
            frgmtDocumentList.restartLoader();
            // --- Chips ---
            deleteChip(frgmtDocumentList, DocumentListFragment.chipIdStatusNew);
            return;
        }

        if (chip_id ==  DocumentListFragment.chipIdStatusInWork) {
            rightNavigationView.getMenu().findItem(R.id.docStatusInwork).setChecked(false);
            frgmtDocumentList.filter_status_inwork = 0;
            frgmtDocumentList.restartLoader();
            // --- Chips ---
            deleteChip(frgmtDocumentList, DocumentListFragment.chipIdStatusInWork);
            return;
        }

        if (chip_id ==  DocumentListFragment.chipIdStatusComplete) {
            rightNavigationView.getMenu().findItem(R.id.docStatusComplete).setChecked(false);
            frgmtDocumentList.filter_status_completed = 0;
            frgmtDocumentList.restartLoader();
            // --- Chips ---
            deleteChip(frgmtDocumentList, DocumentListFragment.chipIdStatusComplete);
            return;
        }
    }

    // --- Chips ---
    public void addNewChip(DocumentListFragment frgmtDocumentList, int chip_id, String chip_text) {
        // The chip is inflated with chipGroup as parent only for layout params, with attachToRoot
        // false, and then added explicitly below.
        Chip chip = (Chip) LayoutInflater.from(this).inflate(R.layout.chip_item, frgmtDocumentList.chipGroup, false);
        chip.setText(chip_text);
        // The id is the fragment's constant for the filter, which is how onClick and deleteChip
        // find the chip again; adding the same filter twice would give two chips with one id.
        chip.setId(chip_id);
        frgmtDocumentList.chipGroup.addView(chip);
        chip.setOnCloseIconClickListener(this);
    }

    public void deleteChip(DocumentListFragment frgmtDocumentList, int chip_id) {

        Chip chip;

        // The child count is read once, but the loop breaks right after a removal, so the shifted
        // indices are never used; every child is cast to Chip, and only the first chip with the id
        // is removed.
        for (int j = 0, nView = frgmtDocumentList.chipGroup.getChildCount(); j < nView; j++) {
            chip = (Chip) frgmtDocumentList.chipGroup.getChildAt(j);
            if (chip.getId() == chip_id) {
                try {
                    frgmtDocumentList.chipGroup.removeView(chip);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
        }
    }

    public void prepareLayout() {
        // The toolbar menu is shared by all types, while the drawer menu comes from the document
        // and therefore depends on DOC_TYPE.
        documentToolBar.inflateMenu(R.menu.documents_toolbar_menu);
        rightNavigationView.inflateMenu(this.document.getRightNavigationMenu());
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the navigationView item acts here, opening the drawer from the END side; any other
        // item is ignored, and false is always returned.
        if (item.getItemId() == R.id.navigationView)
            dlMain.openDrawer(Gravity.END);
        return false;
    }

    public void setVisibilityToolbar(boolean search, boolean navigation) {
        // Both items are looked up in the toolbar's menu; findItem returns null for an id that the
        // menu does not contain.
        documentToolBar.getMenu().findItem(R.id.actionSearch).setVisible(search);
        documentToolBar.getMenu().findItem(R.id.navigationView).setVisible(navigation);
    }

    public void prepareToolbar(boolean search, boolean navigation) {
        // Called only from checkToolbar, with the visibility chosen for the screen that was found.
        documentToolBar.getMenu().findItem(R.id.actionSearch).setVisible(search);
        documentToolBar.getMenu().findItem(R.id.navigationView).setVisible(navigation);
    }

    /**
     * Checks run from the deepest screen to the list and stop at the first tag found: scanned item
     * hides both items, goods list shows only search, card hides both, and list or no fragment
     * shows both.
     */
    public void checkToolbar() {
        // check which fragment is on the screen
        DocumentGoodRowFragment documentGoodRowFragment = (DocumentGoodRowFragment) getSupportFragmentManager().findFragmentByTag("DOC_SCANNED_ITEM");
        if (documentGoodRowFragment != null) {
            this.prepareToolbar(false, false);
            return;
        }

        DocumentGoodsFragment docGoodsFragment = (DocumentGoodsFragment) getSupportFragmentManager().findFragmentByTag("DOC_GOODS_LIST");
        if (docGoodsFragment != null) {
            this.prepareToolbar(true, false);
            return;
        }

        DocumentCardFragment docCardFragment = (DocumentCardFragment) getSupportFragmentManager().findFragmentByTag("DOC_CARD");
        if (docCardFragment != null) {
            this.prepareToolbar(false, false);
            return;
        }

        DocumentListFragment docListFragment = (DocumentListFragment) getSupportFragmentManager().findFragmentByTag("LIST");
        if (docListFragment != null) {
            this.prepareToolbar(true, true);
            return;
        }

        this.prepareToolbar(true, true);
    }

    // Fragments listeners on events (onClickListeners)
    private void setFragmentsResultListeners() {

        // list listener
        getSupportFragmentManager().setFragmentResultListener("DOC_LIST", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle bundle) {
                listHandleEvent(bundle);
            }
        });

        // document card listener
        getSupportFragmentManager().setFragmentResultListener("DOC_CARD", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle bundle) {
                cardHandleEvent(bundle);
            }
        });

        // goods list listener
        getSupportFragmentManager().setFragmentResultListener("DOC_GOODS_LIST", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle bundle) {
                docGoodsHandleEvent(bundle);
            }
        });

        // goods card listener
        getSupportFragmentManager().setFragmentResultListener("DOC_SCANNED_ITEM", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle bundle) {
                docGoodsRowHandleEvent(bundle);
            }
        });


    }

    public void setSortMenuItem(String sorting_column) {}

    // Document List events handler
    private void listHandleEvent(Bundle bundle) {

        // ACTION must be present, because equals is called on it; actions are tested in order, and
        // any other value falls through without effect.
        String action = bundle.getString("ACTION");

        // go to list
        if (action.equals("OPEN_LIST")) {
            this.checkToolbar();
            return;
        }

        // go to document card (add new document)
        if (action.equals("ADD")) {
            // A card is created only if none is registered under DOC_CARD, which keeps repeated
            // taps from stacking cards; DOC_ID 0 is passed here, and the selected id at OPEN_CARD.
            DocumentCardFragment frgmtDocumentCard = (DocumentCardFragment) getSupportFragmentManager().findFragmentByTag("DOC_CARD");
            if (frgmtDocumentCard == null) {
                frgmtTrans = fragmentManager.beginTransaction();
                frgmtDocumentCard = new DocumentCardFragment();
                Bundle fragment_params = new Bundle();
                fragment_params.putSerializable("TYPE", DOC_TYPE);
                fragment_params.putLong("DOC_ID", 0);
                frgmtDocumentCard.setArguments(fragment_params);
                // replace plus addToBackStack means Back, or popBackStack in cardHandleEvent,
                // brings the list back.
                frgmtTrans.replace(R.id.frmContainer, frgmtDocumentCard, "DOC_CARD");
                frgmtTrans.addToBackStack(null);
                frgmtTrans.commit();
            }
            this.checkToolbar();
            return;
        }

        // go to document card (open selected document)
        if (action.equals("OPEN_CARD")) {
            // Collapses an open search field before the card is shown.
            this.documentToolBar.collapseActionView();
            DocumentCardFragment frgmtDocumentCard = (DocumentCardFragment) getSupportFragmentManager().findFragmentByTag("DOC_CARD");
            if (frgmtDocumentCard == null) {
                frgmtTrans = fragmentManager.beginTransaction();
                frgmtDocumentCard = new DocumentCardFragment();
                Bundle fragment_params = new Bundle();
                fragment_params.putSerializable("TYPE", DOC_TYPE);
                fragment_params.putLong("DOC_ID", bundle.getLong("DOC_ID"));
                frgmtDocumentCard.setArguments(fragment_params);
                frgmtTrans.replace(R.id.frmContainer, frgmtDocumentCard, "DOC_CARD");
                frgmtTrans.addToBackStack(null);
                frgmtTrans.commit();
            }
            this.checkToolbar();
            return;
        }

        // go back from card to list (save document)
        if (action.equals("SAVE")) {
            // SAVE from the list key ends here with no action; card saves arrive on the DOC_CARD
            // key and are handled in cardHandleEvent.
            return;
        }

        // go back from card to list (delete document)
        if (action.equals("DELETE")) {
            DocumentCardFragment docCardFragment = (DocumentCardFragment) getSupportFragmentManager().findFragmentByTag("DOC_CARD");
            if (docCardFragment != null)
                fragmentManager.beginTransaction().detach(docCardFragment).commit();
            return;
        }

        // setting title for all fragments
        if (action.equals("SETTITLE")) {
            documentToolBar.setTitle(bundle.getString("TITLE"));
            return;
        }

        // export doument to CSV
        if (action.equals("EXPORT")) {
            // Loads the selected document into the shared document field; the bottom-sheet actions
            // that follow export this instance, and a document with zero SKUs shows a dialog and
            // stops here.
            this.document.read(this.dbHelper, bundle.getLong("DOC_ID"));
            if (this.document.getSkuCount() == 0) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.csv_export_title)
                        .setMessage(R.string.csv_export_empty_document)
                        .setNeutralButton(R.string.mrOK, null)
                        .setIcon(R.drawable.alert)
                        .show();
                return;
            }
            // The sheet's item clicks come back through onItemClick.
            showBottomSheet(null);
        }
    }


    // Document cards events handler
    private void cardHandleEvent(Bundle bundle) {

        // Same contract as the list handler: ACTION must be present, and unknown values are
        // ignored.
        String action = bundle.getString("ACTION");

        // document card opened
        if (action.equals("DOC_CARD_OPENED")) {
            this.checkToolbar();
            return;
        }

        // setting title for all fragments
        if (action.equals("SETTITLE")) {
            documentToolBar.setTitle(bundle.getString("TITLE"));
            return;
        }

        // save document and go back to documents list
        if (action.equals("SAVE")) {
            DocumentCardFragment docCardFragment = (DocumentCardFragment) getSupportFragmentManager().findFragmentByTag("DOC_CARD");
            if (docCardFragment != null)
                fragmentManager.popBackStack();
            return;
        }

        // delete document and go back to list
        if (action.equals("DOC_DELETE")) {
            DocumentCardFragment docCardFragment = (DocumentCardFragment) getSupportFragmentManager().findFragmentByTag("DOC_CARD");
            if (docCardFragment != null)
                fragmentManager.popBackStack();
            DocumentListFragment docListFragment = (DocumentListFragment) getSupportFragmentManager().findFragmentByTag("LIST");
            // The list is reloaded after the pop so that the deleted document no longer appears.
            if (docListFragment != null ) docListFragment.restartLoader();
            return;
        }

        // show goods list
        if (action.equals("SHOW_GOODS")) {
            // The goods list receives the type and the document id, and a goods list already
            // tagged DOC_GOODS_LIST is not created twice.
            Bundle fragment_params = new Bundle();
            fragment_params.putSerializable("TYPE", DOC_TYPE);
            fragment_params.putLong("DOC_ID", bundle.getLong("DOC_ID"));
            DocumentGoodsFragment frgmtDocGoods = (DocumentGoodsFragment) getSupportFragmentManager().findFragmentByTag("DOC_GOODS_LIST");
            fragmentManager = getSupportFragmentManager();
            if (frgmtDocGoods == null) {
                frgmtDocGoods = new DocumentGoodsFragment();
                frgmtDocGoods.setArguments(fragment_params);
                frgmtTrans = getSupportFragmentManager().beginTransaction();
                frgmtTrans.replace(R.id.frmContainer, frgmtDocGoods, "DOC_GOODS_LIST");
                frgmtTrans.addToBackStack(null);
                frgmtTrans.commit();
            }
            // After the goods list is committed, toolbar items are set again; the fragment also
            // posts DOC_GOODS_LIST_OPENED, which repeats the check.
            this.checkToolbar();
        }

    }

    // Document goods events handler
    private void docGoodsHandleEvent(Bundle bundle) {

        String action = bundle.getString("ACTION");

        // goods list opened
        if (action.equals("DOC_GOODS_LIST_OPENED")) {
            this.checkToolbar();
            return;
        }

        // show scanned item (goods item card)
        if (action.equals("SHOW_SCANNED_ITEM")) {
            // The scanned-item fragment receives both the document id and the row's ITEM_ID; the
            // toolbar is updated when that fragment posts DOC_ROW_CARD_OPENED.
            Bundle fragment_params = new Bundle();
            fragment_params.putSerializable("TYPE", DOC_TYPE);
            fragment_params.putLong("DOC_ID", bundle.getLong("DOC_ID"));
            fragment_params.putLong("ITEM_ID", bundle.getLong("ITEM_ID"));
            DocumentGoodRowFragment frgmtDocRCard = (DocumentGoodRowFragment) getSupportFragmentManager().findFragmentByTag("DOC_SCANNED_ITEM");
            fragmentManager = getSupportFragmentManager();
            if (frgmtDocRCard == null) {
                frgmtDocRCard = new DocumentGoodRowFragment();
                frgmtDocRCard.setArguments(fragment_params);
                frgmtTrans = getSupportFragmentManager().beginTransaction();
                frgmtTrans.replace(R.id.frmContainer, frgmtDocRCard, "DOC_SCANNED_ITEM");
                frgmtTrans.addToBackStack(null);
                frgmtTrans.commit();
            }
        }

    }

    // Document row events handler
    private void docGoodsRowHandleEvent(Bundle bundle) {

        String action = bundle.getString("ACTION");

        // row card opened
        if (action.equals("DOC_ROW_CARD_OPENED")) {
            this.checkToolbar();
            return;
        }

        // change scanned item, restart goods list
        if (action.equals("CHANGE_ROW_ITEM")) {
            DocumentGoodsFragment fragmentDocGoods = (DocumentGoodsFragment) getSupportFragmentManager().findFragmentByTag("DOC_GOODS_LIST");
            // A changed row means the goods list behind it is out of date, so its loader is
            // restarted if it is still registered.
            if (fragmentDocGoods != null ) fragmentDocGoods.restartLoader();
            return;
        }
    }

    // get export file name
    private String getDocumentFileName(Document document) {
        String file_name;
        try {
            // For example, type INCOMING and document name A-15 give "INCOMING_A-15_" followed by
            // the date as yyyy-MM-dd and ".csv"; if building this throws, the name part is left
            // out.
            file_name = DOC_TYPE.toString().toUpperCase(Locale.ROOT)
                    + "_" + document.getName()
                    + "_" + DBUtils.formatDate(document.getDate(), "yyyy-MM-dd")
                    + ".csv";
        } catch (Exception e) {
            // error of document read
            file_name = DOC_TYPE.toString().toUpperCase(Locale.ROOT)
                    + "_" + DBUtils.formatDate(document.getDate(), "yyyy-MM-dd")
                    + ".csv";
        }
        return file_name;
    }


    // --- export file on card
    public void shareDocunment() {
        // The database is opened before the export cursor is read.
        this.dbHelper.open();
        String file_name = this.getDocumentFileName(document);
        String file_path = this.exportDocumentToFile(document, file_name);

        // An empty path means the cache file could not be created; a toast has already been shown.
        if (file_path.isEmpty()) return;

        File file = new File (file_path);
        // The authority is the package name plus ".fileprovider"; FileProvider needs a provider
        // declared with that authority whose paths cover the cache export folder, and otherwise
        // throws.
        Uri path = FileProvider.getUriForFile(this, this.getApplicationInfo().packageName + ".fileprovider", file);

        ShareCompat.IntentBuilder builder = new ShareCompat.IntentBuilder(this);
        builder.setType("text/csv");
        builder.setStream(path);
        builder.setChooserTitle("Choose bar");
        builder.createChooserIntent();

        Intent intent = builder.getIntent();
        // The read grant lets the receiving app open the content URI, since it cannot read this
        // app's cache directly.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareFileResultLauncher.launch(intent);

        // The status is set to COMPLETE as soon as the share activity is launched, without waiting
        // for its result, and the open card, if any, refreshes its info.
        this.document.changeStatus(this.dbHelper, Document.Statuses.COMPLETE);
        DocumentCardFragment fCard = (DocumentCardFragment) getSupportFragmentManager().findFragmentByTag("DOC_CARD");
        if (fCard != null)
            fCard.initializeDocInfo();
    }

    /**
     * Registered as a field initializer, so registration happens before the activity starts, which
     * registerForActivityResult requires.
     */
    ActivityResultLauncher<Intent> shareFileResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {

                }
            }
    );


    // --- bottom menu ---
    public void showBottomSheet(View view) {
        // A new sheet instance is created on each call and shown under the tag
        // "ActionBottomDialog".
        ActionBottomDialogFragment actionBottomDialog = ActionBottomDialogFragment.newInstance();
        actionBottomDialog.show(getSupportFragmentManager(), "ActionBottomDialog");
    }

    @Override
    public void onItemClick(View v) {

        File file;

        // Ids belong to views in the bottom sheet; any other id is ignored.
        switch (v.getId()) {

            case R.id.tvEMD_file:
                // A null return means the permission is missing or the copy failed, in which case
                // a toast may already have been shown; on success the dialog shows the full
                // external path and the card refreshes its status.
                file = this.saveDocunmentOnDevice();
                if ( file != null ) {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.csv_export_to_file_title)
                            .setMessage(file.toString())
                            .setNeutralButton(R.string.mrOK, null)
                            .setIcon(R.drawable.ic_info)
                            .show();
                    DocumentCardFragment fCard = (DocumentCardFragment) getSupportFragmentManager().findFragmentByTag("DOC_CARD");
                    if (fCard != null)
                        fCard.initializeDocInfo();
                }
                break;

            case R.id.tvEMD_share:
                this.shareDocunment();
               break;


            default:
                break;
        }
    }

    public String exportDocumentToFile(Document document, String file_name) {

        // The export folder sits one level under the cache dir, which exists already, so mkdir is
        // enough here.
        File dir_rep = new File(getCacheDir().toString(), "export");
        if (!dir_rep.exists())
            dir_rep.mkdir();

        File exportFile = new File(dir_rep, file_name);

        Writer writer;
        try {
            // false means overwrite: a repeated export of the same document replaces the earlier
            // file.
            writer = new FileWriter(exportFile.toString(), false);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(DocumentActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return "";
        }

        Cursor cursor = document.getDocumentExportInfo();
        // Fields are separated by ';' and quoted with '"', and a quote inside a value is escaped
        // by doubling it; lines end with "\n".
        CSVWriter csvWriter = new CSVWriter(writer, ';', '"', '"', "\n");
        String capts_str = "";
        // Header names are joined with '#' and split back into an array, so columns "name" and
        // "qty" give "name#qty" and then two fields; a column name that contains '#' becomes two
        // header fields.
        for(String capt: cursor.getColumnNames())
            capts_str += (capts_str.length() == 0 ? "" : "#") + capt;
        csvWriter.writeNext(capts_str.split("#"));

        if (cursor.moveToFirst()) {
            do {
                String[] colnames = cursor.getColumnNames();
                // one CSV field per column, values are written as they are
                String[] row = new String[colnames.length];
                for (int i = 0; i < colnames.length; i++) {
                    // getString returns text for any column type, and a null value is written as
                    // an empty string so that every row keeps the header's column count.
                    String cur = cursor.getString(cursor.getColumnIndex(colnames[i]));
                    row[i] = cur != null ? cur : "";
                }
                csvWriter.writeNext(row);
            } while (cursor.moveToNext());
        }
        cursor.close();

        try {
            csvWriter.close();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Returns the cache path that shareDocunment and saveDocunmentOnDevice read from.
        return dir_rep + "/" + file_name;

    }

    public File saveDocunmentOnDevice() {

        // The CSV is always written to the cache first and then copied, so both export paths share
        // the same writer.
        String file_name = this.getDocumentFileName(document);
        // save document on the cache
        String file_path_in = this.exportDocumentToFile(document, file_name);

        // save document on the device
        if (!this.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            this.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
            if (!this.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) return null;
        }
        // Target folder: Documents/obi-scanning/export/ plus the upper-case type; mkdirs also
        // creates missing parent folders.
        File dir_rep = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                                            "obi-scanning/export/"  + DOC_TYPE.toString().toUpperCase(Locale.ROOT));
        if (!dir_rep.exists())
            dir_rep.mkdirs();



        File myExternalFile = new File(dir_rep.toString(), file_name);

        try {
            // If the cache export failed, the input path is empty and opening it throws
            // FileNotFoundException, which ends in a toast and null.
            InputStream in = new FileInputStream(file_path_in);
            OutputStream out = new FileOutputStream(myExternalFile.toString());

            // Copies in 1024-byte chunks until read returns -1 at end of file, writing only the
            // bytes actually read.
            byte[] buffer = new byte[1024];
            int read;
            while((read = in.read(buffer)) != -1){
                out.write(buffer, 0, read);
            }
            in.close();
            // write the output file
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            Toast.makeText(DocumentActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return null;
        } catch (Exception e) {
            Toast.makeText(DocumentActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return null;
        }

        // Unlike sharing, the status changes only after a successful copy; refreshing the card is
        // left to onItemClick.
        this.document.changeStatus(this.dbHelper, Document.Statuses.COMPLETE);
        return myExternalFile;

    }

    private boolean isPermissionGranted(String permission) {
        // Checks the current grant state only; it does not prompt the user.
        return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission(String permission, int requestCode) {
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }

}
