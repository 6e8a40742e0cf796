/*
 * Turns a list of Course objects into RecyclerView rows of two kinds, test rows and course rows,
 * picked per position by getItemViewType from the singleTest and courseTest flags.
 * onCreateViewHolder inflates a layout per kind and onBindViewHolder fills its views from the
 * course at that position. Row taps reach the holders through ItemHolder, and each holder reads
 * its course from the same list the adapter holds, indexed by adapterPosition. On course rows the
 * details button calls the listener passed in, pause, activate and extend post EventBus events,
 * and the certificate button starts an activity. What the option button does is fixed by the
 * constructor's option value and is the same for every row.
 */
package com.selmetec.dls.ui.courselist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.data.Course
import com.selmetec.dls.features.certification.RequestCourseCertActivity
import com.selmetec.dls.features.coursedetails.CourseDetailsActivity
import com.selmetec.dls.features.test.CourseTestDetailsActivity
import com.selmetec.dls.features.test.TestDetailsActivity
import com.selmetec.dls.features.videocourse.VideoCourseActivity
import com.selmetec.dls.ui.courselist.courseoptions.ActivateClickEvent
import com.selmetec.dls.ui.courselist.courseoptions.ExtendClickEvent
import com.selmetec.dls.ui.courselist.courseoptions.PauseClickEvent
import org.greenrobot.eventbus.EventBus
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import com.squareup.picasso.Picasso

/**
 * The list is kept by reference and handed to every holder, so the adapter and the holders always
 * index the same list.
 */
class CoursesAdapter(private val courses: List<Course>, private val option: Int, private val detailsClickListener: DetailsClickListener) : RecyclerView.Adapter<CoursesAdapter.ItemHolder>() {

    /**
     * Called only from the details image button on course rows, through the companion's
     * onDetailsClick.
     */
    interface DetailsClickListener {
        fun onDetailsClick(course: Course)
    }

    companion object {

        /**
         * View types are returned by getItemViewType: VIEW_TYPE_TEST when singleTest or courseTest
         * is set, otherwise VIEW_TYPE_COURSE.
         */
        private const val VIEW_TYPE_COURSE = 0
        private const val VIEW_TYPE_TEST = 1

        /**
         * Values for the constructor's option. OPTION_NO, like any value not listed here, reaches
         * the else branch of the option switch in onBindViewHolder.
         */
        const val OPTION_NO = 0
        const val OPTION_PAUSE = 1
        const val OPTION_ACTIVATE = 2
        const val OPTION_EXTEND = 3

        /**
         * The adapter is passed in explicitly because the companion has no adapter instance of its
         * own.
         */
        @JvmStatic
        fun onDetailsClick(adapter: CoursesAdapter, course: Course, v: View) {
            adapter.detailsClickListener.onDetailsClick(course)
        }

        /**
         * Pause, activate and extend do not act here. They pass an event carrying the course to
         * EventBus.getDefault().post for a receiver elsewhere to handle.
         */
        @JvmStatic
        private fun onPauseClick(course: Course, v: View) {
            EventBus.getDefault().post(PauseClickEvent(course))
        }

        @JvmStatic
        private fun onActivateClick(course: Course, v: View) {
            EventBus.getDefault().post(ActivateClickEvent(course))
        }

        @JvmStatic
        fun onExtendClick(course: Course, v: View) {
            EventBus.getDefault().post(ExtendClickEvent(course))
        }

        /**
         * Uses the clicked view's context together with the course's name and historyId.
         */
        @JvmStatic
        fun onRequestCertificateClick(course: Course, v: View) {
            RequestCourseCertActivity.start(v.context, course.name, course.historyId)
        }

        /**
         * Used by OPTION_EXTEND when the course's extendOption is 0; it shows the long toast built
         * from course_extension_unavailable.
         */
        @JvmStatic
        fun showExtensionUnavailableNotice(context: Context, view: View) {
            Toast.makeText(context, context.getString(R.string.course_extension_unavailable), Toast.LENGTH_LONG).show()
        }

        /**
         * Used by the else branch of the option switch and shows the same long toast as
         * showExtensionUnavailableNotice.
         */
        @JvmStatic
        fun showExtensionUnavailableToast(context: Context, view: View) {
            Toast.makeText(context, context.getString(R.string.course_extension_unavailable), Toast.LENGTH_LONG).show()
        }

    }

