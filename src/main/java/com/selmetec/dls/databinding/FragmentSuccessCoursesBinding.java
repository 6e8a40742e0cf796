/*
 * Gives typed access to the fragment_success_courses layout: a progress bar and a recycler view
 * under a ConstraintLayout root. inflate creates the view tree and delegates to bind. bind looks
 * up both ids in sequence and builds the binding through the private constructor only if neither
 * is missing. A failed lookup ends in a NullPointerException carrying the missing view's resource
 * name.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

public final class FragmentSuccessCoursesBinding {
   private final ConstraintLayout rootView;

   public final ProgressBar progressBar;

   public final RecyclerView recyclerView;

   public static FragmentSuccessCoursesBinding inflate(LayoutInflater inflater) {
      // Inflates with no parent, so the root is not attached and has no container layout params.
      return inflate(inflater, null, false);
   }

   public View getRoot() {
      return this.getRootView();
   }

   public static FragmentSuccessCoursesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // The layout's root comes back because attachToRoot is false; the parent, if any, only sets
      // up layout params.
      View root = inflater.inflate(R.layout.fragment_success_courses, parent, false);
      if (attachToParent) {
         // Requires a non-null parent when attachToParent is true, otherwise NullPointerException.
         parent.addView(root);
      }

      return bind(root);
   }

   public ConstraintLayout getRootView() {
      return this.rootView;
   }

   private FragmentSuccessCoursesBinding(ConstraintLayout rootView, ProgressBar progressBar, RecyclerView recyclerView) {
      this.rootView = rootView;
      this.progressBar = progressBar;
      this.recyclerView = recyclerView;
   }

   public static FragmentSuccessCoursesBinding bind(View root) {
      // id of the required view currently being looked up, reported if it is missing
      int missingId = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar)ViewBindings.findChildViewById(root, R.id.progressBar);
      if (progressBar != null) {
         missingId = R.id.recyclerView;
         // missingId was moved to R.id.recyclerView just before this lookup, so a null result
         // reports the recycler view.
         RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(root, R.id.recyclerView);
         if (recyclerView != null) {
            // Both views were found; the root cast fails with ClassCastException if the top view
            // is not a ConstraintLayout.
            return new FragmentSuccessCoursesBinding((ConstraintLayout)root, progressBar, recyclerView);
         }
      }

      // For example, if the progress bar exists but the recycler view does not, the message ends
      // with the recycler view's resource name.
      String resourceName = root.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
