/*
 * Binds the item_borrowed_book layout, a ConstraintLayout row with five text views: book name, due
 * days, loan date, return date and serial number. Both inflate overloads inflate that layout
 * detached, attach it only on request, and pass the root to bind. bind finds each of the five
 * children in order. It returns a binding with all of them set, or throws naming the first one it
 * could not find.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

public final class ItemBorrowedBookBinding implements ViewBinding {
  /**
   * The root bind received, cast to ConstraintLayout; getRoot hands back this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The five TextView fields are all required. bind throws if the layout drops any one of them,
   * even one the caller never writes to.
   */
  @NonNull
  public final TextView bookNameTextView;

  @NonNull
  public final TextView dueDaysTextView;

  @NonNull
  public final TextView loanDateTextView;

  @NonNull
  public final TextView returnDateTextView;

  @NonNull
  public final TextView serialNumberTextView;

  /**
   * Private; bind is the only caller, and only after all five lookups have returned non-null
   * views.
   */
  private ItemBorrowedBookBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bookNameTextView, @NonNull TextView dueDaysTextView,
      @NonNull TextView loanDateTextView, @NonNull TextView returnDateTextView,
      @NonNull TextView serialNumberTextView) {
    this.rootView = rootView;
    this.bookNameTextView = bookNameTextView;
    this.dueDaysTextView = dueDaysTextView;
    this.loanDateTextView = loanDateTextView;
    this.returnDateTextView = returnDateTextView;
    this.serialNumberTextView = serialNumberTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBorrowedBookBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the root's layout_ attributes stay unresolved until
    // the caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBorrowedBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. Attaching happens below only when requested, and it needs a
    // non-null parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_borrowed_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBorrowedBookBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run bookNameTextView, dueDaysTextView, loanDateTextView, returnDateTextView,
    // serialNumberTextView. If the first three exist and returnDateTextView does not, the block
    // exits on the fourth lookup with id set to returnDateTextView. serialNumberTextView is never
    // searched.
    missingId: {
      id = R.id.bookNameTextView;
      TextView bookNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bookNameTextView == null) {
        break missingId;
      }

      id = R.id.dueDaysTextView;
      TextView dueDaysTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dueDaysTextView == null) {
        break missingId;
      }

      id = R.id.loanDateTextView;
      TextView loanDateTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loanDateTextView == null) {
        break missingId;
      }

      id = R.id.returnDateTextView;
      TextView returnDateTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (returnDateTextView == null) {
        break missingId;
      }

      id = R.id.serialNumberTextView;
      TextView serialNumberTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (serialNumberTextView == null) {
        break missingId;
      }

      // Each child is found by this point; the root cast still throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new ItemBorrowedBookBinding((ConstraintLayout) rootView, bookNameTextView,
          dueDaysTextView, loanDateTextView, returnDateTextView, serialNumberTextView);
    }
    // Builds the message from the resource name of the id that failed. An id unknown to the
    // resources would make getResourceName throw Resources.NotFoundException first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
