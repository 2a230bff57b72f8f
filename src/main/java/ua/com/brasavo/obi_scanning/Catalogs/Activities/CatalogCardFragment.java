/*
 * Shows and edits one catalog record (warehouse, product, barcode or characteristic) and reports
 * what happens to a host that listens for fragment results. onCreate reads the arguments, builds
 * the matching Catalog subclass and loads the record by ITEM_ID. onCreateView inflates the layout
 * that catalog supplies and lets the catalog fill it, and onResume announces the card and its
 * title. Save and delete go through the catalog object and are sent under "CARD" when
 * PARENT_ITEM_ID is 0, otherwise under "SUB_CATALOG_CARD". A barcode card asks the host to pick a
 * product or characteristic, receives the pick through catalogItemChoosed and redraws those fields
 * in onResume.
 */
package ua.com.brasavo.obi_scanning.Catalogs.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ua.com.brasavo.obi_scanning.Catalogs.Barcodes;
import ua.com.brasavo.obi_scanning.Catalogs.Catalog;
import ua.com.brasavo.obi_scanning.Catalogs.Characteristics;
import ua.com.brasavo.obi_scanning.Catalogs.Products;
import ua.com.brasavo.obi_scanning.Catalogs.Warehouses;
import ua.com.brasavo.obi_scanning.DB;
import ua.com.brasavo.obi_scanning.Manager.BEE;
import ua.com.brasavo.obi_scanning.R;

public class CatalogCardFragment extends Fragment implements View.OnClickListener {

    /**
     * Root of the inflated card. Every field lookup and every catalog fill or read call goes
     * through it, so those calls only work after onCreateView has run.
     */
    public View fragmentView;
    /**
     * The single model object for this card; it holds the record's values between reading the
     * views and saving or deleting.
     */
    public Catalog catalog;
    DB dbHelper;

    public BEE.catalogTypes CATALOG_TYPE;
    /**
     * Id of the record to load; getLong gives 0 when the argument is absent.
     */
    public long ITEM_ID;
    /**
     * 0 means a top-level card; any other value makes every result go to "SUB_CATALOG_CARD"
     * instead of "CARD".
     */
    public long PARENT_ITEM_ID;
    /**
     * When true, the product field of a barcode card is disabled, so the barcode stays tied to its
     * product.
     */
    public boolean BLOCK_PARENT_ITEM;

    SwitchCompat swWeight;
    TextInputEditText tiSymbolsWeight;
    TextInputEditText tiMultiplier;
    Button btnDelete;
    Button btnSave;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must be present and must carry "TYPE"; the optional keys fall back to 0 and
        // false below.
        Bundle args = getArguments();
        CATALOG_TYPE = (BEE.catalogTypes) args.get("TYPE");
        ITEM_ID = args.getLong("ITEM_ID");
        if (args.containsKey("PARENT_ITEM_ID")) {
            PARENT_ITEM_ID = args.getLong("PARENT_ITEM_ID");
        } else{
            PARENT_ITEM_ID = 0;
        }
        if (args.containsKey("BLOCK_PARENT_ITEM")) {
            BLOCK_PARENT_ITEM = args.getBoolean("BLOCK_PARENT_ITEM");
        } else{
            BLOCK_PARENT_ITEM = false;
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
                // Barcodes and characteristics belong to a product, so good_id is preset to the
                // parent id before findById runs.
                catalog.setValue("good_id", PARENT_ITEM_ID);
                break;
            case CHARACTERISTICS:
                catalog = new Characteristics(getContext(), dbHelper);
                catalog.setValue("good_id", PARENT_ITEM_ID);
                break;

            default:
                getActivity().finish();
                break;
        }

        // запитати дані з бд
        catalog.findById(ITEM_ID);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and both button ids come from the catalog, which lets one fragment serve
        // every catalog type.
        fragmentView = inflater.inflate(catalog.getCardLayout(), container, false);

        btnSave = fragmentView.findViewById(catalog.getSaveButtonId());
        btnSave.setOnClickListener(this);
        btnDelete = fragmentView.findViewById(catalog.getDeleteButtonId());
        btnDelete.setOnClickListener(this);

        // The weight widgets exist only in the goods layout; for other types these fields stay
        // null.
        if (CATALOG_TYPE == BEE.catalogTypes.GOODS) {
            swWeight = fragmentView.findViewById(R.id.isWeight);
            swWeight.setOnClickListener(this);
            tiSymbolsWeight = fragmentView.findViewById(R.id.tiSymbolsWeight);
            tiMultiplier = fragmentView.findViewById(R.id.tiMultiplier);
        }
        // Runs after the listeners are set, and uses the values that findById loaded in onCreate.
        catalog.fillViewCard(fragmentView);

