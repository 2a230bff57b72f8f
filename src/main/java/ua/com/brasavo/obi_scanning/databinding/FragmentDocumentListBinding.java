/*
 * Binds the four child views of the fragment_document_list layout to typed fields. inflate loads
 * the layout and calls bind. bind looks up each id in order, throws on the first one missing, and
 * otherwise returns the binding.
 */
package ua.com.brasavo.obi_scanning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ua.com.brasavo.obi_scanning.R;

public final class FragmentDocumentListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ChipGroup chipGroup;

  /**
   * This is the Material FloatingActionButton, unlike the com.github.clans.fab class with the same
   * simple name in FragmentDocumentCardBinding.
   */
  @NonNull
  public final FloatingActionButton documentAdd;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final RecyclerView itemList;

  /**
   * Invoked only from bind after all four lookups succeed, so no field is null.
   */
  private FragmentDocumentListBinding(@NonNull FrameLayout rootView, @NonNull ChipGroup chipGroup,
      @NonNull FloatingActionButton documentAdd,
      @NonNull HorizontalScrollView horizontalScrollView, @NonNull RecyclerView itemList) {
    this.rootView = rootView;
    this.chipGroup = chipGroup;
    this.documentAdd = documentAdd;
    this.horizontalScrollView = horizontalScrollView;
    this.itemList = itemList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocumentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the layout's own root, which bind casts to FrameLayout; parent
    // only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_document_list, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // A break from any lookup leaves id holding the missing resource id for the message below.
    missingId: {
      id = R.id.chipGroup;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.documentAdd;
      FloatingActionButton documentAdd = ViewBindings.findChildViewById(rootView, id);
      if (documentAdd == null) {
        break missingId;
      }

      id = R.id.horizontalScrollView;
      HorizontalScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.itemList;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; otherwise it throws
      // ClassCastException.
      return new FragmentDocumentListBinding((FrameLayout) rootView, chipGroup, documentAdd,
          horizontalScrollView, itemList);
    }
    // For example, if chipGroup is absent, id is R.id.chipGroup and the message carries a name of
    // the form package:id/chipGroup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
