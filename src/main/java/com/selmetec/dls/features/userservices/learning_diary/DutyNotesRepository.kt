/*
 * Fetches the notes tied to one duty for a chosen date from the remote RPC service and wraps the
 * outcome in a UiState. getInstance builds the singleton once and keeps the first WebApiManager it
 * was given. The request runs synchronously, blocking the calling thread until the server answers.
 */
package com.selmetec.dls.features.userservices.learning_diary

import com.selmetec.dls.common.RpcHandlerException
import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.RpcHandlerResponse
import com.selmetec.dls.features.WebApiManager
import retrofit2.Response

class DutyNotesRepository private constructor(private val webApiManager: WebApiManager) {

    /**
     * Returns notes for selected date.
     */
    fun getDutyNotesRepository(dutyId: Int, duty: LearningDiaryPosDuty, dateInput: Boolean): UiState<List<DutyNote>> {
        val dutyType = duty.type.toLowerCase()
        // Maps the lowercased duty type to the parameter key sent with the duty id; any other type
        // gives an empty key.
        val dutyTypeValue = when (dutyType) {
            "task" -> "IDIstorijaTask"
            "assignment" -> "IDIstorijaAssignment"
            "test" -> "IDIstorijaNastavniModul"
            else -> ""
        }

        // True selects the planned date, false the recommended one.
        val dateTime = if (dateInput)
            duty.plannedDate
        else duty.recommendedDate

        val response: Response<RpcHandlerResponse<List<DutyNote>>> =
            try {
                webApiManager.webApi
                    .loadDutyNotes(
                        "PomeriDatum.updateDatum",
                        "",
                        webApiManager.pk(),
                        1,
                        dutyId,
                        dateTime,
                        hashMapOf(dutyTypeValue to duty.id)
                    ).execute()
            } catch (error: Throwable) {
                // Any failure while sending or reading the request becomes an error state instead
                // of being thrown.
                return UiState.Error(error)
            }
        val result = response.body()?.result

        // A missing body, or a body without a result, counts as failure and carries the server's
        // error field, which may itself be null.
        return if (result != null)
            UiState.Success(result)
        else
            UiState.Error(RpcHandlerException(response.body()?.error))
    }

    companion object {

        private var INSTANCE: DutyNotesRepository? = null

        @JvmStatic
        fun getInstance(webApiManager: WebApiManager): DutyNotesRepository {
            if (INSTANCE == null) {
                INSTANCE = DutyNotesRepository(webApiManager)
            }
            return INSTANCE!!
        }
    }
}
