/*
 * Opens a screen that hosts RemainingObligationsFragment in the fragment_container of the
 * activity_fragment layout. The static start method launches it from any Context.
 */
package com.selmetec.dls.features.userservices.remaining_obligations

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.commit
import com.selmetec.dls.R
import com.selmetec.dls.ui.BaseActivity

class RemainingObligationsActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, RemainingObligationsActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)

        // After recreation the FragmentManager restores the fragment it already holds. Adding one
        // only when the container is empty keeps a second copy from stacking on top.
        val currentFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (currentFragment == null) {
            val fragment = RemainingObligationsFragment.newInstance()
            supportFragmentManager.commit {
                add(R.id.fragment_container, fragment)
            }
        }
    }
}
