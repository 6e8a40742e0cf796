/*
 * Shows six count buttons that serve as entry points into the exam screens, with this fragment as
 * the single click listener for all of them. onClick maps the clicked button's id to a fragment
 * tag and a drawer menu item id. It then opens ExamsMainActivity with both values, so that
 * activity shows the matching fragment with the matching drawer item checked. The buttons are
 * found and wired in onViewCreated, so clicks only arrive after that.
 */
package com.selmetec.dls.features.exams;

import android.os.Bundle;
import android.view.View;

import com.selmetec.dls.R;
import com.selmetec.dls.features.BaseFragment;
import com.selmetec.dls.ui.views.CountButton;

public class ExamsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These six buttons are assigned in onViewCreated from the inflated layout.
     */
    CountButton applicationCountButton;
    CountButton datesCountButton;
    CountButton scheduleCountButton;
    CountButton passedCountButton;
    CountButton pointsCountButton;
    CountButton notPassedCountButton;

    public static ExamsFragment newInstance() {
        Bundle args = new Bundle();
        ExamsFragment fragment = new ExamsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_exams;
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        applicationCountButton = root.findViewById(R.id.exams_exam_application_count_button);
        datesCountButton = root.findViewById(R.id.exams_exam_dates_count_button);
        scheduleCountButton = root.findViewById(R.id.exams_exam_schedule_count_button);
        passedCountButton = root.findViewById(R.id.exams_exam_passed_count_button);
        pointsCountButton = root.findViewById(R.id.exams_exam_points_count_button);
        notPassedCountButton = root.findViewById(R.id.exams_exam_not_passed_count_button);
        applicationCountButton.setOnClickListener(this);
        datesCountButton.setOnClickListener(this);
        scheduleCountButton.setOnClickListener(this);
        passedCountButton.setOnClickListener(this);
        pointsCountButton.setOnClickListener(this);
        notPassedCountButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View button) {
        // These defaults are never used. Every matching case sets both values, and any other id
        // returns early, so start never receives a null tag.
        String fragmentTag = null;
        int menuItemId = 0;

        switch (button.getId()) {
            case R.id.exams_exam_application_count_button:
                fragmentTag = ExamRegistrationFragment.TAG;
                menuItemId = R.id.menu_exam_application;
                break;
            // The "dates" button opens ExamScheduleFragment, while the "schedule" button below
            // opens ExaminationScheduleFragment.
            case R.id.exams_exam_dates_count_button:
                fragmentTag = ExamScheduleFragment.TAG;
                menuItemId = R.id.menu_exam_schedule;
                break;
            case R.id.exams_exam_schedule_count_button:
                fragmentTag = ExaminationScheduleFragment.TAG;
                menuItemId = R.id.menu_examination_schedule;
                break;
            case R.id.exams_exam_passed_count_button:
                fragmentTag = PassedExamsPagerFragment.TAG;
                menuItemId = R.id.menu_passed_exams;
                break;
            // The points button and the not-passed button open their fragments in the reverse
            // order of the drawer's switch in ExamsMainActivity. Only the pairs matter, not the
            // order.
            case R.id.exams_exam_points_count_button:
                fragmentTag = ExamPointsPagerFragment.TAG;
                menuItemId = R.id.menu_points_from_exams;
                break;
            case R.id.exams_exam_not_passed_count_button:
                fragmentTag = FailedExamsFragment.TAG;
                menuItemId = R.id.menu_failed_exams;
                break;
            default:
                return;
        }

        // The menu item id goes along with the tag so that the drawer in the new activity
        // highlights the same screen.
        ExamsMainActivity.start(getContext(), fragmentTag, menuItemId);
    }
}
