/*
 * Binds the eight child views of the fragment_document_goods layout to typed public fields.
 * inflate loads the layout and calls bind, which can also be given a view inflated elsewhere. bind
 * resolves the ids in a fixed order, throws a NullPointerException naming the first one absent,
 * and otherwise builds the binding through the private constructor.
 */
package ua.com.brasavo.obi_scanning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ua.com.brasavo.obi_scanning.Helper.MovableFloatingActionButton;
import ua.com.brasavo.obi_scanning.R;

public final class FragmentDocumentGoodsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as the app's own MovableFloatingActionButton. If the layout declares a different class
   * under btn_Camera, bind fails with ClassCastException at that lookup.
   */
  @NonNull
  public final MovableFloatingActionButton btnCamera;

  @NonNull
  public final EditText editTextBarcode;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout llStatus;

  @NonNull
  public final RecyclerView recyclerViewGoods;

  @NonNull
  public final TextView textViewMessage;

  @NonNull
  public final TextView tvFDCGQtyCount;

  @NonNull
  public final TextView tvFDCGSkuCount;

  /**
   * Called only by bind once all eight views are found, so every field is non-null and final.
   */
  private FragmentDocumentGoodsBinding(@NonNull FrameLayout rootView,
      @NonNull MovableFloatingActionButton btnCamera, @NonNull EditText editTextBarcode,
      @NonNull LinearLayout linearLayout2, @NonNull LinearLayout llStatus,
      @NonNull RecyclerView recyclerViewGoods, @NonNull TextView textViewMessage,
      @NonNull TextView tvFDCGQtyCount, @NonNull TextView tvFDCGSkuCount) {
    this.rootView = rootView;
    this.btnCamera = btnCamera;
    this.editTextBarcode = editTextBarcode;
    this.linearLayout2 = linearLayout2;
    this.llStatus = llStatus;
    this.recyclerViewGoods = recyclerViewGoods;
    this.textViewMessage = textViewMessage;
    this.tvFDCGQtyCount = tvFDCGQtyCount;
    this.tvFDCGSkuCount = tvFDCGSkuCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocumentGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view as the layout's root instead of parent, which bind needs to
    // search and cast.
    View root = inflater.inflate(R.layout.fragment_document_goods, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentGoodsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is updated before each lookup so the error path can report exactly which one failed.
    missingId: {
      // The resource ids btn_Camera, tv_FDCG_QtyCount and tv_FDCG_SkuCount differ in form from
      // their field names.
      id = R.id.btn_Camera;
      MovableFloatingActionButton btnCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCamera == null) {
        break missingId;
      }

      id = R.id.editTextBarcode;
      EditText editTextBarcode = ViewBindings.findChildViewById(rootView, id);
      if (editTextBarcode == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.llStatus;
      LinearLayout llStatus = ViewBindings.findChildViewById(rootView, id);
      if (llStatus == null) {
        break missingId;
      }

      id = R.id.recyclerViewGoods;
      RecyclerView recyclerViewGoods = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewGoods == null) {
        break missingId;
      }

      id = R.id.textViewMessage;
      TextView textViewMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewMessage == null) {
        break missingId;
      }

      id = R.id.tv_FDCG_QtyCount;
      TextView tvFDCGQtyCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFDCGQtyCount == null) {
        break missingId;
      }

      id = R.id.tv_FDCG_SkuCount;
      TextView tvFDCGSkuCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFDCGSkuCount == null) {
        break missingId;
      }

      // tvFDCGQtyCount and tvFDCGSkuCount are both TextViews and adjacent, so swapping them here
      // would compile and show each count in the other's view.
      return new FragmentDocumentGoodsBinding((FrameLayout) rootView, btnCamera, editTextBarcode,
          linearLayout2, llStatus, recyclerViewGoods, textViewMessage, tvFDCGQtyCount,
          tvFDCGSkuCount);
    }
    // For example, if recyclerViewGoods is absent, id still equals R.id.recyclerViewGoods and the
    // message names it in the form package:id/recyclerViewGoods.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
