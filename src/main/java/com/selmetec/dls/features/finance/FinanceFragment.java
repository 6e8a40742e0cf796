/*
 * Screen that shows a finance summary and a transaction list chosen by a period spinner. A
 * fragment-scoped FinanceViewModel supplies two LiveData. The finance LiveData fills the summary
 * fields, and the transaction LiveData refills TransactionAdapter each time a spinner item is
 * selected. Between onStart and onStop the fragment is registered on EventBus, which is how a
 * tapped account in the list opens TransactionInfoDialog. A tap on the total debt opens
 * DeptInfoDialog with the latest debts.
 */
package com.selmetec.dls.features.finance;

import android.os.Bundle;
import androidx.lifecycle.ViewModelProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.dls.R;
import com.selmetec.dls.features.BaseFragment;
import com.selmetec.dls.features.finance.events.FinanceEvent;
import com.selmetec.dls.features.finance.events.OpenTransactionInfoDialogEvent;
import com.selmetec.dls.features.finance.events.TransactionsEvent;
import com.selmetec.dls.features.finance.model.Bill;
import com.selmetec.dls.features.finance.model.DebtsWrapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

public class FinanceFragment extends BaseFragment implements AdapterView.OnItemSelectedListener {

    TextView totalDebt;
    TextView paidOut;
    TextView amountOverdue;
    TextView lastPayment;
    TextView lastPaymentDate;
    TextView averageInstallmentTextView;
    ProgressBar progressBar;
    Spinner spinner;
    /**
     * Indexed by spinner position, so the finance_transaction_values and
     * finance_transaction_periods arrays must be the same length and in the same order, or
     * onItemSelected reads the wrong value or goes out of bounds.
     */
    int SPINNER_VALUES[];

    RecyclerView recyclerView;

    private TransactionAdapter adapter;

    public static FinanceFragment newInstance() {

        Bundle args = new Bundle();

        FinanceFragment fragment = new FinanceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_finance;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        totalDebt = (TextView) view.findViewById(R.id.finance_total_dept);
        paidOut = (TextView) view.findViewById(R.id.finance_paid_out);
        amountOverdue = (TextView) view.findViewById(R.id.finance_amount_overdue);
        lastPayment = (TextView) view.findViewById(R.id.finance_last_payment);
        lastPaymentDate = (TextView) view.findViewById(R.id.finance_last_payment_date);
        averageInstallmentTextView = (TextView) view.findViewById(R.id.finance_average_installment);
        spinner = (Spinner) view.findViewById(R.id.spinner);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);


        // This must be loaded before the listener is attached, because the Spinner reports its
        // initial selection to onItemSelected, which reads this array.
        SPINNER_VALUES = getResources().getIntArray(R.array.finance_transaction_values);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.finance_transaction_periods,
                android.R.layout.simple_spinner_item);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);

        // Starts with an empty mutable list that setData clears and refills.
        this.adapter = new TransactionAdapter(new ArrayList<>());

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(this.adapter);

        // view model scoped to this fragment
        FinanceViewModel financeViewModel = (FinanceViewModel) new ViewModelProvider(this)
                .get(FinanceViewModel.class);

        // Only the first getFinance call on this view model starts the request. Later calls return
        // the cached LiveData.
        financeViewModel.getFinance()
                .observe(this, new Observer<FinanceEvent>() {
                    @Override
                    public void onChanged(FinanceEvent financeEvent) {

                        // Hidden whatever the outcome, including errors.
                        progressBar.setVisibility(View.GONE);

                        // A non-empty message or a missing finance counts as an error. The toast
                        // shows the message and the fields keep their old values.
                        if(!financeEvent.message.isEmpty() || financeEvent.finance == null) {
                            Toast.makeText(getContext(), financeEvent.message, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Bill bill = financeEvent.finance.bill;
                        DebtsWrapper debtsWrapper = financeEvent.finance.debtsWrapper;

                        // The listener is replaced on each update, so a tap always opens the debts
                        // from the latest response.
                        totalDebt.setOnClickListener(v -> {
                            DeptInfoDialog.newInstance(debtsWrapper.debts())
                                    .show(getChildFragmentManager(), TransactionInfoDialog.TAG);
                        });


                        totalDebt.setText(String.valueOf(bill.totalBilling));
                        amountOverdue.setText(String.valueOf(bill.forPayment));
                        lastPayment.setText(String.valueOf(bill.lastIncome));
                        lastPaymentDate.setText(bill.lastPaymentDate());
                        averageInstallmentTextView.setText(String.valueOf(bill.averageInstallment));
                        // paidOut and lastPaymentDate use Bill methods that return text. The other
                        // fields are numbers shown through String.valueOf.
                        paidOut.setText(bill.paidOut());
                    }
                });

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


        // ViewModelProvider(this) returns the same instance that onViewCreated obtained, so both
        // share one set of LiveData.
        FinanceViewModel financeViewModel = (FinanceViewModel) new ViewModelProvider(this).get(FinanceViewModel.class);

        // The request starts first; its callback runs later on the main thread, after
        // getTransaction below has created the LiveData it writes to.
        financeViewModel.loadTransactions(SPINNER_VALUES[position]);

        // Removing earlier observers before adding one keeps a single observer across repeated
        // selections. The new observer also receives any value already held, before the new result
        // arrives.
        financeViewModel.getTransaction().removeObservers(this);

        financeViewModel.getTransaction()
                .observe(this, new Observer<TransactionsEvent>() {
                    @Override
                    public void onChanged(TransactionsEvent transactionsEvent) {
                        handleTransactions(transactionsEvent);
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Taps on an account reach openTransactionInfoDialog through the bus only while shown.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering here, paired with onStart, stops bus events from reaching a fragment that
        // is no longer shown.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Receives the event that TransactionAdapter posts with EventBus.getDefault().post(...) when an
     * account is tapped.
     */
    @Subscribe
    public void openTransactionInfoDialog(OpenTransactionInfoDialogEvent event) {
        // The dialog goes in the child fragment manager, so it is tied to this fragment.
        TransactionInfoDialog.newInstance(event.account)
                .show(getChildFragmentManager(), TransactionInfoDialog.TAG);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Static entry that forwards an event to the instance's handleTransactions.
     */
    public static void onTransactionsLoaded(FinanceFragment fragment, TransactionsEvent event) {
        fragment.handleTransactions(event);
    }

    private void handleTransactions(TransactionsEvent event) {

        progressBar.setVisibility(View.GONE);

        // On an error message the list keeps its previous rows.
        if(!event.message.isEmpty()) {
            Toast.makeText(getContext(), event.message, Toast.LENGTH_SHORT).show();
            return;
        }

        // Replaces the adapter's contents with the new transactions.
        adapter.setData(event.transactions);
    }
}
