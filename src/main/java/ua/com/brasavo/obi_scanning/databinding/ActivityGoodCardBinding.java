/*
 * Binds the activity_good_card layout, a form of text inputs with save and delete buttons, a
 * switch and a scroll view, to typed fields. inflate produces the view tree and passes its root to
 * bind. bind looks up twenty-three required children one by one and hands them to the private
 * constructor in declaration order. Nine inputs appear twice, as a TextInputLayout field and a
 * TextInputEditText field, each found by its own id. Binding fails with an exception at the first
 * id that does not resolve, and nothing is built before then.
 */
package ua.com.brasavo.obi_scanning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ua.com.brasavo.obi_scanning.R;

public final class ActivityGoodCardBinding implements ViewBinding {
  /**
   * Here the root is a ConstraintLayout. bind casts to that type only when building the result,
   * after every lookup has passed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnProductCardDelete;

  @NonNull
  public final Button btnProductCardSave;

  /**
   * isWeight is the SwitchCompat view itself, not a boolean, so its checked state must be read
   * from the widget.
   */
  @NonNull
  public final SwitchCompat isWeight;

  /**
   * Field llCommands is filled from id ll_Commands; the underscore exists only in the resource id.
   */
  @NonNull
  public final LinearLayout llCommands;

  @NonNull
  public final ScrollView scrollView;

  /**
   * The ti fields use ids that match their names exactly, for example tiCode from R.id.tiCode.
   */
  @NonNull
  public final TextInputEditText tiCode;

  @NonNull
  public final TextInputEditText tiDescription;

  @NonNull
  public final TextInputEditText tiGUID;

  @NonNull
  public final TextInputEditText tiMeasurement;

  @NonNull
  public final TextInputEditText tiMultiplier;

  @NonNull
  public final TextInputEditText tiName;

  @NonNull
  public final TextInputEditText tiPrice;

  @NonNull
  public final TextInputEditText tiSKU;

  @NonNull
  public final TextInputEditText tiSymbolsWeight;

  /**
   * The til fields come from ids with an underscore, such as til_Code for tilCode, unlike their ti
   * partners.
   */
  @NonNull
  public final TextInputLayout tilCode;

  @NonNull
  public final TextInputLayout tilDescription;

  @NonNull
  public final TextInputLayout tilGUID;

  @NonNull
  public final TextInputLayout tilMeasurement;

  @NonNull
  public final TextInputLayout tilMultiplier;

  @NonNull
  public final TextInputLayout tilName;

  @NonNull
  public final TextInputLayout tilPrice;

  @NonNull
  public final TextInputLayout tilSKU;

  @NonNull
  public final TextInputLayout tilSymbolsWeight;

