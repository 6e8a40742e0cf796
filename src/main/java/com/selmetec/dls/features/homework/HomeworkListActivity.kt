/*
 * Hosts HomeworkListFragment in the shared single-container layout; start launches it with no
 * extras.
 */
package com.selmetec.dls.features.homework

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.selmetec.dls.R
import com.selmetec.dls.ui.BaseActivity

class HomeworkListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_fragment)

        // Adding only when the container is empty keeps a restored fragment from being duplicated
        // after recreation.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            val homeworkListFragment = HomeworkListFragment.newInstance()
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.fragment_container, homeworkListFragment, null)
            transaction.commit()
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, HomeworkListActivity::class.java))
        }
    }
}
