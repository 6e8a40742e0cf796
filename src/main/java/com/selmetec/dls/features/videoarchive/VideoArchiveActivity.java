/*
 * An activity that hosts VideoArchiveFragment in a single fragment container.
 */
package com.selmetec.dls.features.videoarchive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.selmetec.dls.ui.BaseActivity;

public class VideoArchiveActivity extends BaseActivity {

    /**
     * Starts the activity with no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, VideoArchiveActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.selmetec.dls.R.layout.activity_fragment);

        // After a configuration change the FragmentManager restores the existing fragment, so a
        // new one is added only when the container is empty; otherwise two fragments would be
        // stacked.
        Fragment fragment = fragmentManager.findFragmentById(com.selmetec.dls.R.id.fragment_container);

        if (fragment == null) {
            fragment = VideoArchiveFragment.newInstance();

            fragmentManager.beginTransaction()
                    .add(com.selmetec.dls.R.id.fragment_container, fragment)
                    .commit();
        }
    }
}
