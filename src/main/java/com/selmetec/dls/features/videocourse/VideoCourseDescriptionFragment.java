/*
 * Shows a title and an HTML-formatted description passed in as arguments. newInstance stores both
 * strings in the Bundle under TITLE_ARG and DESCRIPTION_ARG, onCreate reads them into fields, and
 * onViewCreated binds them to the two text views of the layout returned by getLayoutResId.
 */
package com.selmetec.dls.features.videocourse;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selmetec.dls.R;
import com.selmetec.dls.features.BaseFragment;

public class VideoCourseDescriptionFragment extends BaseFragment {

    /**
     * These keys must match between newInstance and onCreate.
     */
    private static final String TITLE_ARG = "arg_title";
    private static final String DESCRIPTION_ARG = "arg_description";

    private String title;
    private String description;

    TextView titleTextView;
    TextView descriptionTextView;

    public static VideoCourseDescriptionFragment newInstance(String title, String description) {
        Bundle args = new Bundle();
        args.putString(TITLE_ARG, title);
        args.putString(DESCRIPTION_ARG, description);
        VideoCourseDescriptionFragment fragment = new VideoCourseDescriptionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_video_course_description;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read in onCreate, which runs before onViewCreated, so the fields are
        // set by the time they are bound.
        title = getArguments().getString(TITLE_ARG);
        description = getArguments().getString(DESCRIPTION_ARG);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        titleTextView = view.findViewById(R.id.video_course_description_title);
        descriptionTextView = view.findViewById(R.id.video_course_description_description);
        titleTextView.setText(title);
        // The description is parsed as HTML, so its tags render as formatting instead of appearing
        // as literal text.
        descriptionTextView.setText(Html.fromHtml(description));
    }
}
