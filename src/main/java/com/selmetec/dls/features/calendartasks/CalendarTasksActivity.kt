/*
 * Hosts the calendar-tasks flow in one fragment container. start launches the activity, and
 * onCreate puts CalendarSelectionFragment in as the first screen. Later screens are swapped into
 * the same container by that fragment.
 */
package com.selmetec.dls.features.calendartasks

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.selmetec.dls.R
import com.selmetec.dls.ui.BaseActivity

class CalendarTasksActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    CalendarTasksActivity::class.java
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)

        // After recreation the fragment manager restores the existing fragment itself, so adding
        // another one only happens when the container is empty.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            val manager = supportFragmentManager
            val transaction = manager.beginTransaction()
            // Because the first screen is never on the back stack, pressing Back on it finishes
            // the activity.
            transaction.replace(R.id.fragment_container, CalendarSelectionFragment.newInstance(), null)
            // Commit right away, without the back stack
            transaction.commitNow()
        }
    }

}
