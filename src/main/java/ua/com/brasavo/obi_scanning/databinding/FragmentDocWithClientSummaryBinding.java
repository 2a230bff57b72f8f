/*
 * Holds typed references to the views of the fragment_doc_with_client_summary layout: two Buttons,
 * a CardView, four TextInputEditTexts with four TextInputLayouts, a Spinner, a floating action
 * menu with four item buttons, two ImageViews, two LinearLayouts and six TextViews. Instances come
 * from the two inflate overloads, which inflate the layout and delegate to bind. bind can also be
 * called on a root that is already inflated. It resolves twenty-seven children by id in
 * declaration order and constructs the object only when all of them are present. Otherwise it
 * throws, naming the first absent id.
 */
package ua.com.brasavo.obi_scanning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ua.com.brasavo.obi_scanning.R;

public final class FragmentDocWithClientSummaryBinding implements ViewBinding {
  /**
   * Private and returned by getRoot, which narrows the ViewBinding return type from View to
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnDocGoods;

  @NonNull
  public final Button btnDocSave;

  @NonNull
  public final CardView cvDASummary;

  /**
   * The four TextInputEditText fields and the four TextInputLayout fields are separate lookups.
   * bind checks no nesting between them, only that each id exists under the root.
   */
  @NonNull
  public final TextInputEditText docClient;

  @NonNull
  public final TextInputEditText docDate;

  @NonNull
  public final TextInputEditText docDescription;

  @NonNull
  public final TextInputEditText docNumber;

  @NonNull
  public final Spinner docWarehouse;

  /**
   * FloatingActionMenu, and the FloatingActionButton type of the four fabItem fields, come from
   * the com.github.clans.fab library, not Material Components. A Material floating action button
   * added to this class would need a fully qualified name to avoid clashing with the import.
   */
  @NonNull
  public final FloatingActionMenu fabDocCardMenu;

  @NonNull
  public final FloatingActionButton fabItemDelete;

  @NonNull
  public final FloatingActionButton fabItemSave;

  @NonNull
  public final FloatingActionButton fabItemShare;

  @NonNull
  public final FloatingActionButton fabItemUnlock;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final LinearLayout llDCCommands;

  @NonNull
  public final LinearLayout llDCLine;

  /**
   * The til fields map to ids containing an underscore, so til_docClient becomes tilDocClient. The
   * doc fields are different: their ids equal their names.
   */
  @NonNull
  public final TextInputLayout tilDocClient;

  @NonNull
  public final TextInputLayout tilDocDate;

  @NonNull
  public final TextInputLayout tilDocDescription;

  @NonNull
  public final TextInputLayout tilDocNumber;

  @NonNull
  public final TextView tvDCSummary;

  @NonNull
  public final TextView tvDocLocked;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvTotalSKU;

  @NonNull
  public final TextView tvTotalSKUTitle;

  @NonNull
  public final TextView tvTotalTitle;

