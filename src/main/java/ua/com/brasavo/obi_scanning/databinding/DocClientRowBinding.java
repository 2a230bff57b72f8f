/*
 * Binds the doc_client_row layout, a CardView row with three image views and five text views, to
 * final fields. The inflate overloads create the row and call bind, which takes the root as cvDoc
 * and then checks eight child ids in a fixed order. The first lookup that returns null ends the
 * labeled block and produces a NullPointerException naming that id. The binding is constructed
 * only when all eight children exist. Three ids use underscores (tv_doc_date, tv_doc_desc,
 * tv_doc_name) while their fields are camel-cased, so searching the layout for the field name will
 * not find them.
 */
package ua.com.brasavo.obi_scanning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ua.com.brasavo.obi_scanning.R;

public final class DocClientRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * cvDoc is the root itself, not a child, so it is the same object that getRoot() returns.
   */
  @NonNull
  public final CardView cvDoc;

  @NonNull
  public final ImageView docImg;

  @NonNull
  public final ImageView imgPerson;

  @NonNull
  public final ImageView imgWarehouse;

  @NonNull
  public final TextView tvClient;

  @NonNull
  public final TextView tvDocDate;

  @NonNull
  public final TextView tvDocDesc;

  @NonNull
  public final TextView tvDocName;

  @NonNull
  public final TextView tvWarehouse;

  private DocClientRowBinding(@NonNull CardView rootView, @NonNull CardView cvDoc,
      @NonNull ImageView docImg, @NonNull ImageView imgPerson, @NonNull ImageView imgWarehouse,
      @NonNull TextView tvClient, @NonNull TextView tvDocDate, @NonNull TextView tvDocDesc,
      @NonNull TextView tvDocName, @NonNull TextView tvWarehouse) {
    this.rootView = rootView;
    this.cvDoc = cvDoc;
    this.docImg = docImg;
    this.imgPerson = imgPerson;
    this.imgWarehouse = imgWarehouse;
    this.tvClient = tvClient;
    this.tvDocDate = tvDocDate;
    this.tvDocDesc = tvDocDesc;
    this.tvDocName = tvDocName;
    this.tvWarehouse = tvWarehouse;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DocClientRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocClientRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams during inflation; when attachToParent is true it must be
    // non-null for the addView that follows.
    View root = inflater.inflate(R.layout.doc_client_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocClientRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Casting before the lookups means a root that is not a CardView throws ClassCastException
      // before any missing child is reported.
      CardView cvDoc = (CardView) rootView;

      id = R.id.docImg;
      ImageView docImg = ViewBindings.findChildViewById(rootView, id);
      if (docImg == null) {
        break missingId;
      }

      id = R.id.imgPerson;
      ImageView imgPerson = ViewBindings.findChildViewById(rootView, id);
      if (imgPerson == null) {
        break missingId;
      }

      id = R.id.imgWarehouse;
      ImageView imgWarehouse = ViewBindings.findChildViewById(rootView, id);
      if (imgWarehouse == null) {
        break missingId;
      }

      id = R.id.tvClient;
      TextView tvClient = ViewBindings.findChildViewById(rootView, id);
      if (tvClient == null) {
        break missingId;
      }

      // The resource id is tv_doc_date, so a missing date view yields a message ending in
      // id/tv_doc_date, not tvDocDate.
      id = R.id.tv_doc_date;
      TextView tvDocDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDocDate == null) {
        break missingId;
      }

      id = R.id.tv_doc_desc;
      TextView tvDocDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDocDesc == null) {
        break missingId;
      }

      id = R.id.tv_doc_name;
      TextView tvDocName = ViewBindings.findChildViewById(rootView, id);
      if (tvDocName == null) {
        break missingId;
      }

      // This is the last lookup; a row missing only tvWarehouse passes the seven earlier checks
      // before failing here.
      id = R.id.tvWarehouse;
      TextView tvWarehouse = ViewBindings.findChildViewById(rootView, id);
      if (tvWarehouse == null) {
        break missingId;
      }

      // rootView and cvDoc get the same CardView reference.
      return new DocClientRowBinding((CardView) rootView, cvDoc, docImg, imgPerson, imgWarehouse,
          tvClient, tvDocDate, tvDocDesc, tvDocName, tvWarehouse);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
