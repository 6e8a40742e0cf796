/*
 * Gives typed access to the three child views of the fragment_success_modules layout: a course
 * name text, a progress bar and a recycler list. Both inflate overloads inflate that layout and
 * hand the root to bind. Callers that already hold an inflated root can call bind directly. bind
 * checks every child before creating an instance, so a returned binding never holds a null field;
 * a missing child throws instead.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

public final class FragmentSuccessModulesBinding implements ViewBinding {
  /**
   * Set from the view passed to bind through a cast, so the layout's root element must be a
   * ConstraintLayout or bind throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView courseNameTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentSuccessModulesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView courseNameTextView, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.courseNameTextView = courseNameTextView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuccessModulesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSuccessModulesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent forced to false, so parent only supplies layout params and the
    // view is added by hand below; when attachToParent is true, parent must not be null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_success_modules, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuccessModulesBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block, and id still holds the id just tried. If
    // courseNameTextView is found but progressBar is not, the message therefore names progressBar
    // and recyclerView is never searched.
    missingId: {
      id = R.id.courseNameTextView;
      TextView courseNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (courseNameTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentSuccessModulesBinding((ConstraintLayout) rootView, courseNameTextView,
          progressBar, recyclerView);
    }
    // Reached only after a null lookup; getResourceName turns the numeric id into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
