/*
 * Shows the overall statistics as a list that mixes Integer label resource ids, one totals object
 * of type StatisticsData, and course items. getItemViewType maps each item's class to a layout id,
 * onCreateViewHolder inflates that layout into the matching holder, and onBindViewHolder casts the
 * item to the type its holder expects, so the three must agree. Tapping a course row opens the
 * per-course statistics screen for that course's id. setData replaces the whole list and redraws
 * every row.
 */
package com.selmetec.dls.features.userservices.statisticsnew;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.dls.R;
import com.selmetec.dls.features.userservices.statisticsnew.model.StatisticsCourseItem;
import com.selmetec.dls.features.userservices.statisticsnew.model.StatisticsData;

import java.util.ArrayList;
import java.util.Locale;

public class StatisticsNewAdapter extends RecyclerView.Adapter {

    /**
     * Display order of the rows; setData copies elements in, so changes to the caller's list show
     * only after another setData call.
     */
    private ArrayList<Object> items = new ArrayList<>();

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // viewType is the layout id from getItemViewType; anything other than the label or totals
        // layout gets a course row.
        switch (viewType) {
            case R.layout.item_statistics_label:
                return new LabelHolder(layoutInflater.inflate(R.layout.item_statistics_label, parent, false));
            case R.layout.item_statistics_total:
                return new StatisticsDataHolder(layoutInflater.inflate(R.layout.item_statistics_total, parent, false));
            default:
                return new CourseItemHolder(layoutInflater.inflate(R.layout.item_statistics_course, parent, false));
        }
    }

    // Forwards the untyped adapter callback to the typed overload below.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder built in onCreateViewHolder extends ItemHolder.
        onBindViewHolder((ItemHolder) holder, position);
    }

    public void onBindViewHolder(ItemHolder holder, int position) {
        Object item = items.get(position);

        // The final else assumes any other holder is a CourseItemHolder, and its item a
        // StatisticsCourseItem.
        if (holder instanceof LabelHolder) {
            ((LabelHolder) holder).bind((Integer) item);
        } else if (holder instanceof StatisticsDataHolder) {
            ((StatisticsDataHolder) holder).bind((StatisticsData) item);
        } else {
            ((CourseItemHolder) holder).bind((StatisticsCourseItem) item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);

        // Integers become heading rows whose value is a string resource id, and a StatisticsData
        // becomes the totals block; every other class falls through to the course layout.
        if (item instanceof Integer) {
            return R.layout.item_statistics_label;
        } else if (item instanceof StatisticsData) {
            return R.layout.item_statistics_total;
        }

        return R.layout.item_statistics_course;
    }

    /**
     * Clears, then copies the argument's elements; notifyDataSetChanged rebinds every row with no
     * item animations.
     */
    public void setData(ArrayList<Object> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Inner, not static, classes: each holder keeps a reference to its adapter, so holders can
     * only be created through an adapter instance, as onCreateViewHolder does.
     */
    public abstract class ItemHolder extends RecyclerView.ViewHolder {

        public ItemHolder(View itemView) {
            super(itemView);
        }

    }

    public class LabelHolder extends ItemHolder {

        TextView labelTextView;

        public LabelHolder(View itemView) {
            super(itemView);
            labelTextView = itemView.findViewById(R.id.labelTextView);
        }

        /**
         * setText(int) resolves a string resource, so the value must be a string resource id.
         */
        public void bind(int resourceId) {
            labelTextView.setText(resourceId);
        }

    }

    public class StatisticsDataHolder extends ItemHolder {

        TextView openingCountTextView;
        TextView timeOnSystemTextView;
        TextView creditsTextView;
        TextView bonusCreditsTextView;
        ProgressBar passedMaterialsProgressBar;
        TextView passedMaterialsTextView;
        TextView liveChatTextView;
        TextView liveClassTextView;
        TextView messagesTextView;

        public StatisticsDataHolder(View itemView) {
            super(itemView);
            openingCountTextView = itemView.findViewById(R.id.openingCountTextView);
            timeOnSystemTextView = itemView.findViewById(R.id.timeOnSystemTextView);
            creditsTextView = itemView.findViewById(R.id.creditsTextView);
            bonusCreditsTextView = itemView.findViewById(R.id.bonusCreditsTextView);
            passedMaterialsProgressBar = itemView.findViewById(R.id.passedMaterialsProgressBar);
            passedMaterialsTextView = itemView.findViewById(R.id.passedMaterialsTextView);
            liveChatTextView = itemView.findViewById(R.id.liveChatTextView);
            messagesTextView = itemView.findViewById(R.id.messagesTextView);
            liveClassTextView = itemView.findViewById(R.id.liveClassTextView);
        }

        public void bind(StatisticsData data) {
            // Passed straight to setText, so the value must be text or, if it is an int, a string
            // resource id; the same holds for the bonus credits and message count below.
            openingCountTextView.setText(data.getOpeningCount());
            timeOnSystemTextView.setText(data.getTimeOnSystem().getFormatted());
            creditsTextView.setText(String.valueOf(data.getCredits()));
            bonusCreditsTextView.setText(data.getBonusCredits());
            passedMaterialsProgressBar.setProgress(data.getCurriculum());
            passedMaterialsTextView.setText(String.format(Locale.getDefault(), "%d%%", data.getCurriculum()));
            // %s takes any type and, with no locale given, uses the default one; e.g. 2 and 5 give
            // "2/5".
            liveChatTextView.setText(String.format("%s/%s", data.getChat(), data.getMaxChat()));
            messagesTextView.setText(data.getMessagesCount());
            // The pattern comes from a string resource and is filled with the required count first
            // and the optional count second, so its placeholders must follow that order.
            liveClassTextView.setText(String.format(liveClassTextView.getContext().getString(R.string.statistics_total_live_class_count),
                    data.getLiveClass().getRequired(),
                    data.getLiveClass().getOptional()));
        }

    }

    public class CourseItemHolder extends ItemHolder {

        TextView nameTextView;
        TextView curriculumTextView;
        ProgressBar curriculumProgressBar;
        TextView credits1TextView;
        ProgressBar creditsProgressBar;

        public CourseItemHolder(View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.nameTextView);
            curriculumTextView = itemView.findViewById(R.id.curriculumTextView);
            curriculumProgressBar = itemView.findViewById(R.id.curriculumProgressBar);
            credits1TextView = itemView.findViewById(R.id.credits1TextView);
            creditsProgressBar = itemView.findViewById(R.id.creditsProgressBar);
        }

        /**
         * Opens the course statistics screen from the row's context, passing the id of the course
         * that was clicked.
         */
        private void onItemClick(StatisticsCourseItem item, View view) {
            StatisticsCourseNewActivity.Companion.start(itemView.getContext(), item.getId());
        }

        public void bind(StatisticsCourseItem item) {
            nameTextView.setText(item.getName());
            curriculumProgressBar.setProgress(item.getCurriculum());
            curriculumTextView.setText(String.format(Locale.getDefault(), "%d%%", item.getCurriculum()));
            // Credits are shown as a percent, e.g. 40 gives "40%", and fill the bar to 40 of its
            // max.
            credits1TextView.setText(String.format(Locale.getDefault(), "%d%%", item.getCredits()));
            creditsProgressBar.setProgress(item.getCredits());

            // The listener is replaced on every bind, so a recycled row opens the course it shows
            // now, not the one it showed before.
            itemView.setOnClickListener(v -> onItemClick(item, v));
        }

    }

}