  /**
   * Private, so bind is the only way to create an instance, and it calls this only after every
   * argument has been checked for null.
   */
  private FragmentDocWithClientSummaryBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnDocGoods, @NonNull Button btnDocSave, @NonNull CardView cvDASummary,
      @NonNull TextInputEditText docClient, @NonNull TextInputEditText docDate,
      @NonNull TextInputEditText docDescription, @NonNull TextInputEditText docNumber,
      @NonNull Spinner docWarehouse, @NonNull FloatingActionMenu fabDocCardMenu,
      @NonNull FloatingActionButton fabItemDelete, @NonNull FloatingActionButton fabItemSave,
      @NonNull FloatingActionButton fabItemShare, @NonNull FloatingActionButton fabItemUnlock,
      @NonNull ImageView imageView, @NonNull ImageView imageView7,
      @NonNull LinearLayout llDCCommands, @NonNull LinearLayout llDCLine,
      @NonNull TextInputLayout tilDocClient, @NonNull TextInputLayout tilDocDate,
      @NonNull TextInputLayout tilDocDescription, @NonNull TextInputLayout tilDocNumber,
      @NonNull TextView tvDCSummary, @NonNull TextView tvDocLocked, @NonNull TextView tvTotal,
      @NonNull TextView tvTotalSKU, @NonNull TextView tvTotalSKUTitle,
      @NonNull TextView tvTotalTitle) {
    this.rootView = rootView;
    this.btnDocGoods = btnDocGoods;
    this.btnDocSave = btnDocSave;
    this.cvDASummary = cvDASummary;
    this.docClient = docClient;
    this.docDate = docDate;
    this.docDescription = docDescription;
    this.docNumber = docNumber;
    this.docWarehouse = docWarehouse;
    this.fabDocCardMenu = fabDocCardMenu;
    this.fabItemDelete = fabItemDelete;
    this.fabItemSave = fabItemSave;
    this.fabItemShare = fabItemShare;
    this.fabItemUnlock = fabItemUnlock;
    this.imageView = imageView;
    this.imageView7 = imageView7;
    this.llDCCommands = llDCCommands;
    this.llDCLine = llDCLine;
    this.tilDocClient = tilDocClient;
    this.tilDocDate = tilDocDate;
    this.tilDocDescription = tilDocDescription;
    this.tilDocNumber = tilDocNumber;
    this.tvDCSummary = tvDCSummary;
    this.tvDocLocked = tvDocLocked;
    this.tvTotal = tvTotal;
    this.tvTotalSKU = tvTotalSKU;
    this.tvTotalSKUTitle = tvTotalSKUTitle;
    this.tvTotalTitle = tvTotalTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocWithClientSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are not resolved against any container
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocWithClientSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are generated for it, and attaching
    // happens separately below. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_doc_with_client_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocWithClientSummaryBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id in `id`, so the first missing view can be reported by name.
    int id;
    // A break leaves this labelled block, skips the return and falls through to the throw below.
    // This keeps the twenty-seven checks flat instead of nested.
    missingId: {
      // The order of these checks decides which id is reported when several views are absent. If
      // both docDate and tvTotal are missing, only docDate is named.
      id = R.id.btnDocGoods;
      Button btnDocGoods = ViewBindings.findChildViewById(rootView, id);
      if (btnDocGoods == null) {
        break missingId;
      }

      id = R.id.btnDocSave;
      Button btnDocSave = ViewBindings.findChildViewById(rootView, id);
      if (btnDocSave == null) {
        break missingId;
      }

      id = R.id.cvDASummary;
      CardView cvDASummary = ViewBindings.findChildViewById(rootView, id);
      if (cvDASummary == null) {
        break missingId;
      }

      id = R.id.docClient;
      TextInputEditText docClient = ViewBindings.findChildViewById(rootView, id);
      if (docClient == null) {
        break missingId;
      }

      id = R.id.docDate;
      TextInputEditText docDate = ViewBindings.findChildViewById(rootView, id);
      if (docDate == null) {
        break missingId;
      }

      id = R.id.docDescription;
      TextInputEditText docDescription = ViewBindings.findChildViewById(rootView, id);
      if (docDescription == null) {
        break missingId;
      }

      id = R.id.docNumber;
      TextInputEditText docNumber = ViewBindings.findChildViewById(rootView, id);
      if (docNumber == null) {
        break missingId;
      }

      id = R.id.docWarehouse;
      Spinner docWarehouse = ViewBindings.findChildViewById(rootView, id);
      if (docWarehouse == null) {
        break missingId;
      }

      // findChildViewById is generic. A view that has this id but belongs to another class fails
      // with a ClassCastException at the assignment instead of being reported as missing.
      id = R.id.fabDocCardMenu;
      FloatingActionMenu fabDocCardMenu = ViewBindings.findChildViewById(rootView, id);
      if (fabDocCardMenu == null) {
        break missingId;
      }

      id = R.id.fabItemDelete;
      FloatingActionButton fabItemDelete = ViewBindings.findChildViewById(rootView, id);
      if (fabItemDelete == null) {
        break missingId;
      }

      id = R.id.fabItemSave;
      FloatingActionButton fabItemSave = ViewBindings.findChildViewById(rootView, id);
      if (fabItemSave == null) {
        break missingId;
      }

      id = R.id.fabItemShare;
      FloatingActionButton fabItemShare = ViewBindings.findChildViewById(rootView, id);
      if (fabItemShare == null) {
        break missingId;
      }

      id = R.id.fabItemUnlock;
      FloatingActionButton fabItemUnlock = ViewBindings.findChildViewById(rootView, id);
      if (fabItemUnlock == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.llDCCommands;
      LinearLayout llDCCommands = ViewBindings.findChildViewById(rootView, id);
      if (llDCCommands == null) {
        break missingId;
      }

      id = R.id.llDCLine;
      LinearLayout llDCLine = ViewBindings.findChildViewById(rootView, id);
      if (llDCLine == null) {
        break missingId;
      }

      id = R.id.til_docClient;
      TextInputLayout tilDocClient = ViewBindings.findChildViewById(rootView, id);
      if (tilDocClient == null) {
        break missingId;
      }

      id = R.id.til_docDate;
      TextInputLayout tilDocDate = ViewBindings.findChildViewById(rootView, id);
      if (tilDocDate == null) {
        break missingId;
      }

      id = R.id.til_docDescription;
      TextInputLayout tilDocDescription = ViewBindings.findChildViewById(rootView, id);
      if (tilDocDescription == null) {
        break missingId;
      }

      id = R.id.til_docNumber;
      TextInputLayout tilDocNumber = ViewBindings.findChildViewById(rootView, id);
      if (tilDocNumber == null) {
        break missingId;
      }

      id = R.id.tvDCSummary;
      TextView tvDCSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvDCSummary == null) {
        break missingId;
      }

      id = R.id.tvDocLocked;
      TextView tvDocLocked = ViewBindings.findChildViewById(rootView, id);
      if (tvDocLocked == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tvTotalSKU;
      TextView tvTotalSKU = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalSKU == null) {
        break missingId;
      }

      id = R.id.tvTotalSKUTitle;
      TextView tvTotalSKUTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalSKUTitle == null) {
        break missingId;
      }

      id = R.id.tvTotalTitle;
      TextView tvTotalTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTitle == null) {
        break missingId;
      }

      // Runs only when all twenty-seven lookups found a view. The cast requires the layout's root
      // element to be a FrameLayout, matching the rootView field and the getRoot return type.
      return new FragmentDocWithClientSummaryBinding((FrameLayout) rootView, btnDocGoods,
          btnDocSave, cvDASummary, docClient, docDate, docDescription, docNumber, docWarehouse,
          fabDocCardMenu, fabItemDelete, fabItemSave, fabItemShare, fabItemUnlock, imageView,
          imageView7, llDCCommands, llDCLine, tilDocClient, tilDocDate, tilDocDescription,
          tilDocNumber, tvDCSummary, tvDocLocked, tvTotal, tvTotalSKU, tvTotalSKUTitle,
          tvTotalTitle);
    }
    // Here id holds the first lookup that failed, and getResourceName gives its package:type/entry
    // form for the message. The exception thrown is a NullPointerException even though nothing was
    // dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