    /**
     * Returns true while now is before the school start date plus schoolDuration days. For
     * example, a start that parses and a duration of 365 give true until 365 days after the start.
     * The cast fails with ClassCastException if the application context is not a DlsApp.
     */
    private fun isLessThenYear(holder: ItemHolder): Boolean {
        val applicationContext = holder.itemView.context.applicationContext
        val sd = (applicationContext as DlsApp).student
        val user = sd.user
        // With no user, the duration falls back to 395 days.
        val duration = if (user != null) {
            user.schoolDuration
        } else {
            395
        }

        // If there is no user, or schoolStartDate is null, the fallback string is used; 395 days
        // after it lies far in the past, so the result is false.
        val dateStr = user?.schoolStartDate ?: "1970-01-01 00:00:00"

        val currentTime = Date()

        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // The stored string is read as wall-clock time in the Europe/Belgrade zone, whatever the
        // device zone is.
        dateFormat.timeZone = TimeZone.getTimeZone("Europe/Belgrade")

        var end: Date? = null
        // A string that does not fit the pattern leaves end null instead of throwing.
        try {
            end = dateFormat.parse(dateStr)
        } catch (ignore: ParseException) {
        }

        // With no parsed date, expectedEndDate equals currentTime, and the strict comparison below
        // then returns false.
        val expectedEndDate = when {
            end != null -> {
                val cal = GregorianCalendar()
                cal.time = end
                // Adding to DAY_OF_YEAR carries over into the following years, so durations longer
                // than a year still work.
                cal.add(GregorianCalendar.DAY_OF_YEAR, duration)
                cal.time
            }
            else -> currentTime
        }
        return currentTime < expectedEndDate
    }

    /**
     * Any viewType other than VIEW_TYPE_TEST gets the course layout and a CourseHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder =
            when (viewType) {
                VIEW_TYPE_TEST -> {
                    val layoutId = R.layout.item_course_test
                    val itemView = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
                    TestHolder(itemView, courses)
                }
                else -> {
                    val layoutId = R.layout.item_course
                    val itemView = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
                    CourseHolder(itemView, courses)
                }
            }

    /**
     * Shows the opening count and points for a test, and opens the matching test screen when the
     * row is tapped.
     */
    class TestHolder(itemView: View, private val courses: List<Course>) : ItemHolder(itemView) {

        var imageImageView: ImageView
        var titleTextView: TextView
        var openingCountTextView: TextView
        var openingCountProgressBar: ProgressBar
        var accomplishedTextView: TextView
        var accomplishedProgressBar: ProgressBar

        init {
            imageImageView = itemView.findViewById(R.id.imageImageView)
            titleTextView = itemView.findViewById(R.id.titleTextView)
            openingCountTextView = itemView.findViewById(R.id.openingCountTextView)
            openingCountProgressBar = itemView.findViewById(R.id.openingCountProgressBar)
            accomplishedTextView = itemView.findViewById(R.id.accomplishedTextView)
            accomplishedProgressBar = itemView.findViewById(R.id.accomplishedProgressBar)
        }

        override fun onClick(v: View) {
            val course = courses[adapterPosition]
            // A tap on an expired test does nothing.
            if (course.isTestExpired) {
                return
            }
            // singleTest is checked first, so a course with both flags opens TestDetailsActivity;
            // with neither flag the tap does nothing.
            if (course.singleTest) {
                TestDetailsActivity.start(v.context, course)
            } else if (course.courseTest) {
                CourseTestDetailsActivity.start(v.context, course)
            }
        }

    }

    class CourseHolder(itemView: View, private val courses: List<Course>) : ItemHolder(itemView) {

        var imageImageView: ImageView
        var bonusImageView: ImageView
        var dateDaysCompletedTextView: TextView
        var titleTextView: TextView
        var accomplishedTextView: TextView
        var creditTextView: TextView
        var typeImageView: ImageView
        var typeTextView: TextView
        var requiredTextView: TextView
        var detailsImageButton: ImageButton
        var optionImageButton: ImageButton
        var creditProgressBar: ProgressBar
        var accomplishedProgressBar: ProgressBar
        var requestCertificateButton: Button

