/*
 * RecyclerView adapter for transaction rows, each showing date, description, income and account,
 * with alternating backgrounds. When an account is tapped it posts an
 * OpenTransactionInfoDialogEvent on the default EventBus, so it needs no reference to the screen.
 * FinanceFragment receives the event while it is registered. setData rewrites the list given to
 * the constructor and redraws every row.
 */
package com.selmetec.dls.features.finance;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.dls.R;
import com.selmetec.dls.features.finance.events.OpenTransactionInfoDialogEvent;
import com.selmetec.dls.features.finance.model.Transaction;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionHolder> {

    /**
     * Held by reference, so the caller's list is the one setData clears and refills.
     */
    private List<Transaction> transactions;

    /**
     * A static nested holder, so it keeps no reference to the adapter. Both colors are resolved
     * once when the holder is created.
     */
    public static class TransactionHolder extends RecyclerView.ViewHolder {

        TextView date;
        TextView description;
        TextView income;
        TextView account;

        int COLOR_LIGHT_GRAY;
        int COLOR_WHITE;

        public TransactionHolder(View itemView) {
            super(itemView);

            date = (TextView) itemView.findViewById(R.id.item_finance_transaction_date);
            description = (TextView) itemView.findViewById(R.id.item_finance_transaction_desctiption);
            income = (TextView) itemView.findViewById(R.id.item_finance_transaction_income);
            account = (TextView) itemView.findViewById(R.id.item_finance_transaction_account);


            COLOR_WHITE = ContextCompat.getColor(itemView.getContext(), R.color.total_white);
            COLOR_LIGHT_GRAY = ContextCompat.getColor(itemView.getContext(), R.color.very_light_gray);

        }
    }

    public void setData(List<Transaction> data) {
        transactions.clear();
        transactions.addAll(data);
        notifyDataSetChanged();
    }

    public TransactionAdapter(List<Transaction> transactions) {
        this.transactions = transactions;
    }

    @Override
    public TransactionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TransactionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_finance_transaction,
                parent, false));
    }

    @Override
    public void onBindViewHolder(TransactionHolder holder, int position) {

        Transaction transaction = transactions.get(position);

        // Even positions are white and odd ones light gray.
        holder.itemView.setBackgroundColor(position % 2 == 0 ? holder.COLOR_WHITE : holder.COLOR_LIGHT_GRAY);

        holder.date.setText(transaction.date());
        holder.description.setText(transaction.description);
        holder.income.setText(String.valueOf(transaction.income));

        holder.account.setText(transaction.account);


        // notifies the fragment to open the transaction details
        holder.account.setOnClickListener(v -> {
            // If no subscriber is registered, for example while the fragment is stopped, the tap
            // opens nothing.
            EventBus.getDefault().post(new OpenTransactionInfoDialogEvent(transaction.account));
        });

    }

    @Override
    public int getItemCount() {
        // Follows the shared list, so it changes when setData replaces the contents.
        return transactions.size();
    }
}
