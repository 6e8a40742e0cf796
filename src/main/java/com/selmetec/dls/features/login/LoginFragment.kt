/*
 * Drives the sign-in screen: it checks the typed credentials, picks a plain or social login on the
 * LoginViewModel, and turns the view model's UiState updates into progress, errors and navigation.
 * Saved username, password, open id and provider come from the app preferences, and a successful
 * login fills the app's student user and opens the next activity. Google, Twitter and Facebook
 * buttons each get a provider token and pass it to the view model's email check. A successful
 * email check stores the open id, so the next password login is sent as a social login with that
 * provider.
 */
package com.selmetec.dls.features.login

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.login.LoginResult
import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.common.UiState
import com.selmetec.dls.data.User
import com.selmetec.dls.databinding.FragmentLoginBinding
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.features.login.register.RegisterActivity
import com.selmetec.dls.features.login.social.CheckLoginEmailDialog
import com.selmetec.dls.features.login.social.SocialLogin
import com.selmetec.dls.features.main.MainActivity
import com.selmetec.dls.features.medalofhonor.MedalOfHonorActivity
import com.selmetec.dls.features.offlinevideo.MyDownloadsActivity
import com.selmetec.dls.features.passwordreset.PasswordResetDialog
import com.selmetec.dls.gcm.FcmPreferences
import com.selmetec.dls.gcm.FcmRepository
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.SignInButton
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.OAuthCredential
import com.google.firebase.auth.OAuthProvider
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 * Fragment that owns the login form; all work starts from click listeners and LiveData observers
 * registered in onViewCreated.
 */
class LoginFragment : Fragment() {
    private lateinit var binding: FragmentLoginBinding
    /**
     * Set in onViewCreated before any listener can run; listeners and observers read preferences,
     * student and executor through it.
     */
    lateinit var app: DlsApp
    /**
     * Created in onViewCreated through the Factory, so it must not be used before the view exists.
     */
    lateinit var loginViewModel: LoginViewModel

    /**
     * Returns false at the first empty field and marks that field with an error, so at most one
     * error is shown per click.
     */
    private fun checkDataLogin(): Boolean {
        // Whitespace-only input trims to empty, so a username of three spaces counts as missing.
        val username = binding.loginUsernameEditText.text.toString().trim()
        if (username.isEmpty()) {
            binding.loginUsernameEditText.error = getString(R.string.login_username_required)
            return false
        }

        val password = binding.loginPasswordEditText.text.toString().trim()
        if (password.isEmpty()) {
            binding.loginPasswordEditText.error = getString(R.string.login_password_required)
            return false
        }

        return true
    }

