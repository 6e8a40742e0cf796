/*
 * Binds the views of the activity_schedule layout to typed fields, so callers can skip repeated
 * lookups. inflate builds the view tree from the layout and hands its root to bind. bind finds the
 * thirteen child views by ID, in the order the fields are declared, and passes them with the root
 * to the private constructor. The object keeps final references only, so it reflects the tree as
 * it was at bind time. bind can also be called on its own for a tree that is already inflated.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

/**
 * Instances come only from bind, because the constructor is private, so every field is non-null
 * once an object exists.
 */
public final class ActivityScheduleBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView bonusTextView;

  @NonNull
  public final NestedScrollView bottomSheet;

  @NonNull
  public final TextView englishTextView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final TextView optionalTextView;

  @NonNull
  public final TextView requiredTextView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Stores views that bind has already found and checked; it does no lookups or null checks of its
   * own.
   */
  private ActivityScheduleBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView bonusTextView,
      @NonNull NestedScrollView bottomSheet, @NonNull TextView englishTextView,
      @NonNull FloatingActionButton fab, @NonNull TextView optionalTextView,
      @NonNull TextView requiredTextView, @NonNull TabLayout tabLayout,
      @NonNull TextView textView10, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull TextView textView5, @NonNull TextView textView8, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.bonusTextView = bonusTextView;
    this.bottomSheet = bottomSheet;
    this.englishTextView = englishTextView;
    this.fab = fab;
    this.optionalTextView = optionalTextView;
    this.requiredTextView = requiredTextView;
    this.tabLayout = tabLayout;
    this.textView10 = textView10;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView5 = textView5;
    this.textView8 = textView8;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout parameters from a container and is attached nowhere,
   * so the caller must add it or set it as content.
   */
  @NonNull
  public static ActivityScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false even when the caller asks to attach, because LayoutInflater would
    // otherwise return the parent instead of the layout root; a non-null parent still supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.activity_schedule, parent, false);
    // Attaching is done by hand after inflation; passing true with a null parent fails here with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the root to be a CoordinatorLayout; a root of another type makes the final cast throw
   * ClassCastException, but only after all lookups succeed.
   */
  @NonNull
  public static ActivityScheduleBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // A break skips the return, and id still holds the ID just looked up, so the code after the
    // block names exactly that view.
    missingId: {
      // If a view of a different class carries this ID, the cast throws ClassCastException rather
      // than reaching the missing-view error.
      id = R.id.bonusTextView;
      TextView bonusTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bonusTextView == null) {
        break missingId;
      }

      id = R.id.bottomSheet;
      NestedScrollView bottomSheet = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.englishTextView;
      TextView englishTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (englishTextView == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.optionalTextView;
      TextView optionalTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (optionalTextView == null) {
        break missingId;
      }

      id = R.id.requiredTextView;
      TextView requiredTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (requiredTextView == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityScheduleBinding((CoordinatorLayout) rootView, bonusTextView, bottomSheet,
          englishTextView, fab, optionalTextView, requiredTextView, tabLayout, textView10,
          textView2, textView3, textView5, textView8, viewPager);
    }
    // getResourceName turns the numeric ID into a name of the form package:id/entry, for example
    // ending in id/viewPager when the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown rather than returning null, so a caller never receives a partly bound
    // object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
