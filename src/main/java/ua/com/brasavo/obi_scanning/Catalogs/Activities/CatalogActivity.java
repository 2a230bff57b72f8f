/*
 * Hosts a browser for one catalog kind (warehouses, goods or barcodes) taken from the launching
 * intent, swapping list and card fragments in one container. Fragments report back only through
 * fragment result bundles whose request keys match their tags ("LIST", "CARD", "SUB_CATALOG_LIST",
 * "SUB_CATALOG_CARD"), each with an "ACTION" string; the matching handler opens cards, pops the
 * back stack or retitles the toolbar. checkToolbar looks for tagged fragments in a fixed priority
 * order and sets search and drawer-button visibility and the right drawer's menu from the Catalog
 * object. The right drawer drives delete-all, sorting of the main list and per-product sub lists
 * of characteristics or barcodes, while search text goes to whichever list is on top.
 */
package ua.com.brasavo.obi_scanning.Catalogs.Activities;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.google.android.material.navigation.NavigationView;

import ua.com.brasavo.obi_scanning.Catalogs.Barcodes;
import ua.com.brasavo.obi_scanning.Catalogs.Catalog;
import ua.com.brasavo.obi_scanning.Catalogs.Products;
import ua.com.brasavo.obi_scanning.Catalogs.Warehouses;
import ua.com.brasavo.obi_scanning.DB;
import ua.com.brasavo.obi_scanning.Helper.LocalHelper;
import ua.com.brasavo.obi_scanning.Manager.BEE;
import ua.com.brasavo.obi_scanning.R;

/**
 * Toolbar clicks and the drawer-button menu item both arrive at onMenuItemClick, while selections
 * in the right drawer arrive at onNavigationItemSelected.
 */
public class CatalogActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener, MenuItem.OnMenuItemClickListener, NavigationView.OnNavigationItemSelectedListener {

    private DB dbHelper;
    /**
     * Static, so it is shared by every instance and overwritten by each onCreate; card fragments
     * opened from the main list take their TYPE from it.
     */
    public static BEE.catalogTypes CATALOG_TYPE;
    /**
     * Chosen in onCreate from CATALOG_TYPE; supplies the drawer menus, the sort highlight, the
     * relation check and deleteAll.
     */
    public Catalog catalog;
    /**
     * Filled only when the LIST fragment is created here; when the fragment manager restores the
     * list instead, this stays null.
     */
    public Bundle catalog_params;
    SharedPreferences prefs;
    FragmentManager fragmentManager;
    /**
     * Holds the most recently begun transaction; every path that opens a fragment overwrites it
     * before committing.
     */
    private FragmentTransaction frgmtTrans;
    SearchView searchView;

    Toolbar catalogToolBar;
    DrawerLayout dlMain;
    NavigationView rightNavigationView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The language is applied before setContentView so the layout inflates in the saved
        // locale, with "English" used when no preference exists.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        LocalHelper.setActivityLocal(this, prefs.getString("app_language", "English"));

        setContentView(R.layout.activity_catalog);

        dbHelper = new DB(this);
        // The launching intent must carry a "TYPE" extra holding a BEE.catalogTypes value.
        CATALOG_TYPE = (BEE.catalogTypes) getIntent().getExtras().getSerializable("TYPE");


        // Maps the type to its Catalog implementation; any other value, such as CHARACTERISTICS,
        // finishes the activity.
        switch (CATALOG_TYPE) {
            case WAREHOUSES:
                catalog = new Warehouses(this, dbHelper);
                break;
            case GOODS:
                catalog = new Products(this, dbHelper);
                break;
            case BARCODES:
                catalog = new Barcodes(this, dbHelper);
                break;
            default:
                finish();
                break;
        }

