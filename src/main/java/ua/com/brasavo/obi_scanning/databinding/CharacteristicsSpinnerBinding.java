/*
 * Binds the characteristics_spinner layout, a ConstraintLayout wrapping a single text view,
 * tvName. Both inflate overloads end in bind, which does one lookup and then either builds the
 * binding or throws a NullPointerException naming the missing tvName id.
 */
package ua.com.brasavo.obi_scanning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ua.com.brasavo.obi_scanning.R;

public final class CharacteristicsSpinnerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvName;

  private CharacteristicsSpinnerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CharacteristicsSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CharacteristicsSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so that LayoutParams can be derived from it; the explicit addView
    // below does the attaching and requires a non-null parent.
    View root = inflater.inflate(R.layout.characteristics_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CharacteristicsSpinnerBinding bind(@NonNull View rootView) {
    // The lookup runs before the ConstraintLayout cast, so a missing tvName is reported even when
    // the root has some other type.
    int id = R.id.tvName;
    TextView tvName = ViewBindings.findChildViewById(rootView, id);
    if (tvName == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Reached only when tvName was found; the root is cast here and stored alongside it.
    return new CharacteristicsSpinnerBinding((ConstraintLayout) rootView, tvName);
  }
}
