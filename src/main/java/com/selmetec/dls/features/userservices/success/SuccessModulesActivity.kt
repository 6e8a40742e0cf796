/*
 * Opens a screen that hosts SuccessModulesFragment for one course. The start method puts the
 * course name and history id into the Intent under the fragment's extra keys, and onCreate reads
 * them back to build the fragment.
 */
package com.selmetec.dls.features.userservices.success

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.selmetec.dls.R
import com.selmetec.dls.ui.BaseActivity

class SuccessModulesActivity : BaseActivity() {

    companion object {
        fun start(
            context: Context,
            successCourseName: String,
            courseHistoryId: Int
        ) {
            context.startActivity(
                Intent(context, SuccessModulesActivity::class.java)
                    .putExtra(
                        SuccessModulesFragment.SUCCESS_COURSE_NAME_EXTRA,
                        successCourseName
                    ).putExtra(
                        SuccessModulesFragment.SUCCESS_COURSE_HISTORY_ID_EXTRA,
                        courseHistoryId
                    )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity_fragment layout must contain fragment_container, the view the fragment is
        // added to below.
        setContentView(R.layout.activity_fragment)

        // Adding only when the container is empty keeps a second fragment from stacking on the one
        // the fragment manager restores after recreation.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null)
            supportFragmentManager.beginTransaction().add(
                R.id.fragment_container,
                SuccessModulesFragment.newInstance(
                    courseName = intent.getStringExtra(SuccessModulesFragment.SUCCESS_COURSE_NAME_EXTRA)!!,
                    courseHistoryId = intent.getIntExtra(SuccessModulesFragment.SUCCESS_COURSE_HISTORY_ID_EXTRA, 0)
                )
            ).commit()
    }
}
