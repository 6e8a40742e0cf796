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
        // This layout supplies R.id.fragment_container, the container that the navigation in
        // CalendarSelectionFragment also targets.
        setContentView(R.layout.activity_fragment)

        if (supportFragmentManager.C(R.id.fragment_container) == null) {
            val manager = supportFragmentManager
            val transaction = androidx.fragment.app.a_2(manager)
            transaction.f(R.id.fragment_container, CalendarSelectionFragment.newInstance(), null)
            // Commit right away, without the back stack
            if (transaction.g) {
                throw IllegalStateException("This transaction is already being added to the back stack")
            }
            transaction.h = false
            transaction.q.z(transaction, false)
        }
    }

}
