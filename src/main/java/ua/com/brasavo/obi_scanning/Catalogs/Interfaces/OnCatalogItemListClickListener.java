/*
 * Callback for a click on a catalog list item, passing view, position and row id.
 */
package ua.com.brasavo.obi_scanning.Catalogs.Interfaces;

import android.view.View;

public interface OnCatalogItemListClickListener {
    void onCatalogItemListClick(View v, int position, long id);

}
