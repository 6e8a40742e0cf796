/*
 * RecyclerView adapter that shows one row per Debt, with its name, date and price, on alternating
 * white and light gray backgrounds. The adapter keeps the list it is given and reads it by
 * position in onBindViewHolder. setData rewrites that same list in place and then redraws every
 * row.
 */
package com.selmetec.dls.features.finance;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.dls.R;
import com.selmetec.dls.features.finance.model.Debt;

import java.util.List;

public class DebtInfoAdapter extends RecyclerView.Adapter<DebtInfoAdapter.DebtHolder> {

    /**
     * Holds the caller's list by reference, so setData changes that caller's list as well.
     */
    private List<Debt> debts;

    public void setData(List<Debt> data) {
        debts.clear();
        debts.addAll(data);
        // A full refresh, because the old and new contents are not compared.
        notifyDataSetChanged();
    }

    public DebtInfoAdapter(List<Debt> debts) {
        this.debts = debts;
    }

    @Override
    public DebtHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DebtHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_finance_debt_info, parent, false));
    }

    @Override
    public void onBindViewHolder(DebtHolder holder, int position) {
        Debt debt = debts.get(position);
        // Even positions are white and odd ones light gray, so row 0 is white, row 1 gray and row
        // 2 white again.
        holder.itemView.setBackgroundColor(position % 2 == 0 ? holder.COLOR_WHITE : holder.COLOR_LIGHT_GRAY);
        holder.name.setText(debt.name);
        holder.date.setText(debt.date());
        // The price is shown with String.valueOf and no currency or number formatting.
        holder.price.setText(String.valueOf(debt.price));

    }

    @Override
    public int getItemCount() {
        return debts.size();
    }

    public class DebtHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView date;
        TextView price;

        int COLOR_LIGHT_GRAY;
        int COLOR_WHITE;

        public DebtHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.item_finance_debt_info_name);
            date = (TextView) itemView.findViewById(R.id.item_finance_debt_info_date);
            price = (TextView) itemView.findViewById(R.id.item_finance_debt_info_price);

            // Colors are resolved once per holder rather than on every bind.
            COLOR_WHITE = ContextCompat.getColor(itemView.getContext(), R.color.total_white);
            COLOR_LIGHT_GRAY = ContextCompat.getColor(itemView.getContext(), R.color.very_light_gray);

        }
    }
}
