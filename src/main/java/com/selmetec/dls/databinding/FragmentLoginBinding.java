/*
 * Binds the fragment_login layout: a ScrollView root holding fifteen views. These are social
 * sign-in controls, username and password inputs each paired with their TextInputLayout, several
 * buttons, a progress bar, a privacy policy text view and two LinearLayouts. inflate builds the
 * tree and passes it to bind. bind resolves every child by id in a fixed order and returns the
 * binding only when all are found. Otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.facebook.login.widget.LoginButton;
import com.selmetec.dls.R;
import com.google.android.gms.common.SignInButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The Facebook SDK login widget, looked up like any other child.
   */
  @NonNull
  public final LoginButton facebookLoginButton;

  /**
   * The Google Play services sign-in button.
   */
  @NonNull
  public final SignInButton googleSignInButton;

  @NonNull
  public final Button loginForgotPasswordButton;

  @NonNull
  public final Button loginLoginButton;

  @NonNull
  public final Button loginOfflineModeButton;

  /**
   * The password edit text is held separately from loginPasswordTextInputLayout, its enclosing
   * input layout. Both must exist in the layout for binding to succeed.
   */
  @NonNull
  public final TextInputEditText loginPasswordEditText;

  @NonNull
  public final TextInputLayout loginPasswordTextInputLayout;

  @NonNull
  public final ProgressBar loginProgressBar;

  @NonNull
  public final Button loginRegisterButton;

  @NonNull
  public final TextInputEditText loginUsernameEditText;

  @NonNull
  public final TextInputLayout loginUsernameTextInputLayout;

  @NonNull
  public final TextView privacyPolicyTextView;

  @NonNull
  public final LinearLayout socialLoginLayout;

  /**
   * Although the name ends in Button, the field type is LinearLayout, and bind casts the view with
   * this id to that type.
   */
  @NonNull
  public final LinearLayout twitterLoginButton;

  /**
   * Private, reached only from bind. Many parameters share types, such as four Buttons, two
   * TextInputEditTexts, two TextInputLayouts and two LinearLayouts, so argument order in bind must
   * match this list exactly or views land in the wrong fields without a compile error.
   */
  private FragmentLoginBinding(@NonNull ScrollView rootView,
      @NonNull LoginButton facebookLoginButton, @NonNull SignInButton googleSignInButton,
      @NonNull Button loginForgotPasswordButton, @NonNull Button loginLoginButton,
      @NonNull Button loginOfflineModeButton, @NonNull TextInputEditText loginPasswordEditText,
      @NonNull TextInputLayout loginPasswordTextInputLayout, @NonNull ProgressBar loginProgressBar,
      @NonNull Button loginRegisterButton, @NonNull TextInputEditText loginUsernameEditText,
      @NonNull TextInputLayout loginUsernameTextInputLayout,
      @NonNull TextView privacyPolicyTextView, @NonNull LinearLayout socialLoginLayout,
      @NonNull LinearLayout twitterLoginButton) {
    this.rootView = rootView;
    this.facebookLoginButton = facebookLoginButton;
    this.googleSignInButton = googleSignInButton;
    this.loginForgotPasswordButton = loginForgotPasswordButton;
    this.loginLoginButton = loginLoginButton;
    this.loginOfflineModeButton = loginOfflineModeButton;
    this.loginPasswordEditText = loginPasswordEditText;
    this.loginPasswordTextInputLayout = loginPasswordTextInputLayout;
    this.loginProgressBar = loginProgressBar;
    this.loginRegisterButton = loginRegisterButton;
    this.loginUsernameEditText = loginUsernameEditText;
    this.loginUsernameTextInputLayout = loginUsernameTextInputLayout;
    this.privacyPolicyTextView = privacyPolicyTextView;
    this.socialLoginLayout = socialLoginLayout;
    this.twitterLoginButton = twitterLoginButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so bind receives the ScrollView root itself. Attaching
    // is left to addView below, which throws a NullPointerException if attachToParent is true and
    // parent is null.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups follow the field order, and the first null one breaks out with id still set to it.
    // For example, a layout without loginOfflineModeButton passes the first four checks, then
    // stops, and the message names that id.
    missingId: {
      id = R.id.facebookLoginButton;
      // The cast requires this id to hold a Facebook LoginButton; another view type throws
      // ClassCastException.
      LoginButton facebookLoginButton = (LoginButton) ViewBindings.findChildViewById(rootView, id);
      if (facebookLoginButton == null) {
        break missingId;
      }

      id = R.id.googleSignInButton;
      SignInButton googleSignInButton = (SignInButton) ViewBindings.findChildViewById(rootView, id);
      if (googleSignInButton == null) {
        break missingId;
      }

      id = R.id.loginForgotPasswordButton;
      Button loginForgotPasswordButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (loginForgotPasswordButton == null) {
        break missingId;
      }

      id = R.id.loginLoginButton;
      Button loginLoginButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (loginLoginButton == null) {
        break missingId;
      }

      id = R.id.loginOfflineModeButton;
      Button loginOfflineModeButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (loginOfflineModeButton == null) {
        break missingId;
      }

      id = R.id.loginPasswordEditText;
      // Cast to the Material TextInputEditText, not a plain EditText, so the layout must use that
      // class for this id.
      TextInputEditText loginPasswordEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordEditText == null) {
        break missingId;
      }

      id = R.id.loginPasswordTextInputLayout;
      TextInputLayout loginPasswordTextInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordTextInputLayout == null) {
        break missingId;
      }

      id = R.id.loginProgressBar;
      ProgressBar loginProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loginProgressBar == null) {
        break missingId;
      }

      id = R.id.loginRegisterButton;
      Button loginRegisterButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (loginRegisterButton == null) {
        break missingId;
      }

      id = R.id.loginUsernameEditText;
      TextInputEditText loginUsernameEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (loginUsernameEditText == null) {
        break missingId;
      }

      id = R.id.loginUsernameTextInputLayout;
      TextInputLayout loginUsernameTextInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (loginUsernameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.privacyPolicyTextView;
      TextView privacyPolicyTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyTextView == null) {
        break missingId;
      }

      id = R.id.socialLoginLayout;
      LinearLayout socialLoginLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (socialLoginLayout == null) {
        break missingId;
      }

      id = R.id.twitterLoginButton;
      // The view is cast to LinearLayout, matching the field type rather than a Button.
      LinearLayout twitterLoginButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (twitterLoginButton == null) {
        break missingId;
      }

      // The layout root must be a ScrollView, or this cast throws ClassCastException.
      return new FragmentLoginBinding((ScrollView) rootView, facebookLoginButton, googleSignInButton,
          loginForgotPasswordButton, loginLoginButton, loginOfflineModeButton,
          loginPasswordEditText, loginPasswordTextInputLayout, loginProgressBar,
          loginRegisterButton, loginUsernameEditText, loginUsernameTextInputLayout,
          privacyPolicyTextView, socialLoginLayout, twitterLoginButton);
    }
    // Converts the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
