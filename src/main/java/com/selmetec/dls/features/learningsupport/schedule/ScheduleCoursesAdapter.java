/*
 * Shows schedule courses in a RecyclerView, one row per entry of a list the adapter keeps by
 * reference. Rows are inflated from item_schedule_course, and the holder looks up their three
 * TextViews once. Binding fills those views from the course at that position. setData replaces the
 * list contents in place and redraws every row.
 */
package com.selmetec.dls.features.learningsupport.schedule;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import com.selmetec.dls.R;

import java.util.ArrayList;
import java.util.Arrays;

public final class ScheduleCoursesAdapter extends RecyclerView.Adapter<ScheduleCoursesAdapter.ScheduleCourseHolder> {
   /**
    * Stored as passed in, so setData's clear also empties the caller's original list. Passing this
    * same list to setData leaves it empty, because it is cleared before addAll copies from it.
    */
   private final ArrayList<ScheduleCourse> scheduleCourses;

   public ScheduleCoursesAdapter(ArrayList<ScheduleCourse> scheduleCourses) {
      super();
      this.scheduleCourses = scheduleCourses;
   }

   @Override
   public ScheduleCoursesAdapter.ScheduleCourseHolder onCreateViewHolder(ViewGroup root, int viewType) {
      // attachToRoot is false because RecyclerView attaches the row itself. root is passed only so
      // the layout params from the XML apply.
      View view = LayoutInflater.from(root.getContext()).inflate(R.layout.item_schedule_course, root, false);
      return new ScheduleCoursesAdapter.ScheduleCourseHolder(view);
   }

   @Override
   public int getItemCount() {
      return this.scheduleCourses.size();
   }

   @Override
   public void onBindViewHolder(ScheduleCoursesAdapter.ScheduleCourseHolder holder, int position) {
      Object item = this.scheduleCourses.get(position);
      ScheduleCourse course = (ScheduleCourse)item;
      TextView nameTextView = holder.getNameTextView();
      Object name = course.getName();
      String typeText = holder.itemView.getContext().getString(course.getStringType());
      Object[] formatArgs = new Object[]{name, typeText};
      // Joins the name and the localized type, e.g. name Math and type Lecture give "Math
      // (Lecture)".
      String title = String.format("%s (%s)", Arrays.copyOf(formatArgs, 2));
      nameTextView.setText(title);
      holder.getDateTextView().setText(course.getFullDate());
      holder.getStatusTextView().setText(course.getProperStatus());
      // getStatusColor is resolved as a color resource id against the view's context.
      holder.getStatusTextView().setTextColor(ContextCompat.getColor(holder.getStatusTextView().getContext(), course.getStatusColor()));
   }

   public final void setData(ArrayList<ScheduleCourse> scheduleCourses) {
      this.scheduleCourses.clear();
      this.scheduleCourses.addAll(scheduleCourses);
      // Reports a full change, so every visible row rebinds whether or not its item differs.
      this.notifyDataSetChanged();
   }

   public final class ScheduleCourseHolder extends RecyclerView.ViewHolder {
      private final TextView dateTextView;
      private final TextView nameTextView;
      private final TextView statusTextView;

      public ScheduleCourseHolder(View itemView) {
         super(itemView);
         View nameView = itemView.findViewById(R.id.nameTextView);
         this.nameTextView = (TextView)nameView;
         View dateView = itemView.findViewById(R.id.dateTextView);
         this.dateTextView = (TextView)dateView;
         View statusView = itemView.findViewById(R.id.statusTextView);
         this.statusTextView = (TextView)statusView;
      }

      public final TextView getDateTextView() {
         return this.dateTextView;
      }

      public final TextView getNameTextView() {
         return this.nameTextView;
      }

      public final TextView getStatusTextView() {
         return this.statusTextView;
      }
   }
}
