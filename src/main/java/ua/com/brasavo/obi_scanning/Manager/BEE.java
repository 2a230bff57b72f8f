/*
 * Gives screens one place for dialogs and a feature switch: an instance shows error or info alerts
 * on its Context, while the static readFunctionality copies the characteristics setting from
 * default shared preferences into a static flag.
 */
package ua.com.brasavo.obi_scanning.Manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import ua.com.brasavo.obi_scanning.R;

public class BEE {
  public enum docTypes { INVENTORY, INCOMING, SHIPMENT }
  public enum catalogTypes { GOODS, WAREHOUSES, CHARACTERISTICS, BARCODES }

  /**
   * Stays false until readFunctionality runs; parseBarcode reads it to decide whether a
   * characteristic is loaded.
   */
  public static boolean USE_CHARACTERISTICS = false;
  private final Context context;

  public BEE(Context context) {
    this.context= context;
  }

  public void showError(String errorMessage) {
    // Both dialogs share title and OK button; the OK listener is null, so tapping it only
    // dismisses.
    new AlertDialog.Builder(context).setTitle(R.string.app_name).setIcon(R.drawable.alert).setMessage(errorMessage)
            .setNeutralButton(R.string.mrOK, null).show();
  }

  public void showInfo(String infoMessage) {
    new AlertDialog.Builder(context).setTitle(R.string.app_name).setIcon(R.drawable.ic_info).setMessage(infoMessage)
            .setNeutralButton(R.string.mrOK, null).show();
  }

  public static void readFunctionality(Context context) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    USE_CHARACTERISTICS =  preferences.getBoolean("use_characteristics", false);
  }
}