  /**
   * Fourteen parameters are TextInputEditText or TextInputLayout of the same type in a row.
   * Swapping two of them here or in bind's final call would still compile and silently put the
   * wrong view in a field.
   */
  private ActivityGoodCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnProductCardDelete, @NonNull Button btnProductCardSave,
      @NonNull SwitchCompat isWeight, @NonNull LinearLayout llCommands,
      @NonNull ScrollView scrollView, @NonNull TextInputEditText tiCode,
      @NonNull TextInputEditText tiDescription, @NonNull TextInputEditText tiGUID,
      @NonNull TextInputEditText tiMeasurement, @NonNull TextInputEditText tiMultiplier,
      @NonNull TextInputEditText tiName, @NonNull TextInputEditText tiPrice,
      @NonNull TextInputEditText tiSKU, @NonNull TextInputEditText tiSymbolsWeight,
      @NonNull TextInputLayout tilCode, @NonNull TextInputLayout tilDescription,
      @NonNull TextInputLayout tilGUID, @NonNull TextInputLayout tilMeasurement,
      @NonNull TextInputLayout tilMultiplier, @NonNull TextInputLayout tilName,
      @NonNull TextInputLayout tilPrice, @NonNull TextInputLayout tilSKU,
      @NonNull TextInputLayout tilSymbolsWeight) {
    this.rootView = rootView;
    this.btnProductCardDelete = btnProductCardDelete;
    this.btnProductCardSave = btnProductCardSave;
    this.isWeight = isWeight;
    this.llCommands = llCommands;
    this.scrollView = scrollView;
    this.tiCode = tiCode;
    this.tiDescription = tiDescription;
    this.tiGUID = tiGUID;
    this.tiMeasurement = tiMeasurement;
    this.tiMultiplier = tiMultiplier;
    this.tiName = tiName;
    this.tiPrice = tiPrice;
    this.tiSKU = tiSKU;
    this.tiSymbolsWeight = tiSymbolsWeight;
    this.tilCode = tilCode;
    this.tilDescription = tilDescription;
    this.tilGUID = tilGUID;
    this.tilMeasurement = tilMeasurement;
    this.tilMultiplier = tilMultiplier;
    this.tilName = tilName;
    this.tilPrice = tilPrice;
    this.tilSKU = tilSKU;
    this.tilSymbolsWeight = tilSymbolsWeight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGoodCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoodCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets it supply layout params for the ConstraintLayout root without
    // attaching it yet.
    View root = inflater.inflate(R.layout.activity_good_card, parent, false);
    if (attachToParent) {
      // Attachment happens before bind, so a failed lookup leaves the new tree inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every lookup must succeed before anything is constructed, so a partly filled binding is never
   * returned.
   */
  @NonNull
  public static ActivityGoodCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept in "id".
    int id;
    missingId: {
      id = R.id.btnProductCardDelete;
      Button btnProductCardDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnProductCardDelete == null) {
        break missingId;
      }

      id = R.id.btnProductCardSave;
      Button btnProductCardSave = ViewBindings.findChildViewById(rootView, id);
      if (btnProductCardSave == null) {
        break missingId;
      }

      // The switch is searched before the inputs. A layout missing both isWeight and tiName
      // reports isWeight.
      id = R.id.isWeight;
      SwitchCompat isWeight = ViewBindings.findChildViewById(rootView, id);
      if (isWeight == null) {
        break missingId;
      }

      // Renaming this id in the layout changes the R.id constant used here. The field name
      // llCommands does not depend on it.
      id = R.id.ll_Commands;
      LinearLayout llCommands = ViewBindings.findChildViewById(rootView, id);
      if (llCommands == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The edit texts are looked up directly under the root, so their placement inside the til
      // containers does not affect binding.
      id = R.id.tiCode;
      TextInputEditText tiCode = ViewBindings.findChildViewById(rootView, id);
      if (tiCode == null) {
        break missingId;
      }

      id = R.id.tiDescription;
      TextInputEditText tiDescription = ViewBindings.findChildViewById(rootView, id);
      if (tiDescription == null) {
        break missingId;
      }

      id = R.id.tiGUID;
      TextInputEditText tiGUID = ViewBindings.findChildViewById(rootView, id);
      if (tiGUID == null) {
        break missingId;
      }

      id = R.id.tiMeasurement;
      TextInputEditText tiMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (tiMeasurement == null) {
        break missingId;
      }

      id = R.id.tiMultiplier;
      TextInputEditText tiMultiplier = ViewBindings.findChildViewById(rootView, id);
      if (tiMultiplier == null) {
        break missingId;
      }

      id = R.id.tiName;
      TextInputEditText tiName = ViewBindings.findChildViewById(rootView, id);
      if (tiName == null) {
        break missingId;
      }

      id = R.id.tiPrice;
      TextInputEditText tiPrice = ViewBindings.findChildViewById(rootView, id);
      if (tiPrice == null) {
        break missingId;
      }

      id = R.id.tiSKU;
      TextInputEditText tiSKU = ViewBindings.findChildViewById(rootView, id);
      if (tiSKU == null) {
        break missingId;
      }

      id = R.id.tiSymbolsWeight;
      TextInputEditText tiSymbolsWeight = ViewBindings.findChildViewById(rootView, id);
      if (tiSymbolsWeight == null) {
        break missingId;
      }

      // The containers are found separately from their edit texts. A layout that keeps tiCode but
      // loses til_Code still fails at this step.
      id = R.id.til_Code;
      TextInputLayout tilCode = ViewBindings.findChildViewById(rootView, id);
      if (tilCode == null) {
        break missingId;
      }

      id = R.id.til_Description;
      TextInputLayout tilDescription = ViewBindings.findChildViewById(rootView, id);
      if (tilDescription == null) {
        break missingId;
      }

      id = R.id.til_GUID;
      TextInputLayout tilGUID = ViewBindings.findChildViewById(rootView, id);
      if (tilGUID == null) {
        break missingId;
      }

      id = R.id.til_Measurement;
      TextInputLayout tilMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (tilMeasurement == null) {
        break missingId;
      }

      id = R.id.til_Multiplier;
      TextInputLayout tilMultiplier = ViewBindings.findChildViewById(rootView, id);
      if (tilMultiplier == null) {
        break missingId;
      }

      id = R.id.til_Name;
      TextInputLayout tilName = ViewBindings.findChildViewById(rootView, id);
      if (tilName == null) {
        break missingId;
      }

      id = R.id.til_Price;
      TextInputLayout tilPrice = ViewBindings.findChildViewById(rootView, id);
      if (tilPrice == null) {
        break missingId;
      }

      id = R.id.til_SKU;
      TextInputLayout tilSKU = ViewBindings.findChildViewById(rootView, id);
      if (tilSKU == null) {
        break missingId;
      }

      id = R.id.til_SymbolsWeight;
      TextInputLayout tilSymbolsWeight = ViewBindings.findChildViewById(rootView, id);
      if (tilSymbolsWeight == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only now, after all twenty-three lookups. A root of
      // another type throws ClassCastException here instead of the missing-view exception.
      return new ActivityGoodCardBinding((ConstraintLayout) rootView, btnProductCardDelete,
          btnProductCardSave, isWeight, llCommands, scrollView, tiCode, tiDescription, tiGUID,
          tiMeasurement, tiMultiplier, tiName, tiPrice, tiSKU, tiSymbolsWeight, tilCode,
          tilDescription, tilGUID, tilMeasurement, tilMultiplier, tilName, tilPrice, tilSKU,
          tilSymbolsWeight);
    }
    // The message names only the first absent view. If isWeight and tiPrice are both gone, the
    // lookups stop at isWeight and report its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
