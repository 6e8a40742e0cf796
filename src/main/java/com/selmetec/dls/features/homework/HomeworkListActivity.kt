package com.selmetec.dls.features.homework

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.selmetec.dls.R
import com.selmetec.dls.ui.BaseActivity
import app.events.z0_2

/**
 * Hosts HomeworkListFragment in the shared activity_fragment layout.
 */
class HomeworkListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_fragment)

        // The fragment is added only when C returns null for fragment_container.
        if (fragmentManager.C(R.id.fragment_container) == null) {
            val homeworkListFragment = HomeworkListFragment.newInstance()
            val transaction = z0_2.g(fragmentManager, fragmentManager)
            transaction.d(R.id.fragment_container, homeworkListFragment, null, 1)
            transaction.i()
        }
    }

    companion object {
        /**
         * No extras are passed, and the fragment is built with newInstance().
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, HomeworkListActivity::class.java))
        }
    }
}
