/*
 * Edits one row of a stored document. onCreate picks DocInventory, DocIncoming or DocShipment from
 * the TYPE argument. The first onResume opens the database, reads the document and row, and fills
 * the product, quantity, unit, date, description and optional characteristic views. The plus and
 * minus buttons and the text watcher keep the quantity field numeric, and the spinner listener
 * copies the chosen characteristic into the row and raises NEED_TO_SAVE. On detach the row is
 * written only if quantity, description or that flag changed, the parent then gets a
 * CHANGE_ROW_ITEM result, and only after that is the database closed.
 */
package ua.com.brasavo.obi_scanning.Documents.Activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;

import java.util.Date;
import java.util.List;

import ua.com.brasavo.obi_scanning.Catalogs.Characteristics;
import ua.com.brasavo.obi_scanning.Catalogs.Products;
import ua.com.brasavo.obi_scanning.DB;
import ua.com.brasavo.obi_scanning.Documents.DocIncoming;
import ua.com.brasavo.obi_scanning.Documents.DocInventory;
import ua.com.brasavo.obi_scanning.Documents.DocShipment;
import ua.com.brasavo.obi_scanning.Documents.Document;
import ua.com.brasavo.obi_scanning.Manager.BEE;
import ua.com.brasavo.obi_scanning.R;
import ua.com.brasavo.obi_scanning.Utils.DBUtils;

/**
 * Card for one document row: quantity, description and, when enabled, characteristic. It loads
 * the row on its first resume and writes changes back on detach.
 */
public class DocumentGoodRowFragment extends Fragment implements View.OnClickListener, TextWatcher {
    private View fragmentView;
    private EditText etSGQTY;
    private TextView tvCharacteristic;
    /**
     * Being static, these three values are shared by every instance of the card, and each onCreate
     * overwrites them with its own arguments.
     */
    private static long ROW_ITEM_ID;
    private static long DOC_ID;
    private static BEE.docTypes DOC_TYPE;
    private Document document;
    private Document.DocRow docRow;
    private DB dbHelper;
    private Products product;
    /**
     * Text of the quantity field just before the latest edit, which onTextChanged restores when
     * the new text is not a number.
     */
    private String qty_before_changed = "";
    private TextView tvMeasurement;
    private TextInputEditText tiDescription;
    Spinner spCharacteristic;
    /**
     * Set when the spinner reports a characteristic other than the row's; saveScannedGood then
     * writes even if quantity and description still match the stored values.
     */
    boolean NEED_TO_SAVE = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // The arguments bundle is read without a null check, so ITEM_ID, DOC_ID and TYPE must be
        // supplied when the fragment is created.
        ROW_ITEM_ID = arguments.getLong("ITEM_ID");
        DOC_ID      = arguments.getLong("DOC_ID");
        DOC_TYPE    = (BEE.docTypes) arguments.getSerializable("TYPE");
        // Chooses the Document subclass that reads and saves rows of this document type.
        switch (DOC_TYPE) {
            case INVENTORY:
                document = new DocInventory(getContext(), dbHelper);
                break;
            case INCOMING:
                document = new DocIncoming(getContext(), dbHelper);
                break;
            case SHIPMENT:
                document = new DocShipment(getContext(), dbHelper);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_scanned_good, container, false);
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the row from the database on the first resume only, so an edit not yet saved
        // survives a pause; then tells the parent which row the card shows.
        if (docRow == null) initializeScannedGood();

