/*
 * Shows one course's statistics as a scrolling list that mixes several item kinds: Integer label
 * resource ids, test, assignment and task results, module items, and a course summary object.
 * getItemViewType maps each item's runtime class to a layout resource id, and onCreateViewHolder
 * uses that same id to inflate the layout and choose the holder. onBindViewHolder then checks the
 * holder's class and casts the item at that position to the matching type. These three methods
 * must stay in step: a class mapped to one layout has to be bound by that layout's holder, or the
 * cast throws ClassCastException. setData replaces the whole list and redraws every row.
 */
package com.selmetec.dls.features.userservices.statisticsnew;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.dls.R;
import com.selmetec.dls.features.userservices.statisticsnew.model.StatisticsCourseData;
import com.selmetec.dls.features.userservices.statisticsnew.model.StatisticsModuleItem;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Extends the raw Adapter type, so RecyclerView calls the untyped onBindViewHolder, which forwards
 * to the typed one.
 */
public class StatisticsCourseNewAdapter extends RecyclerView.Adapter {

    /**
     * Display order of the rows; setData copies elements in, so later changes to the caller's list
     * show only after another setData call.
     */
    private ArrayList<Object> items = new ArrayList<>();

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout id returned by getItemViewType, so each case inflates the layout
        // it matched; any other id, the course details layout included, falls through to
        // CourseHolder below.
        switch (viewType) {
            case R.layout.item_statistics_assignment:
                return new AssignmentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statistics_assignment, parent, false));
            case R.layout.item_statistics_label:
                return new LabelHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statistics_label, parent, false));
            case R.layout.item_statistics_module:
                return new ModuleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statistics_module, parent, false));
            case R.layout.item_statistics_task:
                return new TaskHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statistics_task, parent, false));
            case R.layout.item_statistics_test:
                return new TestHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statistics_test, parent, false));
        }

        return new CourseHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statistics_course_details, parent, false)
        );
    }

    // Forwards the untyped adapter callback to the typed overload below.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder built in onCreateViewHolder extends ItemHolder.
        onBindViewHolder((ItemHolder) holder, position);
    }

    public void onBindViewHolder(ItemHolder holder, int position) {
        Object item = items.get(position);

        // Each holder class is distinct, so the order of these checks only matters for the final
        // else: it assumes any remaining holder is a CourseHolder and the item a
        // StatisticsCourseData, which getItemViewType ensures by sending all unmatched classes to
        // the course details layout.
        if (holder instanceof LabelHolder) {
            ((LabelHolder) holder).bind((Integer) item);
        } else if (holder instanceof TestHolder) {
            ((TestHolder) holder).bind((StatisticsCourseData.Test) item);
        } else if (holder instanceof AssignmentHolder) {
            ((AssignmentHolder) holder).bind((StatisticsCourseData.Assignment) item);
        } else if (holder instanceof TaskHolder) {
            ((TaskHolder) holder).bind((StatisticsCourseData.Task) item);
        } else if (holder instanceof ModuleHolder) {
            ((ModuleHolder) holder).bind((StatisticsModuleItem) item);
        } else {
            ((CourseHolder) holder).bind((StatisticsCourseData) item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);

        // An Integer is taken as a string resource id for a heading row; e.g. an item R.string.x
        // maps to the label layout and LabelHolder shows that string.
        if (item instanceof Integer) {
            return R.layout.item_statistics_label;
        } else if (item instanceof StatisticsCourseData.Test) {
            return R.layout.item_statistics_test;
        } else if (item instanceof StatisticsCourseData.Assignment) {
            return R.layout.item_statistics_assignment;
        } else if (item instanceof StatisticsCourseData.Task) {
            return R.layout.item_statistics_task;
        } else if (item instanceof StatisticsModuleItem) {
            return R.layout.item_statistics_module;
        }

        // Fallback for any class not matched above; such an item must be a StatisticsCourseData,
        // or binding fails on the cast.
        return R.layout.item_statistics_course_details;
    }

    /**
     * Clears first and then copies, so the list ends up exactly the argument's contents; a null
     * argument throws from addAll after the old rows are gone. notifyDataSetChanged rebinds every
     * visible row without item animations.
     */
    public void setData(ArrayList<Object> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public static class LabelHolder extends ItemHolder {

        TextView labelTextView;

        public LabelHolder(View itemView) {
            super(itemView);
            labelTextView = itemView.findViewById(R.id.labelTextView);
        }

        /**
         * setText(int) looks up a string resource, so the value must be a valid string resource
         * id, not a number to display.
         */
        public void bind(int resId) {
            labelTextView.setText(resId);
        }

    }

    public static class TestHolder extends ItemHolder {

        TextView testNameTextView;
        TextView pointsTextView;
        ProgressBar pointsProgressBar;

        public TestHolder(View itemView) {
            super(itemView);
            testNameTextView = itemView.findViewById(R.id.testNameTextView);
            pointsTextView = itemView.findViewById(R.id.pointsTextView);
            pointsProgressBar = itemView.findViewById(R.id.pointsProgressBar);
        }

        public void bind(StatisticsCourseData.Test data) {
            testNameTextView.setText(data.getName());
            // The text uses the default string form of the percentage, while the progress bar
            // below gets the (int) cast, which drops any fraction: 85.9 draws as 85.
            pointsTextView.setText(data.getPointsPercentage() + "% (" + data.getEctsPoints() + ")");
            pointsProgressBar.setProgress((int) data.getPointsPercentage());
        }

    }

    public static class AssignmentHolder extends ItemHolder {

        TextView assignmentNameTextView;
        RatingBar assignmentMarkRatingBar;

        public AssignmentHolder(View itemView) {
            super(itemView);
            assignmentNameTextView = itemView.findViewById(R.id.assignmentNameTextView);
            assignmentMarkRatingBar = itemView.findViewById(R.id.assignmentMarkRatingBar);
        }

        public void bind(StatisticsCourseData.Assignment data) {
            assignmentNameTextView.setText(data.getName());
            // The mark becomes the bar's rating in stars, limited by the star count set in the
            // layout.
            assignmentMarkRatingBar.setRating(data.getMark());
        }

    }

    public static class TaskHolder extends ItemHolder {

        TextView taskNameTextView;
        RatingBar taskMarkRatingBar;

        public TaskHolder(View itemView) {
            super(itemView);
            taskNameTextView = itemView.findViewById(R.id.taskNameTextView);
            taskMarkRatingBar = itemView.findViewById(R.id.taskMarkRatingBar);
        }

        public void bind(StatisticsCourseData.Task data) {
            taskNameTextView.setText(data.getName());
            taskMarkRatingBar.setRating(data.getMark());
        }

    }

    /**
     * The test, assignment and task sections each sit in their own group view, which bind shows or
     * hides depending on whether the module has that kind of result.
     */
    public static class ModuleHolder extends ItemHolder {

        TextView moduleNameTextView;
        TextView creditsTextView;
        ProgressBar curriculumProgressBar;
        TextView curriculumTextView;
        View testGroup;
        ProgressBar testsProgressBar;
        TextView testsTextView;
        View assignmentsGroup;
        RatingBar assignmentsRatingBar;
        TextView assignmentsTextView;
        View tasksGroup;
        RatingBar tasksRatingBar;
        TextView tasksTextView;

        public ModuleHolder(View itemView) {
            super(itemView);
            moduleNameTextView = itemView.findViewById(R.id.moduleNameTextView);
            creditsTextView = itemView.findViewById(R.id.creditsTextView);
            curriculumProgressBar = itemView.findViewById(R.id.curriculumProgressBar);
            curriculumTextView = itemView.findViewById(R.id.curriculumTextView);
            testGroup = itemView.findViewById(R.id.testsGroup);
            testsProgressBar = itemView.findViewById(R.id.testsProgressBar);
            testsTextView = itemView.findViewById(R.id.testsTextView);
            assignmentsGroup = itemView.findViewById(R.id.assignmentsGroup);
            assignmentsRatingBar = itemView.findViewById(R.id.assignmentsRatingBar);
            assignmentsTextView = itemView.findViewById(R.id.assignmentsTextView);
            tasksGroup = itemView.findViewById(R.id.tasksGroup);
            tasksRatingBar = itemView.findViewById(R.id.tasksRatingBar);
            tasksTextView = itemView.findViewById(R.id.tasksTextView);
        }

        public void bind(StatisticsModuleItem data) {
            moduleNameTextView.setText(data.getName());
            creditsTextView.setText(data.getFormattedCredits());
            curriculumProgressBar.setProgress(data.getCurriculumPercentage());
            curriculumTextView.setText(data.getFormattedCurriculumPercentage());

            // Visibility is set in both branches because holders are recycled: without the GONE
            // branch, a row that once showed a test would keep showing it for a module with none.
            if (null != data.getTest()) {
                testGroup.setVisibility(View.VISIBLE);
                testsProgressBar.setProgress((int) data.getTest().getPointsPercentage());
                testsTextView.setText(data.getTest().getFormattedPoints());
            } else {
                testGroup.setVisibility(View.GONE);
            }

            if (null != data.getAssignment()) {
                assignmentsGroup.setVisibility(View.VISIBLE);
                // Sets raw progress rather than a star rating, so the stars drawn depend on the
                // bar's max and star count in the layout.
                assignmentsRatingBar.setProgress(data.getAssignment().getMark());
                assignmentsTextView.setText(String.valueOf(data.getAssignment().getPoints()));
            } else {
                assignmentsGroup.setVisibility(View.GONE);
            }

            if (null != data.getTask()) {
                tasksGroup.setVisibility(View.VISIBLE);
                tasksRatingBar.setProgress(data.getTask().getMark());
                tasksTextView.setText(String.valueOf(data.getTask().getPoints()));
            } else {
                tasksGroup.setVisibility(View.GONE);
            }
        }

    }

    public static class CourseHolder extends ItemHolder {

        TextView courseNameTextView;
        TextView openingCountTextView;
        TextView timeOnSystemTextView;
        TextView creditsTextView;
        ProgressBar passedMaterialsProgressBar;
        TextView passedMaterialsTextView;
        TextView liveChatTextView;
        TextView liveClassTextView;
        TextView messagesTextView;

        public CourseHolder(View itemView) {
            super(itemView);
            courseNameTextView = itemView.findViewById(R.id.courseNameTextView);
            openingCountTextView = itemView.findViewById(R.id.openingCountTextView);
            timeOnSystemTextView = itemView.findViewById(R.id.timeOnSystemTextView);
            creditsTextView = itemView.findViewById(R.id.creditsTextView);
            passedMaterialsProgressBar = itemView.findViewById(R.id.passedMaterialsProgressBar);
            passedMaterialsTextView = itemView.findViewById(R.id.passedMaterialsTextView);
            liveChatTextView = itemView.findViewById(R.id.liveChatTextView);
            liveClassTextView = itemView.findViewById(R.id.liveClassTextView);
            messagesTextView = itemView.findViewById(R.id.messagesTextView);
        }

        /**
         * Every %d below needs an integral value; a non-integer argument makes String.format throw
         * IllegalFormatConversionException.
         */
        public void bind(StatisticsCourseData data) {
            courseNameTextView.setText(data.getName());
            openingCountTextView.setText(String.valueOf(data.getOpeningCount()));
            // getTimeOnSystem must not return null, or this line throws NullPointerException.
            timeOnSystemTextView.setText(data.getTimeOnSystem().getFormatted());
            // Credits 12 with percentage 40 give "12 (40%)"; %% prints a literal percent sign, and
            // the default locale decides the digits.
            creditsTextView.setText(String.format(Locale.getDefault(), "%d (%d%%)", data.getCredits(), data.getCreditsPercentage()));
            passedMaterialsProgressBar.setProgress(data.getCurriculum());
            passedMaterialsTextView.setText(String.format(Locale.getDefault(), "%d%%", data.getCurriculum()));
            // Shows used against maximum chats, e.g. 3 and 10 give "3/10".
            liveChatTextView.setText(String.format(Locale.getDefault(), "%d/%d", data.getChat(), data.getMaxChat()));
            liveClassTextView.setText(String.valueOf(data.getLiveClass()));
            messagesTextView.setText(String.valueOf(data.getMessages()));
        }

    }

    /**
     * Common base so onCreateViewHolder has one return type and onBindViewHolder can tell holders
     * apart with instanceof.
     */
    public static abstract class ItemHolder extends RecyclerView.ViewHolder {

        public ItemHolder(View itemView) {
            super(itemView);
        }

    }

}
