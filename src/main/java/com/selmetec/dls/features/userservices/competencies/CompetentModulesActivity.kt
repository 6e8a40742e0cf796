/*
 * Hosts CompetentModulesFragment for one course. start puts the course id into an Intent extra,
 * and onCreate reads it back into the fragment's factory method.
 */
package com.selmetec.dls.features.userservices.competencies

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.commit
import com.selmetec.dls.R
import com.selmetec.dls.ui.BaseActivity

class CompetentModulesActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)

        val fm = supportFragmentManager
        var fragment = fm.findFragmentById(R.id.fragment_container)
        // Adding only when the container is empty keeps a restored fragment from being duplicated
        // after recreation, and the extra is read only in that case.
        if (fragment == null) {
            // A missing extra gives 0, which is passed on unchanged.
            fragment = CompetentModulesFragment.newInstance(
                intent.getIntExtra(EXTRA_COMPETENT_COURSE_ID, 0)
            )
            fm.commit {
                add(R.id.fragment_container, fragment)
            }
        }
    }

    companion object {
        private const val EXTRA_COMPETENT_COURSE_ID = "extra_competent_course_id"
        fun start(context: Context, courseId: Int) {
            val intent = Intent(context, CompetentModulesActivity::class.java).apply {
                putExtra(EXTRA_COMPETENT_COURSE_ID, courseId)
            }
            context.startActivity(intent)
        }
    }

}
