/*
 * Binds the activity_docs layout to typed fields. Either inflate method builds the view tree and
 * passes its root to bind. bind looks up each required child by id and hands them all to the
 * private constructor. The result holds only view references and keeps no other state, so it can
 * be created again from the same root. bind stops with an exception at the first id it cannot
 * resolve, so an instance that is returned has every field set.
 */
package ua.com.brasavo.obi_scanning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import ua.com.brasavo.obi_scanning.R;

public final class ActivityDocsBinding implements ViewBinding {
  /**
   * Holds the top of the tree as a DrawerLayout because bind casts the root it is given to that
   * type; getRoot returns it.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FloatingActionButton btnInvAdd;

  @NonNull
  public final ChipGroup chipGroup;

  /**
   * dlIMain is the same object as rootView. bind assigns it from the cast root rather than from a
   * lookup, so it can never be the missing view.
   */
  @NonNull
  public final DrawerLayout dlIMain;

  @NonNull
  public final EditText editInvSearch;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final ImageView ivInvMenu;

  @NonNull
  public final LinearLayout llInvcommands;

  @NonNull
  public final ConstraintLayout llInvtools;

  @NonNull
  public final ListView lvInvlist;

  @NonNull
  public final NavigationView nvInvMenu;

  @NonNull
  public final TextView tvInvTitle;

  /**
   * Parameter order must match the argument order in bind's final call. Several neighbours share
   * view supertypes, so check any reordering against that call.
   */
  private ActivityDocsBinding(@NonNull DrawerLayout rootView,
      @NonNull FloatingActionButton btnInvAdd, @NonNull ChipGroup chipGroup,
      @NonNull DrawerLayout dlIMain, @NonNull EditText editInvSearch,
      @NonNull HorizontalScrollView horizontalScrollView, @NonNull ImageView ivInvMenu,
      @NonNull LinearLayout llInvcommands, @NonNull ConstraintLayout llInvtools,
      @NonNull ListView lvInvlist, @NonNull NavigationView nvInvMenu,
      @NonNull TextView tvInvTitle) {
    this.rootView = rootView;
    this.btnInvAdd = btnInvAdd;
    this.chipGroup = chipGroup;
    this.dlIMain = dlIMain;
    this.editInvSearch = editInvSearch;
    this.horizontalScrollView = horizontalScrollView;
    this.ivInvMenu = ivInvMenu;
    this.llInvcommands = llInvcommands;
    this.llInvtools = llInvtools;
    this.lvInvlist = lvInvlist;
    this.nvInvMenu = nvInvMenu;
    this.tvInvTitle = tvInvTitle;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocsBinding inflate(@NonNull LayoutInflater inflater) {
    // This form passes no parent, so no container supplies layout params for the root and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with false lets the parent build the root's layout params without
    // adding it. Attachment, when requested, is done by the explicit addView below.
    View root = inflater.inflate(R.layout.activity_docs, parent, false);
    if (attachToParent) {
      // The root is added before bind runs. If bind then throws, the inflated tree stays attached
      // to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each required id is searched for among the root's descendants in a fixed order, and the root's
   * own id is not one of the lookups.
   */
  @NonNull
  public static ActivityDocsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept in "id".
    int id;
    missingId: {
      id = R.id.btnInvAdd;
      FloatingActionButton btnInvAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnInvAdd == null) {
        break missingId;
      }

      id = R.id.chipGroup;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      // The root itself is the drawer, so it is cast instead of searched. A root of any other type
      // fails here with ClassCastException, and the later lookups never run.
      DrawerLayout dlIMain = (DrawerLayout) rootView;

      id = R.id.editInvSearch;
      EditText editInvSearch = ViewBindings.findChildViewById(rootView, id);
      if (editInvSearch == null) {
        break missingId;
      }

      id = R.id.horizontalScrollView;
      HorizontalScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.ivInvMenu;
      ImageView ivInvMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivInvMenu == null) {
        break missingId;
      }

      id = R.id.llInvcommands;
      LinearLayout llInvcommands = ViewBindings.findChildViewById(rootView, id);
      if (llInvcommands == null) {
        break missingId;
      }

      id = R.id.llInvtools;
      ConstraintLayout llInvtools = ViewBindings.findChildViewById(rootView, id);
      if (llInvtools == null) {
        break missingId;
      }

      id = R.id.lvInvlist;
      ListView lvInvlist = ViewBindings.findChildViewById(rootView, id);
      if (lvInvlist == null) {
        break missingId;
      }

      id = R.id.nvInvMenu;
      NavigationView nvInvMenu = ViewBindings.findChildViewById(rootView, id);
      if (nvInvMenu == null) {
        break missingId;
      }

      id = R.id.tvInvTitle;
      TextView tvInvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInvTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view. The root is cast again for the private
      // field.
      return new ActivityDocsBinding((DrawerLayout) rootView, btnInvAdd, chipGroup, dlIMain,
          editInvSearch, horizontalScrollView, ivInvMenu, llInvcommands, llInvtools, lvInvlist,
          nvInvMenu, tvInvTitle);
    }
    // Only the first missing id is reported. For example, if chipGroup and tvInvTitle were both
    // absent, the lookups stop at chipGroup and only its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
