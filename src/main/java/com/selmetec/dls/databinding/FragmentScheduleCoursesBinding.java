/*
 * Maps the fragment_schedule_courses layout, a ConstraintLayout root, onto typed fields for an
 * empty-state text view, a progress bar and a recycler view. inflate produces the view tree and
 * always finishes in bind. bind looks the views up by id in declaration order and returns a
 * binding only if none is missing. Otherwise it throws with the resource name of the first absent
 * view, so callers never see a binding with null fields.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

public final class FragmentScheduleCoursesBinding {
   private final ConstraintLayout rootView;

   public final TextView emptyTextViewSchedule;

   public final ProgressBar progressBar;

   public final RecyclerView recyclerView;

   public static FragmentScheduleCoursesBinding inflate(LayoutInflater inflater) {
      // Parentless inflation: the root stays detached and has no layout params from a container.
      return inflate(inflater, null, false);
   }

   public View getRoot() {
      return this.getRootView();
   }

   public static FragmentScheduleCoursesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Passing false for attachToRoot makes inflate return the layout's root, which bind
      // requires; the parent contributes only layout params.
      View root = inflater.inflate(R.layout.fragment_schedule_courses, parent, false);
      if (attachToParent) {
         // Attaching is done here instead; if attachToParent is true, parent must not be null or
         // this throws NullPointerException.
         parent.addView(root);
      }

      return bind(root);
   }

   public ConstraintLayout getRootView() {
      return this.rootView;
   }

   private FragmentScheduleCoursesBinding(ConstraintLayout rootView, TextView emptyTextViewSchedule, ProgressBar progressBar, RecyclerView recyclerView) {
      this.rootView = rootView;
      this.emptyTextViewSchedule = emptyTextViewSchedule;
      this.progressBar = progressBar;
      this.recyclerView = recyclerView;
   }

   public static FragmentScheduleCoursesBinding bind(View root) {
      // id of the required view currently being looked up, reported if it is missing
      int missingId = R.id.emptyTextViewSchedule;
      // A view with this id but a different class fails the cast with ClassCastException, not the
      // missing-view error below.
      TextView emptyTextViewSchedule = (TextView)ViewBindings.findChildViewById(root, R.id.emptyTextViewSchedule);
      if (emptyTextViewSchedule != null) {
         missingId = R.id.progressBar;
         ProgressBar progressBar = (ProgressBar)ViewBindings.findChildViewById(root, R.id.progressBar);
         if (progressBar != null) {
            missingId = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(root, R.id.recyclerView);
            if (recyclerView != null) {
               // Constructed only when all three lookups returned non-null views; the root cast
               // requires a ConstraintLayout.
               return new FragmentScheduleCoursesBinding((ConstraintLayout)root, emptyTextViewSchedule, progressBar, recyclerView);
            }
         }
      }

      // Reached on the first null lookup. For example, a missing progress bar leaves missingId at
      // R.id.progressBar, and the recycler view is never searched for.
      String resourceName = root.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
