/*
 * Opens the FAQ course list screen: start launches it with no extras, and onCreate places a
 * FaqCoursesFragment in the fragment container only when none is there, so recreation reuses the
 * restored fragment.
 */
package com.selmetec.dls.features.learningsupport.faq

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.commit
import com.selmetec.dls.R
import com.selmetec.dls.ui.BaseActivity

class FaqCoursesActivity : BaseActivity() {

    companion object {

        /**
         * JvmStatic lets Java callers call start directly on the class.
         */
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, FaqCoursesActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            supportFragmentManager.commit {
                add(R.id.fragment_container, FaqCoursesFragment.newInstance())
            }
        }
    }
}
