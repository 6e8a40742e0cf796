/*
 * Hosts a NotesFragment for one NoteCourse: start() packs the course into the launching Intent,
 * and onCreate passes that same parcelable on as the fragment's arguments.
 */
package com.selmetec.dls.features.userservices.notes

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.selmetec.dls.R
import com.selmetec.dls.ui.BaseActivity

class NotesActivity : BaseActivity() {

    companion object {
        fun start(context: Context, noteCourse: NoteCourse) {
            context.startActivity(
                Intent(context, NotesActivity::class.java).apply {
                    putExtra(NotesFragment.NOTE_COURSE_EXTRA, noteCourse)
                })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)

        // After recreation the restored fragment is already in the container, so a fragment is
        // added only on first creation; the !! throws if the activity was launched without the
        // course extra.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, NotesFragment.newInstance(intent.getParcelableExtra<NoteCourse>(NotesFragment.NOTE_COURSE_EXTRA)!!))
                .commit()
        }
    }
}
