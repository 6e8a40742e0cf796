package com.selmetec.dls.features.userservices.learning_diary

import android.content.Context
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.web.DlsWebTask
import java.util.Locale

class SaveNoteTask(private val context: Context) : DlsWebTask<Any, Void, Void>() {

    override fun getContext(): Context {
        return context
    }

    /**
     * Expects four params in this order: Int key, LearningDiaryPosDuty, Long date-time, DutyNote.
     * A wrong type throws ClassCastException, and fewer than four throws
     * ArrayIndexOutOfBoundsException.
     */
    override fun doInBackground(vararg params: Any): Void? {
        val pk = params[0] as Int
        val pos = params[1] as LearningDiaryPosDuty
        val posDateTime = params[2] as Long
        val note = params[3] as DutyNote

        // History id key sent to the server depends on the duty type
        val jsonPortal: String = when (pos.type.lowercase(Locale.getDefault())) {
            "test" -> {
                "IDIstorijaNastavniModul"
            }
            "assignment" -> {
                "IDIstorijaAssignment"
            }
            "task" -> {
                "IDIstorijaTask"
            }
            else -> {
                ""
            }
        }

        executeCall(WebApiManager.get(context).webApi.saveDutyNote(
                "PomeriDatum.save", "", this.pk(), 1,
                pk, posDateTime, note.text, note.id,
                hashMapOf(Pair(jsonPortal, pos.id))
        ))

        // The result is always null; a save that did not reach the server leaves errorMessage set,
        // which onPostExecute shows.
        return null
    }

    override fun onPostExecute(result: Void?) {
        showErrorMessage()
    }

}
