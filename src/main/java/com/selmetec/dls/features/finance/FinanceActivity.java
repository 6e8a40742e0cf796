/*
 * Activity that hosts FinanceFragment in R.id.fragment_container. The static start method launches
 * it from any Context.
 */
package com.selmetec.dls.features.finance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selmetec.dls.R;
import com.selmetec.dls.ui.BaseActivity;

public class FinanceActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, FinanceActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment);

        // fragmentManager is a field inherited from BaseActivity.
        FragmentManager fragmentManager = this.fragmentManager;

        // After recreation the FragmentManager restores the earlier fragment, so this check keeps
        // a second FinanceFragment from being stacked on it.
        if (fragmentManager.findFragmentById(R.id.fragment_container) == null) {
            FinanceFragment fragment = FinanceFragment.newInstance();

            // adds the fragment to the container and commits the transaction
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fragment_container, fragment, null);
            transaction.commit();
        }
    }
}
