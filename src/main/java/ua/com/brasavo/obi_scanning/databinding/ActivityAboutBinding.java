/*
 * Connects the activity_about layout to typed fields for its buttons, edit fields, image,
 * containers and text views. inflate builds the view tree from the layout and hands it to bind.
 * bind looks up each of the seventeen child views by id in a fixed order and, at the first one it
 * cannot find, throws NullPointerException with that id's resource name. The constructor is called
 * only when every lookup succeeds, so an instance never holds a null field.
 */
package ua.com.brasavo.obi_scanning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ua.com.brasavo.obi_scanning.R;

public final class ActivityAboutBinding implements ViewBinding {
  /**
   * The view passed to bind, cast rather than found by id, and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAboutCheckActivation;

  @NonNull
  public final Button btnAboutCopy;

  /**
   * A ConstraintLayout nested inside the root, found by id like the other children.
   */
  @NonNull
  public final ConstraintLayout clAboutActivation;

  @NonNull
  public final EditText etAboutCode1;

  @NonNull
  public final EditText etAboutCode2;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final LinearLayout linearLayout8;

  @NonNull
  public final LinearLayout llAboutActivationCode;

  @NonNull
  public final TextView tvAboutActivated;

  @NonNull
  public final TextView tvAboutAppName;

  @NonNull
  public final TextView tvAboutCompany;

  @NonNull
  public final TextView tvAboutEmail;

  @NonNull
  public final TextView tvAboutProductCode;

  @NonNull
  public final TextView tvAboutProductCodeTitle;

  @NonNull
  public final TextView tvAboutSeparator;

  @NonNull
  public final TextView tvAboutSite;

  @NonNull
  public final TextView tvAboutVersion;

  /**
   * Private, so bind is the only way in; it just stores the references it is given.
   */
  private ActivityAboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAboutCheckActivation, @NonNull Button btnAboutCopy,
      @NonNull ConstraintLayout clAboutActivation, @NonNull EditText etAboutCode1,
      @NonNull EditText etAboutCode2, @NonNull ImageView imageView8,
      @NonNull LinearLayout linearLayout8, @NonNull LinearLayout llAboutActivationCode,
      @NonNull TextView tvAboutActivated, @NonNull TextView tvAboutAppName,
      @NonNull TextView tvAboutCompany, @NonNull TextView tvAboutEmail,
      @NonNull TextView tvAboutProductCode, @NonNull TextView tvAboutProductCodeTitle,
      @NonNull TextView tvAboutSeparator, @NonNull TextView tvAboutSite,
      @NonNull TextView tvAboutVersion) {
    this.rootView = rootView;
    this.btnAboutCheckActivation = btnAboutCheckActivation;
    this.btnAboutCopy = btnAboutCopy;
    this.clAboutActivation = clAboutActivation;
    this.etAboutCode1 = etAboutCode1;
    this.etAboutCode2 = etAboutCode2;
    this.imageView8 = imageView8;
    this.linearLayout8 = linearLayout8;
    this.llAboutActivationCode = llAboutActivationCode;
    this.tvAboutActivated = tvAboutActivated;
    this.tvAboutAppName = tvAboutAppName;
    this.tvAboutCompany = tvAboutCompany;
    this.tvAboutEmail = tvAboutEmail;
    this.tvAboutProductCode = tvAboutProductCode;
    this.tvAboutProductCodeTitle = tvAboutProductCodeTitle;
    this.tvAboutSeparator = tvAboutSeparator;
    this.tvAboutSite = tvAboutSite;
    this.tvAboutVersion = tvAboutVersion;
  }

  /**
   * Returns the outer ConstraintLayout so a caller can pass it to setContentView or add it to a
   * parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Single-argument form: there is no parent and nothing is attached, so the root gets no layout
   * params from a parent.
   */
  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here even when the caller asked to attach; adding afterwards keeps
    // the parent's layout params while one code path handles both cases. With attachToParent true
    // the parent must not be null.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // id is declared outside the block so its last value survives a break and reaches the error
    // code.
    int id;
    missingId: {
      // Setting id before each lookup makes it name exactly the view that was not found.
      id = R.id.btnAbout_CheckActivation;
      // findChildViewById searches below the root, not the root itself, which is why rootView is
      // cast instead.
      Button btnAboutCheckActivation = ViewBindings.findChildViewById(rootView, id);
      if (btnAboutCheckActivation == null) {
        break missingId;
      }

      id = R.id.btnAbout_Copy;
      Button btnAboutCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnAboutCopy == null) {
        break missingId;
      }

      id = R.id.clAbout_Activation;
      ConstraintLayout clAboutActivation = ViewBindings.findChildViewById(rootView, id);
      if (clAboutActivation == null) {
        break missingId;
      }

      // Both code fields are EditText, so the found views must be of that type or the assignment
      // fails with ClassCastException.
      id = R.id.etAbout_Code1;
      EditText etAboutCode1 = ViewBindings.findChildViewById(rootView, id);
      if (etAboutCode1 == null) {
        break missingId;
      }

      id = R.id.etAbout_Code2;
      EditText etAboutCode2 = ViewBindings.findChildViewById(rootView, id);
      if (etAboutCode2 == null) {
        break missingId;
      }

      // imageView8 and linearLayout8 are required like the named fields; removing them from the
      // layout makes bind throw.
      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.linearLayout8;
      LinearLayout linearLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout8 == null) {
        break missingId;
      }

      id = R.id.llAbout_ActivationCode;
      LinearLayout llAboutActivationCode = ViewBindings.findChildViewById(rootView, id);
      if (llAboutActivationCode == null) {
        break missingId;
      }

      id = R.id.tvAbout_Activated;
      TextView tvAboutActivated = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutActivated == null) {
        break missingId;
      }

      id = R.id.tvAbout_AppName;
      TextView tvAboutAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutAppName == null) {
        break missingId;
      }

      id = R.id.tvAbout_Company;
      TextView tvAboutCompany = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutCompany == null) {
        break missingId;
      }

      id = R.id.tvAbout_Email;
      TextView tvAboutEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutEmail == null) {
        break missingId;
      }

      id = R.id.tvAbout_ProductCode;
      TextView tvAboutProductCode = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutProductCode == null) {
        break missingId;
      }

      id = R.id.tvAbout_ProductCodeTitle;
      TextView tvAboutProductCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutProductCodeTitle == null) {
        break missingId;
      }

      id = R.id.tvAbout_Separator;
      TextView tvAboutSeparator = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutSeparator == null) {
        break missingId;
      }

      id = R.id.tvAbout_Site;
      TextView tvAboutSite = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutSite == null) {
        break missingId;
      }

      // This is the last lookup; the order of checks decides which id is reported when several are
      // missing.
      id = R.id.tvAbout_Version;
      TextView tvAboutVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutVersion == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups returned views; the cast fails with
      // ClassCastException if the layout's root isn't a ConstraintLayout.
      return new ActivityAboutBinding((ConstraintLayout) rootView, btnAboutCheckActivation,
          btnAboutCopy, clAboutActivation, etAboutCode1, etAboutCode2, imageView8, linearLayout8,
          llAboutActivationCode, tvAboutActivated, tvAboutAppName, tvAboutCompany, tvAboutEmail,
          tvAboutProductCode, tvAboutProductCodeTitle, tvAboutSeparator, tvAboutSite,
          tvAboutVersion);
    }
    // getResourceName turns the failed numeric id into its package-qualified name for the message;
    // the root's Resources are used because the id comes from this app.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
