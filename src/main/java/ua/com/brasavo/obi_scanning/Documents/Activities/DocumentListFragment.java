/*
 * Lists stored documents of one type, chosen by the TYPE argument, in a RecyclerView fed by a
 * CursorLoader. The loader asks the Document for getFilteringItems with the current search text,
 * sort column and direction, and the filter list from getDocsFilters. Those values are copied when
 * the loader is built, so restartLoader is what applies a change. Navigation goes to the parent as
 * DOC_LIST fragment results, each with an ACTION: OPEN_LIST and SETTITLE on resume, OPEN_CARD on a
 * row tap, ADD from the floating button and EXPORT from the right swipe button. The left swipe
 * button deletes a document after a confirmation and then reloads the list.
 */
package ua.com.brasavo.obi_scanning.Documents.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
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

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import ua.com.brasavo.obi_scanning.Adapter.BaseCursorAdapter;
import ua.com.brasavo.obi_scanning.DB;
import ua.com.brasavo.obi_scanning.Documents.DocIncoming;
import ua.com.brasavo.obi_scanning.Documents.DocInventory;
import ua.com.brasavo.obi_scanning.Documents.DocShipment;
import ua.com.brasavo.obi_scanning.Documents.Document;
import ua.com.brasavo.obi_scanning.Documents.Interfaces.OnDocumentItemListClickListener;
import ua.com.brasavo.obi_scanning.Helper.DocGoodSwipeHelper;
import ua.com.brasavo.obi_scanning.Helper.SwipeButtonClickListener;
import ua.com.brasavo.obi_scanning.Manager.BEE;
import ua.com.brasavo.obi_scanning.R;

