/*
 * Hosts HomeworkCommentsFragment in the shared single-container layout, passing on the homework
 * uid and comment list it receives as intent extras. start builds that intent with the fragment's
 * own argument keys, so both sides agree on the names.
 */
package com.selmetec.dls.features.homework

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.selmetec.dls.R
import com.selmetec.dls.ui.BaseActivity

class HomeworkCommentsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_fragment)

        val homeworkUid = intent.getStringExtra(HomeworkCommentsFragment.HOMEWORK_UID_ARG)
        // start must be given a non-null list, or this !! throws.
        val comments = intent.getParcelableArrayListExtra<HomeworkComment>(HomeworkCommentsFragment.COMMENTS_ARG)!!

        // After a configuration change the fragment manager restores the existing fragment; adding
        // only into an empty container avoids stacking a second copy.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            val commentsFragment = HomeworkCommentsFragment.newInstance(homeworkUid, comments)
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.fragment_container, commentsFragment, null)
            transaction.commit()
        }
    }

    companion object {
        fun start(context: Context, homeworkUid: String?, comments: List<HomeworkComment?>?) {
            val intent = Intent(context, HomeworkCommentsActivity::class.java)
            intent.putExtra(HomeworkCommentsFragment.HOMEWORK_UID_ARG, homeworkUid)
            // The caller's list must really be an ArrayList, or this cast throws
            // ClassCastException.
            intent.putParcelableArrayListExtra(HomeworkCommentsFragment.COMMENTS_ARG, comments as ArrayList<HomeworkComment?>?)
            context.startActivity(intent)
        }
    }
}
