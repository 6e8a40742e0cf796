/*
 * Hosts the attendance screen: start launches this activity from any context, and onCreate
 * inflates a single fragment container and places an AttendanceFragment in it.
 */
package com.selmetec.dls.features.attendance

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.commit
import com.selmetec.dls.R
import com.selmetec.dls.ui.BaseActivity

class AttendanceActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_fragment)

        val fragmentManager = supportFragmentManager

        val fragment = fragmentManager.findFragmentById(R.id.fragment_container)

        // The container is empty only on first creation; after a configuration change the fragment
        // manager restores the existing fragment, and adding another would stack a second copy.
        if (fragment == null) {
            fragmentManager.commit {
                add(R.id.fragment_container, AttendanceFragment.newInstance())
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(
                Intent(context, AttendanceActivity::class.java)
            )
        }
    }
}
