/*
 * Shows and edits the header card of one document whose type and id arrive in the fragment
 * arguments, building a DocIncoming, DocInventory or DocShipment to match the type. The view comes
 * from the document's own card layout and is filled once in onCreateView. It is then reread from
 * the database and refilled on every onResume, which also loads the warehouse spinner and seeds
 * the date pickers. Buttons and floating menu items save, delete, unlock or share the document.
 * Each outcome is reported to the parent through fragment results, mostly under the key "DOC_CARD"
 * with an "ACTION" string and the document id.
 */
package ua.com.brasavo.obi_scanning.Documents.Activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Calendar;
import java.util.List;

import ua.com.brasavo.obi_scanning.Catalogs.Warehouses;
import ua.com.brasavo.obi_scanning.DB;
import ua.com.brasavo.obi_scanning.Documents.DocIncoming;
import ua.com.brasavo.obi_scanning.Documents.DocInventory;
import ua.com.brasavo.obi_scanning.Documents.DocShipment;
import ua.com.brasavo.obi_scanning.Documents.Document;
import ua.com.brasavo.obi_scanning.Manager.BEE;
import ua.com.brasavo.obi_scanning.R;
import ua.com.brasavo.obi_scanning.Utils.DBUtils;

public class DocumentCardFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so the type and id are shared by every instance of this fragment; onCreate
     * overwrites them from the arguments, and the first save of a new document replaces DOC_ID
     * with the id the document holds after saving.
     */
    public static BEE.docTypes DOC_TYPE;
    public static long DOC_ID;

    /**
     * Concrete subclass chosen in onCreate from DOC_TYPE; the views and handlers below reach the
     * database only through it.
     */
    public Document document;

    DB dbHelper;

    Button btnSave, btnGoods;
    public View fragmentView;

    boolean docBlockedDialogShowed;
    public static boolean DOC_LOCKED;

    FloatingActionButton fabItemDelete, fabItemShare, fabItemSave, fabItemUnlock;
    FloatingActionMenu fabDocCardMenu;

    private TextInputEditText docDate;

    /**
     * Spinner adapter over a warehouse list; each row shows the code and name, and the name at
     * position 0 is drawn gray.
     */
    public static class WarehousesAdapter extends BaseAdapter {

        Context context;
        List<Warehouses.Warehouse> warehouses;

        public WarehousesAdapter(Context context,List<Warehouses.Warehouse> warehouses) {
            this.context = context;
            this.warehouses = warehouses;
        }

        @Override
        public int getCount() {
            return warehouses.size();
        }

        @Override
        public Object getItem(int i) {
            return warehouses.get(i);
        }

        /**
         * Linear search for the entry whose id equals warehouse_id; with no match, or an empty
         * list, it returns 0, so the first entry ends up selected.
         */
        public int getPosition(long warehouse_id){
            int pos = 0;
            for(int i = 0; i < warehouses.size();i++){
                if(warehouses.get(i).id == warehouse_id) {
                    pos = i;
                    break;
                }
            }
            return pos;
        }

        /**
         * Returns the position, not the warehouse id, so selection handlers have to read the
         * Warehouse object itself to get the real id.
         */
        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = LayoutInflater.from(context).inflate(R.layout.warehouses_spinner, viewGroup, false);
            TextView textView = view.findViewById(R.id.tvCode);
            textView.setText(warehouses.get(i).code);
            textView = view.findViewById(R.id.tvName);
            textView.setText(warehouses.get(i).name);
            if(i==0) {
                textView.setTextColor(Color.GRAY);
            }
            return view;
        }
    };

    Spinner warehousesSpinner;

    /**
     * Working value behind the date and time pickers; initializeDocInfo seeds it from the
     * document's date.
     */
    Calendar dateAndTime = Calendar.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        // Arguments must carry a serialized BEE.docTypes under "TYPE" and a long under "DOC_ID";
        // getLong yields 0 when "DOC_ID" is absent.
        DOC_TYPE = (BEE.docTypes) args.get("TYPE");
        DOC_ID = args.getLong("DOC_ID");

        dbHelper = new DB(getContext());
        switch (DOC_TYPE){
            case INCOMING:{
                document = new DocIncoming(getContext(), dbHelper);
                break;
            }
            case INVENTORY:{
                document = new DocInventory(getContext(), dbHelper);
                break;
            }
            case SHIPMENT: {
                document = new DocShipment(getContext(), dbHelper);
                break;
            }
            // Any other type closes the hosting activity instead of building a document.
            default:
                getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from the document subclass, so each type's card layout must contain the
        // btnDocSave, btnDocGoods, fab menu, tvDocLocked, docDate and docWarehouse ids looked up
        // below.
        fragmentView = inflater.inflate(document.getCardLayout(), container, false);
        btnSave = fragmentView.findViewById(R.id.btnDocSave);
        btnSave.setOnClickListener(this);

        btnGoods = fragmentView.findViewById(R.id.btnDocGoods);
        btnGoods.setOnClickListener(this);

        fabDocCardMenu = fragmentView.findViewById(R.id.fabDocCardMenu);
        fabItemDelete = fragmentView.findViewById(R.id.fabItemDelete);
        fabItemDelete.setOnClickListener(this);
        fabItemShare = fragmentView.findViewById(R.id.fabItemShare);
        fabItemShare.setOnClickListener(this);
        fabItemSave = fragmentView.findViewById(R.id.fabItemSave);
        fabItemSave.setOnClickListener(this);
        fabItemUnlock = fragmentView.findViewById(R.id.fabItemUnlock);
        fabItemUnlock.setOnClickListener(this);

        tvLocked = fragmentView.findViewById(R.id.tvDocLocked);
        tvLocked.setOnClickListener(this);

        // Loads the document before the first fill of the card; onResume repeats the load with
        // read and fills the card again.
        document.findById(DOC_ID);
        document.fillDocCard(fragmentView);

        docDate = fragmentView.findViewById(R.id.docDate);
        docDate.setOnClickListener(this);

        warehousesSpinner = fragmentView.findViewById(R.id.docWarehouse);

        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells the parent which document is open before the data is reloaded.
        Bundle result = new Bundle();
        result.putString("ACTION", "DOC_CARD_OPENED");
        result.putLong("DOC_ID", DOC_ID);
        getParentFragmentManager().setFragmentResult("DOC_CARD", result);
        // Rereads the document on each resume so the card matches the database whenever the
        // fragment returns to the foreground; the title is then rebuilt from the reloaded name.
        initializeDocInfo();
        setTitle();
    }

    @Override
    public void onClick(View v) {
        // Save: isNew is taken from the id as it was before save(null), so the branch below
        // depends on the state prior to saving; the card's fields are copied into the document
        // first so save works on what the user entered.
        if ((v.getId() == R.id.fabItemSave) || (v.getId() == R.id.btnDocSave)) {
            fabDocCardMenu.close(true);
            boolean isNew = false;
            if(document.getId()==0)
                isNew = true;

            document.readViewCard(fragmentView);
            document.save(null);
            // Visibility and title are refreshed from the state just saved.
            document.checkVisibility(fragmentView);

            setTitle();

            // An existing document only notifies the parent with SAVE; a new one takes its id from
            // the document after saving and stores it in the fragment arguments, so a later
            // onCreate of this instance reads that id rather than the old one.
            if (!isNew){
                Bundle result = new Bundle();
                result.putString("ACTION", "SAVE");
                result.putLong("DOC_ID", DOC_ID);
                getParentFragmentManager().setFragmentResult("DOC_CARD", result);
            }
            else{
                //Отображаем созданный документ
                DOC_ID = document.getId();
                Bundle args = new Bundle();
                args.putSerializable("TYPE",DOC_TYPE);
                args.putLong("DOC_ID",DOC_ID);
                setArguments(args);
            }
        }

        if (v.getId() == R.id.fabItemDelete) {
            fabDocCardMenu.close(true);
            deleteDocument();
        }

        // Share posts EXPORT under the "DOC_LIST" key rather than "DOC_CARD", and sends the
        // document's current id instead of DOC_ID.
        if (v.getId() == R.id.fabItemShare) {
            fabDocCardMenu.close(true);
            Bundle result = new Bundle();
            result.putString("ACTION", "EXPORT");
            result.putLong("DOC_ID", document.getId());
            getParentFragmentManager().setFragmentResult("DOC_LIST", result);
        }

        if (v.getId() == R.id.docDate)
            setDate();

        if (v.getId() == R.id.btnDocGoods) {
            Bundle result = new Bundle();
            result.putString("ACTION", "SHOW_GOODS");
            result.putLong("DOC_ID", DOC_ID);
            getParentFragmentManager().setFragmentResult("DOC_CARD", result);
        }

        // Tapping the locked label or the unlock item asks before returning the document to work.
        if ((v.getId()==R.id.tvDocLocked)||(v.getId() == R.id.fabItemUnlock)) {
            fabDocCardMenu.close(true);
            showDocumentLockedDialog();
        }
    }

    /**
     * Second step of date entry: stores hour and minute, then rewrites the date field.
     */
    TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            dateAndTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
            dateAndTime.set(Calendar.MINUTE, minute);
            setInitialDateTime();
        }
    };

    /**
     * First step of date entry: stores the chosen day, opens the time picker and shows the new
     * date at once, so the field already changes even if the time dialog is dismissed. Months are
     * zero-based in both DatePicker and Calendar, so they are copied without adjustment.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            dateAndTime.set(Calendar.YEAR, year);
            dateAndTime.set(Calendar.MONTH, monthOfYear);
            dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            setTime();
            setInitialDateTime();
        }
    };

    /**
     * Deletion happens only after the user confirms; the parent is then told with DOC_DELETE and
     * DOC_ID.
     */
    public void deleteDocument(){
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.app_name)
                .setMessage(R.string.msgDeleteDocument)
                .setPositiveButton(R.string.mrYes, (dialog, which) -> {
                    document.delete();
                    Bundle result = new Bundle();
                    result.putString("ACTION", "DOC_DELETE");
                    result.putLong("DOC_ID", DOC_ID);
                    getParentFragmentManager().setFragmentResult("DOC_CARD", result);
                })
                .setNeutralButton(R.string.mrCancel, null)
                .setIcon(R.drawable.alert)
                .show();
    }

    public void setDate() {
        // Opens on the date held in dateAndTime, which is the document's date once
        // initializeDocInfo has run.
        new DatePickerDialog(getContext(), dateSetListener,
                dateAndTime.get(Calendar.YEAR),
                dateAndTime.get(Calendar.MONTH),
                dateAndTime.get(Calendar.DAY_OF_MONTH))
                .show();
    }

    public void setTime() {
        // The last argument selects the 24-hour clock.
        new TimePickerDialog(getContext(), timeSetListener, dateAndTime.get(Calendar.HOUR_OF_DAY), dateAndTime.get(Calendar.MINUTE), true)
                .show();
    }

    private void setInitialDateTime() {

        // Uses the same pattern as Document.setDate for textDate; only the text field changes
        // here, the document object itself is not updated by the pickers.
        docDate.setText(DBUtils.formatDate(Long.valueOf(dateAndTime.getTimeInMillis()), "yyyy-MM-dd HH:mm:ss"));

    }

    public void setTitle() {
        // Example: a list title "Orders" and a name "15" give "Orders №15", sent to the parent as
        // SETTITLE.
        String title = document.getListTitle() + " №" + document.getName();

        Bundle result = new Bundle();
        result.putString("ACTION", "SETTITLE");
        result.putString("TITLE", title);
        getParentFragmentManager().setFragmentResult("DOC_CARD", result);
    }

    public void initializeDocInfo() {

        // Rereads by id, refills the fields, then copies the document date into dateAndTime so the
        // pickers start from it.
        document.read(DOC_ID);
        document.fillDocCard(fragmentView);
        dateAndTime.setTime(document.getDate());

        document.checkVisibility(fragmentView);

        // Warehouses load after the document because the spinner selection is taken from the
        // document's warehouse id.
        loadWarehouses();
    }

    public void showDocumentLockedDialog() {
        // Confirming sets the status to INWORK, saves with a null logger and reapplies visibility
        // so the card reflects the new status; No leaves everything unchanged.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.app_name)
                .setMessage(R.string.document_locked_dialog)
                .setIcon(R.drawable.alert)
                .setPositiveButton(R.string.mrYes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        document.setStatus(Document.Statuses.INWORK);
                        document.save(null);
                        document.checkVisibility(fragmentView);
                    }
                })
                .setNegativeButton(R.string.mrNo, null)
                .show();
    }

    TextView tvLocked;

    public void loadWarehouses(){
        // Builds a new adapter on each call; a null list returns early and leaves the spinner as
        // it was.
        Warehouses warehouses = new Warehouses(getContext(), dbHelper);
        List<Warehouses.Warehouse> warehousesList = warehouses.getAllObjects();
        if(warehousesList==null) return;
        final WarehousesAdapter adapter = new WarehousesAdapter(getContext(),warehousesList);
        warehousesSpinner.setAdapter(adapter);

        // With no matching warehouse id, position 0 is selected; any later selection event writes
        // the selected entry's id into the document, which reaches the database only through the
        // save action.
        warehousesSpinner.setSelection(adapter.getPosition(document.getWarehouseId()));
        warehousesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Warehouses.Warehouse selectedWarehouse = (Warehouses.Warehouse) adapterView.getSelectedItem();
                document.setWarehouseId(selectedWarehouse.id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                if (!(adapterView.getSelectedView() instanceof TextView)) return;
                final TextView errorText = (TextView) adapterView.getSelectedView();
                errorText.setError("anything here, just to add the icon");
                errorText.setTextColor(Color.RED);//just to highlight that this is an error
                errorText.setText("my actual error text");
            }
        });
    }

}