        init {
            imageImageView = itemView.findViewById(R.id.imageImageView)
            bonusImageView = itemView.findViewById(R.id.bonusImageView)
            dateDaysCompletedTextView = itemView.findViewById(R.id.dateDaysCompletedTextView)
            titleTextView = itemView.findViewById(R.id.titleTextView)
            accomplishedTextView = itemView.findViewById(R.id.accomplishedTextView)
            creditTextView = itemView.findViewById(R.id.creditTextView)
            typeImageView = itemView.findViewById(R.id.typeImageView)
            optionImageButton = itemView.findViewById(R.id.optionImageButton)
            typeTextView = itemView.findViewById(R.id.typeTextView)
            requiredTextView = itemView.findViewById(R.id.requiredTextView)
            detailsImageButton = itemView.findViewById(R.id.detailsImageButton)
            creditProgressBar = itemView.findViewById(R.id.creditProgressBar)
            accomplishedProgressBar = itemView.findViewById(R.id.accomplishedProgressBar)
            requestCertificateButton = itemView.findViewById(R.id.requestCertificateButton)
        }

        /**
         * A just-activated course always opens its details. Otherwise the row opens only when the
         * course is active, not paused and not expired, and taps on any other course are ignored.
         */
        override fun onClick(v: View) {
            val course = courses[adapterPosition]

            if (course.justActivated) {
                CourseDetailsActivity.start(v.context, course)
            } else if (course.isActive && !course.isPaused && !course.isExpired) {
                if (course.isVideoCourse) {
                    VideoCourseActivity.start(v.context, course)
                } else {
                    CourseDetailsActivity.start(v.context, course)
                }
            }
        }
    }