        dlMain = findViewById(R.id.dlIMain);
        catalogToolBar = findViewById(R.id.catalogToolBar);
        catalogToolBar.setOnMenuItemClickListener(this);
        setSupportActionBar(catalogToolBar);
        rightNavigationView = findViewById(R.id.rightNavigationView);
        rightNavigationView.setNavigationItemSelectedListener(this);

        // Registered with this activity as lifecycle owner, so results are delivered while it is
        // at least started, and registered before any fragment is added.
        setFragmentsResultListeners();

        fragmentManager = getSupportFragmentManager();




        // After a recreation the fragment manager restores the LIST fragment itself, so the list
        // is created only on a fresh start and two lists never pile up in frmContainer.
        if (fragmentManager.findFragmentByTag("LIST") == null) {
            catalog_params = new Bundle();
            catalog_params.putSerializable("TYPE", CATALOG_TYPE);

            CatalogListFragment catalogListFragment = new CatalogListFragment();
            catalogListFragment.setArguments(catalog_params);

            frgmtTrans = getSupportFragmentManager().beginTransaction();
            // Added without a back stack entry, so Back from the main list leaves the activity.
            frgmtTrans.add(R.id.frmContainer, catalogListFragment, "LIST");
            frgmtTrans.commit();
        }



    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        // Back closes the right-hand (END) drawer first; only when it is closed does the default
        // handling pop the fragment back stack or finish.
        if (dlMain.isDrawerVisible(GravityCompat.END)) {
            dlMain.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.doc_goods_menu, menu);

