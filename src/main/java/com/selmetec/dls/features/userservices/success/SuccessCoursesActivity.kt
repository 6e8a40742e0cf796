/*
 * Screen that hosts SuccessCoursesFragment in a single container layout; the companion's start
 * method launches it from any Context.
 */
package com.selmetec.dls.features.userservices.success

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.selmetec.dls.R
import com.selmetec.dls.ui.BaseActivity

class SuccessCoursesActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)
        val fragmentManager = supportFragmentManager
        var fragment = fragmentManager.findFragmentById(R.id.fragment_container)

        // The fragment is added only when the container is empty, because after a configuration
        // change the fragment manager restores the existing one and adding another would stack a
        // duplicate.
        if (fragment == null) {
            fragment = SuccessCoursesFragment.newInstance()
            fragmentManager
                .beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit()
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, SuccessCoursesActivity::class.java))
        }
    }
}
