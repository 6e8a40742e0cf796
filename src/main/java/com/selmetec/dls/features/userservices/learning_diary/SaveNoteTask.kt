package com.selmetec.dls.features.userservices.learning_diary

import android.content.Context
import android.widget.Toast
import com.selmetec.dls.R
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.web.DlsWebTask
import java.io.IOException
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

        try {
            val response = WebApiManager.get(context).webApi.saveDutyNote(
                    "PomeriDatum.save", "", this.pk(), 1,
                    pk, posDateTime, note.text, note.id,
                    hashMapOf(Pair(jsonPortal, pos.id))
            ).execute()
            if (!response.isSuccessful) errorMessage = response.code().toString() + " " + response.message()
        } catch (e: IOException) {
            errorMessage = context.getString(R.string.error_message_internet_connection)
        }

        // The result is always null; a save that did not reach the server leaves errorMessage set,
        // which onPostExecute shows.
        return null
    }

    override fun onPostExecute(result: Void?) {
        errorMessage?.let { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
    }

}
