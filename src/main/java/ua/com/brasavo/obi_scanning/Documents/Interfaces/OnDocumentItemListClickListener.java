package ua.com.brasavo.obi_scanning.Documents.Interfaces;

import android.view.View;

/**
 * Callback for a click on a document list row, given the clicked view, its position and the
 * document id.
 */
public interface OnDocumentItemListClickListener {
    void onDocumentItemListClick(View v, int position, long id);
}
