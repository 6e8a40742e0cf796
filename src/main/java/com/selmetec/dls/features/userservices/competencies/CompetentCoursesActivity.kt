/*
 * Hosts CompetentCoursesFragment in the shared single-container layout, and start opens this
 * screen from any Context.
 */
package com.selmetec.dls.features.userservices.competencies

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.commit
import com.selmetec.dls.R
import com.selmetec.dls.ui.BaseActivity

class CompetentCoursesActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)

        val fm = supportFragmentManager
        var fragment = fm.findFragmentById(R.id.fragment_container)
        // After recreation the fragment manager has already restored the fragment, so adding only
        // when the container is empty avoids stacking a second copy.
        if (fragment == null) {
            fragment = CompetentCoursesFragment.newInstance()
            fm.commit {
                add(R.id.fragment_container, fragment)
            }
        }
    }

    companion object {
        /**
         * JvmStatic lets Java callers call start directly rather than through Companion.
         */
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, CompetentCoursesActivity::class.java)
            context.startActivity(intent)
        }
    }

}
