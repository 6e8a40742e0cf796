/*
 * Sends a new planned date for a learning diary duty through DlsWebTask. It takes positional
 * parameters: the course id, the duty, and a timestamp in seconds. The request map holds the
 * timestamp and the duty id, keyed by an entity name chosen from the duty type.
 */
package com.selmetec.dls.features.userservices.learning_diary

import android.content.Context
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.web.DlsWebTask

class ChangePlannedDateTask(private val context: Context) : DlsWebTask<Any, Void, Void>() {

    override fun getContext(): Context = context

    override fun doInBackground(vararg params: Any?): Void? {
        val courseId = params[0] as Int
        val dutyPos = params[1] as LearningDiaryPosDuty
        val timestamp = params[2] as Long

        // The type is matched case-insensitively. For example, "Test" lowers to "test" and picks
        // IDIstorijaNastavniModul, which then maps to dutyPos.id as a Long.
        val entityType = when (dutyPos.type.toLowerCase()) {
            "test" -> "IDIstorijaNastavniModul"
            "assignment" -> "IDIstorijaAssignment"
            "task" -> "IDIstorijaTask"
            else -> ""
        }

        executeCall(WebApiManager.get(context).webApi
                .changePlannedDate("PomeriDatum.updateDatum", "", pk(), 1, courseId,
                        hashMapOf("timestamp" to timestamp, entityType to dutyPos.id.toLong())))

        return null
    }

    override fun onPostExecute(result: Void?) {
        showErrorMessage()
    }
}