        // Barcode-only touch handling must come after fillViewCard, because it needs the filled
        // view.
        if (CATALOG_TYPE == BEE.catalogTypes.BARCODES) {
            prepareBarcodeViewCard();
        }

        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The host first receives CARD_OPENED and then SETTITLE, both with the record's current
        // name.
        catalogCardOpened();
        setTitle();

        // Weight-dependent fields are applied again on each resume, so they match the switch
        // state.
        if (CATALOG_TYPE == BEE.catalogTypes.GOODS) {
            catalog.isWeightOnChange(fragmentView);
        }

        // The product and characteristic texts are rebuilt from the stored ids, which
        // catalogItemChoosed may have changed while another screen was shown.
        if (CATALOG_TYPE == BEE.catalogTypes.BARCODES) {
            setProduct();
            setCharacteristic();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Save runs read, fill check, validation, then save; the first step that fails ends the
        // click and nothing is written.
        if (id == catalog.getSaveButtonId()) {
            // прочитати дані з полів card
            catalog.readViewCard(fragmentView);

            // перевірити на заповненість
            if (!catalog.checkFilling(fragmentView)) {
                return;
            }

            // провалідувати
            if (!catalog.validate()) {
                catalog.showValidationErrorMessage(fragmentView);
                return;
            }

            // зберегти
            catalog.save();

            // Resends the title, because the save may have changed the name.
            setTitle();

            Bundle result = new Bundle();
            result.putString("ACTION", "SAVE");
            result.putSerializable("TYPE", CATALOG_TYPE);
            result.putLong("PARENT_ITEM_ID", PARENT_ITEM_ID);
            // Same routing rule as every other result here: parent id 0 goes to "CARD".
            if (PARENT_ITEM_ID == 0){
                getParentFragmentManager().setFragmentResult("CARD", result);
            } else {
                getParentFragmentManager().setFragmentResult("SUB_CATALOG_CARD", result);
            }
            return;

        } else if (id == catalog.getDeleteButtonId()) {

            // A record with relations is never deleted; the user only sees an information dialog.
            if (catalog.cardHasRelations()) {
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.element_has_relations)
                        .setIcon(R.drawable.alert)
                        .setNeutralButton(R.string.mrOK, null)
                        .show();
            } else {

                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.msgDeleteItem)
                        .setIcon(R.drawable.alert)
                        .setPositiveButton(R.string.mrYes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletion happens only after the user confirms, and the DELETE
                                // result is sent after it.
                                catalog.delete();

                                Bundle result = new Bundle();
                                result.putString("ACTION", "DELETE");
                                result.putSerializable("TYPE", CATALOG_TYPE);
                                result.putLong("PARENT_ITEM_ID", PARENT_ITEM_ID);
                                if (PARENT_ITEM_ID == 0){
                                    getParentFragmentManager().setFragmentResult("CARD", result);
                                } else {
                                    getParentFragmentManager().setFragmentResult("SUB_CATALOG_CARD", result);
                                }
                            }
                        })
                        .setNegativeButton(R.string.mrCancel, null)
                        .show();
            }
            return;

        } else if (id == R.id.isWeight) {
            catalog.isWeightOnChange(fragmentView);
            catalog.fillWeightViewElements(fragmentView);
        }

    }

    /**
     * Sends the record's current name to the host as the title.
     */
    public void setTitle() {
        Bundle result = new Bundle();
        result.putString("ACTION", "SETTITLE");
        result.putString("TITLE", catalog.getName());
        result.putSerializable("TYPE", CATALOG_TYPE);
        result.putLong("PARENT_ITEM_ID", PARENT_ITEM_ID);

        if (PARENT_ITEM_ID == 0){
            getParentFragmentManager().setFragmentResult("CARD", result);
        } else {
            getParentFragmentManager().setFragmentResult("SUB_CATALOG_CARD", result);
        }
    }

    /**
     * Tells the host the card is shown, so it can react before the title update that follows.
     */
    public void catalogCardOpened() {
        Bundle result = new Bundle();
        result.putString("ACTION", "CARD_OPENED");
        result.putString("TITLE", catalog.getName());
        result.putSerializable("TYPE", CATALOG_TYPE);
        result.putLong("PARENT_ITEM_ID", PARENT_ITEM_ID);
        if (PARENT_ITEM_ID == 0){
            getParentFragmentManager().setFragmentResult("CARD", result);
        } else {
            getParentFragmentManager().setFragmentResult("SUB_CATALOG_CARD", result);
        }
    }

    /**
     * Turns a tap on the end icon of the product or characteristic field into a CHOOSE_ITEM
     * request to the host.
     */
    private void prepareBarcodeViewCard() {
        TextInputEditText tieProduct = fragmentView.findViewById(R.id.tieCatalogProduct);
        tieProduct.setEnabled(!BLOCK_PARENT_ITEM);
        tieProduct.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap counts only if it ends within the end icon's width from the field's
                    // right edge; for example, with right 1000 and icon width 96, any raw x of 904
                    // or more qualifies.
                    if(event.getRawX() >= (tieProduct.getRight() - tieProduct.getCompoundDrawables()[2].getBounds().width())) {

                        Bundle result = new Bundle();
                        result.putString("ACTION", "CHOOSE_ITEM");
                        result.putSerializable("CATALOG_TYPE", BEE.catalogTypes.GOODS);
                        // The current good_id goes with the request, so the chooser knows which
                        // product is selected.
                        result.putLong("PARENT_ITEM_ID", catalog.getLongValue("good_id"));
                        getParentFragmentManager().setFragmentResult("SUB_CATALOG_CARD", result);

                        // Returning true consumes the touch, so the field does not also treat it
                        // as normal input.
                        return true;
                    }
                }
                return false;
            }
        });

        TextInputEditText tieCharact = fragmentView.findViewById(R.id.tieCatalogCharact);
        // With characteristics turned off, the whole characteristic input layout is hidden instead
        // of getting a listener.
        if (BEE.USE_CHARACTERISTICS) {
            tieCharact.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP) {
                        if(event.getRawX() >= (tieCharact.getRight() - tieCharact.getCompoundDrawables()[2].getBounds().width())) {

                            Bundle result = new Bundle();
                            result.putString("ACTION", "CHOOSE_ITEM");
                            result.putSerializable("CATALOG_TYPE", BEE.catalogTypes.CHARACTERISTICS);
                            result.putLong("PARENT_ITEM_ID", catalog.getLongValue("good_id"));
                            getParentFragmentManager().setFragmentResult("SUB_CATALOG_CARD", result);

                            return true;
                        }
                    }
                    return false;
                }
            });
        } else {
            fragmentView.findViewById(R.id.tiCatalogCharact).setVisibility(View.GONE);
        }

    }

    /**
     * Only stores the picked id in the catalog; the fields are redrawn from it in onResume. A new
     * product resets charact_id to 0, because a characteristic belongs to one product.
     */
    public void catalogItemChoosed(long itemId, Bundle params) {
        if (params.getSerializable("TYPE") == BEE.catalogTypes.GOODS) {
            TextInputLayout tiProduct = fragmentView.findViewById(R.id.tiCatalogProduct);
            // Replaces any earlier error on the product field with an empty text.
            tiProduct.setError("");
            catalog.setValue("good_id", itemId);
            catalog.setValue("charact_id", 0L);
        } else if (params.getSerializable("TYPE") == BEE.catalogTypes.CHARACTERISTICS) {
            catalog.setValue("charact_id", itemId);
        }
    }

    /**
     * Uses a separate Products instance, so reading the product does not overwrite the barcode's
     * own values in catalog.
     */
    private void setProduct() {
        TextInputEditText tieProduct = fragmentView.findViewById(R.id.tieCatalogProduct);
        Products products = new Products(getContext(), dbHelper);
        products.read(catalog.getLongValue("good_id"));
        tieProduct.setText(products.getRepresentation());
        // Called after each product redraw, so the characteristic field's enabled state follows
        // the current product.
        checkDependedFields();
    }

    /**
     * Shows the characteristic text for the stored charact_id through a separate Characteristics
     * instance.
     */
    private void setCharacteristic() {
        TextInputEditText tieCharact = fragmentView.findViewById(R.id.tieCatalogCharact);
        Characteristics characteristics = new Characteristics(getContext(), dbHelper);
        characteristics.read(catalog.getLongValue("charact_id"));
        tieCharact.setText(characteristics.getRepresentation());
    }

    /**
     * The characteristic field is enabled only when a product is set; for example, good_id 0
     * disables it and good_id 5 enables it.
     */
    private void checkDependedFields() {
        if (CATALOG_TYPE ==BEE.catalogTypes.BARCODES) {
            TextInputEditText tieCharact = fragmentView.findViewById(R.id.tieCatalogCharact);
            tieCharact.setEnabled(catalog.getLongValue("good_id")> 0);
        }
    }
}
