/*
 * Opens a screen that holds NoteCoursesFragment in the shared single-fragment layout.
 */
package com.selmetec.dls.features.userservices.notes

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.selmetec.dls.R
import com.selmetec.dls.ui.BaseActivity

class NoteCoursesActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)

        // The lookup comes first so that, after recreation, the fragment the system restored is
        // reused and not added a second time.
        supportFragmentManager.findFragmentById(R.id.fragment_container)
                ?: supportFragmentManager.beginTransaction().apply {
                    add(R.id.fragment_container, NoteCoursesFragment.newInstance())
                }.commit()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, NoteCoursesActivity::class.java))
        }
    }
}