    /**
     * Called only after checkDataLogin passed; sends the request to the view model, whose results
     * arrive on loginLiveData or socialLoginLiveData.
     */
    private fun doLogin() {
        val email = binding.loginUsernameEditText.text.toString().trim()
        val password = binding.loginPasswordEditText.text.toString().trim()
        // A non-empty open id here was stored by an earlier successful social email check and
        // switches this login to the social path.
        val openId = app.preferences.getString("login.open_id", "")
        val loginProvider = app.preferences.getString("login.provider", "")

        // The school id comes only from the username prefix: "iss." gives "iss", "oss." gives
        // "oss", anything else gives "its".
        val schoolId = when {
            "its" == "sg" -> {
                when {
                    email.startsWith("iss.") -> "iss"
                    email.startsWith("oss.") -> "oss"
                    else -> "its"
                }
            }
            else -> "its"
        }

        // Check if user belongs to another school
        // Validate that a dotted username starts with the school prefix
        if (schoolId != "its" && schoolId != "baro" && email.indexOf('.') >= 0) {
            // A dotted username must start with the school id, except that "miko3" expects the
            // "oss" prefix; a mismatch shows the wrong-credentials toast and sends no request.
            if (!email.startsWith(if (schoolId == "miko3") "oss" else schoolId)) {
                Toast.makeText(
                    context,
                    R.string.login_wrong_credentials,
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
        }

        // Stored before the request is sent, so it is written even if the login then fails; a
        // username such as "laua1" disables the library, any other enables it.
        val enableLibrary = !email.startsWith("laua")
        PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
            .putBoolean(getString(R.string.preference_library_enabled), enableLibrary)
            .apply()

        // Empty open id means a plain username and password login; otherwise the saved open id and
        // provider are sent with the password.
        when {
            openId.isEmpty() -> loginViewModel.login(email, password)
            else -> loginViewModel.socialLogin(email, openId, loginProvider, password)
        }
    }

    /**
     * Facebook SDK setup happens before the binding is inflated, so it is done before any view of
     * this fragment exists.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The application context is used so the SDK keeps no reference to the hosting activity.
        val context = requireContext().applicationContext
        FacebookSdk.sdkInitialize(context)
        binding = FragmentLoginBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Wires the form, builds the view model and registers both observers; the observers use
     * viewLifecycleOwner, so they stop when the view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws if the fragment is detached or the application class is not DlsApp.
        app = context?.applicationContext as DlsApp

        // Restore the saved credentials
        val username = app.preferences.getString("login.username", "")
        // The stored password is URL-decoded, so "a%40b" becomes "a@b" and a plus sign becomes a
        // space; an unsupported encoding leaves the field empty.
        val password: String = try {
            URLDecoder.decode(app.preferences.getString("login.password", ""), "utf-8")
        } catch (ignore: UnsupportedEncodingException) {
            ""
        }

        binding.loginRegisterButton.visibility = View.VISIBLE
        binding.loginUsernameEditText.setText(username)
        binding.loginPasswordEditText.setText(password)
        // Only a passing validation leads to doLogin; a failed check just leaves the field error
        // in place.
        binding.loginLoginButton.setOnClickListener { _: View ->
            when {
                checkDataLogin() -> doLogin()
            }
        }
        // The companion helpers receive this fragment explicitly because they hold no reference of
        // their own.
        binding.loginRegisterButton.setOnClickListener { onRegisterClick(this, it) }
        binding.loginOfflineModeButton.setOnClickListener { onDownloadsClick(this, it) }
        binding.loginForgotPasswordButton.setOnClickListener {
            PasswordResetDialog.newInstance(
                binding.loginUsernameEditText.text.toString()
            ).show(childFragmentManager, PasswordResetDialog.TAG)
        }
        binding.privacyPolicyTextView.setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        "https://www.portal.example/politika_privatnosti.html"
                    )
                )
            )
        }
        // The social buttons stay hidden here, so the social flow is reachable only if this layout
        // is shown again.
        binding.socialLoginLayout.visibility = View.GONE

        // The repositories and executor are passed to the Factory, which the ViewModelProvider
        // uses only when no LoginViewModel exists yet for this fragment.
        val webApiManager = WebApiManager.get(context)
        val webApi = webApiManager.webApi
        val loginRepository = LoginRepository.getInstance(webApi)
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        val preferences = FcmPreferences.getInstance(sharedPreferences)
        val fcmRepository = FcmRepository.getInstance(webApiManager, preferences)
        val executor = app.executor
        val factory = LoginViewModel.Factory(
            webApiManager,
            loginRepository,
            fcmRepository,
            executor
        )
        loginViewModel = ViewModelProvider(this, factory).get(
            LoginViewModel::class.java
        )
        // Every state first hides the progress bar; Loading shows it again and disables the
        // buttons, Error re-enables them with a toast.
        loginViewModel.loginLiveData.observe(viewLifecycleOwner) { uiState: UiState<UserPart1> ->
            binding.loginProgressBar.visibility = View.INVISIBLE
            if (uiState is UiState.Error) {
                Toast.makeText(context, uiState.getMessage(requireContext()), Toast.LENGTH_SHORT)
                    .show()
                binding.loginLoginButton.isEnabled = true
                binding.loginRegisterButton.isEnabled = true
                binding.socialLoginLayout.isEnabled = true
            } else if (uiState is UiState.Loading) {
                binding.loginProgressBar.visibility = View.VISIBLE
                binding.loginLoginButton.isEnabled = false
                binding.loginRegisterButton.isEnabled = false
                binding.socialLoginLayout.isEnabled = false
            } else if (uiState is UiState.Success) {
                // The User is built from the text in the fields at the moment of success, not from
                // the values that were sent.
                val success = uiState
                val s_username = binding.loginUsernameEditText.text.toString()
                val s_password = binding.loginPasswordEditText.text.toString()
                handleOldLogin(success.data, User(s_username, s_password))
                // The medal screen replaces the main screen when the server flags it; either way
                // the hosting activity is finished afterwards.
                if (success.data.showMedalOfHonor) {
                    MedalOfHonorActivity.start(context)
                } else {
                    context?.let { MainActivity.start(it) }
                }
                requireActivity().finish()
            }
        }
        // Handles the result of socialLoginCheckEmail from any of the three providers, with the
        // same Loading and Error handling as the password login.
        loginViewModel.socialLoginLiveData.observe(viewLifecycleOwner) { uiState: UiState<SocialLogin> ->
            binding.loginProgressBar.visibility = View.INVISIBLE
            if (uiState is UiState.Error) {
                Toast.makeText(context, uiState.getMessage(requireContext()), Toast.LENGTH_SHORT)
                    .show()
                binding.loginLoginButton.isEnabled = true
                binding.loginRegisterButton.isEnabled = true
                binding.socialLoginLayout.isEnabled = true
            } else if (uiState is UiState.Loading) {
                binding.loginProgressBar.visibility = View.VISIBLE
                binding.loginLoginButton.isEnabled = false
                binding.loginRegisterButton.isEnabled = false
                binding.socialLoginLayout.isEnabled = false
            } else if (uiState is UiState.Success) {
                val socialLogin = uiState
                // Saving the open id makes the next doLogin call take the socialLogin path.
                app.preferences.putString("login.open_id", socialLogin.data.openId)
                binding.loginLoginButton.isEnabled = true
                binding.loginRegisterButton.isEnabled = true
                binding.googleSignInButton.isEnabled = true
                // No linked users means the provider email matches no account; otherwise the
                // dialog is shown with the full result.
                if (socialLogin.data.users.isEmpty()) {
                    Toast.makeText(
                        context, R.string.login_email_not_connected, Toast.LENGTH_LONG
                    ).show()
                } else {
                    CheckLoginEmailDialog.newInstance(socialLogin.data)
                        .show(childFragmentManager, null)
                }
            }
        }
    }

    /**
     * Runs on every return to the screen and replaces whatever was typed with the stored values;
     * the password is set as stored, without URL decoding.
     */
    override fun onResume() {
        super.onResume()
        binding.loginUsernameEditText.setText(app.preferences.getString("login.username", ""))
        binding.loginPasswordEditText.setText(app.preferences.getString("login.password", ""))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Copies the server fields onto a User that already holds the typed credentials, then makes it
     * the only user of the app's student.
     */
    private fun handleOldLogin(userPart1: UserPart1, user: User) {
        // User part 1 values
        user.email = userPart1.email
        user.firstName = userPart1.firstName
        user.lastName = userPart1.lastName
        user.UID = userPart1.uid
        user.language = userPart1.language
        user.schoolStartDate = userPart1.schoolStartDate
        user.schoolDuration = userPart1.schoolDuration
        user.setMedalOfHonor(userPart1.medalOfHonor)
        user.accessLevelId = userPart1.accessLevelId
        user.isDeletable = userPart1.isDeletable
        // Clearing first drops any state left from a previous user before the new user is set.
        app.student.clear()
        app.student.user = user
        // Only a user with a non-empty username is saved to the app's stored data; otherwise it
        // lives only in memory.
        if (user.username.isNotEmpty())
            app.userSaveData(user)
    }

    /**
     * Only the Google request code with RESULT_OK is handled; cancelled sign-ins and other
     * requests are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == GOOGLE_SIGN_IN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }
    }

    /**
     * getResult throws ApiException when Google sign-in failed, which is logged and ends the flow
     * without user feedback.
     */
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account = completedTask.getResult(ApiException::class.java)
            val token = account.idToken
            // Without an id token nothing is sent and the provider is not stored.
            if (token != null) {
                // The token itself is not written to the log
                Log.d("TTT", "Google id token received")
                // The provider is saved before the check so a later password login can send it
                // with the open id.
                app.preferences.putString("login.provider", "Google")
                loginViewModel.socialLoginCheckEmail(token, "Google")
            }
        } catch (e: ApiException) {
            Log.e("TTT", "signInResult", e)
        }
    }

    /**
     * Each click starts the Firebase OAuth flow for Twitter; on success the credential is cast to
     * OAuthCredential to read its tokens.
     */
    private fun setUpTwitterLoginButton() {
        val firebaseAuth = FirebaseAuth.getInstance()
        val twitterProvider = OAuthProvider.newBuilder("twitter.com")
        binding.twitterLoginButton.setOnClickListener {
            firebaseAuth
                .startActivityForSignInWithProvider(requireActivity(), twitterProvider.build())
                .addOnSuccessListener { authResult ->
                    val accessToken = (authResult.credential as OAuthCredential).accessToken
                    val idToken = (authResult.credential as OAuthCredential).idToken
                    val secret = (authResult.credential as OAuthCredential).secret
                    // Only the presence of the tokens is logged, never their values
                    Log.d("TTT", "accessToken present: ${accessToken != null}")
                    Log.d("TTT", "idToken present: ${idToken != null}")
                    Log.d("TTT", "secret present: ${secret != null}")
                    // Nothing is sent when the access token is null; the secret is passed along
                    // and may be null.
                    accessToken?.let {
                        Log.d("TTT", "Twitter access token received")
                        app.preferences.putString("login.provider", "Twitter")
                        loginViewModel.socialLoginCheckEmail(it, "Twitter", secret)
                    }
                }
                .addOnFailureListener { e: Exception? ->
                    logTwitterLoginError(
                        e
                    )
                }
        }
    }

    /**
     * Requests profile and email permissions and sends the Facebook access token to the view model
     * on success.
     */
    private fun setUpFacebookLoginButton() {
        // The callback manager is local, so no reference to it is kept after this method returns.
        val callbackManager = CallbackManager.Factory.create()
        binding.facebookLoginButton.setPermissions(
            "public_profile", "email"
        )
        binding.facebookLoginButton.registerCallback(
            callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {
                    val accessToken = result.accessToken
                    // The token itself is not written to the log
                    Log.d("TTT", "Facebook access token received")
                    app.preferences.putString("login.provider", "Facebook")
                    loginViewModel.socialLoginCheckEmail(accessToken.token, "Facebook")
                }

                // Cancelling the Facebook dialog does nothing and leaves the form as it was.
                override fun onCancel() {}

                override fun onError(error: FacebookException) {
                    Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
                }
            }
        )
    }

