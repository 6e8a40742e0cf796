/*
 * Shows one course in a ViewPager with the action bar hidden. start() packs the course into the
 * intent as a parcelable extra, and onCreate reads it back to build the LearningDiaryPagerAdapter.
 */
package com.selmetec.dls.features.userservices.learning_diary

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.selmetec.dls.databinding.ActivityLearningDiaryChartBinding
import com.selmetec.dls.ui.BaseActivity

class LearningDiaryChartActivity : BaseActivity() {

    private lateinit var binding: ActivityLearningDiaryChartBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLearningDiaryChartBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.hide()
        val viewPager = binding.viewPager
        // The extra is required: opening this screen other than through start() leaves it null,
        // and the non-null assertion throws.
        val course = intent.getParcelableExtra<LearningDiaryPosCourse>(LEARNING_DIARY_COURSE_EXTRA)!!
        viewPager.adapter = LearningDiaryPagerAdapter(course)
    }

    companion object {
        /**
         * Key shared by start() and onCreate; both must use it for the course to arrive.
         */
        private const val LEARNING_DIARY_COURSE_EXTRA = "extra_learning_diary_course"

        fun start(context: Context, learningDiaryCourse: LearningDiaryPosCourse) {
            val starter = Intent(context, LearningDiaryChartActivity::class.java)
                .putExtra(LEARNING_DIARY_COURSE_EXTRA, learningDiaryCourse)
            context.startActivity(starter)
        }
    }
}
