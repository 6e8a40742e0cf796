/*
 * Drives three flows for the UI: password login, social login and the social email check. Each
 * public method sets Loading synchronously and then hands the blocking repository call to the
 * executor. The companion task functions run on that executor. On success they record the user's
 * pk in WebApiManager and request the current Firebase messaging token. When the token arrives,
 * they move back onto the executor to save it against the user's uid through FcmRepository. Both
 * login flows publish to loginLiveData and the email check publishes to socialLoginLiveData, so
 * observers of one do not see the other.
 */
package com.selmetec.dls.features.login

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.features.login.social.SocialLogin
import com.selmetec.dls.gcm.FcmRepository
import com.google.firebase.messaging.FirebaseMessaging
import java.util.concurrent.Executor

class LoginViewModel(
    private val webApiManager: WebApiManager,
    private val loginRepository: LoginRepository,
    private val fcmRepository: FcmRepository,
    private val executor: Executor
) : ViewModel() {

    /**
     * Lets ViewModelProvider build the view model with its four dependencies; a requested class
     * that LoginViewModel cannot be assigned to raises IllegalArgumentException.
     */
    class Factory(
        private val webApiManager: WebApiManager,
        private val loginRepository: LoginRepository,
        private val fcmRepository: FcmRepository,
        private val executor: Executor
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(LoginViewModel::class.java)) {
                return LoginViewModel(webApiManager, loginRepository, fcmRepository, executor) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    private val _loginLiveData = MutableLiveData<UiState<UserPart1>>()
    private val _socialLoginLiveData = MutableLiveData<UiState<SocialLogin>>()

    val loginLiveData: LiveData<UiState<UserPart1>> = _loginLiveData
    val socialLoginLiveData: LiveData<UiState<SocialLogin>> = _socialLoginLiveData

    companion object {
        /**
         * Runs on the executor thread, so the result is published with postValue. setPk runs
         * before the post, so an observer reacting to Success finds the pk already set. The token
         * save is not awaited.
         */
        private fun loginTask(
            viewModel: LoginViewModel,
            username: String,
            password: String
        ) {
            val state = viewModel.loginRepository.login(username, password)

            if (state is UiState.Success) {
                viewModel.webApiManager.setPk(state.data.pk)

                // Only a success listener is attached, so a failed token fetch means no token is
                // saved. The listener runs on the main thread by default, so the save is pushed
                // back to the executor.
                FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
                    viewModel.executor.execute { saveLoginToken(viewModel, state, token) }
                }
            }

            viewModel._loginLiveData.postValue(state)
        }

        private fun saveLoginToken(
            viewModel: LoginViewModel,
            state: UiState<UserPart1>,
            token: String
        ) {
            Log.d("Fcm", "token in login: $token")

            // The cast holds because this is only scheduled from the Success branch of loginTask.
            viewModel.fcmRepository.saveToken((state as UiState.Success).data.uid, token)
        }

        private fun socialLoginTask(
            viewModel: LoginViewModel,
            username: String,
            openId: String,
            provider: String,
            devId: String?
        ) {
            Log.d("hmmIsthisit", "true")
            val state =
                viewModel.loginRepository.socialLogin(username, openId, provider, devId)
            if (state is UiState.Success) {
                viewModel.webApiManager.setPk(state.data.pk)
                FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
                    viewModel.executor.execute { saveSocialLoginToken(viewModel, state, token) }
                }
            }

            // Social login results share loginLiveData with password login, so a single observer
            // handles both.
            viewModel._loginLiveData.postValue(state)
        }

        private fun socialLoginCheckEmailTask(
            viewModel: LoginViewModel,
            token: String,
            provider: String,
            devId: String?
        ) {

            Log.d("calledSocCh", " true")
            val state =
                viewModel.loginRepository.socialLoginCheckEmail(token, provider, devId)
            if (state is UiState.Success) {
                // A successful check that reports the user as not logged in skips the pk and token
                // steps, but its state is still posted below.
                if (state.data.isLoggedIn) {
                    val userPart1 = state.data.userPart1
                    viewModel.webApiManager.setPk(userPart1.pk)
                    FirebaseMessaging.getInstance().token.addOnSuccessListener { fcmToken ->
                        viewModel.executor.execute {
                            saveSocialCheckEmailToken(
                                viewModel,
                                userPart1,
                                fcmToken
                            )
                        }
                    }
                }
            }
            viewModel._socialLoginLiveData.postValue(state)
        }

        private fun saveSocialLoginToken(
            viewModel: LoginViewModel,
            state: UiState<UserPart1>,
            token: String
        ) {
            viewModel.fcmRepository.saveToken((state as UiState.Success).data.uid, token)
        }

        private fun saveSocialCheckEmailToken(
            viewModel: LoginViewModel,
            data: UserPart1,
            token: String
        ) {

            viewModel.fcmRepository.saveToken(data.uid, token)
        }
    }

    /**
     * Setting value directly requires the main thread; observers see Loading before the background
     * result is posted.
     */
    fun login(username: String, password: String) {
        _loginLiveData.value = UiState.Loading

        executor.execute { loginTask(this, username, password) }
    }

    fun socialLogin(username: String, openId: String, provider: String, devId: String?) {
        _loginLiveData.value = UiState.Loading

        executor.execute {
            socialLoginTask(
                this,
                username,
                openId,
                provider,
                devId
            )
        }
    }

    /**
     * devId defaults to null, which is passed to the repository unchanged.
     */
    fun socialLoginCheckEmail(token: String, provider: String, devId: String? = null) {
        _socialLoginLiveData.value = UiState.Loading

        executor.execute {
            socialLoginCheckEmailTask(
                this,
                token,
                provider,
                devId
            )
        }
    }
}
