/*
 * Binds the question_in_test_view layout by looking up four child views by ID and keeping them in
 * public fields. The layout has no root of its own here: inflate adds its views straight into the
 * caller's parent, then binds with that parent as the root. bind stops at the first missing view
 * and throws, naming that view's resource.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;
import com.selmetec.dls.ui.views.HtmlTextView;

/**
 * The binding implementation for the {@code question_in_test_view} layout resource.
 */
public final class QuestionInTestViewBinding {
  /**
   * Whatever view was passed to bind; after inflate this is the caller's parent, so it is typed as
   * a plain View.
   */
  private final View rootView;

  public final ImageView questionImageView;

  public final HtmlTextView questionTextView;

  public final VideoView questionVideoView;

  public final ImageView resultMarkImageView;

  private QuestionInTestViewBinding(View rootView, ImageView questionImageView,
      HtmlTextView questionTextView, VideoView questionVideoView, ImageView resultMarkImageView) {
    this.rootView = rootView;
    this.questionImageView = questionImageView;
    this.questionTextView = questionTextView;
    this.questionVideoView = questionVideoView;
    this.resultMarkImageView = resultMarkImageView;
  }

  public View getRoot() {
    return rootView;
  }

  public static QuestionInTestViewBinding bind(View rootView) {
    int id;
    // A break skips the return and falls through to the error with id still holding the lookup
    // that failed.
    missingId: {
      id = R.id.questionImageView;
      ImageView questionImageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.questionImageView);
      if (questionImageView == null) {
        break missingId;
      }

      id = R.id.questionTextView;
      HtmlTextView questionTextView = (HtmlTextView) ViewBindings.findChildViewById(rootView, R.id.questionTextView);
      if (questionTextView == null) {
        break missingId;
      }

      id = R.id.questionVideoView;
      VideoView questionVideoView = (VideoView) ViewBindings.findChildViewById(rootView, R.id.questionVideoView);
      if (questionVideoView == null) {
        break missingId;
      }

      id = R.id.resultMarkImageView;
      ImageView resultMarkImageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.resultMarkImageView);
      if (resultMarkImageView == null) {
        break missingId;
      }

      // rootView is not cast, because any View can act as the root.
      return new QuestionInTestViewBinding(rootView, questionImageView, questionTextView,
          questionVideoView, resultMarkImageView);
    }
    // Gives a readable name such as "com.selmetec.dls:id/questionTextView" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflate the {@code question_in_test_view} layout into the given parent {@link ViewGroup}
   * and bind to that parent.
   */
  public static QuestionInTestViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // parent is required because the two-argument inflate attaches the layout's views to it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, inflation adds the layout's views as children of parent.
    inflater.inflate(R.layout.question_in_test_view, parent);
    // IDs are searched under parent, so views it already held can match too.
    return bind(parent);
  }
}
