/*
 * Binds the activity_message_compose layout, whose root is a ScrollView, into fourteen typed
 * public fields: text views, image buttons, floating action buttons, edit texts, linear layouts
 * and spinners. Callers either inflate through one of the two inflate overloads or wrap an
 * existing view with bind. Both routes end in bind, which looks up each ID in a fixed order and
 * only then calls the private constructor. The fields are final and set once, so the view
 * references a binding holds never change after it is created.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityMessageComposeBinding implements ViewBinding {

  /**
   * Kept private; callers reach it through getRoot, which returns it already typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView attachFileTextView;

  @NonNull
  public final ImageButton attachImageButton;

  @NonNull
  public final FloatingActionButton audioFab;

  @NonNull
  public final TextView audioFileTextView;

  @NonNull
  public final ImageButton deleteAttachImageButton;

  @NonNull
  public final FloatingActionButton deleteAudioFab;

  @NonNull
  public final EditText editMessageComposeContent;

  @NonNull
  public final EditText editMessageComposeSubject;

  @NonNull
  public final LinearLayout layoutMessageComposeCourseTeacher;

  @NonNull
  public final LinearLayout layoutMessageComposeFrom;

  @NonNull
  public final Spinner messageComposeCourseSpinner;

  @NonNull
  public final Spinner messageComposeTeacherSpinner;

  @NonNull
  public final TextView txtMessageComposeFromCourse;

  @NonNull
  public final TextView txtMessageComposeFromName;

  /**
   * Equivalent to inflate(inflater, null, false), so the root gets no layout parameters from a
   * parent and is left detached for the caller to place.
   */
  @NonNull
  public static ActivityMessageComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only lends layout parameters, and the explicit
    // addView below does the attaching when asked. That step needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_message_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageComposeBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so that a missing view can be named in the exception.
    int id;
    // This is a labelled block. Each failed lookup breaks out to the exception code after it,
    // while full success returns from inside, so the code after the block runs only when a view is
    // missing.
    missingId: {
      id = R.id.attachFileTextView;
      TextView attachFileTextView = ViewBindings.findChildViewById(rootView, id);
      if (attachFileTextView == null) {
        break missingId;
      }

      id = R.id.attachImageButton;
      ImageButton attachImageButton = ViewBindings.findChildViewById(rootView, id);
      if (attachImageButton == null) {
        break missingId;
      }

      id = R.id.audioFab;
      FloatingActionButton audioFab = ViewBindings.findChildViewById(rootView, id);
      if (audioFab == null) {
        break missingId;
      }

      id = R.id.audioFileTextView;
      TextView audioFileTextView = ViewBindings.findChildViewById(rootView, id);
      if (audioFileTextView == null) {
        break missingId;
      }

      id = R.id.deleteAttachImageButton;
      ImageButton deleteAttachImageButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAttachImageButton == null) {
        break missingId;
      }

      id = R.id.deleteAudioFab;
      FloatingActionButton deleteAudioFab = ViewBindings.findChildViewById(rootView, id);
      if (deleteAudioFab == null) {
        break missingId;
      }

      id = R.id.editMessageComposeContent;
      EditText editMessageComposeContent = ViewBindings.findChildViewById(rootView, id);
      if (editMessageComposeContent == null) {
        break missingId;
      }

      id = R.id.editMessageComposeSubject;
      EditText editMessageComposeSubject = ViewBindings.findChildViewById(rootView, id);
      if (editMessageComposeSubject == null) {
        break missingId;
      }

      id = R.id.layoutMessageComposeCourseTeacher;
      LinearLayout layoutMessageComposeCourseTeacher = ViewBindings.findChildViewById(rootView, id);
      if (layoutMessageComposeCourseTeacher == null) {
        break missingId;
      }

      id = R.id.layoutMessageComposeFrom;
      LinearLayout layoutMessageComposeFrom = ViewBindings.findChildViewById(rootView, id);
      if (layoutMessageComposeFrom == null) {
        break missingId;
      }

      // The spinner resource IDs are snake_case while their fields are camelCase; the lookup must
      // use the ID exactly as declared in the layout, not the field name.
      id = R.id.message_compose_course_spinner;
      Spinner messageComposeCourseSpinner = ViewBindings.findChildViewById(rootView, id);
      if (messageComposeCourseSpinner == null) {
        break missingId;
      }

      id = R.id.message_compose_teacher_spinner;
      Spinner messageComposeTeacherSpinner = ViewBindings.findChildViewById(rootView, id);
      if (messageComposeTeacherSpinner == null) {
        break missingId;
      }

      id = R.id.txtMessageComposeFromCourse;
      TextView txtMessageComposeFromCourse = ViewBindings.findChildViewById(rootView, id);
      if (txtMessageComposeFromCourse == null) {
        break missingId;
      }

      id = R.id.txtMessageComposeFromName;
      TextView txtMessageComposeFromName = ViewBindings.findChildViewById(rootView, id);
      if (txtMessageComposeFromName == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The cast throws ClassCastException if
      // the root is not a ScrollView.
      return new ActivityMessageComposeBinding((ScrollView) rootView, attachFileTextView,
          attachImageButton, audioFab, audioFileTextView, deleteAttachImageButton, deleteAudioFab,
          editMessageComposeContent, editMessageComposeSubject, layoutMessageComposeCourseTeacher,
          layoutMessageComposeFrom, messageComposeCourseSpinner, messageComposeTeacherSpinner,
          txtMessageComposeFromCourse, txtMessageComposeFromName);
    }
    // id is the first missing ID in lookup order. For example, if both audioFab and deleteAudioFab
    // are absent, the message names audioFab, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Private, so instances come only from bind; the arguments are stored as given, with no further
   * checks.
   */
  private ActivityMessageComposeBinding(@NonNull ScrollView rootView,
      @NonNull TextView attachFileTextView, @NonNull ImageButton attachImageButton,
      @NonNull FloatingActionButton audioFab, @NonNull TextView audioFileTextView,
      @NonNull ImageButton deleteAttachImageButton,
      @NonNull FloatingActionButton deleteAudioFab, @NonNull EditText editMessageComposeContent,
      @NonNull EditText editMessageComposeSubject,
      @NonNull LinearLayout layoutMessageComposeCourseTeacher,
      @NonNull LinearLayout layoutMessageComposeFrom, @NonNull Spinner messageComposeCourseSpinner,
      @NonNull Spinner messageComposeTeacherSpinner, @NonNull TextView txtMessageComposeFromCourse,
      @NonNull TextView txtMessageComposeFromName) {
    this.rootView = rootView;
    this.attachFileTextView = attachFileTextView;
    this.attachImageButton = attachImageButton;
    this.audioFab = audioFab;
    this.audioFileTextView = audioFileTextView;
    this.deleteAttachImageButton = deleteAttachImageButton;
    this.deleteAudioFab = deleteAudioFab;
    this.editMessageComposeContent = editMessageComposeContent;
    this.editMessageComposeSubject = editMessageComposeSubject;
    this.layoutMessageComposeCourseTeacher = layoutMessageComposeCourseTeacher;
    this.layoutMessageComposeFrom = layoutMessageComposeFrom;
    this.messageComposeCourseSpinner = messageComposeCourseSpinner;
    this.messageComposeTeacherSpinner = messageComposeTeacherSpinner;
    this.txtMessageComposeFromCourse = txtMessageComposeFromCourse;
    this.txtMessageComposeFromName = txtMessageComposeFromName;
  }

  /**
   * Narrows ViewBinding's View return type to ScrollView, so callers can use layout-specific
   * methods without casting.
   */
  @NonNull
  @Override
  public ScrollView getRoot() {
    return rootView;
  }
}
