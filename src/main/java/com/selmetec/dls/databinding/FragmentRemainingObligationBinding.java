/*
 * Wraps the fragment_remaining_obligation layout, a ConstraintLayout root holding one
 * RecyclerView, in a typed binding. inflate creates the tree and hands it to bind. Because bind
 * needs only that single lookup, it has no running missing-id variable and reports
 * R.id.recyclerView directly when the view is absent.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

public final class FragmentRemainingObligationBinding {
   private final ConstraintLayout rootView;

   public final RecyclerView recyclerView;

   public static FragmentRemainingObligationBinding inflate(LayoutInflater inflater) {
      // No parent: the root is left unattached and without container layout params.
      return inflate(inflater, null, false);
   }

   public View getRoot() {
      return this.getRootView();
   }

   public static FragmentRemainingObligationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // attachToRoot stays false so the layout's own root comes back; the parent, if given, only
      // shapes layout params, and attaching is done next.
      View root = inflater.inflate(R.layout.fragment_remaining_obligation, parent, false);
      if (attachToParent) {
         // Throws NullPointerException if attachToParent is true while parent is null.
         parent.addView(root);
      }

      return bind(root);
   }

   public ConstraintLayout getRootView() {
      return this.rootView;
   }

   private FragmentRemainingObligationBinding(ConstraintLayout rootView, RecyclerView recyclerView) {
      this.rootView = rootView;
      this.recyclerView = recyclerView;
   }

   public static FragmentRemainingObligationBinding bind(View root) {
      // Returns null when no view under root carries this id, which sends control to the throwing
      // branch.
      RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(root, R.id.recyclerView);
      if (recyclerView == null) {
         String resourceName = root.getResources().getResourceName(R.id.recyclerView);
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      } else {
         // The cast requires the layout's top view to be a ConstraintLayout, otherwise
         // ClassCastException.
         return new FragmentRemainingObligationBinding((ConstraintLayout)root, recyclerView);
      }
   }
}
