/*
 * Hosts StatisticsCourseNewFragment in fragment_container, built from the istorijaKursID string
 * passed through the start intent.
 */
package com.selmetec.dls.features.userservices.statisticsnew

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.selmetec.dls.R
import com.selmetec.dls.ui.BaseActivity

class StatisticsCourseNewActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)

        // After recreation, the fragment manager restores the fragment already in the container,
        // so a fragment is added only on first creation; without this check a second copy would be
        // stacked.
        if (supportFragmentManager
                .findFragmentById(R.id.fragment_container) == null
        ) {
            supportFragmentManager
                .beginTransaction()
                .add(
                    R.id.fragment_container,
                    StatisticsCourseNewFragment.newInstance(intent.getStringExtra("istorijaKursID"))
                ).commit()
        }
    }

    companion object {
        /**
         * istorijaKursID may be null; putExtra stores it, and getStringExtra then hands null to
         * newInstance.
         */
        fun start(context: Context, istorijaKursID:String?){
            val intent = Intent(context, StatisticsCourseNewActivity::class.java)
            intent.putExtra("istorijaKursID", istorijaKursID)
            context.startActivity(intent)
        }
    }

}
