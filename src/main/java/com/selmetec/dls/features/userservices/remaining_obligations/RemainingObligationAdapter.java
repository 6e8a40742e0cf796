/*
 * Shows one mixed list of remaining obligations in a RecyclerView, with a different row layout for
 * courses, tests, assignments, tasks and labels. getItemViewType picks a layout resource id from
 * the class of each item. onCreateViewHolder inflates that layout into the matching holder, and
 * onBindViewHolder casts the item back and writes its name or label text. The casts in binding
 * hold only because each holder was created for the same item type. Labels are stored as Integer
 * string resource ids rather than as objects.
 */
package com.selmetec.dls.features.userservices.remaining_obligations;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.dls.R;
import com.selmetec.dls.databinding.ItemObligationAssignmentBinding;
import com.selmetec.dls.databinding.ItemObligationLabelBinding;
import com.selmetec.dls.databinding.ItemObligationTaskBinding;
import com.selmetec.dls.databinding.ItemObligationTestBinding;
import com.selmetec.dls.databinding.ItemObligationsCourseBinding;

import java.util.ArrayList;

public final class RemainingObligationAdapter extends RecyclerView.Adapter {

    /**
     * Holds ObligationsCourse, ObligationsTest, ObligationsAssignment, ObligationsTask or Integer
     * elements. The element's class alone decides its row, and any other type is treated as a
     * label.
     */
    private final ArrayList<Object> items;

