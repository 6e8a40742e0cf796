/*
 * Hosts RemainingObligationFragment for a single RemainingObligation passed in as a Serializable
 * Intent extra. start builds that Intent, and onCreate reads the extra back to create the
 * fragment.
 */
package com.selmetec.dls.features.userservices.remaining_obligations

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.commit
import com.selmetec.dls.R
import com.selmetec.dls.ui.BaseActivity

class RemainingObligationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)
        // The fragment is added only while the container is empty, so after recreation the
        // restored fragment is kept instead of a second one being stacked on top.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            supportFragmentManager.commit {
                // The cast throws if the activity is launched without the extra, and start always
                // supplies it.
                val remainingObligation = intent.getSerializableExtra(REMAINING_OBLIGATION_EXTRA) as RemainingObligation
                add(R.id.fragment_container, RemainingObligationFragment.newInstance(remainingObligation))
            }
        }
    }

    companion object {
        private const val REMAINING_OBLIGATION_EXTRA = "extra_remaining_obligation"

        fun start(context: Context, remainingObligation: RemainingObligation) {
            val starter = Intent(context, RemainingObligationActivity::class.java)
                .putExtra(REMAINING_OBLIGATION_EXTRA, remainingObligation)
            context.startActivity(starter)
        }
    }
}
