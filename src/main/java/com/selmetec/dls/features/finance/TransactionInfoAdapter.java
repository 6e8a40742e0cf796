/*
 * RecyclerView adapter that lists TransactionInfo rows, each showing name, quantity and price, on
 * alternating white and light gray backgrounds. setData clears and refills the list given to the
 * constructor in place, then redraws all rows.
 */
package com.selmetec.dls.features.finance;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.dls.R;
import com.selmetec.dls.features.finance.model.TransactionInfo;

import java.util.List;

public class TransactionInfoAdapter extends RecyclerView.Adapter<TransactionInfoAdapter.TransactionInfoHolder> {
    /**
     * Held by reference, so setData also changes the caller's list.
     */
    private List<TransactionInfo> transactionInfos;

    public void setData(List<TransactionInfo> data) {
        transactionInfos.clear();
        transactionInfos.addAll(data);
        notifyDataSetChanged();
    }

    public TransactionInfoAdapter(List<TransactionInfo> transactionInfos) {
        this.transactionInfos = transactionInfos;
    }

    @Override
    public TransactionInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TransactionInfoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_finance_transaction_info, parent, false));
    }

    @Override
    public void onBindViewHolder(TransactionInfoHolder holder, int position) {


        TransactionInfo transactionInfo = transactionInfos.get(position);
        // Position 0 is white, position 1 light gray, and so on.
        holder.itemView.setBackgroundColor(position % 2 == 0 ? holder.COLOR_WHITE : holder.COLOR_LIGHT_GRAY);
        holder.name.setText(transactionInfo.name);
        holder.quantity.setText(String.valueOf(transactionInfo.quantity));
        // Quantity and price are shown with String.valueOf and no formatting.
        holder.price.setText(String.valueOf(transactionInfo.price));
    }

    @Override
    public int getItemCount() {
        return transactionInfos.size();
    }

    /**
     * A non-static inner class, so every holder keeps a reference to its adapter.
     */
    public class TransactionInfoHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView quantity;
        TextView price;

        int COLOR_LIGHT_GRAY;
        int COLOR_WHITE;

        public TransactionInfoHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.item_finance_transaction_info_name);
            quantity = (TextView) itemView.findViewById(R.id.item_finance_transaction_info_quantity);
            price = (TextView) itemView.findViewById(R.id.item_finance_transaction_info_price);

            // Colors are resolved once per holder rather than on every bind.
            COLOR_WHITE = ContextCompat.getColor(itemView.getContext(), R.color.total_white);
            COLOR_LIGHT_GRAY = ContextCompat.getColor(itemView.getContext(), R.color.very_light_gray);

        }
    }
}
