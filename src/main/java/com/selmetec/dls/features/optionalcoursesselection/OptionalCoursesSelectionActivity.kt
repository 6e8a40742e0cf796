/*
 * Lets the user pick optional courses: a view model supplies the list, the adapter tracks the
 * check boxes, and the save button sends the chosen ids back through the view model. The progress
 * bar shows while a load or save runs. The static callbacks hide it again when the matching
 * LiveData reports, and onSelectionSaved also re-enables the button.
 */
package com.selmetec.dls.features.optionalcoursesselection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.selmetec.dls.R
import com.selmetec.dls.databinding.ActivityOptionalCoursesSelectionBinding
import com.selmetec.dls.ui.BaseActivity

class OptionalCoursesSelectionActivity : BaseActivity() {

	private lateinit var binding: ActivityOptionalCoursesSelectionBinding
	private val viewModel by lazy { ViewModelProvider(this)[OptionalCoursesSelectionViewModel::class.java] }
	private val adapter by lazy { OptionalCoursesSelectionAdapter() }

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityOptionalCoursesSelectionBinding.inflate(layoutInflater)
		setContentView(binding.root)

		binding.recyclerView.layoutManager = LinearLayoutManager(this)
		binding.recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
		binding.recyclerView.adapter = adapter

		// Shown until the first course list arrives; onCoursesLoaded hides it even when that list
		// is null.
		binding.progressBar.visibility = View.VISIBLE
		viewModel.optionalCoursesForSelection.observe(this) { onCoursesLoaded(this, it) }

		binding.saveOptionalCoursesButton.setOnClickListener {
			// The button stays disabled until onSelectionSaved runs, so a second save can't start
			// while one is pending.
			it.isEnabled = false
			binding.progressBar.visibility = View.VISIBLE
			// Clears this activity's observers from the stored save LiveData, so no observer from
			// an earlier tap remains on it when the new one is attached.
			viewModel.saveCoursesLiveData?.removeObservers(this)
			// Here it is the clicked button, passed on so the callback can enable it again.
			viewModel.saveOptionalCourses(adapter.selectedIds).observe(this) { selection -> onSelectionSaved(this, it, selection) }
		}
	}

	companion object {
		@JvmStatic
		fun start(context: Context) {
			context.startActivity(Intent(context, OptionalCoursesSelectionActivity::class.java))
		}

		@JvmStatic
		fun onCoursesLoaded(activity: OptionalCoursesSelectionActivity, courses: List<SelectionOptionalCourse>?) {
			activity.binding.progressBar.visibility = View.GONE

			courses ?: return

			activity.adapter.setData(courses)
		}

		@JvmStatic
		fun onSelectionSaved(activity: OptionalCoursesSelectionActivity, view: View, selection: OptionalSelection?) {
			// Progress and button are reset before the null check, so a failed save still lets the
			// user try again.
			activity.binding.progressBar.visibility = View.GONE
			view.isEnabled = true
			// A refused or failed save comes as null, after the view model showed its message.
			selection ?: return

			Toast.makeText(activity, R.string.optional_courses_selection_success, Toast.LENGTH_SHORT).show()
		}
	}
}
