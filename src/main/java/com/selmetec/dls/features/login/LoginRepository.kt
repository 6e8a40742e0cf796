/*
 * Wraps three remote calls on WebApi and turns each outcome into a UiState. Each method sends a
 * fixed method name and extra arguments, runs the call synchronously with execute() on the calling
 * thread, and maps a thrown error or a missing result to Error and a present result to Success.
 * Callers therefore run these methods off the main thread, as LoginViewModel does with its
 * executor.
 */
package com.selmetec.dls.features.login

import com.selmetec.dls.common.RpcHandlerException
import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.WebApi
import com.selmetec.dls.features.login.social.SocialLogin
import com.selmetec.dls.features.login.social.SocialLoginModelKt

class LoginRepository private constructor(private val webApi: WebApi) {

    companion object {
        /**
         * Shared instance: the first getInstance call creates it, and later calls return it and
         * ignore the webApi they pass.
         */
        private var INSTANCE: LoginRepository? = null

        @JvmStatic
        fun getInstance(webApi: WebApi) =
            if (INSTANCE != null) {
                INSTANCE!!
            } else {
                LoginRepository(webApi).apply { INSTANCE = this }
            }
    }

    fun login(username: String, password: String): UiState<UserPart1> {
        // Any throwable from building or executing the call, such as a network failure, becomes
        // UiState.Error instead of propagating.
        val response = try {
            webApi.login(
                "JsonLogin.loginUser",
                "",
                "false",
                1,
                username,
                password
            ).execute()
        } catch (err: Throwable) {
            return UiState.Error(err)
        }
        // A null body and a body with a null result both yield an Error wrapping the body's error
        // field, which is itself null when the body is missing.
        val result = response.body()?.result
            ?: return UiState.Error(RpcHandlerException(response.body()?.error))
        return UiState.Success(result)
    }

    fun socialLogin(username: String, openId: String, provider: String, devId: String?): UiState<UserPart1> {
        val response = try {
            webApi.socialLogin(
                "oAuth.loginUser",
                "",
                "whatever_link",
                1,
                username,
                openId,
                provider,
                devId
            ).execute()
        } catch (err: Throwable) {
            return UiState.Error(err)
        }
        val result = response.body()?.result
            ?: return UiState.Error(RpcHandlerException(response.body()?.error))
        return UiState.Success(result)
    }

    fun socialLoginCheckEmail(token: String, provider: String, devId: String?): UiState<SocialLogin> {
        val response = try {
            webApi.socialLoginCheckEmail(
                "oAuth.checkEmail",
                "",
                "whatever_link",
                1,
                provider,
                token,
                "its",
                devId
            ).execute()
        } catch (err: Throwable) {
            return UiState.Error(err)
        }
        val result = response.body()?.result
            ?: return UiState.Error(RpcHandlerException(response.body()?.error))
        // Unlike the other two methods, this one converts the raw result into a SocialLogin before
        // wrapping it.
        return UiState.Success(SocialLoginModelKt.toSocialLogin(result))
    }
}
