/*
 * Logs a user in on the injected executor, by password or by social provider, and publishes the
 * resulting UiState through loginLiveData. On success it first hands the user's pk to
 * WebApiManager, then fetches the Firebase messaging token and saves it for the user's uid on the
 * executor. The token save finishes on its own schedule, possibly after observers have seen the
 * result. The nested Factory supplies the four dependencies when the ViewModelProvider creates
 * this model.
 */
package com.selmetec.dls.features.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.features.login.LoginRepository
import com.selmetec.dls.features.login.UserPart1
import com.selmetec.dls.gcm.FcmRepository
import com.google.firebase.messaging.FirebaseMessaging
import java.util.concurrent.Executor

class SplashViewModel(
    private val webApiManager: WebApiManager,
    private val loginRepository: LoginRepository,
    private val fcmRepository: FcmRepository,
    private val executor: Executor
) : ViewModel() {

    private val _loginLiveData = MutableLiveData<UiState<UserPart1>>()
    val loginLiveData: LiveData<UiState<UserPart1>> = _loginLiveData

    fun login(username: String, password: String) {
        executor.execute {
            val loginState = loginRepository.login(username, password)
            if (loginState is UiState.Success) {
                // Set before postValue below, so code that reacts to Success can already use the
                // pk.
                webApiManager.setPk(loginState.data.pk)
                // Register the device's FCM token for the logged-in user
                FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
                    executor.execute {
                        fcmRepository.saveToken(loginState.data.uid, token)
                    }
                }
            }
            // postValue is required because this runs on the executor thread. Non-Success states
            // are posted the same way, with no pk or token step.
            _loginLiveData.postValue(loginState)
        }
    }

    fun socialLogin(username: String, openId: String, provider: String, ldtToken: String?) {
        // setValue only works on the main thread, so socialLogin must be called from it; Loading
        // is shown before the background work begins.
        _loginLiveData.setValue(UiState.Loading)
        executor.execute {
            val loginState = loginRepository.socialLogin(username, openId, provider, ldtToken)
            if (loginState is UiState.Success) {
                val data = loginState.data
                webApiManager.setPk(data.pk)

                FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
                    executor.execute {
                        fcmRepository.saveToken(loginState.data.uid, token)
                    }
                }
            }
            _loginLiveData.postValue(loginState)
        }
    }

    class Factory(
        private val webApiManager: WebApiManager,
        private val loginRepository: LoginRepository,
        private val fcmRepository: FcmRepository,
        private val executor: Executor
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any class that SplashViewModel can be assigned to is accepted, so the cast to T
            // holds.
            if (modelClass.isAssignableFrom(SplashViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return SplashViewModel(
                    webApiManager,
                    loginRepository,
                    fcmRepository,
                    executor
                ) as T
            }
            // Reached for any other class passed to this factory.
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
