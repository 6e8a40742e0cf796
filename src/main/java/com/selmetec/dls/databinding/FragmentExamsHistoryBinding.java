/*
 * Wraps the fragment_exams_history layout, whose root is itself the list. The binding holds one
 * RecyclerView reachable both as getRoot() and as examsHistoryRecyclerView. bind looks up no
 * children.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.selmetec.dls.R;

public final class FragmentExamsHistoryBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView examsHistoryRecyclerView;

  private FragmentExamsHistoryBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView examsHistoryRecyclerView) {
    this.rootView = rootView;
    this.examsHistoryRecyclerView = examsHistoryRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExamsHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExamsHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_exams_history, parent, false);
    // Attaching here instead of in the inflater keeps the returned root the RecyclerView;
    // attachToParent true with a null parent throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExamsHistoryBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, a null argument is the only case checked.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given root is not a RecyclerView.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new FragmentExamsHistoryBinding((RecyclerView) rootView, recyclerView);
  }
}
