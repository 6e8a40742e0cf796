/*
 * DialogFragment that lists debts in a RecyclerView through DebtInfoAdapter. newInstance puts the
 * list into the fragment arguments, onCreate reads it back, onCreateView inflates the layout and
 * finds the RecyclerView, and onViewCreated sets the title and attaches the adapter. Keeping the
 * list in the arguments lets the framework restore it when the dialog is recreated.
 */
package com.selmetec.dls.features.finance;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.dls.R;
import com.selmetec.dls.features.finance.model.Debt;

import java.util.ArrayList;
import java.util.List;

public class DeptInfoDialog extends DialogFragment {

    public static final String TAG = "DeptInfoDialog";
    private static final String DEBTS_ARG = "arg_debts";

    private List<Debt> debts;

    RecyclerView recyclerView;

    public static DeptInfoDialog newInstance(List<Debt> debts) {
        Bundle args = new Bundle();
        // The cast succeeds only when the given list is an ArrayList, and every Debt must be
        // Parcelable to be stored in the Bundle.
        args.putParcelableArrayList(DEBTS_ARG, (ArrayList<? extends Parcelable>) debts);
        DeptInfoDialog fragment = new DeptInfoDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only for instances built through newInstance. The list read
        // back here is the one the adapter shows and changes.
        this.debts = getArguments().getParcelableArrayList(DEBTS_ARG);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_debt_info, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, when the dialog behind this fragment already exists.
        getDialog().setTitle(R.string.finance_total_debt);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter wraps the arguments list itself rather than a copy.
        recyclerView.setAdapter(new DebtInfoAdapter(debts));

    }
}
