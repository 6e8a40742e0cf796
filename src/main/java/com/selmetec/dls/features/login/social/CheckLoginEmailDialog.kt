package com.selmetec.dls.features.login.social

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.media.session.u
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.features.login.LoginRepository
import com.selmetec.dls.features.login.LoginViewModel
import com.selmetec.dls.gcm.FcmPreferences
import com.selmetec.dls.gcm.FcmRepository
import app.events.i_2
import app.events.m_2

class CheckLoginEmailDialog : DialogFragment() {
    lateinit var loginViewModel: LoginViewModel
    lateinit var socialLogin: SocialLogin
    var selectedPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws unless the dialog was built with newInstance, which stores the SocialLogin under
        // this same key.
        socialLogin = requireArguments().getParcelable("googleLogin")!!

        val api = WebApiManager.get(context)
        // Throws unless this dialog is shown as a child of another fragment.
        val activity = requireParentFragment()
        val webApi = api.getWebApi()
        val loginRepository = LoginRepository.getInstance(webApi)
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val fcmRepository =
            FcmRepository.getInstance(api, FcmPreferences.getInstance(preferences))

        // The cast fails unless the application class is DlsApp.
        val app: DlsApp = requireContext().getApplicationContext() as DlsApp
        val executor = app.executor
        val factory =
            LoginViewModel.Factory(api, loginRepository, fcmRepository, executor)
        loginViewModel = u(activity, factory).p(LoginViewModel::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = m_2(
            requireContext()
        )
        // Single-choice list of the accounts the user can sign in with
        val params: i_2 = dialog.a
        params.m = socialLogin.users.toTypedArray<CharSequence>()
        // A tap only records the index; sign-in waits for OK. The index is not saved, so it
        // returns to 0 after recreation.
        params.o = DialogInterface.OnClickListener { _, which -> selectedPosition = which }
        params.t = selectedPosition
        params.s = true
        dialog.setPositiveButton(R.string.ok) { _, _ ->
                val selectedUser = socialLogin.users[selectedPosition]

                val context = context
                // A null context makes this cast throw.
                val preferences = (context?.getApplicationContext() as DlsApp).preferences
                // The username is stored before the login attempt, so it stays even if login
                // fails.
                preferences.putString("login.username", selectedUser)

                val lastLoginProvider = preferences.getString("login.provider", "")
                val user = socialLogin.users[selectedPosition]
                loginViewModel.socialLogin(user, socialLogin.openId, lastLoginProvider, null)
            }
            .setNegativeButton(R.string.cancel, null)
            .setTitle("Sign in with")

        return dialog.a()
    }

    companion object {
        fun newInstance(socialLogin: SocialLogin): CheckLoginEmailDialog {
            val bundle = Bundle()
            bundle.putParcelable("googleLogin", socialLogin)
            val fragment = CheckLoginEmailDialog()
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
