/*
 * Collects the views of the fragment_current_exams layout into one object: a ConstraintLayout root
 * plus a recycler view, a text view and a register button. Both inflate overloads turn the layout
 * into a view tree and pass it to bind. bind looks each child up by id and stores it in a final
 * field. A tree lacking any of the three ids therefore fails in the same way whichever entry point
 * is used.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

public final class FragmentCurrentExamsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView examsCurrentRecyclerView;

  @NonNull
  public final TextView notInProgressTextView;

  @NonNull
  public final Button registerButton;

  private FragmentCurrentExamsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView examsCurrentRecyclerView, @NonNull TextView notInProgressTextView,
      @NonNull Button registerButton) {
    this.rootView = rootView;
    this.examsCurrentRecyclerView = examsCurrentRecyclerView;
    this.notInProgressTextView = notInProgressTextView;
    this.registerButton = registerButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCurrentExamsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root gets no layout params from a container
    // and the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCurrentExamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the returned root is the layout's own root
    // rather than the parent. Attaching is done by the explicit addView below. A null parent with
    // attachToParent true makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_current_exams, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCurrentExamsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in a fixed order, and the first null one breaks out before the constructor. For
    // example, if the recycler view is found but notInProgressTextView is not, id stays at
    // R.id.notInProgressTextView and the register button is never searched for.
    missingId: {
      id = R.id.examsCurrentRecyclerView;
      RecyclerView examsCurrentRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (examsCurrentRecyclerView == null) {
        break missingId;
      }

      id = R.id.notInProgressTextView;
      TextView notInProgressTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (notInProgressTextView == null) {
        break missingId;
      }

      id = R.id.register_button;
      Button registerButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      // Binding a tree whose root is not a ConstraintLayout throws ClassCastException here, even
      // when all three children exist.
      return new FragmentCurrentExamsBinding((ConstraintLayout) rootView, examsCurrentRecyclerView,
          notInProgressTextView, registerButton);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
