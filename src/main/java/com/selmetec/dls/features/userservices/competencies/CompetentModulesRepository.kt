/*
 * Fetches a course's competent modules from the web API and wraps the outcome in a UiState. The
 * Retrofit call runs synchronously on the calling thread. One shared instance comes from
 * getInstance.
 */
package com.selmetec.dls.features.userservices.competencies

import com.selmetec.dls.common.RpcHandlerException
import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.RpcHandlerResponse
import com.selmetec.dls.features.WebApiManager
import retrofit2.Response

class CompetentModulesRepository private constructor(private val webApiManager: WebApiManager) {

    /**
     * Any throwable from building or running the call becomes UiState.Error. A body with a
     * non-null result becomes Success. Otherwise the body's error, or null when there is no body,
     * is wrapped in RpcHandlerException.
     */
    fun getCompetentModulesRepository(competentCourseId: Int): UiState<ArrayList<CompetentModule>> {
        val response: Response<RpcHandlerResponse<ArrayList<CompetentModule>>> = try {
            val call = webApiManager.webApi
                .competentModules("KompetencijeServis.getModuliKompetencije", "", webApiManager.pk(), 1, competentCourseId)

            call.execute()
        } catch (throwable: Throwable) {
            return UiState.Error(throwable)
        }

        val competentModules = response.body()?.result

        return if (competentModules != null) {
            UiState.Success(competentModules)
        } else {
            UiState.Error(RpcHandlerException(response.body()?.error))
        }
    }

    companion object {
        private var INSTANCE: CompetentModulesRepository? = null

        @JvmStatic
        fun getInstance(webApiManager: WebApiManager): CompetentModulesRepository {
            if (INSTANCE == null) {
                INSTANCE = CompetentModulesRepository(webApiManager)
            }

            return INSTANCE!!
        }
    }
}
