/*
 * Binds the fragment_learning_diary layout: a ConstraintLayout root with fourteen children. These
 * include a divider, a frame layout, a floating action button, three image views, three legend
 * text views, a legend Group, a toggle image button, a progress bar, a recycler view and a
 * spinner. inflate builds the tree and hands it to bind. bind resolves every child by id in
 * declaration order and constructs the binding only after all fourteen are found. The first
 * missing id ends binding with a NullPointerException naming it.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentLearningDiaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as plain View; bind applies no cast, so any view type with this id is accepted.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final FloatingActionButton graphFab;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final TextView legendFinishDateText;

  /**
   * A ConstraintLayout Group; changing its visibility applies to the views it references in the
   * layout rather than to a single child.
   */
  @NonNull
  public final Group legendGroup;

  @NonNull
  public final TextView legendPlannedDateText;

  @NonNull
  public final TextView legendRecommendedDateText;

  @NonNull
  public final ImageButton legendToggleImageButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Spinner spinner;

  /**
   * Private, so instances come only from bind after every lookup succeeds. Several parameters
   * share a type, such as three ImageViews and three TextViews, so a swapped argument in bind
   * would still compile and bind the wrong view.
   */
  private FragmentLearningDiaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerView, @NonNull FrameLayout frameLayout,
      @NonNull FloatingActionButton graphFab, @NonNull ImageView imageView3,
      @NonNull ImageView imageView4, @NonNull ImageView imageView5,
      @NonNull TextView legendFinishDateText, @NonNull Group legendGroup,
      @NonNull TextView legendPlannedDateText, @NonNull TextView legendRecommendedDateText,
      @NonNull ImageButton legendToggleImageButton, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull Spinner spinner) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.frameLayout = frameLayout;
    this.graphFab = graphFab;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.legendFinishDateText = legendFinishDateText;
    this.legendGroup = legendGroup;
    this.legendPlannedDateText = legendPlannedDateText;
    this.legendRecommendedDateText = legendRecommendedDateText;
    this.legendToggleImageButton = legendToggleImageButton;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLearningDiaryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLearningDiaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the root handed to bind is the layout's own
    // ConstraintLayout. Attachment happens only through addView below, which throws if parent is
    // null.
    View root = inflater.inflate(R.layout.fragment_learning_diary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLearningDiaryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Fourteen lookups run in a fixed order, and a null at any step breaks out before the
    // constructor. For example, if imageView4 is missing, the first four lookups succeed, id stays
    // at R.id.imageView4, and the ten later views are never searched.
    missingId: {
      id = R.id.dividerView;
      // No cast is needed because the field type is View itself.
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.graphFab;
      // The cast requires the view with this id to be a Material FloatingActionButton.
      FloatingActionButton graphFab = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (graphFab == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      // Snake-case ids map to camel-case fields, so legend_finish_date_text is stored as
      // legendFinishDateText.
      id = R.id.legend_finish_date_text;
      TextView legendFinishDateText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (legendFinishDateText == null) {
        break missingId;
      }

      id = R.id.legendGroup;
      // Group is a ConstraintLayout helper, so this lookup depends on it being declared inside the
      // root layout.
      Group legendGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (legendGroup == null) {
        break missingId;
      }

      id = R.id.legend_planned_date_text;
      TextView legendPlannedDateText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (legendPlannedDateText == null) {
        break missingId;
      }

      id = R.id.legend_recommended_date_text;
      TextView legendRecommendedDateText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (legendRecommendedDateText == null) {
        break missingId;
      }

      id = R.id.legendToggleImageButton;
      ImageButton legendToggleImageButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (legendToggleImageButton == null) {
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

      id = R.id.spinner;
      Spinner spinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentLearningDiaryBinding((ConstraintLayout) rootView, dividerView, frameLayout,
          graphFab, imageView3, imageView4, imageView5, legendFinishDateText, legendGroup,
          legendPlannedDateText, legendRecommendedDateText, legendToggleImageButton, progressBar,
          recyclerView, spinner);
    }
    // Only a break reaches here; id names the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
