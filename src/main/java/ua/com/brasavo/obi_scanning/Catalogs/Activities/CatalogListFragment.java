/*
 * Shows one catalog as a list, fed by a cursor loader, and turns taps, the add button and
 * swipe-delete into fragment results for the host. onCreate picks the Catalog subclass by type,
 * onCreateView inflates the list and calls prepareList to build the adapter and swipe helper, and
 * onResume starts or restarts the loader and announces the list. Results go under "LIST" when
 * PARENT_ITEM_ID is 0, otherwise under "SUB_CATALOG_LIST"; in choose mode a tap instead sends
 * ITEM_CHOOSED under "SUB_CATALOG_CARD". Search either restarts the loader or swaps in a cursor it
 * queries directly.
 */
package ua.com.brasavo.obi_scanning.Catalogs.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import ua.com.brasavo.obi_scanning.Adapter.BaseCursorAdapter;
import ua.com.brasavo.obi_scanning.Catalogs.Barcodes;
import ua.com.brasavo.obi_scanning.Catalogs.Catalog;
import ua.com.brasavo.obi_scanning.Catalogs.Characteristics;
import ua.com.brasavo.obi_scanning.Catalogs.Interfaces.OnCatalogItemListClickListener;
import ua.com.brasavo.obi_scanning.Catalogs.Products;
import ua.com.brasavo.obi_scanning.Catalogs.Warehouses;
import ua.com.brasavo.obi_scanning.DB;
import ua.com.brasavo.obi_scanning.Helper.DocGoodSwipeHelper;
import ua.com.brasavo.obi_scanning.Helper.SwipeButtonClickListener;
import ua.com.brasavo.obi_scanning.Manager.BEE;
import ua.com.brasavo.obi_scanning.R;

