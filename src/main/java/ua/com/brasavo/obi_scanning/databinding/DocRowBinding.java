/*
 * Binds the document row layout, a CardView with a document image, a warehouse image, and text
 * views for the date, description, name and warehouse. The inflate overloads inflate the layout
 * and pass its root to bind. bind resolves each child by ID in a fixed order and throws on the
 * first one that is absent, so a built instance has no null fields. The root card is exposed both
 * through getRoot and as cvDoc.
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

public final class DocRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cvDoc;

  @NonNull
  public final ImageView docImg;

  @NonNull
  public final ImageView imgWarehouse;

  @NonNull
  public final TextView tvDocDate;

  @NonNull
  public final TextView tvDocDesc;

  @NonNull
  public final TextView tvDocName;

  @NonNull
  public final TextView tvWarehouse;

  private DocRowBinding(@NonNull CardView rootView, @NonNull CardView cvDoc,
      @NonNull ImageView docImg, @NonNull ImageView imgWarehouse, @NonNull TextView tvDocDate,
      @NonNull TextView tvDocDesc, @NonNull TextView tvDocName, @NonNull TextView tvWarehouse) {
    this.rootView = rootView;
    this.cvDoc = cvDoc;
    this.docImg = docImg;
    this.imgWarehouse = imgWarehouse;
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
  public static DocRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attachment is left to the explicit addView so that bind gets the inflated card, not the
    // parent. Passing attachToParent as true requires a non-null parent.
    View root = inflater.inflate(R.layout.doc_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // cvDoc is the root itself, taken by cast because findChildViewById searches only
      // descendants. Because the cast comes before any lookup, a root that is not a CardView fails
      // with ClassCastException before a missing child could be reported.
      CardView cvDoc = (CardView) rootView;

      id = R.id.docImg;
      ImageView docImg = ViewBindings.findChildViewById(rootView, id);
      if (docImg == null) {
        break missingId;
      }

      id = R.id.imgWarehouse;
      ImageView imgWarehouse = ViewBindings.findChildViewById(rootView, id);
      if (imgWarehouse == null) {
        break missingId;
      }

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

      id = R.id.tvWarehouse;
      TextView tvWarehouse = ViewBindings.findChildViewById(rootView, id);
      if (tvWarehouse == null) {
        break missingId;
      }

      return new DocRowBinding((CardView) rootView, cvDoc, docImg, imgWarehouse, tvDocDate,
          tvDocDesc, tvDocName, tvWarehouse);
    }
    // id still holds the ID set just before the failed lookup. For example, it is R.id.tv_doc_desc
    // when the date is found but the description is not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
