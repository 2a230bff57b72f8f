/*
 * Binds the logger_error layout, a LinearLayout root with one required TextView tvLog. inflate
 * builds the tree, and bind checks for tvLog before wrapping both in a binding.
 */
package ua.com.brasavo.obi_scanning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ua.com.brasavo.obi_scanning.R;

public final class LoggerErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLog;

  private LoggerErrorBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLog) {
    this.rootView = rootView;
    this.tvLog = tvLog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root's layout_ attributes are dropped.
   */
  @NonNull
  public static LoggerErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false, so the inflater returns the LinearLayout root; the root is added
   * to parent only when asked, which needs a non-null parent.
   */
  @NonNull
  public static LoggerErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.logger_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoggerErrorBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id.
    int id;
    // If tvLog is absent, id still equals R.id.tvLog, so the message names it.
    missingId: {
      id = R.id.tvLog;
      TextView tvLog = ViewBindings.findChildViewById(rootView, id);
      if (tvLog == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new LoggerErrorBinding((LinearLayout) rootView, tvLog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
