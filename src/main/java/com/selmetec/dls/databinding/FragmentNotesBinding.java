/*
 * Keeps typed references to the three child views of the fragment_notes layout and to its
 * ConstraintLayout root. Both inflate overloads end in bind, which finds each required view by id
 * in a fixed order. It then either hands them all to the private constructor or throws, naming the
 * first view it could not find. Every field is final and set once, so a binding stays tied to the
 * one view tree it was built from.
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

public final class FragmentNotesBinding {
   private final ConstraintLayout rootView;

   public final TextView emptyTextViewNotes;

   public final ProgressBar progressBar;

   public final RecyclerView recyclerView;

   public static FragmentNotesBinding inflate(LayoutInflater inflater) {
      // Passing a null parent means the inflated root gets no layout params from a container and
      // is attached to nothing.
      return inflate(inflater, null, false);
   }

   public View getRoot() {
      return this.getRootView();
   }

   public static FragmentNotesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // The parent is given to the inflater only so it can create matching layout params for the
      // root. attachToRoot is always false, so the returned view is the layout's own root, which
      // bind needs, and attaching is done by hand below.
      View root = inflater.inflate(R.layout.fragment_notes, parent, false);
      if (attachToParent) {
         // With attachToParent true, a null parent makes this call throw NullPointerException.
         parent.addView(root);
      }

      return bind(root);
   }

   public ConstraintLayout getRootView() {
      return this.rootView;
   }

   private FragmentNotesBinding(ConstraintLayout rootView, TextView emptyTextViewNotes, ProgressBar progressBar, RecyclerView recyclerView) {
      this.rootView = rootView;
      this.emptyTextViewNotes = emptyTextViewNotes;
      this.progressBar = progressBar;
      this.recyclerView = recyclerView;
   }

   public static FragmentNotesBinding bind(View root) {
      // id of the required view currently being looked up, reported if it is missing
      int missingId = R.id.emptyTextViewNotes;
      TextView emptyTextViewNotes = (TextView)ViewBindings.findChildViewById(root, R.id.emptyTextViewNotes);
      if (emptyTextViewNotes != null) {
         missingId = R.id.progressBar;
         ProgressBar progressBar = (ProgressBar)ViewBindings.findChildViewById(root, R.id.progressBar);
         if (progressBar != null) {
            missingId = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(root, R.id.recyclerView);
            if (recyclerView != null) {
               // The cast assumes the layout's top view is a ConstraintLayout; any other root type
               // throws ClassCastException.
               return new FragmentNotesBinding((ConstraintLayout)root, emptyTextViewNotes, progressBar, recyclerView);
            }
         }
      }

      // Only reached after a lookup returned null. For example, if the text view is found but
      // progressBar is not, missingId is R.id.progressBar and the message names that resource.
      String resourceName = root.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
