package ua.com.brasavo.obi_scanning.Adapter;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter over a database cursor. Each row is bound from the cursor moved to the
 * row's position, and the row's "_id" column is its stable item id, so holders report it through
 * getItemId. The cursor belongs to whoever supplied it (usually a loader): swapCursor never closes
 * the old one.
 */
public abstract class BaseCursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private Cursor cursor;
    private int idColumnIndex;

    public BaseCursorAdapter(Cursor cursor) {
        setHasStableIds(true);
        setCursor(cursor);
    }

    /**
     * Binds one row; the cursor is already positioned on it.
     */
    public abstract void onBindViewHolder(VH holder, Cursor cursor);

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (!isValid(position)) {
            throw new IllegalStateException("Cannot move cursor to position " + position);
        }
        onBindViewHolder(holder, cursor);
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public long getItemId(int position) {
        if (isValid(position)) {
            return cursor.getLong(idColumnIndex);
        }
        return RecyclerView.NO_ID;
    }

    /**
     * Replaces the cursor (null empties the list) and redraws the list. The old cursor is left
     * open for its owner to close.
     */
    public void swapCursor(Cursor newCursor) {
        setCursor(newCursor);
        notifyDataSetChanged();
    }

    private void setCursor(Cursor newCursor) {
        cursor = newCursor;
        idColumnIndex = newCursor == null ? -1 : newCursor.getColumnIndexOrThrow("_id");
    }

    // True when the cursor is open and could be moved to the position.
    private boolean isValid(int position) {
        return cursor != null && !cursor.isClosed() && cursor.moveToPosition(position);
    }
}
