/*
 * Provides typed references for the fragment_sort_calendar_tasks layout: a recycler view, a
 * spinner and a frame layout, under a ConstraintLayout root. The inflate overloads create the tree
 * and delegate to bind. bind resolves the three ids in order and either constructs the binding or
 * throws naming the view it could not find. Each field is final, so a binding always points at the
 * views of the tree it was built from.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

public final class FragmentSortCalendarTasksBinding {
   private final ConstraintLayout rootView;

   public final RecyclerView recyclerView;

   public final Spinner spinner;

   public final FrameLayout spinnerParentFrameLayout;

   public static FragmentSortCalendarTasksBinding inflate(LayoutInflater inflater) {
      // No parent is given, so the root is neither attached nor given container layout params.
      return inflate(inflater, null, false);
   }

   public View getRoot() {
      return this.getRootView();
   }

   public static FragmentSortCalendarTasksBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // attachToRoot is fixed at false so the returned view is the layout's root; the parent, when
      // present, only determines layout params.
      View root = inflater.inflate(R.layout.fragment_sort_calendar_tasks, parent, false);
      if (attachToParent) {
         // Explicit attach; with attachToParent true and parent null this throws
         // NullPointerException.
         parent.addView(root);
      }

      return bind(root);
   }

   public ConstraintLayout getRootView() {
      return this.rootView;
   }

   private FragmentSortCalendarTasksBinding(ConstraintLayout rootView, RecyclerView recyclerView, Spinner spinner, FrameLayout spinnerParentFrameLayout) {
      this.rootView = rootView;
      this.recyclerView = recyclerView;
      this.spinner = spinner;
      this.spinnerParentFrameLayout = spinnerParentFrameLayout;
   }

   public static FragmentSortCalendarTasksBinding bind(View root) {
      // id of the required view currently being looked up, reported if it is missing
      int missingId = R.id.recyclerView;
      // Each lookup searches the whole tree below root, not only its direct children, so a nested
      // view such as the spinner is still found by id.
      RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(root, R.id.recyclerView);
      if (recyclerView != null) {
         missingId = R.id.spinner;
         // missingId already points at R.id.spinner, so if this returns null the error names the
         // spinner.
         Spinner spinner = (Spinner)ViewBindings.findChildViewById(root, R.id.spinner);
         if (spinner != null) {
            missingId = R.id.spinnerParentFrameLayout;
            FrameLayout spinnerParentFrameLayout = (FrameLayout)ViewBindings.findChildViewById(root, R.id.spinnerParentFrameLayout);
            if (spinnerParentFrameLayout != null) {
               // Reached only when all three views exist; the root must be a ConstraintLayout or
               // the cast throws ClassCastException.
               return new FragmentSortCalendarTasksBinding((ConstraintLayout)root, recyclerView, spinner, spinnerParentFrameLayout);
            }
         }
      }

      // For example, recycler view and spinner found but no spinnerParentFrameLayout gives
      // missingId R.id.spinnerParentFrameLayout, and that resource name ends the message.
      String resourceName = root.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