public class CatalogListFragment extends Fragment implements OnCatalogItemListClickListener, androidx.loader.app.LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    public BEE.catalogTypes CATALOG_TYPE;
    /**
     * In choose mode a tap picks an item instead of opening it, and both the add button and
     * swipe-delete are off.
     */
    public boolean CHOOSE_MODE;
    public long PARENT_ITEM_ID;
    /**
     * Identifies the one loader this fragment keeps in its LoaderManager.
     */
    private static final int CATALOG_LIST_LOADER_ID = 20;
    /**
     * Read by onCreateLoader, so a new value takes effect only when the loader is recreated.
     */
    private String filterString = "";

    /**
     * Created in prepareList; the loader callbacks swap cursors into it, so prepareList must run
     * before the first load finishes.
     */
    CatalogItemListAdapter scAdapter;
    DB dbHelper;

    public View fragmentView;
    RecyclerView itemList;
    FloatingActionButton btnAdd;
    public Catalog catalog;
    /**
     * Column the queries sort by; barcodes switch it to "barcode" below.
     */
    public String sort_column = "name";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        CATALOG_TYPE = (BEE.catalogTypes) args.get("TYPE");
        if (args.containsKey("PARENT_ITEM_ID")) {
            PARENT_ITEM_ID = args.getLong("PARENT_ITEM_ID");
        } else {
            PARENT_ITEM_ID = 0;
        }
        if (args.containsKey("CHOOSE_MODE")) {
            CHOOSE_MODE = args.getBoolean("CHOOSE_MODE");
        } else {
            CHOOSE_MODE = false;
        }

        dbHelper = new DB(getContext());

        switch (CATALOG_TYPE) {
            case WAREHOUSES:
                catalog = new Warehouses(getContext(), dbHelper);
                break;
            case GOODS:
                catalog = new Products(getContext(), dbHelper);
                break;
            case BARCODES:
                catalog = new Barcodes(getContext(), dbHelper);
                // Barcode and characteristic lists are scoped to a product; filter reads this
                // good_id back when a parent is set.
                catalog.setValue("good_id", PARENT_ITEM_ID);
                sort_column = "barcode";
                break;
            case CHARACTERISTICS:
                catalog = new Characteristics(getContext(), dbHelper);
                catalog.setValue("good_id", PARENT_ITEM_ID);
                break;
        }



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(catalog.getListLayout(), container, false);

        btnAdd = fragmentView.findViewById(R.id.catalogAdd);
        // Choose mode hides the add button instead of binding it.
        if (CHOOSE_MODE) {
            btnAdd.setVisibility(View.GONE);
        } else {
            btnAdd.setOnClickListener(this);
        }

        prepareList();
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first resume creates the loader; later resumes restart it, so the list reflects
        // records that were added or edited on a card.
        if (androidx.loader.app.LoaderManager.getInstance(this).getLoader(CATALOG_LIST_LOADER_ID) == null) {
            androidx.loader.app.LoaderManager.getInstance(this).initLoader(CATALOG_LIST_LOADER_ID, null, this);
        } else {
            restartLoader();
        }

        setTitle();

        // LIST_OPENED carries the list title and choose mode, so the host can set up its screen.
        Bundle result = new Bundle();
        result.putString("ACTION", "LIST_OPENED");
        result.putString("TITLE", catalog.getListTitle(getContext()));
        result.putBoolean("CHOOSE_MODE", CHOOSE_MODE);
        result.putSerializable("TYPE", CATALOG_TYPE);
        result.putLong("PARENT_ITEM_ID", PARENT_ITEM_ID);
        if (PARENT_ITEM_ID == 0){
            getParentFragmentManager().setFragmentResult("LIST", result);
        } else {
            getParentFragmentManager().setFragmentResult("SUB_CATALOG_LIST", result);
        }
    }

    //------------------ рядки списку ---------------
    @Override
    public void onCatalogItemListClick(View view, int position, long id) {
        Bundle result = new Bundle();

        // A pick always goes to "SUB_CATALOG_CARD", whatever the parent id, and carries only the
        // type and the item id.
        if(CHOOSE_MODE) {

            // вибір елемента зі списку каталога
            result.putString("ACTION", "ITEM_CHOOSED");
            result.putSerializable("TYPE", CATALOG_TYPE);
            result.putLong("ITEM_ID", id);
            getParentFragmentManager().setFragmentResult("SUB_CATALOG_CARD", result);

        } else {
            result.putString("ACTION", "OPEN_CARD");
            result.putSerializable("TYPE", CATALOG_TYPE);
            result.putLong("ITEM_ID", id);
            result.putLong("PARENT_ITEM_ID", PARENT_ITEM_ID);

            if (PARENT_ITEM_ID == 0) {
                getParentFragmentManager().setFragmentResult("LIST", result);
            } else {
                getParentFragmentManager().setFragmentResult("SUB_CATALOG_LIST", result);
            }
        }
    }


    //------------------ пошук ----------------------
    static class CatalogListLoader extends CursorLoader {

        /**
         * The sort and filter values are copied when the loader is built, and restartLoader builds
         * a new loader with the current values.
         */
        String sort_column;
        String filterString;
        Catalog catalog;
        long parentItemId;

        public CatalogListLoader(@NonNull Context context, Catalog catalog, String sort_column, String filterString, long parentItemId) {
            super(context);
            this.sort_column = sort_column;
            this.filterString = filterString;
            this.catalog = catalog;
            this.parentItemId = parentItemId;
        }

        /**
         * Runs off the main thread: parent id 0 queries the whole catalog, otherwise only the
         * parent's items, both with the same sort and filter.
         */
        @Override
        public Cursor loadInBackground() {
            Cursor result;
            if (parentItemId == 0) {
                result = catalog.getFilteringItems(sort_column, filterString);
            } else {
                result = catalog.getFilteringItemsByParentItem(parentItemId, sort_column, filterString);
            }
            return result;
        }
    }


    //------------------------- адаптер списку ------------------
    public static class CatalogItemListAdapter extends BaseCursorAdapter<CatalogItemListAdapter.CatalogItemListViewHolder> {

        /**
         * Row layout and binding come from the catalog, so one adapter serves every catalog type.
         */
        private OnCatalogItemListClickListener listener;
        private Catalog catalog;

        public CatalogItemListAdapter(Catalog catalog) {
            // Starts with no cursor; rows appear once onLoadFinished or filterList swaps one in.
            super(null);
            this.catalog = catalog;
        }

        @NonNull
        @Override
        public CatalogItemListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext()).inflate(catalog.getItemRowLayout(), parent, false);

            return new CatalogItemListViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(CatalogItemListViewHolder holder, Cursor cursor) {
            catalog.fillItemListCard(holder, cursor);

            // The position is read when the click happens, not when the row is bound, so it stays
            // correct after rows move; holder.getItemId() is passed as the record id.
            if (listener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onCatalogItemListClick(holder.itemView, holder.getBindingAdapterPosition(), holder.getItemId());
                    }
                });
            }
        }

        @Override
        public void swapCursor(Cursor cursor) {
            super.swapCursor(cursor);
        }

        /**
         * метод для фільтрування списку
         * @param text стрічка пошуку
         */
        public void filterList(String text, Cursor filteredCursor) {
            // The text argument is not used here; the whole list is redrawn from the new cursor.
            swapCursor(filteredCursor);
            notifyDataSetChanged();
        }

        public void setListener(OnCatalogItemListClickListener listener) {
            this.listener = listener;
        }

        /**
         * Plain holder: catalog.fillItemListCard finds the row's views itself.
         */
        static class CatalogItemListViewHolder extends RecyclerView.ViewHolder {

            CatalogItemListViewHolder(View itemView) {
                super(itemView);
            }

        }

    }





    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // Only loader id 20 is served; any other id returns null.
        if (id == CATALOG_LIST_LOADER_ID) {
            return new CatalogListLoader(getContext(), catalog, sort_column, filterString, PARENT_ITEM_ID);
        } else {
            return null;
        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        scAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Drops the cursor, so the adapter stops reading it after the loader resets.
        scAdapter.swapCursor(null);
    }

    /**
     * Add button: asks the host to open an empty card of this type with the current parent id.
     */
    @Override
    public void onClick(View v) {
        Bundle result = new Bundle();
        result.putString("ACTION", "ADD");
        result.putSerializable("TYPE", CATALOG_TYPE);
        result.putLong("PARENT_ITEM_ID", PARENT_ITEM_ID);

        if (PARENT_ITEM_ID == 0) {
            getParentFragmentManager().setFragmentResult("LIST", result);
        } else {
            getParentFragmentManager().setFragmentResult("SUB_CATALOG_LIST", result);
        }
    }


    // -------- методи фрагменту --------

    public void prepareList() {
        // The database is opened before any catalog query is run for the list.
        if (dbHelper == null) {
            dbHelper = new DB(getContext());
        }
        dbHelper.open();

        itemList = fragmentView.findViewById(R.id.itemList);

        // create an adapter and supply the data to be displayed
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        itemList.setLayoutManager(layoutManager);
        itemList.setItemAnimator(new DefaultItemAnimator());

        scAdapter = new CatalogItemListAdapter(catalog);
        itemList.setAdapter(scAdapter);
        scAdapter.setListener(CatalogListFragment.this);

        if (!CHOOSE_MODE) {
            // The swipe helper is not kept in a field; it receives itemList in its constructor and
            // exists only outside choose mode.
            new DocGoodSwipeHelper(getContext(), itemList, 200) {
                @Override
                public void instantiateLeftSwipeButton(View viewHolder, List<SwipeButton> buffer) {
                    buffer.add(new SwipeButton(CatalogListFragment.this.getContext(),
                            "Delete", 30, R.drawable.ic_delete_white_large, Color.parseColor("#FF3C30"),
                            new SwipeButtonClickListener() {
                                @Override
                                public void onClick(int position) {
                                    // Deletes through the same relation check and confirmation as
                                    // the card.
                                    deleteListItem(position);
                                }
                            }));
                }

                @Override
                public void instantiateRightSwipeButton(View viewHolder, List<SwipeButton> buffer) {

                }
            };

        }
    }


    public void restartLoader() {
        // Recreates the loader with the current filter and sort; forceLoad starts the query at
        // once.
        androidx.loader.app.LoaderManager.getInstance(this).restartLoader(CATALOG_LIST_LOADER_ID, null, this).forceLoad();
    }

    public void deleteListItem(int position) {

        // Loads the swiped row's record into the shared catalog object, the same one the loader
        // and later filter queries use.
        catalog.read(scAdapter.getItemId(position));

        if (catalog.cardHasRelations()) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.element_has_relations)
                    .setIcon(R.drawable.alert)
                    .setNeutralButton(R.string.mrOK, null)
                    .show();

            // Rebinds the row, so it is drawn again after the swipe when deletion is refused.
            scAdapter.notifyItemChanged(position);
        } else {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.msgDeleteItem)
                    .setPositiveButton(R.string.mrYes, (dialogInterface, i) -> {
                        // After the delete, the loader reruns, so the removed row disappears;
                        // Cancel only closes the dialog.
                        catalog.delete();
                        restartLoader();
                    })
                    .setNeutralButton(R.string.mrCancel, null)
                    .setIcon(R.drawable.alert)
                    .show();
        }
    }

    public void setTitle() {
        Bundle result = new Bundle();
        result.putString("ACTION", "SETTITLE");
        // Uses the list title, not a record name, together with choose mode, so the host can label
        // the screen.
        result.putString("TITLE", catalog.getListTitle(getContext()));
        result.putBoolean("CHOOSE_MODE", CHOOSE_MODE);
        result.putSerializable("TYPE", CATALOG_TYPE);
        result.putLong("PARENT_ITEM_ID", PARENT_ITEM_ID);

        if (PARENT_ITEM_ID == 0){
            getParentFragmentManager().setFragmentResult("LIST", result);
        } else {
            getParentFragmentManager().setFragmentResult("SUB_CATALOG_LIST", result);
        }
    }

    /**
     * An empty text goes through the loader, which now reads the empty filterString. Any other
     * text is queried on the calling thread and swapped straight into the adapter.
     */
    public void filter(String newText) {
        filterString = newText;
        if (filterString.isEmpty()) {

            restartLoader();

        } else {

            if (dbHelper == null) {
                dbHelper = new DB(getContext());
            }

            Cursor cursorFiltered;

            if (PARENT_ITEM_ID == 0) {
                cursorFiltered = catalog.getFilteringItems(sort_column, newText);
                scAdapter.filterList(newText, cursorFiltered);
            } else {
                // With a parent, the catalog's own good_id is used as the parent id rather than
                // PARENT_ITEM_ID.
                cursorFiltered = catalog.getFilteringItemsByParentItem(catalog.getLongValue("good_id"), sort_column, newText);
                scAdapter.filterList(newText, cursorFiltered);
            }
        }
    }

}