    /**
     * Common parent, so onCreateViewHolder can return any row holder under one type.
     */
    public static abstract class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }

    public static final class CourseHolder extends ItemHolder {

        private final ItemObligationsCourseBinding binding;

        /**
         * Each holder keeps its binding, so bind can reach the row's views without further
         * lookups.
         */
        public CourseHolder(ItemObligationsCourseBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            Intrinsics.checkNotNullExpressionValue(binding.getRoot(), "binding.root");
            this.binding = binding;
        }

        public final void bind(ObligationsCourse course) {
            Intrinsics.checkNotNullParameter(course, "course");
            binding.obligationsCourseNameTextView.setText(course.getName());
        }
    }

    public static final class TestHolder extends ItemHolder {
        private final ItemObligationTestBinding binding;

        public TestHolder(ItemObligationTestBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            Intrinsics.checkNotNullExpressionValue(binding.getRoot(), "binding.root");
            this.binding = binding;
        }

        public final void bind(ObligationsTest test) {
            Intrinsics.checkNotNullParameter(test, "test");
            binding.obligationTestNameTextView.setText(test.getName());
        }
    }

    public static final class AssignmentHolder extends ItemHolder {
        private final ItemObligationAssignmentBinding binding;

        public AssignmentHolder(ItemObligationAssignmentBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            Intrinsics.checkNotNullExpressionValue(binding.getRoot(), "binding.root");
            this.binding = binding;
        }

        public final void bind(ObligationsAssignment assignment) {
            Intrinsics.checkNotNullParameter(assignment, "assignment");
            binding.obligationAssignmentNameTextView.setText(assignment.getName());
        }
    }

    public static final class TaskHolder extends ItemHolder {
        private final ItemObligationTaskBinding binding;

        public TaskHolder(ItemObligationTaskBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            Intrinsics.checkNotNullExpressionValue(binding.getRoot(), "binding.root");
            this.binding = binding;
        }

        public final void bind(ObligationsTask task) {
            Intrinsics.checkNotNullParameter(task, "task");
            binding.obligationTaskNameTextView.setText(task.getName());
        }
    }

    public static final class LabelHolder extends ItemHolder {
        private final ItemObligationLabelBinding binding;

        public LabelHolder(ItemObligationLabelBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            Intrinsics.checkNotNullExpressionValue(binding.getRoot(), "binding.root");
            this.binding = binding;
        }

        /**
         * The int goes to TextView.setText(int), so it must be a string resource id. The label
         * text is looked up from resources, not shown as a number.
         */
        public final void bind(int i) {
            binding.labelTextView.setText(i);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Bridges the raw-typed RecyclerView.Adapter call to the typed overload below.
        this.onBindViewHolder(((ItemHolder)holder), position);
    }

    public void onBindViewHolder(ItemHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object item = items.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "items[position]");
        // The holder's class stands for the view type, so each branch casts the item to the type
        // that getItemViewType matched. If the list changes at a position without a notify call,
        // the cast can fail, and the final branch requires an Integer.
        if(holder instanceof CourseHolder) {
            ((CourseHolder)holder).bind(((ObligationsCourse)item));
        }
        else if(holder instanceof TestHolder) {
            ((TestHolder)holder).bind(((ObligationsTest)item));
        }
        else if(holder instanceof AssignmentHolder) {
            ((AssignmentHolder)holder).bind(((ObligationsAssignment)item));
        }
        else if(holder instanceof TaskHolder) {
            ((TaskHolder)holder).bind(((ObligationsTask)item));
        }
        else {
            ((LabelHolder)holder).bind(((Integer)item).intValue());
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // View types are the layout resource ids from getItemViewType, so each case inflates
        // exactly the layout it names. Any id not listed, including item_obligation_label, builds
        // a LabelHolder.
        switch(viewType) {
            case R.layout.item_obligation_assignment: {
                // attachToRoot is false because RecyclerView adds the row view itself. The parent
                // is still passed so that the layout params are resolved against it.
                ItemObligationAssignmentBinding binding =
                        ItemObligationAssignmentBinding.inflate(
                                LayoutInflater.from(parent.getContext()),
                                parent,
                                false
                        );
                Intrinsics.checkNotNullExpressionValue(binding, "inflate(\n               \u2026  false\n                )");
                return new AssignmentHolder(binding);
            }
            case R.layout.item_obligation_task: {
                ItemObligationTaskBinding binding =
                        ItemObligationTaskBinding.inflate(
                                LayoutInflater.from(parent.getContext()),
                                parent,
                                false
                        );
                Intrinsics.checkNotNullExpressionValue(binding, "inflate(\n               \u2026  false\n                )");
                return new TaskHolder(binding);
            }
            case R.layout.item_obligation_test: {
                ItemObligationTestBinding binding =
                        ItemObligationTestBinding.inflate(
                                LayoutInflater.from(parent.getContext()),
                                parent,
                                false
                        );
                Intrinsics.checkNotNullExpressionValue(binding, "inflate(\n               \u2026  false\n                )");
                return new TestHolder(binding);
            }
            case R.layout.item_obligations_course: {
                ItemObligationsCourseBinding binding =
                        ItemObligationsCourseBinding.inflate(
                                LayoutInflater.from(parent.getContext()),
                                parent,
                                false
                        );
                Intrinsics.checkNotNullExpressionValue(binding, "inflate(\n               \u2026  false\n                )");
                return new CourseHolder(binding);
            }
            default: {
                ItemObligationLabelBinding binding =
                        ItemObligationLabelBinding.inflate(
                                LayoutInflater.from(parent.getContext()),
                                parent,
                                false
                        );
                Intrinsics.checkNotNullExpressionValue(binding, "inflate(\n               \u2026  false\n                )");
                return new LabelHolder(binding);
            }
        }
    }

    /**
     * The adapter keeps this list object, not a copy, so later edits to it show up on the next
     * bind.
     */
    public RemainingObligationAdapter(ArrayList<Object> items) {
        super();
        Intrinsics.checkNotNullParameter(items, "items");
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "items[position]");
        // Checks run in order (course, test, assignment, task), and anything else is a label. For
        // example, an ObligationsTest at position 3 returns R.layout.item_obligation_test.
        // onCreateViewHolder turns that into a TestHolder, and onBindViewHolder fills it with the
        // test's name.
        return item instanceof ObligationsCourse
                ? R.layout.item_obligations_course
                : item instanceof ObligationsTest
                        ? R.layout.item_obligation_test
                        : item instanceof ObligationsAssignment
                                ? R.layout.item_obligation_assignment
                                : item instanceof ObligationsTask
                                        ? R.layout.item_obligation_task
                                        : R.layout.item_obligation_label;
    }

    /**
     * Returns the live backing list. Callers who change it must notify the adapter so the
     * RecyclerView redraws the affected rows.
     */
    public final ArrayList<Object> getItems() {
        return this.items;
    }
}
