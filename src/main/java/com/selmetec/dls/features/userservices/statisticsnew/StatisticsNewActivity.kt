/*
 * Hosts StatisticsNewFragment in a single fragment container; start launches the screen from any
 * Context.
 */
package com.selmetec.dls.features.userservices.statisticsnew

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.selmetec.dls.R
import com.selmetec.dls.ui.BaseActivity

class StatisticsNewActivity : BaseActivity() {

    companion object {

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, StatisticsNewActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)

        // After recreation the fragment manager restores the fragment that was already added, so
        // this check keeps a second copy from being stacked in the container.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.fragment_container, StatisticsNewFragment.newInstance())
            transaction.commit()
        }
    }
}