        Bundle result = new Bundle();
        result.putString("ACTION", "DOC_ROW_CARD_OPENED");
        result.putLong("ROW_ID", ROW_ITEM_ID);
        getParentFragmentManager().setFragmentResult("DOC_SCANNED_ITEM", result);
    }

    /**
     * View OnClick
     */
    @Override
    public void onClick(View v) {
        // Each button step goes through changeQuantity, whose setText also passes through the text
        // watcher below.
        if (v.getId() == R.id.ibSGMinus) {
            changeQuantity(-1);
        } else if (v.getId() == R.id.ibSGPlus) {
            changeQuantity(1);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Keeps the text as it was before each edit so onTextChanged can roll back to it.
        qty_before_changed = s.toString();
        try {
            float value = Float.parseFloat(s.toString());
        } catch (Exception ignored) { }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any text Float.parseFloat rejects, such as an empty field or "1.2.3", is replaced by the
        // previous text reformatted with DBUtils.formatFloat, and the cursor moves to its end.
        // That setText re-enters this watcher, but the restored text parses, so it stops there.
        // Example: deleting the only digit of "2" gives "", which fails, and the field gets "2"
        // back.
        try {
            float value = Float.parseFloat(s.toString());
        } catch (Exception ignored) {
            String save_value = DBUtils.formatFloat(Float.parseFloat(qty_before_changed));
            etSGQTY.setText(save_value);
            etSGQTY.setSelection(save_value.length());
        }

    }

    @Override
    public void onDetach() {
        // The save uses dbHelper, so it must run before the helper is closed.
        saveScannedGood();
        if (dbHelper != null) dbHelper.close();
        super.onDetach();
    }

    /**
     * Подготовка полей карточки
     */
    private void initializeScannedGood() {
        // The helper opened here stays open for the card's whole life and is closed in onDetach.
        dbHelper = new DB(getContext());
        dbHelper.open();
        document.read(dbHelper, DOC_ID);
        // The row is looked up by ROW_ITEM_ID inside the document just read; its goods id then
        // drives the product lookup.
        docRow = document.getDocRowById(dbHelper, ROW_ITEM_ID);

        product = new Products(getContext(), dbHelper);
        product.findById(docRow.getGoodId());
        ((TextView) fragmentView.findViewById(R.id.tvSGArticle)).setText(product.getSku());
        ((TextView) fragmentView.findViewById(R.id.tvSGName)).setText(product.getName());

        etSGQTY = fragmentView.findViewById(R.id.etSGQTY);
        etSGQTY.setText(DBUtils.formatDouble(docRow.getQty()));
        // The watcher is attached after the stored quantity is set, so that first setText skips
        // the rollback check.
        etSGQTY.addTextChangedListener(this);

        tvMeasurement = fragmentView.findViewById(R.id.tvMeasurement);
        tvMeasurement.setText(product.getMeasurement());

        // With characteristics switched off, spCharacteristic stays null and loadCharacteristics
        // is not called.
        if (BEE.USE_CHARACTERISTICS) {
            spCharacteristic = fragmentView.findViewById(R.id.spCharacteristic);
            loadCharacteristics();
        }

        ((TextView) fragmentView.findViewById(R.id.tvDate)).setText(DBUtils.formatDate(docRow.getDateEvent(), "yyyy-MM-dd HH:mm:ss"));
        tiDescription = fragmentView.findViewById(R.id.tieSGDescription);
        tiDescription.setText(docRow.getDescription());
        ImageView scale = fragmentView.findViewById(R.id.scale);
        // The scale icon is shown only for products sold by weight.
        if (product.isWeight()) {
            scale.setVisibility(View.VISIBLE);
        } else {
            scale.setVisibility(View.GONE);
        }

        ImageButton ibSGMinus = fragmentView.findViewById(R.id.ibSGMinus);
        ibSGMinus.setOnClickListener(this);
        Animation anim_transfer = AnimationUtils.loadAnimation(getContext(), R.anim.btn_minus_trans);
        ibSGMinus.startAnimation(anim_transfer);
        ImageButton ibSGPlus = fragmentView.findViewById(R.id.ibSGPlus);
        ibSGPlus.setOnClickListener(this);
        anim_transfer = AnimationUtils.loadAnimation(getContext(), R.anim.btn_plus_trans);
        ibSGPlus.startAnimation(anim_transfer);
    }

    /**
     * Fills the spinner with the product's characteristics and preselects the row's own one. When
     * the catalog returns null it returns early and the spinner stays empty.
     */
    public void loadCharacteristics() {
        Characteristics characteristics = new Characteristics(getContext(), dbHelper);
        List<Characteristics.Characteristic> characteristicList = characteristics.getObjectsByProductId(product.getId());
        if (characteristicList == null) return;
        CharacteristicsAdapter adapter = new CharacteristicsAdapter(getContext(), characteristicList);
        spCharacteristic.setAdapter(adapter);

        // getPosition falls back to 0, so a row whose characteristic id is not in the list shows
        // the first entry.
        spCharacteristic.setSelection(adapter.getPosition(docRow.getCharacteristicId()));

        spCharacteristic.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                Characteristics.Characteristic current = (Characteristics.Characteristic) parentView.getSelectedItem();
                // Only a change away from the row's current id raises the flag, and nothing here
                // clears it; the chosen id is copied into the row either way.
                if (docRow.getCharacteristicId() != current.id && !NEED_TO_SAVE) {
                    NEED_TO_SAVE = true;
                }
                docRow.setCharacteristicId(current.id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                if (!(parentView.getSelectedView() instanceof TextView)) return;
                TextView errorText = (TextView) parentView.getSelectedView();
                errorText.setError("anything here, just to add the icon");
                errorText.setTextColor(Color.RED);//just to highlight that this is an error
                errorText.setText("my actual error text");//changes the selected item text to this
            }

        });
    }

    /**
     * Изменяет кол-во на единицу минус или плюс
     */
    public void changeQuantity(int value) {
        // The field is read as a float, which the text watcher keeps parseable, and stepped by +1
        // or -1. Any result at or below zero is clamped to 1: 0.5 - 1 = -0.5 becomes 1, and 1 - 1
        // = 0 becomes 1.
        float currentQty = Float.parseFloat(etSGQTY.getText().toString());
        float qty = currentQty + value;
        if (qty <= 0) qty = 1;
        etSGQTY.setText(DBUtils.formatFloat(qty));
    }

    public void saveScannedGood() {
        // Compares the stored quantity with the field parsed as a double and the stored
        // description with the field's text. If both match and no characteristic change is
        // pending, nothing is written and no result is sent.
        if (docRow.getQty() == Double.parseDouble(etSGQTY.getText().toString())
                && docRow.getDescription().equals(tiDescription.getText().toString())
                && !NEED_TO_SAVE) {
            return;
        }

        docRow.setQty(Double.parseDouble(etSGQTY.getText().toString()));
        docRow.setDescription(tiDescription.getText().toString());
        // The event time is reset to the current moment on every save.
        docRow.setDateEvent(new Date());
        docRow.save(dbHelper);

        // Tells the parent which row changed so it can react to the new values.
        Bundle result = new Bundle();
        result.putString("ACTION", "CHANGE_ROW_ITEM");
        result.putLong("ROW_ID", ROW_ITEM_ID);
        getParentFragmentManager().setFragmentResult("DOC_SCANNED_ITEM", result);
    }

    /**
     * Spinner adapter over the product's characteristics. Its item ids are list positions, not
     * characteristic ids, so lookups by characteristic id go through getPosition.
     */
    public static class CharacteristicsAdapter extends BaseAdapter {
        Context context;
        List<Characteristics.Characteristic> characteristics;
        public CharacteristicsAdapter(Context ctx, List<Characteristics.Characteristic> characteristics) {
            this.context = ctx;
            this.characteristics = characteristics;
        }

        @Override
        public int getCount() {
            return characteristics.size();
        }

        @Override
        public Object getItem(int position) {
            return characteristics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public int getPosition(long id) {
            int position = 0;
            // A linear scan returns the first index whose id matches, or 0 when none matches or
            // the list is empty.
            for (int i = 0; i < characteristics.size(); i++) {
                if (characteristics.get(i).id == id) {
                    position = i;
                    break;
                }
            }
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // A new view is inflated on every call and convertView is not reused.
            View view = layoutInflater.inflate(R.layout.characteristics_spinner, parent, false);
            TextView tv = view.findViewById(R.id.tvName);
            tv.setText(characteristics.get(position).name);
            // The first entry is drawn in gray to set it apart from the others.
            if (position == 0) {
                tv.setTextColor(Color.GRAY);
            }
            return view;
        }
    }
}
