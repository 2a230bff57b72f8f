/*
 * Holds typed references to the views of the fragment_doc_card_goods layout: a FrameLayout root, a
 * MovableFloatingActionButton, a barcode EditText, two LinearLayouts, a RecyclerView and three
 * TextViews. Callers get an instance from either inflate overload, which inflates the layout and
 * hands its root to bind. They can also call bind directly on a root that is already inflated.
 * bind looks up each child by id in a fixed order and builds the object only when all eight are
 * found, so every public field is set once and is non-null afterwards.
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

public final class FragmentDocCardGoodsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type from View
   * to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Field names are the layout ids with underscores removed, so btn_Camera becomes btnCamera and
   * tv_FDCG_QtyCount becomes tvFDCGQtyCount. Search the layout by the id used in bind, not by the
   * field name.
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
   * Private, so bind is the only caller, and bind runs only after each argument has passed its
   * null check.
   */
  private FragmentDocCardGoodsBinding(@NonNull FrameLayout rootView,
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
  public static FragmentDocCardGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocCardGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it, and attaching is
    // done separately below. Calling this with attachToParent set to true therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_doc_card_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocCardGoodsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id in `id`, so the first missing view can be reported by name.
    int id;
    missingId: {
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

      // Reached only when all eight lookups succeed. The cast requires the layout's root element
      // to be a FrameLayout.
      return new FragmentDocCardGoodsBinding((FrameLayout) rootView, btnCamera, editTextBarcode,
          linearLayout2, llStatus, recyclerViewGoods, textViewMessage, tvFDCGQtyCount,
          tvFDCGSkuCount);
    }
    // Reached by any break, with id holding the lookup that failed. getResourceName turns it into
    // its package:type/entry form. If llStatus is absent, for example, it is reported and the four
    // later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