    /**
     * Every visibility and listener is set on each bind because holders are recycled, and values
     * left from an earlier course would otherwise show.
     */
    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val course = courses[position]
        val context = holder.itemView.context
        if (holder.itemViewType == VIEW_TYPE_TEST) {
            val holder = holder as TestHolder
            holder.imageImageView.setImageResource(R.drawable.ic_description_black_36dp)
            holder.titleTextView.text = course.name
            // For example, openedNumber 2 and maxOpeningNumber 5 show "2/5" and a bar with max 5
            // and progress 2.
            holder.openingCountTextView.text = String.format(Locale.getDefault(),
                    "%d/%d", course.openedNumber, course.maxOpeningNumber)
            // max is set before progress because ProgressBar clamps progress to the current max.
            holder.openingCountProgressBar.max = course.maxOpeningNumber
            holder.openingCountProgressBar.progress = course.openedNumber
            holder.accomplishedTextView.text = String.format(Locale.getDefault(),
                    "%d/%d", course.wonPoints, course.worthPoints)
            holder.accomplishedProgressBar.max = course.worthPoints
            holder.accomplishedProgressBar.progress = course.wonPoints
        } else {
            val courseHolder = holder as CourseHolder
            // Picasso loads the image asynchronously; a new load into a recycled ImageView
            // replaces any earlier request for it.
            Picasso.get().load(course.imageUrl).into(courseHolder.imageImageView)
            courseHolder.titleTextView.text = course.name
            // The doubled percent sign prints a literal "%", so 75 shows as "75%".
            courseHolder.accomplishedTextView.text = String.format(Locale.getDefault(),
                    "%d%%", course.coveredMaterialPercentage)
            courseHolder.accomplishedProgressBar.progress = course.coveredMaterialPercentage
            courseHolder.creditTextView.text = course.creditsWon.toString()
            courseHolder.creditProgressBar.progress = course.creditsWon
            // The lambda captures this bind's course, so a recycled row reports its current
            // course.
            courseHolder.detailsImageButton.setOnClickListener { v -> onDetailsClick(this, course, v) }
            when {
                // Paused takes precedence over completed. Otherwise the end date string is shown
                // as it is.
                course.isPaused ->
                    courseHolder.dateDaysCompletedTextView.text = String
                            .format(
                                    courseHolder.dateDaysCompletedTextView.context.getString(R.string.course_pause_days_left),
                                    course.duration
                            )
                course.isCompleted ->
                    courseHolder.dateDaysCompletedTextView.setText(R.string.course_completed)
                else -> courseHolder.dateDaysCompletedTextView.text = course.endDate
            }
            when {
                // The first matching flag wins: required, then optional, then bonus. Each branch
                // sets both views so a recycled row drops the previous course's badge. INVISIBLE
                // keeps the label's space and GONE removes the star.
                course.isRequired -> {
                    courseHolder.requiredTextView.setText(R.string.course_required)
                    courseHolder.requiredTextView.visibility = View.VISIBLE
                    courseHolder.bonusImageView.visibility = View.GONE
                }
                course.isOptional -> {
                    courseHolder.requiredTextView.setText(R.string.course_optional)
                    courseHolder.requiredTextView.visibility = View.VISIBLE
                    courseHolder.bonusImageView.visibility = View.GONE
                }
                course.isBonus -> {
                    courseHolder.bonusImageView.setImageResource(R.drawable.ic_star_black_24dp)
                    courseHolder.bonusImageView.visibility = View.VISIBLE
                    courseHolder.requiredTextView.visibility = View.INVISIBLE
                }
                else -> {
                    courseHolder.bonusImageView.visibility = View.GONE
                    courseHolder.requiredTextView.visibility = View.INVISIBLE
                }
            }

            // type 2 is a video course
            if (course.isVideoCourse) {
                courseHolder.typeImageView.setImageResource(R.drawable.ic_videocam_black_24dp)
                courseHolder.typeTextView.setText(R.string.course_type_video)
            } else {
                courseHolder.typeImageView.setImageResource(R.drawable.ic_description_black_24dp)
                courseHolder.typeTextView.setText(R.string.course_type_online)
            }

            // option comes from the constructor, so every course row gets the same kind of button.
            when (option) {
                // The pause button shows only for a course the server lets the user pause.
                OPTION_PAUSE -> {
                    courseHolder.optionImageButton.setImageResource(R.drawable.ic_pause_black_24dp)
                    // When the course has pauseEnabled false, the pause button is hidden.
                    courseHolder.optionImageButton.visibility = if (course.pauseEnabled) View.VISIBLE else View.GONE
                    courseHolder.optionImageButton.setOnClickListener { v -> onPauseClick(course, v) }
                }
                OPTION_ACTIVATE -> {

                    courseHolder.optionImageButton.setImageResource(R.drawable.ic_play_arrow_black_24dp)
                    courseHolder.optionImageButton.visibility = View.VISIBLE
                    courseHolder.optionImageButton.setOnClickListener { v -> onActivateClick(course, v) }
                }
                OPTION_EXTEND -> {
                    courseHolder.optionImageButton.setImageResource(R.drawable.ic_open_in_new_black_24dp)
                    // An extendOption of 0 shows the unavailable toast; any other value posts an
                    // ExtendClickEvent.
                    if (course.extendOption == 0) {
                        courseHolder.optionImageButton.setOnClickListener { v ->
                            showExtensionUnavailableNotice(context, v)
                        }
                    } else {
                        courseHolder.optionImageButton.setOnClickListener { v ->
                            onExtendClick(course, v)
                        }
                    }
                    courseHolder.optionImageButton.visibility = View.VISIBLE
                }
                else -> {
                    // Covers OPTION_NO and any unknown option: the button stays visible, and a tap
                    // shows the unavailable toast.
                    courseHolder.optionImageButton.visibility = View.VISIBLE
                    courseHolder.optionImageButton.setOnClickListener { v ->
                        showExtensionUnavailableToast(context, v)
                    }
                }

            }
            // The listener below is set even when the button is hidden, so it is ready if a later
            // bind shows it.
            if (course.canRequestCertificate) {
                courseHolder.requestCertificateButton.visibility = View.VISIBLE
            } else {
                courseHolder.requestCertificateButton.visibility = View.GONE
            }
            courseHolder.requestCertificateButton.setOnClickListener { v ->
                onRequestCertificateClick(course, v)
            }
        }
    }

    /**
     * Each holder registers itself for taps on the whole row, so the subclass onClick handles
     * them. Child buttons that have their own listeners handle their own taps.
     */
    abstract class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        init {
            itemView.setOnClickListener(this)
        }
    }

    override fun getItemCount(): Int {
        return courses.size
    }

    /**
     * Either test flag makes the row a test row; both flags false make it a course row.
     */
    override fun getItemViewType(position: Int): Int {
        val course = courses[position]
        return if (course.singleTest || course.courseTest) {
            VIEW_TYPE_TEST
        } else {
            VIEW_TYPE_COURSE
        }
    }
}
