/*
 * Hosts the learning diary fragment in a single container; start() launches this screen from any
 * Context.
 */
package com.selmetec.dls.features.userservices.learning_diary

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.commit
import com.selmetec.dls.R
import com.selmetec.dls.ui.BaseActivity

class LearningDiaryActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)

        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on first creation to avoid stacking duplicates.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null)
            supportFragmentManager.commit {
                add(
                    R.id.fragment_container, LearningDiaryFragment.newInstance()
                )

            }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, LearningDiaryActivity::class.java))
        }
    }
}