    /**
     * Builds a client that asks Google for an id token for the given server client id, which
     * handleSignInResult later reads.
     */
    private fun setUpGoogleSignInButton() {
        val googleSignInOptions = GoogleSignInOptions.Builder(
            GoogleSignInOptions.DEFAULT_SIGN_IN
        )
            .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
            .build()
        val googleSignInClient = GoogleSignIn.getClient(requireContext(), googleSignInOptions)
        binding.googleSignInButton.setSize(SignInButton.SIZE_STANDARD)
        // The click starts the sign-in intent; its result returns through onActivityResult.
        binding.googleSignInButton.setOnClickListener { onGoogleSignInClick(this, googleSignInClient, it) }
    }

    companion object {
        /**
         * Shared by onGoogleSignInClick and onActivityResult so the result can be matched to the
         * Google request.
         */
        private const val GOOGLE_SIGN_IN_REQUEST_CODE = 10000

        /**
         * Creates the fragment with no arguments; all its state comes from preferences and the
         * view model.
         */
        fun newInstance(): LoginFragment {
            return LoginFragment()
        }

        /**
         * Receives failures from the Twitter sign-in task; the exception may be null.
         */
        @JvmStatic
        private fun logTwitterLoginError(e: Exception?) {
            Log.e("TTT", "twitter login", e)
        }

        /**
         * Opens registration as a separate activity while this fragment stays in the back stack.
         */
        @JvmStatic
        private fun onRegisterClick(fragment: LoginFragment, registerButtonView: View) {
            val intent = Intent(fragment.context, RegisterActivity::class.java)
            fragment.startActivity(intent)
        }

        /**
         * Starting the intent from the fragment makes the result come back to this fragment's
         * onActivityResult.
         */
        @JvmStatic
        fun onGoogleSignInClick(fragment: LoginFragment, googleSignInClient: GoogleSignInClient, googleSignInButtonView: View) {
            val signInIntent = googleSignInClient.signInIntent
            fragment.startActivityForResult(signInIntent, GOOGLE_SIGN_IN_REQUEST_CODE)
        }

        /**
         * Opens the downloads screen without logging in, which the offline mode button relies on.
         */
        @JvmStatic
        private fun onDownloadsClick(fragment: LoginFragment, view: View) {
            val context = fragment.requireContext()
            MyDownloadsActivity.start(context)
        }
    }
}
