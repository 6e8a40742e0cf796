/*
 * Fetches the competent-course list through the web API with a blocking execute() call and wraps
 * the outcome in UiState. One shared instance is kept per process.
 */
package com.selmetec.dls.features.userservices.competencies

import com.selmetec.dls.common.RpcHandlerException
import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.WebApiManager

class CompetentCoursesRepository private constructor(
    private val webApiManager: WebApiManager
){
    companion object {
        private var INSTANCE: CompetentCoursesRepository? = null

        @JvmStatic
        fun getInstance(webApiManager: WebApiManager): CompetentCoursesRepository {
            // Only the first call creates the instance; later calls ignore their webApiManager
            // argument.
            if (INSTANCE == null) {
                INSTANCE = CompetentCoursesRepository(
                    webApiManager
                )
            }

            return INSTANCE!!
        }
    }

    fun getCompetentCoursesRepository(): UiState<ArrayList<CompetentCourse>> {
        // Anything thrown while building or executing the call becomes UiState.Error instead of
        // propagating.
        val response = try {
            webApiManager.webApi.competentCourses(
                "KompetencijeServis.getKurseviKompetencije",
                "",
                webApiManager.pk(),
                1
            ).execute()
        } catch (t: Throwable) {
            return UiState.Error(t)
        }

        val data = response.body()?.result

        // A missing body and a null result both end here. The body's error field, which may also
        // be null, is wrapped in RpcHandlerException.
        if (data == null) {
            return UiState.Error(
                RpcHandlerException(
                    response.body()?.error
                )
            )
        }

        return UiState.Success(data)
    }

}
