/*
 * Binds the views of the fragment_document_card layout to typed public fields so callers can reach
 * them without findViewById. Callers get a binding from one of the inflate methods, which both end
 * in bind, or by calling bind on a view inflated elsewhere. bind looks up all twenty-six child
 * views by resource id in a fixed order and fails on the first one that is absent. Otherwise it
 * passes them, with the root, to the private constructor. The object holds only these references
 * and keeps no other state, and each successful call returns a new instance.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ua.com.brasavo.obi_scanning.R;

public final class FragmentDocumentCardBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and exposed through getRoot. bind casts it to FrameLayout, so
   * a layout whose root is another view type fails there with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnDocGoods;

  @NonNull
  public final Button btnDocSave;

  @NonNull
  public final CardView cvDASummary;

  @NonNull
  public final TextInputEditText docDate;

  @NonNull
  public final TextInputEditText docDescription;

  @NonNull
  public final TextInputEditText docNumber;

  @NonNull
  public final Spinner docWarehouse;

  /**
   * This class, like the four FloatingActionButton fields below, comes from the
   * com.github.clans.fab library, not from Material components. The same simple name in
   * FragmentDocumentListBinding refers to the Material class.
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

  @NonNull
  public final NestedScrollView nestedScrollView;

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
   * Only bind calls this, and only after every lookup has succeeded, so none of the public fields
   * is ever null. All of them are final and fixed for the life of the binding.
   */
  private FragmentDocumentCardBinding(@NonNull FrameLayout rootView, @NonNull Button btnDocGoods,
      @NonNull Button btnDocSave, @NonNull CardView cvDASummary,
      @NonNull TextInputEditText docDate, @NonNull TextInputEditText docDescription,
      @NonNull TextInputEditText docNumber, @NonNull Spinner docWarehouse,
      @NonNull FloatingActionMenu fabDocCardMenu, @NonNull FloatingActionButton fabItemDelete,
      @NonNull FloatingActionButton fabItemSave, @NonNull FloatingActionButton fabItemShare,
      @NonNull FloatingActionButton fabItemUnlock, @NonNull ImageView imageView,
      @NonNull ImageView imageView7, @NonNull LinearLayout llDCCommands,
      @NonNull LinearLayout llDCLine, @NonNull NestedScrollView nestedScrollView,
      @NonNull TextInputLayout tilDocDate, @NonNull TextInputLayout tilDocDescription,
      @NonNull TextInputLayout tilDocNumber, @NonNull TextView tvDCSummary,
      @NonNull TextView tvDocLocked, @NonNull TextView tvTotal, @NonNull TextView tvTotalSKU,
      @NonNull TextView tvTotalSKUTitle, @NonNull TextView tvTotalTitle) {
    this.rootView = rootView;
    this.btnDocGoods = btnDocGoods;
    this.btnDocSave = btnDocSave;
    this.cvDASummary = cvDASummary;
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
    this.nestedScrollView = nestedScrollView;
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

  /**
   * Returns the same view that was passed to bind, typed as FrameLayout rather than View so
   * callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is attached nowhere, and any layout parameters that would come from
    // a container are not applied to it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocumentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here, even when attachToParent is true. With false, LayoutInflater
    // returns the layout's own root instead of the parent, and bind needs that root to find the
    // children and cast it to FrameLayout. The parent still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_document_card, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so if a view is missing the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentCardBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // The labelled block lets every failed lookup jump to the single error path below. Reaching
    // the return at its end means all twenty-six views were found.
    missingId: {
      // id is assigned before each lookup so that, after a break, it still holds the id that was
      // not found.
      id = R.id.btnDocGoods;
      // findChildViewById searches under the root for the id. If the view under that id is of
      // another class, the typed assignment throws ClassCastException here instead of reaching the
      // null check.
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

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // The resource id is til_docDate while the field is tilDocDate; the same holds for the other
      // two til_ ids. Search the layout by the id form.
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

      // The arguments must follow the constructor's parameter order exactly. Neighbours often
      // share a type, such as the three TextInputEditText values or the six trailing TextViews, so
      // a swap still compiles but binds the wrong views.
      return new FragmentDocumentCardBinding((FrameLayout) rootView, btnDocGoods, btnDocSave,
          cvDASummary, docDate, docDescription, docNumber, docWarehouse, fabDocCardMenu,
          fabItemDelete, fabItemSave, fabItemShare, fabItemUnlock, imageView, imageView7,
          llDCCommands, llDCLine, nestedScrollView, tilDocDate, tilDocDescription, tilDocNumber,
          tvDCSummary, tvDocLocked, tvTotal, tvTotalSKU, tvTotalSKUTitle, tvTotalTitle);
    }
    // For example, if docDate is absent, id still equals R.id.docDate. getResourceName then
    // returns a name of the form package:id/docDate, so the message names the layout id that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown instead of returning null, so a caller never receives a binding with
    // an unset view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
