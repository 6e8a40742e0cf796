/*
 * Hosts ExamsFragment in the generic activity_fragment container. The static start method opens it
 * from any Context.
 */
package com.selmetec.dls.features.exams;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.selmetec.dls.R;
import com.selmetec.dls.ui.BaseActivity;

public class ExamsActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, ExamsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment);

        // The fragment is added only when the container is empty. After recreation, the
        // FragmentManager restores the existing fragment, and adding another would stack a second
        // copy.
        if (fragmentManager.findFragmentById(R.id.fragment_container) == null) {
            ExamsFragment fragment = ExamsFragment.newInstance();

            FragmentTransaction transaction =
                    fragmentManager.beginTransaction();
            transaction.add(R.id.fragment_container, fragment, null);
            transaction.commit();
        }
    }
}
