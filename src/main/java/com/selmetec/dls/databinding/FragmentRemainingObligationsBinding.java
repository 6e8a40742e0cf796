/*
 * Gives typed access to the fragment_remaining_obligations layout: a ConstraintLayout root with an
 * empty-state text view, a progress bar and a recycler view. Both inflate overloads create the
 * tree and pass it to bind. bind checks the three ids in sequence and builds the binding through
 * the private constructor only when all are found. The first absent view ends the search and is
 * named in a NullPointerException.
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

public final class FragmentRemainingObligationsBinding {
   private final ConstraintLayout rootView;

   public final TextView emptyTextViewObligations;

   public final ProgressBar progressBar;

   public final RecyclerView recyclerView;

   public static FragmentRemainingObligationsBinding inflate(LayoutInflater inflater) {
      // Inflates without a parent, so nothing is attached and the root gets no container layout
      // params.
      return inflate(inflater, null, false);
   }

   public View getRoot() {
      return this.getRootView();
   }

   public static FragmentRemainingObligationsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // The layout's root is always returned because attachToRoot is false; a non-null parent
      // still lets the inflater build fitting layout params.
      View root = inflater.inflate(R.layout.fragment_remaining_obligations, parent, false);
      if (attachToParent) {
         // Manual attach after inflation; a null parent here throws NullPointerException.
         parent.addView(root);
      }

      return bind(root);
   }

   public ConstraintLayout getRootView() {
      return this.rootView;
   }

   private FragmentRemainingObligationsBinding(ConstraintLayout rootView, TextView emptyTextViewObligations, ProgressBar progressBar, RecyclerView recyclerView) {
      this.rootView = rootView;
      this.emptyTextViewObligations = emptyTextViewObligations;
      this.progressBar = progressBar;
      this.recyclerView = recyclerView;
   }

   public static FragmentRemainingObligationsBinding bind(View root) {
      // id of the required view currently being looked up, reported if it is missing
      int missingId = R.id.emptyTextViewObligations;
      // Each lookup searches only the tree below root, so the progressBar and recyclerView ids
      // that other layouts in this package also use do not clash here.
      TextView emptyTextViewObligations = (TextView)ViewBindings.findChildViewById(root, R.id.emptyTextViewObligations);
      if (emptyTextViewObligations != null) {
         missingId = R.id.progressBar;
         // Runs only after the text view was found; missingId was just moved to this id so a
         // failure here reports progressBar.
         ProgressBar progressBar = (ProgressBar)ViewBindings.findChildViewById(root, R.id.progressBar);
         if (progressBar != null) {
            missingId = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(root, R.id.recyclerView);
            if (recyclerView != null) {
               // Every lookup succeeded; the root must be a ConstraintLayout or this cast throws
               // ClassCastException.
               return new FragmentRemainingObligationsBinding((ConstraintLayout)root, emptyTextViewObligations, progressBar, recyclerView);
            }
         }
      }

      // For example, if the text view and progress bar exist but the recycler view does not,
      // missingId is R.id.recyclerView and its resource name ends the message.
      String resourceName = root.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
