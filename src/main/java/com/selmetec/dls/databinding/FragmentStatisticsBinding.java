/*
 * Binds the fragment_statistics layout, a ConstraintLayout root, to typed fields for a progress
 * bar, a recycler view and a Material FloatingActionButton. inflate builds the tree and passes it
 * to bind. bind finds the three views by id one after another and calls the private constructor
 * only if all are present. The first view that is not found stops the lookups and is named in a
 * thrown NullPointerException.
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentStatisticsBinding {
   private final ConstraintLayout rootView;

   public final ProgressBar progressBar;

   public final RecyclerView recyclerView;

   public final FloatingActionButton statsFab;

   public static FragmentStatisticsBinding inflate(LayoutInflater inflater) {
      // Inflates with a null parent, leaving the root unattached and without container layout
      // params.
      return inflate(inflater, null, false);
   }

   public View getRoot() {
      return this.getRootView();
   }

   public static FragmentStatisticsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // false for attachToRoot makes the inflater return the layout's own root; the parent is used
      // only to build layout params.
      View root = inflater.inflate(R.layout.fragment_statistics, parent, false);
      if (attachToParent) {
         // Attaching here means a null parent with attachToParent true throws
         // NullPointerException.
         parent.addView(root);
      }

      return bind(root);
   }

   public ConstraintLayout getRootView() {
      return this.rootView;
   }

   private FragmentStatisticsBinding(ConstraintLayout rootView, ProgressBar progressBar, RecyclerView recyclerView, FloatingActionButton statsFab) {
      this.rootView = rootView;
      this.progressBar = progressBar;
      this.recyclerView = recyclerView;
      this.statsFab = statsFab;
   }

   public static FragmentStatisticsBinding bind(View root) {
      // id of the required view currently being looked up, reported if it is missing
      int missingId = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar)ViewBindings.findChildViewById(root, R.id.progressBar);
      if (progressBar != null) {
         missingId = R.id.recyclerView;
         RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(root, R.id.recyclerView);
         if (recyclerView != null) {
            missingId = R.id.statsFab;
            // The view with this id must be a FloatingActionButton; another class throws
            // ClassCastException at the cast instead of producing the missing-view error.
            FloatingActionButton statsFab = (FloatingActionButton)ViewBindings.findChildViewById(root, R.id.statsFab);
            if (statsFab != null) {
               // All three lookups succeeded; the root cast requires the layout's top view to be a
               // ConstraintLayout.
               return new FragmentStatisticsBinding((ConstraintLayout)root, progressBar, recyclerView, statsFab);
            }
         }
      }

      // For example, progress bar and recycler view present but no statsFab leaves missingId at
      // R.id.statsFab, which the message then names.
      String resourceName = root.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
