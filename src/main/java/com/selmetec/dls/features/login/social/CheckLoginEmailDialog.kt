/*
 * Shows a dialog that lets the user pick one of the accounts returned by a social sign-in, then
 * starts sign-in for that account. The SocialLogin comes in through the fragment arguments that
 * newInstance sets, and onCreate reads it. onCreate also builds a LoginViewModel scoped to the
 * parent fragment, so it must run before onCreateDialog uses either of them. On OK, the chosen
 * name is saved as the stored username and passed to the view model along with the open ID and the
 * last stored provider.
 */
package com.selmetec.dls.features.login.social

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.features.login.LoginRepository
import com.selmetec.dls.features.login.LoginViewModel
import com.selmetec.dls.gcm.FcmPreferences
import com.selmetec.dls.gcm.FcmRepository

class CheckLoginEmailDialog : DialogFragment() {
    lateinit var loginViewModel: LoginViewModel
    lateinit var socialLogin: SocialLogin
    var selectedPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if there are no arguments or the key holds nothing, so instances must be created
        // through newInstance.
        socialLogin = requireArguments().getParcelable("googleLogin")!!

        val api = WebApiManager.get(context)
        val activity = requireParentFragment()
        val webApi = api.getWebApi()
        val loginRepository = LoginRepository.getInstance(webApi)
        val preferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        val fcmRepository =
            FcmRepository.getInstance(api, FcmPreferences.getInstance(preferences))

        val app: DlsApp = requireContext().getApplicationContext() as DlsApp
        val executor = app.executor
        val factory =
            LoginViewModel.Factory(api, loginRepository, fcmRepository, executor)
        // The parent fragment owns this view model rather than the dialog, so it outlives the
        // dialog's dismissal and is shared with anything else that uses the parent as its owner.
        loginViewModel = ViewModelProvider(activity, factory).get(LoginViewModel::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(
            requireContext()
        )
        // Single-choice list of the accounts the user can sign in with
        // A tap only records the index; sign-in waits for OK. The index is not saved, so it
        // returns to 0 after recreation.
        dialog.setSingleChoiceItems(socialLogin.users.toTypedArray<CharSequence>(), selectedPosition,
            DialogInterface.OnClickListener { _, which -> selectedPosition = which })
        // The index is read when OK is clicked, so it is the last row tapped or 0 if none was
        // tapped. If the users list is empty, the lookup throws.
        dialog.setPositiveButton(R.string.ok) { _, _ ->
                val selectedUser = socialLogin.users[selectedPosition]

                val context = context
                // If the fragment is detached, context is null and the cast throws instead of
                // skipping the save.
                val preferences = (context?.getApplicationContext() as DlsApp).preferences
                preferences.putString("login.username", selectedUser)

                // Falls back to an empty string when no provider has been stored yet.
                val lastLoginProvider = preferences.getString("login.provider", "")
                val user = socialLogin.users[selectedPosition]
                loginViewModel.socialLogin(user, socialLogin.openId, lastLoginProvider, null)
            }
            .setNegativeButton(R.string.cancel, null)
            .setTitle("Sign in with")

        return dialog.create()
    }

    companion object {
        /**
         * The key written here must match the one that onCreate reads back.
         */
        fun newInstance(socialLogin: SocialLogin): CheckLoginEmailDialog {
            val bundle = Bundle()
            bundle.putParcelable("googleLogin", socialLogin)
            val fragment = CheckLoginEmailDialog()
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
