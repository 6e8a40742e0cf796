package com.selmetec.dls.features.finance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.a_2;

import com.selmetec.dls.R;
import com.selmetec.dls.ui.BaseActivity;

import app.events.z0_2;

/**
 * Hosts FinanceFragment in the shared single-container layout.
 */
public class FinanceActivity extends BaseActivity {

    /**
     * Starts with no extras. The fragment and its view model load all data themselves.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, FinanceActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This layout must provide R.id.fragment_container, which the transaction below targets.
        setContentView(R.layout.activity_fragment);

        FragmentManager fragmentManager = this.fragmentManager;

        // A new FinanceFragment is created and added only on the null branch. On any other result
        // nothing is added.
        if (fragmentManager.C(R.id.fragment_container) == null) {
            FinanceFragment fragment = FinanceFragment.newInstance();

            // adds the fragment to the container and commits the transaction
            a_2 transaction = z0_2.g(fragmentManager, fragmentManager);
            transaction.d(R.id.fragment_container, fragment, null, 1);
            transaction.i();
        }
    }
}
