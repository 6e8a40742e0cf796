/*
 * Hosts the material categories screen for a single course, whose name and uid arrive as Intent
 * extras set by start. onCreate passes both to MaterialCategoriesFragment.newInstance and adds the
 * fragment to the container.
 */
package com.selmetec.dls.features.materials;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.selmetec.dls.R;
import com.selmetec.dls.ui.BaseActivity;

public class MaterialListActivity extends BaseActivity {
    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_COURSE_UID = "arg_course_uid";

    /**
     * The course name is passed as the title; both values go in as string extras.
     */
    public static void start(Context context, String courseName, String courseUid) {
        Intent starter = new Intent(context, MaterialListActivity.class);
        starter.putExtra(ARG_COURSE_UID, courseUid);
        starter.putExtra(ARG_TITLE, courseName);

        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        String courseUid = getIntent().getStringExtra(ARG_COURSE_UID);
        String title = getIntent().getStringExtra(ARG_TITLE);
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);

        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only when the container is empty.
        if (fragment == null) {
            fragment = MaterialCategoriesFragment.newInstance(title, courseUid);
            androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, fragment, null);
            fragmentTransaction.commit();
        }
    }
}
