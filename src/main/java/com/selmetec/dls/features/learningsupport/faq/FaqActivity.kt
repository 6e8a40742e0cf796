/*
 * Hosts the FAQ list for one course: start puts the course id into an intent extra, and onCreate
 * reads it back to build a FaqFragment in the shared fragment container.
 */
package com.selmetec.dls.features.learningsupport.faq

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.commit
import com.selmetec.dls.R
import com.selmetec.dls.ui.BaseActivity

class FaqActivity : BaseActivity() {

    companion object {

        fun start(context: Context, courseId: Int) {
            val intent = Intent(context, FaqActivity::class.java)
            intent.putExtra("extra_course_id", courseId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)
        // Adds the fragment only on first creation, because after recreation the fragment manager
        // has already restored it and adding again would stack a duplicate.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            supportFragmentManager.commit {
                // A missing extra falls back to course id 0.
                add(R.id.fragment_container, FaqFragment.newInstance(
                        intent.getIntExtra("extra_course_id", 0)))
            }
        }
    }
}