public class DocumentListFragment extends Fragment implements OnDocumentItemListClickListener, LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
    public static long CUR_DOC_ID;
    public View fragmentView;
    DB dbHelper;
    public Document document;
    DocumentItemListAdapter scAdapter;                          // адаптер для списка документов
    FloatingActionButton btnAdd;                                // Кнопка создания нового документа
    ChipGroup chipGroup;
    private static final int DOCUMENT_LIST_LOADER_ID = 30;      // загрузчик списка
    /**
     * Search text. When it is empty, rows come through the loader; otherwise filter queries the
     * document directly.
     */
    private String filterString = "";
    public String sorting_column = "doc_date";
    public String sorting_method = "asc";
    /**
     * Both dates start at the moment the fragment is created and are passed along with the
     * DATE_RANGE flag.
     */
    public Date filter_date_from = new Date();
    public Date filter_date_to = new Date();
    /**
     * These flags are passed as they are in getDocsFilters; getFilteringItems decides what each
     * value means.
     */
    public int filter_status_new = 0;
    public int filter_status_inwork = 0;
    public int filter_status_completed = 0;
    public int filter_date_established = 0;

    public static final int chipIdDateRange = 10001;
    public static final int chipIdStatusNew = 10002;
    public static final int chipIdStatusInWork = 10003;
    public static final int chipIdStatusComplete = 10004;
    RecyclerView itemList;

    /**
     * Each instance's own; onCreate sets it from the "TYPE" argument.
     */
    public BEE.docTypes DOC_TYPE;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("DOC", "List started");
        Bundle arguments = getArguments();
        // TYPE must be one of the three handled types for document to be set, and onCreateView
        // needs document for its layout.
        DOC_TYPE = (BEE.docTypes) arguments.get("TYPE");
        dbHelper = new DB(getContext());
        switch (DOC_TYPE) {
            case INVENTORY: document = new DocInventory(getContext(), dbHelper); break;
            case INCOMING : document = new DocIncoming(getContext(), dbHelper);  break;
            case SHIPMENT : document = new DocShipment(getContext(), dbHelper);  break;
        }
        // The loader is registered here; its cursor reaches scAdapter through onLoadFinished, and
        // prepareList creates scAdapter in onCreateView.
        LoaderManager.getInstance(this).initLoader(DOCUMENT_LIST_LOADER_ID, null, this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list layout comes from the Document subclass, so each document type can have its own
        // screen.
        fragmentView = inflater.inflate(document.getListLayout(), container, false);
        btnAdd = fragmentView.findViewById(R.id.documentAdd);
        btnAdd.setOnClickListener(this);
        chipGroup = fragmentView.findViewById(R.id.chipGroup);

        prepareList();
        return fragmentView;
    }

    /**
     * После воссоздания отображаем список и задаем ему заголовок
     */
    @Override
    public void onResume() {
        super.onResume();
        // A fresh loader on every resume picks up the current sort and filter values and reads the
        // table again.
        restartLoader();
        setTitle();

        Bundle result = new Bundle();
        result.putString("ACTION", "OPEN_LIST");
        getParentFragmentManager().setFragmentResult("DOC_LIST", result);
        Log.i("DOC", "List resumed");
    }

    @Override
    public void onDocumentItemListClick(View v, int position, long id) {
        Bundle result = new Bundle();
        result.putString("ACTION", "OPEN_CARD");
        result.putSerializable("TYPE", DOC_TYPE);
        result.putLong("DOC_ID", id);
        getParentFragmentManager().setFragmentResult("DOC_LIST", result);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        if (id == DOCUMENT_LIST_LOADER_ID) {
            // The loader keeps the sort, search text and filter list as they are now; later
            // changes need restartLoader.
            return new DocumentListLoader(getContext(), document, sorting_column, sorting_method, filterString, getDocsFilters());
        }
        return null;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // Each finished load replaces the adapter's cursor.
        scAdapter.swapCursor(data);
        Log.i("DOC", "Doc started");
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Drops the cursor when the loader is reset, so the adapter stops reading from it.
        scAdapter.swapCursor(null);
    }

    // срабатывает при нажатии на кнопку
    @Override
    public void onClick(View v) {
        Bundle result = new Bundle();
        result.putString("ACTION", "ADD");
        getParentFragmentManager().setFragmentResult("DOC_LIST", result);
    }

    /**
     * Формирует список фильтров для отбора документов
     */
    public ArrayList<HashMap<String, Object>> getDocsFilters() {
        // Builds four maps in a fixed order: first the date settings (DATE_RANGE with DATE_FROM
        // and DATE_TO), then one map for each status flag. With the defaults the result is
        // [{DATE_RANGE=0, DATE_FROM=creation time, DATE_TO=creation time}, {STATUS_NEW=0},
        // {STATUS_INWORK=0}, {STATUS_COMPLETED=0}].
        ArrayList<HashMap<String, Object>> mapFields = new ArrayList<>(4);

        HashMap<String, Object> filters = new HashMap<>();
        filters.put("DATE_RANGE", filter_date_established);
        filters.put("DATE_FROM", filter_date_from);
        filters.put("DATE_TO", filter_date_to);
        mapFields.add(filters);

        HashMap<String, Object> filterStatusNew = new HashMap<>();
        filterStatusNew.put("STATUS_NEW", filter_status_new);
        mapFields.add(filterStatusNew);

        HashMap<String, Object> filterStatusInwork = new HashMap<>();
        filterStatusInwork.put("STATUS_INWORK", filter_status_inwork);
        mapFields.add(filterStatusInwork);

        HashMap<String, Object> filterStatusCompleted = new HashMap<>();
        filterStatusCompleted.put("STATUS_COMPLETED", filter_status_completed);
        mapFields.add(filterStatusCompleted);

        return mapFields;
    }

    /**
     * подготавливает recycle view
     */
    public void prepareList() {
        // onCreate normally builds dbHelper already; the null check covers the case where it does
        // not exist, and the database is opened here in either case.
        if (dbHelper == null) dbHelper = new DB(getContext());
        dbHelper.open();

        itemList = fragmentView.findViewById(R.id.itemList);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        itemList.setLayoutManager(llm);
        itemList.setItemAnimator(new DefaultItemAnimator());

        // The adapter starts with no cursor, and rows appear when the loader delivers one.
        scAdapter = new DocumentItemListAdapter(document);
        itemList.setAdapter(scAdapter);
        // The listener is set before any cursor arrives. This order matters because
        // onBindViewHolder attaches click handlers only when a listener exists at bind time.
        scAdapter.setListener(this);
        // A left swipe offers Delete and a right swipe offers Share; both handlers receive the
        // adapter position of the swiped row.
        DocGoodSwipeHelper swipeHelper = new DocGoodSwipeHelper(getContext(), itemList, 200) {
            @Override
            public void instantiateLeftSwipeButton(View rv, List<SwipeButton> buf) {
                buf.add(new SwipeButton(DocumentListFragment.this.getContext(),
                        "Delete",
                        30,
                        R.drawable.ic_delete_white_large,
                        Color.parseColor("#FF3C30"),
                        new SwipeButtonClickListener() {
                            @Override
                            public void onClick(int position) {
                                deleteListItem(position);
                            }
                        }
                ));
            }


            @Override
            public void instantiateRightSwipeButton(View rv, List<SwipeButton> buf) {
                buf.add(new SwipeButton(DocumentListFragment.this.getContext(),
                        "Share",
                        30,
                        R.drawable.ic_share_24,
                        Color.parseColor("#00BCD4"),
                        new SwipeButtonClickListener() {
                            @Override
                            public void onClick(int position) {
                                // Rebinds the swiped row, then sends its document id to the parent
                                // for export.
                                scAdapter.notifyItemChanged(position);
                                Bundle result = new Bundle();
                                result.putString("ACTION", "EXPORT");
                                result.putLong("DOC_ID", scAdapter.getItemId(position));
                                getParentFragmentManager().setFragmentResult("DOC_LIST", result);
                            }
                        }
                ));
            }
        };
    }

    /**
     * Перезапуск списка после обновления содержимого таблицы
     */
    public void restartLoader() {
        // restartLoader drops the previous loader and builds a new one from the current fields,
        // and forceLoad starts its query at once.
        LoaderManager.getInstance(this).restartLoader(DOCUMENT_LIST_LOADER_ID, null, this).forceLoad();
    }

    /**
     * Удаляем выбранный документ из БД
     */
    public void deleteListItem(final int position) {
        // The document id is read from the adapter only when Yes is pressed, after which the list
        // is reloaded from the database. Cancel closes the dialog and changes nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.app_name)
                .setMessage(R.string.msgDeleteDocument)
                .setPositiveButton(R.string.mrYes, (dialog, which) -> {
                    document.delete(scAdapter.getItemId(position));
                    restartLoader();
                })
                .setNeutralButton(R.string.mrCancel, null)
                .setIcon(R.drawable.alert)
                .show();
    }

    /**
     * Устанавливаем заголовок списка
     */
    public void setTitle() {
        // The title text comes from the Document subclass and goes to the parent as SETTITLE.
        Bundle result = new Bundle();
        result.putString("ACTION", "SETTITLE");
        result.putString("TITLE", document.getListTitle());
        getParentFragmentManager().setFragmentResult("DOC_LIST", result);
    }

    /**
     * Отбор записей списка по заданному условию отбора
     */
    public void filter(String query) {
        // filterString is stored first, so a later restartLoader, including the one on resume,
        // applies the same search. An empty query goes back through the loader. Any other query
        // runs getFilteringItems on the calling thread and swaps that cursor into the adapter
        // without using the loader.
        filterString = query;
        if (query.isEmpty()) {
            restartLoader();
        } else {
            if (dbHelper == null) dbHelper = new DB(getContext());
            Cursor filteredCursor = document.getFilteringItems(filterString, sorting_column, sorting_method, getDocsFilters());
            scAdapter.filterList(query, filteredCursor);
        }
    }

    /**
     * Загрузчик строк для списка
     */
    static class DocumentListLoader extends CursorLoader {
        /**
         * The fields are fixed at construction. loadInBackground runs the same query as the direct
         * filter path, but CursorLoader runs it off the main thread.
         */
        String sort_column;
        String filterString;
        Document document;
        String sorting_method;
        ArrayList<HashMap<String, Object>> filter;

        public DocumentListLoader(Context context, Document document, String sort_column, String sorting_method, String filterString, ArrayList<HashMap<String, Object>> filter) {
            super(context);
            this.sort_column = sort_column;
            this.filterString = filterString;
            this.document = document;
            this.filter = filter;
            this.sorting_method = sorting_method;
        }

        @Override
        public Cursor loadInBackground() {
            return document.getFilteringItems(filterString, sort_column, sorting_method, filter);
        }
    }

    /**
     * Адаптер для списка документов
     */
    public static class DocumentItemListAdapter extends BaseCursorAdapter<DocumentItemListAdapter.DocumentItemListViewHolder> {
        /**
         * Set by setListener; if it is null when a row is bound, that row gets no click handler.
         */
        private OnDocumentItemListClickListener listener;
        private Document document;

        // Вьюхолдер строки списка документов
        static class DocumentItemListViewHolder extends RecyclerView.ViewHolder {
            DocumentItemListViewHolder(View view) {
                super(view);
            }
        }

        // Подготовка адаптера: установка модуля обработки документа
        public DocumentItemListAdapter(Document document) {
            // The adapter has no cursor until swapCursor is called.
            super(null);
            this.document = document;
        }

        // Создание нового вьюхолдера для Item'а
        @Override
        public DocumentItemListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row layout comes from the Document, which also fills the row in
            // onBindViewHolder.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(document.getItemRowLayout(), parent, false);
            return new DocumentItemListViewHolder(view);
        }

        /**
         * В зависимости от позиции заполняет вьюхолдер данными для отображения списка
         * @param holder    вьюхолдер
         * @param cursor    результат запроса
         */
        @Override
        public void onBindViewHolder(DocumentItemListViewHolder holder, Cursor cursor) {
            // All field binding is left to the document subclass. Taps are then reported with the
            // holder's current adapter position and item id, and the item id becomes DOC_ID in
            // OPEN_CARD.
            document.fillItemListCard(holder, cursor);
            if (listener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onDocumentItemListClick(holder.itemView, holder.getBindingAdapterPosition(), holder.getItemId());
                    }
                });
            }
        }

        @Override
        public void swapCursor(Cursor cursor) {
            super.swapCursor(cursor);
        }

        /**
         * Обновляет адаптер списка по условиям поиска/отбора
         */
        public void filterList(String filterString, Cursor dbCursor) {
            // Swaps in the filtered cursor and then redraws every row.
            swapCursor(dbCursor);
            notifyDataSetChanged();
        }

        // присваиваем слушатель классу
        public void setListener(OnDocumentItemListClickListener listener) {
            this.listener = listener;
        }
    }
}
