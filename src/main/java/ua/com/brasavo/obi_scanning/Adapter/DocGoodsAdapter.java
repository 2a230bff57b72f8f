/*
 * Shows the goods of a document as cards in a RecyclerView, reading each row from a database
 * cursor: article, name, description, measurement, an optional characteristic, the quantity and a
 * scale icon for weighed goods. For imported rows the quantity is shown as scanned over planned,
 * and the card colour marks progress. Row taps go to a listener given through setListener. The
 * handler is attached while a row binds, so rows bound before the listener is set get no tap
 * handling until they bind again.
 */
package ua.com.brasavo.obi_scanning.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ua.com.brasavo.obi_scanning.Manager.BEE;
import ua.com.brasavo.obi_scanning.R;
import ua.com.brasavo.obi_scanning.Utils.DBUtils;

public class DocGoodsAdapter extends BaseCursorAdapter<DocGoodsAdapter.DocGoodsViewHolder> {
    /**
     * Used only to resolve the card background colours.
     */
    private Context context;
    private DocGoodsAdapter.OnScannedItemClickListener listener;

    public interface OnScannedItemClickListener {
        void onScannedItemClick(View view, int position, long itemId);
    }

    /**
     * The base is given no cursor here; rows appear once filterList supplies one.
     */
    public DocGoodsAdapter(Context context) {
        super(null);
        this.context = context;
    }

    @NonNull
    @Override
    public DocGoodsAdapter.DocGoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.doc_goods_scanning_row,parent,false);
        return new DocGoodsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull DocGoodsAdapter.DocGoodsViewHolder holder, Cursor cursor) {
        String sku =
                cursor.getString(cursor.getColumnIndex("sku"));

        holder.DGSR_TextView_Article.setText(sku);

        String wName =
                cursor.getString(cursor.getColumnIndex("name"));

        holder.DGSR_TextView_Name.setText(wName);

        String wDescription =
                cursor.getString(cursor.getColumnIndex("description"));

        holder.DGSR_TextView_Description.setText(wDescription);


        String wMeasurement =
                cursor.getString(
                        cursor.getColumnIndex("measurement"));
        holder.DGSR_TextView_Measurement.setText(wMeasurement);

        // When the flag is off, the characteristic column is not read, so the query does not need
        // to return it.
        if(BEE.USE_CHARACTERISTICS) {
            String wCharacteristic =
                    cursor.getString(
                            cursor.getColumnIndex("characteristic_name"));
            holder.DGSR_TextView_Characteristic.setText(wCharacteristic);
        }


        // The flag is read as a float, so any non-zero value marks the row as imported.
        boolean wImported = cursor.getFloat(cursor.getColumnIndex("imported")) != 0.0;
        if (wImported) {
            float wQtyPlan = cursor.getFloat(cursor.getColumnIndex("qty_plan"));
            float wQty = cursor.getFloat(cursor.getColumnIndex("qty"));

            holder.DGSR_TextView_Qty.setText(DBUtils.formatFloat(wQty)+"/"+DBUtils.formatFloat(wQtyPlan));

            // Example: qty 3 of plan 5 is in progress, 5 of 5 or 6 of 5 is complete, and 0 of 5
            // stays white. A plan of 0 with qty 0 also counts as complete, because 0 >= 0.
            if (wQty>=wQtyPlan) holder.cv_good.setCardBackgroundColor(context.getResources().getColor(R.color.complete));
            else if (wQty>0 && wQty<wQtyPlan) holder.cv_good.setCardBackgroundColor(context.getResources().getColor(R.color.in_work));
            else holder.cv_good.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            // Rows that were not imported have no plan, so only the scanned quantity is shown and
            // the card colour is left unchanged.
            String wQty = DBUtils.formatFloat(cursor.getFloat(cursor.getColumnIndex("qty")));
                holder.DGSR_TextView_Qty.setText(wQty);
        }

        boolean isWeight = cursor.getInt(cursor.getColumnIndex("is_weight")) != 0;
        if (isWeight) {
            holder.imScale.setVisibility(View.VISIBLE);
        } else holder.imScale.setVisibility(View.GONE);

        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up when the tap happens, not when the row binds, so
                    // it stays correct after rows move.
                    listener.onScannedItemClick(holder.itemView, holder.getBindingAdapterPosition(), holder.getItemId());

                }
            });
        }
    }
    @Override
    public void swapCursor(Cursor cursor) {
        super.swapCursor(cursor);
    }

    /**
     * Replaces the cursor and redraws every row; only the cursor is used to pick the rows.
     */
    public void filterList(String text, Cursor cursor) {
        swapCursor(cursor);
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per inflated row so that binding does not search the layout
     * again.
     */
    class DocGoodsViewHolder extends RecyclerView.ViewHolder {
        TextView DGSR_TextView_Article;
        TextView DGSR_TextView_Name;
        TextView DGSR_TextView_Description;
        TextView DGSR_TextView_Qty;
        TextView DGSR_TextView_Measurement;
        TextView DGSR_TextView_Characteristic;
        CardView cv_good;
        ImageView imScale;

        DocGoodsViewHolder(View v) {
            super(v);
            DGSR_TextView_Article = v.findViewById(R.id.wCode);
            DGSR_TextView_Name = v.findViewById(R.id.wName);
            DGSR_TextView_Qty = v.findViewById(R.id.DGSR_TextView_Qty);
            DGSR_TextView_Description = v.findViewById(R.id.DGSR_TextView_Description);
            DGSR_TextView_Measurement = v.findViewById(R.id.tvMeasurement);
            DGSR_TextView_Characteristic = v.findViewById(R.id.tvCharacteristic);
            cv_good = v.findViewById(R.id.cv_good);
            imScale = v.findViewById(R.id.scale);
        }
    }
    public void setListener(DocGoodsAdapter.OnScannedItemClickListener listener) {
        this.listener = listener;
    }

}
