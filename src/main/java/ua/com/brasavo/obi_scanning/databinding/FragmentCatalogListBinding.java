/*
 * Binds the catalog list screen, a FrameLayout holding a floating add button and a RecyclerView.
 * Both inflate overloads inflate the layout and hand its root to bind. bind finds the two children
 * by ID and throws NullPointerException naming the first one that is absent.
 */
package ua.com.brasavo.obi_scanning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ua.com.brasavo.obi_scanning.R;

/**
 * Instances are created only through bind, so catalogAdd and itemList are never null.
 */
public final class FragmentCatalogListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton catalogAdd;

  @NonNull
  public final RecyclerView itemList;

  private FragmentCatalogListBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingActionButton catalogAdd, @NonNull RecyclerView itemList) {
    this.rootView = rootView;
    this.catalogAdd = catalogAdd;
    this.itemList = itemList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCatalogListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCatalogListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so the returned view is the FrameLayout root.
    // Passing attachToParent as true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_catalog_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCatalogListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // catalogAdd is searched first, so if both views are missing only R.id.catalogAdd is
      // reported.
      id = R.id.catalogAdd;
      FloatingActionButton catalogAdd = ViewBindings.findChildViewById(rootView, id);
      if (catalogAdd == null) {
        break missingId;
      }

      id = R.id.itemList;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException after both
      // lookups succeed.
      return new FragmentCatalogListBinding((FrameLayout) rootView, catalogAdd, itemList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