        // The internal appcompat text field is looked up so its text and hint can be drawn white
        // on the toolbar.
        searchView = (SearchView) menu.findItem(R.id.actionSearch).getActionView();
        EditText searchTextView = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchTextView.setTextColor(Color.WHITE);
        searchTextView.setHintTextColor(Color.WHITE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submission to the SearchView default; filtering already
                // happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                CatalogListFragment catalogListFragment;

                // The first list found is filtered, checked from the most nested screen outward,
                // because a list replaced but kept on the back stack can still be found by its
                // tag. Example: while a chooser is shown over a sub card, only the chooser is
                // filtered.
                catalogListFragment = (CatalogListFragment) fragmentManager.findFragmentByTag("CATALOG_LIST_FOR_CHOOSE");
                if (catalogListFragment != null) {
                    catalogListFragment.filter(s);
                    return false;
                }

                catalogListFragment = (CatalogListFragment) fragmentManager.findFragmentByTag("SUB_CATALOG_LIST");
                if (catalogListFragment != null) {
                    catalogListFragment.filter(s);
                    return false;
                }

                catalogListFragment = (CatalogListFragment) fragmentManager.findFragmentByTag("LIST");
                if (catalogListFragment != null) {
                    catalogListFragment.filter(s);
                }
                return false;
            }
        });

        // The drawer button in the toolbar; its click opens the drawer through onMenuItemClick.
        MenuItem menuItem = menu.findItem(R.id.navigationView);
        menuItem.setOnMenuItemClickListener(this);

        // Runs after inflation because prepareToolbar looks up items in the toolbar menu.
        checkToolbar();
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        int id = menuItem.getItemId();

        if (id == R.id.catalogDeleteAll) {
            CatalogActivity.this.dlMain.closeDrawer(GravityCompat.END);
            String msg;
            // Only the wording differs when the catalog has relations; both cases ask for the same
            // Yes confirmation.
            if (catalog.catalogHasRelations() == true) {
                msg = getString(R.string.catalog_action_deleteAll_hasRelations);
            } else {
                msg = getString(R.string.catalog_action_deleteAll);
            }
            new AlertDialog.Builder(CatalogActivity.this)
                    .setTitle(R.string.app_name)
                    .setMessage(msg)
                    .setPositiveButton(R.string.mrYes, (dialog, whichButton) -> {
                        // Deletion runs only on Yes; Cancel has no listener and just dismisses the
                        // dialog.
                        deleteAllItems();
                    })
                    .setNeutralButton(R.string.mrCancel, null)
                    .setIcon(R.drawable.alert)
                    .show();
        } else if (id == R.id.catalogSortByCode) {
            CatalogActivity.this.dlMain.closeDrawer(GravityCompat.END);
            // The drawer highlight moves first, then the main list gets the new column and
            // restarts its loader so rows are reloaded in that order. Only the LIST fragment is
            // re-sorted, even when a sub list is showing.
            setSortMenuItem("code");
            CatalogListFragment catalogListFragment = (CatalogListFragment) getSupportFragmentManager().findFragmentByTag("LIST");
            if(catalogListFragment != null) {
                catalogListFragment.sort_column = "code";
                catalogListFragment.restartLoader();
            }
        } else if (id == R.id.catalogSortBySKU) {
            CatalogActivity.this.dlMain.closeDrawer(GravityCompat.END);
            setSortMenuItem("sku");
            CatalogListFragment catalogListFragment = (CatalogListFragment) getSupportFragmentManager().findFragmentByTag("LIST");
            if(catalogListFragment != null) {
                catalogListFragment.sort_column = "sku";
                catalogListFragment.restartLoader();
            }
        } else if (id == R.id.catalogSortByName) {
            CatalogActivity.this.dlMain.closeDrawer(GravityCompat.END);
            setSortMenuItem("name");
            CatalogListFragment catalogListFragment = (CatalogListFragment) getSupportFragmentManager().findFragmentByTag("LIST");
            if(catalogListFragment != null) {
                catalogListFragment.sort_column = "name";
                catalogListFragment.restartLoader();
            }
        } else if (id == R.id.goodsCharacteristics) {
            CatalogActivity.this.dlMain.closeDrawer(GravityCompat.END);

            // A product card must be present and hold a saved item; id 0 is the new-item marker
            // passed by ADD, so there is no product to hang characteristics on yet.
            CatalogCardFragment goodCardFragment = (CatalogCardFragment) getSupportFragmentManager().findFragmentByTag("CARD");
            if (goodCardFragment == null)
                return false;

            long good_id = goodCardFragment.catalog.getId();
            if(good_id == 0)
                return false;

            // Only one sub list exists at a time; if one is already there, nothing opens.
            CatalogListFragment catalogListFragment = (CatalogListFragment) getSupportFragmentManager().findFragmentByTag("SUB_CATALOG_LIST");
            if(catalogListFragment == null) {
                frgmtTrans = fragmentManager.beginTransaction();

                CatalogListFragment characteristicListFragment = new CatalogListFragment();

                Bundle bundle = new Bundle();
                bundle.putSerializable("TYPE", BEE.catalogTypes.CHARACTERISTICS);
                // PARENT_ITEM_ID scopes the characteristic list to this product.
                bundle.putLong("PARENT_ITEM_ID", good_id);

                characteristicListFragment.setArguments(bundle);
                frgmtTrans.replace(R.id.frmContainer, characteristicListFragment, "SUB_CATALOG_LIST");
                // Put on the back stack so Back returns to the product card.
                frgmtTrans.addToBackStack(null);
                frgmtTrans.commit();
            }

        } else if (id == R.id.goodsBarcodes) {
            CatalogActivity.this.dlMain.closeDrawer(GravityCompat.END);

            // Same checks as for characteristics: a card with a saved product is required before
            // its barcode list opens.
            CatalogCardFragment goodCardFragment = (CatalogCardFragment) getSupportFragmentManager().findFragmentByTag("CARD");
            if (goodCardFragment == null)
                return false;

            long good_id = goodCardFragment.catalog.getId();
            if(good_id == 0)
                return false;

            CatalogListFragment catalogListFragment = (CatalogListFragment) getSupportFragmentManager().findFragmentByTag("SUB_CATALOG_LIST");
            if(catalogListFragment == null) {
                frgmtTrans = fragmentManager.beginTransaction();

                CatalogListFragment barcodesListFragment = new CatalogListFragment();

                Bundle bundle = new Bundle();
                // The sub list shows barcodes of this product, scoped by PARENT_ITEM_ID.
                bundle.putSerializable("TYPE", BEE.catalogTypes.BARCODES);
                bundle.putLong("PARENT_ITEM_ID", good_id);

                barcodesListFragment.setArguments(bundle);
                frgmtTrans.replace(R.id.frmContainer, barcodesListFragment, "SUB_CATALOG_LIST");
                frgmtTrans.addToBackStack(null);
                frgmtTrans.commit();
            }

        }

        return false;
    }

    /**
     * Called from the Yes button of the delete-all dialog. After catalog.deleteAll the main list
     * reloads so the removed rows vanish, then a confirmation dialog is shown.
     */
    public void deleteAllItems() {

        catalog.deleteAll();

        CatalogListFragment catalogListFragment = (CatalogListFragment) getSupportFragmentManager().findFragmentByTag("LIST");
        if(catalogListFragment != null)
            catalogListFragment.restartLoader();

        new AlertDialog.Builder(CatalogActivity.this)
                .setTitle(R.string.app_name)
                .setMessage(R.string.msgElementsDeleted)
                .setPositiveButton(R.string.mrOK, null)
                .setIcon(R.drawable.alert)
                .show();

        return;
    }

    /**
     * Delegates to the Catalog, which marks the drawer item for the given column in
     * rightNavigationView.
     */
    public void setSortMenuItem(String sort_column) {
        catalog.setSortMenuItem(rightNavigationView, sort_column);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.navigationView) {
            this.dlMain.openDrawer(GravityCompat.END);
        }

        return false;
    }

    /**
     * The toolbar menu must already be inflated, or findItem finds nothing to change.
     */
    public void prepareToolbar(boolean show_search, boolean show_nav_view) {
        catalogToolBar.getMenu().findItem(R.id.actionSearch).setVisible(show_search);
        catalogToolBar.getMenu().findItem(R.id.navigationView).setVisible(show_nav_view);
    }

    /**
     * The first tag found decides the toolbar, in priority order: chooser, sub card, sub list,
     * card, main list. Example: with a product card open, LIST is still on the back stack, but
     * CARD is checked first, so search hides and the drawer button shows only when the card has a
     * drawer menu.
     */
    public void checkToolbar() {

        {
            CatalogListFragment catalogListFragment = (CatalogListFragment) getSupportFragmentManager().findFragmentByTag("CATALOG_LIST_FOR_CHOOSE");
            if (catalogListFragment != null) {
                // While choosing, search stays for filtering but the drawer is hidden.
                prepareToolbar(true, false);
                return;
            }
        }

        {
            CatalogCardFragment catalogCardFragment = (CatalogCardFragment) getSupportFragmentManager().findFragmentByTag("SUB_CATALOG_CARD");
            if (catalogCardFragment != null) {
                // Sub cards never show search or a drawer.
                prepareToolbar(false, false);
                return;
            }
        }

        {
            CatalogListFragment catalogListFragment = (CatalogListFragment) getSupportFragmentManager().findFragmentByTag("SUB_CATALOG_LIST");
            if (catalogListFragment != null) {
                prepareToolbar(true, false);
                return;
            }
        }

        {
            CatalogCardFragment catalogCardFragment = (CatalogCardFragment) getSupportFragmentManager().findFragmentByTag("CARD");
            if (catalogCardFragment != null) {
                // A menu resource of 0 means the card has no drawer, so the button is hidden too.
                if (catalog.getCardRightNavigationMenu() == 0) {
                    prepareToolbar(false, false);
                } else {
                    // The drawer is loaded with the card's menu before its button is shown.
                    setRightNavigationViewMenu(catalog.getCardRightNavigationMenu());
                    prepareToolbar(false, true);
                }
                return;
            }
        }

        {
            CatalogListFragment catalogListFragment = (CatalogListFragment) getSupportFragmentManager().findFragmentByTag("LIST");
            if (catalogListFragment != null) {
                // As with cards, 0 means no drawer menu for the list, leaving only search.
                if (catalog.getListRightNavigationMenu() == 0) {
                    prepareToolbar(true, false);
                } else {
                    prepareToolbar(true, true);
                    setRightNavigationViewMenu(catalog.getListRightNavigationMenu());
                }

                // Re-applies the highlight for the list's current sort column, since the drawer
                // menu may just have been re-inflated.
                setSortMenuItem(catalogListFragment.sort_column);

                return;
            }
        }

        {
            // Reached only when no tagged fragment is found; shows both controls with the list
            // menu and the main list's sort column.
            prepareToolbar(true, true);
            setRightNavigationViewMenu(catalog.getListRightNavigationMenu());
            CatalogListFragment catalogListFragment = (CatalogListFragment) getSupportFragmentManager().findFragmentByTag("LIST");
            setSortMenuItem(catalogListFragment.sort_column);
        }

    }

    private void setRightNavigationViewMenu(int rMenu) {
        // Cleared first so two calls do not stack the items of two menus; a resource of 0 leaves
        // the drawer empty.
        rightNavigationView.getMenu().clear();

        if(rMenu != 0) {
            rightNavigationView.inflateMenu(rMenu);

            MenuItem item = rightNavigationView.getMenu().findItem(R.id.goodsCharacteristics);
            // The characteristics entry is hidden when BEE.USE_CHARACTERISTICS is off, whichever
            // menu contains it.
            if(item != null && !BEE.USE_CHARACTERISTICS) {
                item.setVisible(false);
            }

        }
    }


    /**
     * One listener per request key, each key matching a fragment tag, so a bundle goes to the
     * handler for the screen kind that sent it; registering again for a key replaces the earlier
     * listener.
     */
    private void setFragmentsResultListeners() {

        getSupportFragmentManager().setFragmentResultListener("LIST", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle bundle) {
                listHandleEvent(bundle);
            }
        });

        getSupportFragmentManager().setFragmentResultListener("CARD", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle bundle) {
                cardHandleEvent(bundle);
            }
        });

        getSupportFragmentManager().setFragmentResultListener("SUB_CATALOG_LIST", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle bundle) {
                subCatalogListHandleEvent(bundle);
            }
        });

        getSupportFragmentManager().setFragmentResultListener("SUB_CATALOG_CARD", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle bundle) {
                subCatalogCardHandleEvent(bundle);
            }
        });

    }

    /**
     * Handles main-list results; each bundle must carry ACTION. ADD and OPEN_CARD open the card,
     * LIST_OPENED restores drawer and title, SETTITLE retitles, and SAVE does nothing here.
     */
    private void listHandleEvent(Bundle bundle) {
        String action = bundle.getString("ACTION");

        if (action.equals("LIST_OPENED")) {
            CatalogListFragment catalogListFragment = (CatalogListFragment) getSupportFragmentManager().findFragmentByTag("LIST");
            if(catalogListFragment != null) {
                // The drawer is switched back from any card menu to the list menu, with the list's
                // sort column highlighted.
                setRightNavigationViewMenu(catalog.getListRightNavigationMenu());
                setSortMenuItem(catalogListFragment.sort_column);

            }
            // Rebuilds the toolbar menu, whose onCreateOptionsMenu ends in checkToolbar, so search
            // and the drawer button come back once a card has closed.
            invalidateOptionsMenu();

            // In choose mode a fixed chooser title is shown instead of the list's own TITLE.
            if(bundle.containsKey("CHOOSE_MODE") && bundle.getBoolean("CHOOSE_MODE") == true) {
                catalogToolBar.setTitle(getString(R.string.catalog_chose_title));
            } else {
                catalogToolBar.setTitle(bundle.getString("TITLE"));
            }
        } else if (action.equals("ADD")) {
            CatalogCardFragment catalogCard = (CatalogCardFragment) getSupportFragmentManager().findFragmentByTag("CARD");
            // Guards against repeated ADD results stacking a second card.
            if (catalogCard == null) {
                frgmtTrans = fragmentManager.beginTransaction();

                CatalogCardFragment catalogCardFragment = new CatalogCardFragment();

                Bundle cardArgs = new Bundle();
                cardArgs.putSerializable("TYPE", CATALOG_TYPE);
                // ITEM_ID 0 opens an empty card for a new item; the drawer actions for
                // characteristics and barcodes refuse this id.
                cardArgs.putLong("ITEM_ID", 0);

                catalogCardFragment.setArguments(cardArgs);
                frgmtTrans.replace(R.id.frmContainer, catalogCardFragment, "CARD");
                // Put on the back stack so Back or a popBackStack after saving returns to the
                // list.
                frgmtTrans.addToBackStack("CARD");
                frgmtTrans.commit();
            }

            // For ADD the drawer and toolbar are set at once; for OPEN_CARD the toolbar waits for
            // the card's CARD_OPENED result.
            setRightNavigationViewMenu(catalog.getCardRightNavigationMenu());
            checkToolbar();
        } else if (action.equals("OPEN_CARD")) {
            // Collapses an expanded search field before leaving the list, so it is not left open
            // over the card.
            catalogToolBar.collapseActionView();
            CatalogCardFragment catalogCard = (CatalogCardFragment) getSupportFragmentManager().findFragmentByTag("CARD");
            if (catalogCard == null) {
                frgmtTrans = fragmentManager.beginTransaction();

                CatalogCardFragment catalogCardFragment = new CatalogCardFragment();

                Bundle cardArgs = new Bundle();
                cardArgs.putSerializable("TYPE", CATALOG_TYPE);
                cardArgs.putLong("ITEM_ID", bundle.getLong("ITEM_ID"));

                catalogCardFragment.setArguments(cardArgs);
                frgmtTrans.replace(R.id.frmContainer, catalogCardFragment, "CARD");
                frgmtTrans.addToBackStack("CARD");
                frgmtTrans.commit();
            }

            setRightNavigationViewMenu(catalog.getCardRightNavigationMenu());
        } else if (action.equals("SAVE")) {
        } else if (action.equals("DELETE")) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("CARD");
            if (fragment != null) {
                frgmtTrans.detach(fragment);
            }
        }  else if (action.equals("SETTITLE")) {
            if(bundle.containsKey("CHOOSE_MODE") && bundle.getBoolean("CHOOSE_MODE") == true) {
                catalogToolBar.setTitle(getString(R.string.catalog_chose_title));
            } else {
                catalogToolBar.setTitle(bundle.getString("TITLE"));
            }
        }
    }

    /**
     * Handles main-card results: CARD_OPENED reruns checkToolbar, where CARD outranks LIST, and
     * SAVE or DELETE pop the back stack back to the list only while the card exists.
     */
    private void cardHandleEvent(Bundle bundle) {
        String action = bundle.getString("ACTION");
        if (action.equals("CARD_OPENED")) {
            checkToolbar();
            catalogToolBar.setTitle(bundle.getString("TITLE"));
        } else if (action.equals("SETTITLE")) {
            catalogToolBar.setTitle(bundle.getString("TITLE"));
        } else if (action.equals("SAVE")) {
            CatalogCardFragment catalogCard = (CatalogCardFragment) getSupportFragmentManager().findFragmentByTag("CARD");
            if (catalogCard != null) {
                fragmentManager.popBackStack();
            }
        } else if (action.equals("DELETE")) {
            CatalogCardFragment catalogCard = (CatalogCardFragment) getSupportFragmentManager().findFragmentByTag("CARD");
            if (catalogCard != null) {
                fragmentManager.popBackStack();
            }
        }
    }

    /**
     * Handles results from a product's sub list; TYPE and PARENT_ITEM_ID come from the list's own
     * bundle, so the sub card has the same kind and product as the list.
     */
    private void subCatalogListHandleEvent(Bundle bundle) {
        String action = bundle.getString("ACTION");
        if (action.equals("LIST_OPENED")) {
            checkToolbar();
        } else if (action.equals("ADD")) {
            CatalogCardFragment subCatalogCard = (CatalogCardFragment) getSupportFragmentManager().findFragmentByTag("SUB_CATALOG_CARD");
            if (subCatalogCard == null) {
                frgmtTrans = fragmentManager.beginTransaction();

                CatalogCardFragment subCatalogCardFragment = new CatalogCardFragment();

                Bundle cardArgs = new Bundle();
                cardArgs.putSerializable("TYPE", bundle.getSerializable("TYPE"));
                cardArgs.putLong("ITEM_ID", 0);
                cardArgs.putLong("PARENT_ITEM_ID", bundle.getLong("PARENT_ITEM_ID"));
                // Passed with the parent id on both ADD and OPEN_CARD, so every sub card opened
                // from here carries the same parent settings.
                cardArgs.putBoolean("BLOCK_PARENT_ITEM", true);

                subCatalogCardFragment.setArguments(cardArgs);
                frgmtTrans.replace(R.id.frmContainer, subCatalogCardFragment, "SUB_CATALOG_CARD");
                // Named back stack entry so saving or deleting in the sub card pops back to the
                // sub list.
                frgmtTrans.addToBackStack("SUB_CATALOG_CARD");
                frgmtTrans.commit();
            }

            // Sub cards have no drawer, so the drawer menu is emptied; checkToolbar then hides
            // search and the drawer button.
            setRightNavigationViewMenu(0);
            checkToolbar();
        } else if (action.equals("OPEN_CARD")) {
            // Collapses search before the sub card replaces the sub list.
            catalogToolBar.collapseActionView();
            CatalogCardFragment subCatalogCard = (CatalogCardFragment) getSupportFragmentManager().findFragmentByTag("SUB_CATALOG_CARD");
            if (subCatalogCard == null) {
                frgmtTrans = fragmentManager.beginTransaction();

                CatalogCardFragment subCatalogCardFragment = new CatalogCardFragment();

                Bundle cardArgs = new Bundle();
                cardArgs.putSerializable("TYPE", bundle.getSerializable("TYPE"));
                cardArgs.putLong("ITEM_ID", bundle.getLong("ITEM_ID"));
                cardArgs.putLong("PARENT_ITEM_ID", bundle.getLong("PARENT_ITEM_ID"));
                cardArgs.putBoolean("BLOCK_PARENT_ITEM", true);

                subCatalogCardFragment.setArguments(cardArgs);
                frgmtTrans.replace(R.id.frmContainer, subCatalogCardFragment, "SUB_CATALOG_CARD");
                frgmtTrans.addToBackStack("SUB_CATALOG_CARD");
                frgmtTrans.commit();
            }

            setRightNavigationViewMenu(0);
        } else if (action.equals("SAVE")) {
        } else if (action.equals("DELETE")) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("SUB_CATALOG_CARD");
            if (fragment != null) {
                frgmtTrans.detach(fragment);
            }
        } else if (action.equals("SETTITLE")) {
            catalogToolBar.setTitle(bundle.getString("TITLE"));
        }
    }

    /**
     * Handles sub-card results and the pick flow: CHOOSE_ITEM opens a chooser list, and
     * ITEM_CHOOSED closes it and hands the picked id to the card that asked.
     */
    private void subCatalogCardHandleEvent(Bundle bundle) {
        String action = bundle.getString("ACTION");
        if (action.equals("CARD_OPENED")) {
            checkToolbar();
        } else if (action.equals("SETTITLE")) {
            catalogToolBar.setTitle(bundle.getString("TITLE"));
        } else if (action.equals("SAVE")) {
            CatalogCardFragment catalogCard = (CatalogCardFragment) getSupportFragmentManager().findFragmentByTag("SUB_CATALOG_CARD");
            if (catalogCard != null) {
                fragmentManager.popBackStack();
            }
        } else if (action.equals("DELETE")) {
            CatalogCardFragment catalogCard = (CatalogCardFragment) getSupportFragmentManager().findFragmentByTag("SUB_CATALOG_CARD");
            if (catalogCard != null) {
                fragmentManager.popBackStack();
            }
        } else if (action.equals("CHOOSE_ITEM")) {
            CatalogListFragment chooserList = (CatalogListFragment) getSupportFragmentManager().findFragmentByTag("CATALOG_LIST_FOR_CHOOSE");
            if (chooserList != null) {
                // A chooser already open is kept, so a second CHOOSE_ITEM does not stack another
                // one.
                return;
            } else {
                frgmtTrans = fragmentManager.beginTransaction();

                CatalogListFragment  catalogListFragment = new CatalogListFragment();

                Bundle listArgs = new Bundle();
                // The kind to choose from is read from "CATALOG_TYPE", not "TYPE", so a card can
                // ask for a catalog other than its own.
                listArgs.putSerializable("TYPE", bundle.getSerializable("CATALOG_TYPE"));
                listArgs.putLong("PARENT_ITEM_ID", bundle.getLong("PARENT_ITEM_ID"));
                // CHOOSE_MODE makes the list send the chooser title through LIST_OPENED or
                // SETTITLE.
                listArgs.putBoolean("CHOOSE_MODE", true);

                catalogListFragment.setArguments(listArgs);
                frgmtTrans.replace(R.id.frmContainer,  catalogListFragment, "CATALOG_LIST_FOR_CHOOSE");
                frgmtTrans.addToBackStack("CATALOG_LIST_FOR_CHOOSE");
                frgmtTrans.commit();

            }
            return;
        } else if (action.equals("ITEM_CHOOSED")) {
            CatalogListFragment chooserList = (CatalogListFragment) getSupportFragmentManager().findFragmentByTag("CATALOG_LIST_FOR_CHOOSE");
            if (chooserList != null) {
                // Popping the chooser returns to the card that opened it.
                fragmentManager.popBackStack();
            }

            // The sub card is preferred; only when none exists does the main CARD receive the
            // choice.
            CatalogCardFragment catalogCard = (CatalogCardFragment) getSupportFragmentManager().findFragmentByTag("SUB_CATALOG_CARD");
            if (catalogCard == null) {
                catalogCard = (CatalogCardFragment) getSupportFragmentManager().findFragmentByTag("CARD");
                if (catalogCard != null) {
                    Bundle params = new Bundle();
                    params.putSerializable("TYPE", bundle.getSerializable("TYPE"));
                    // TYPE in params names which kind of item was picked, alongside its ITEM_ID.
                    catalogCard.catalogItemChoosed(bundle.getLong("ITEM_ID"), params);

                    // Restores the drawer menu of the receiving card's catalog after the chooser,
                    // which showed no drawer.
                    setRightNavigationViewMenu(catalogCard.catalog.getCardRightNavigationMenu());

                    // Collapses the search field that may have been expanded to filter the
                    // chooser.
                    catalogToolBar.collapseActionView();
                }
                return;
            }

            Bundle params = new Bundle();
            params.putSerializable("TYPE", bundle.getSerializable("TYPE"));
            catalogCard.catalogItemChoosed(bundle.getLong("ITEM_ID"), params);

            // The same drawer refresh as for the main card, using the sub card's own catalog.
            setRightNavigationViewMenu(catalogCard.catalog.getCardRightNavigationMenu());

            catalogToolBar.collapseActionView();
        }
    }


}
