/*
 * Screen that hosts a HomeworkFragment for one homework uid. start packs the uid into an intent
 * extra, and onCreate reads it back to build the fragment.
 */
package com.selmetec.dls.features.homework

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.selmetec.dls.R
import com.selmetec.dls.ui.BaseActivity

class HomeworkActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)
        val homeworkUid = intent.getStringExtra(PARAM_HOMEWORK_UID)

        val fm = supportFragmentManager
        // Adds the fragment only when the container is empty. After recreation, the fragment
        // restored by the fragment manager is kept instead of adding a duplicate.
        if (fm.findFragmentById(R.id.fragment_container) == null) {
            val fragment = HomeworkFragment.newInstance(homeworkUid)

            val transaction = fm.beginTransaction()
            transaction.add(
                R.id.fragment_container,
                fragment,
                null
            )
            transaction.commit()
        }
    }

    companion object {
        private const val PARAM_HOMEWORK_UID = "arg_homework_uid"

        fun start(context: Context, homeworkUid: String?) {
            val intent = Intent(context, HomeworkActivity::class.java)
            intent.putExtra(PARAM_HOMEWORK_UID, homeworkUid)
            context.startActivity(intent)
        }
    }
}
