/*
 * Shows the homework list for a period the user picks in a spinner. onViewCreated binds the views,
 * fills the spinner from resources and attaches an empty list adapter; onActivityCreated then uses
 * those lateinit fields, so it must run after it. It builds a HomeworkListViewModel from a
 * repository and the app executor, observes its UiState LiveData to drive the progress bar, list
 * and toasts, and finally wires spinner selection to a period request.
 */
package com.selmetec.dls.features.homework

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.BaseFragment
import com.selmetec.dls.features.WebApiManager

class HomeworkListFragment : BaseFragment() {

    private lateinit var spinner: Spinner
    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar

    // period names, one per spinner entry, passed to the view model when an entry is selected
    private lateinit var periods: Array<String>
    private lateinit var adapter: HomeworkListAdapter
    private var homeworks: List<Homework>? = null
    private lateinit var homeworkListViewModel: HomeworkListViewModel

    override fun getLayoutResId(): Int = R.layout.fragment_homework_list

    /**
     * Each findViewById is forced with !!, so a layout missing any of these ids fails here. The
     * spinner labels come from homework_entries and the period values from homework_periods, and
     * the two are matched by index.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        spinner = view.findViewById(R.id.spinner)!!
        recyclerView = view.findViewById(R.id.recycler_view)!!
        progressBar = view.findViewById(R.id.progress_bar)!!
        periods = resources.getStringArray(R.array.homework_periods)
        val spinnerAdapter = ArrayAdapter.createFromResource(requireContext(),
            R.array.homework_entries, R.layout.item_homework_spinner)
        // Specify the layout to use when the list of choices appears
        spinnerAdapter.setDropDownViewResource(R.layout.item_homework_spinner_dropdown)
        spinner.adapter = spinnerAdapter

        recyclerView.layoutManager = LinearLayoutManager(context)
        // The list starts empty and is only filled when the view model reports Success.
        adapter = HomeworkListAdapter(ArrayList())
        recyclerView.adapter = adapter

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Makes sure an entry is selected before the listener below is attached, so there is
        // always a period to request.
        if (spinner.selectedItem == null) {
            spinner.setSelection(0)
        }

        // The cast throws if the view is null or the application is not a DlsApp.
        val app = view?.context?.applicationContext as DlsApp
        val webApiManager= WebApiManager.get(app)
        val homeworkListViewModelFactory= HomeworkListViewModel.Factory(
            HomeworkListRepository.getInstance(webApiManager),
            app.executor)
        // The provider is scoped to this fragment, so an existing view model is reused and the
        // factory is only used when none exists yet.
        homeworkListViewModel = ViewModelProvider(this,homeworkListViewModelFactory).get(HomeworkListViewModel::class.java)

        // The observer is tied to the view lifecycle. The progress bar is hidden for every state
        // first, and only Loading shows it again. This leaves it hidden after Success, Error or
        // Empty.
        homeworkListViewModel.homeworkListLiveData.observe(viewLifecycleOwner , { state ->
            progressBar.visibility = View.GONE

            when (state) {
                is UiState.Success -> {
                    val homeworks = state.data.response
                    adapter.setData(homeworks)
                }
                is UiState.Error -> {
                    Toast.makeText(context, state.getMessage(requireContext()), Toast.LENGTH_SHORT).show()
                }
                is UiState.Empty -> {
                    Toast.makeText(context, "No homework exists", Toast.LENGTH_SHORT).show()
                }
                UiState.Loading -> {
                    progressBar.visibility = View.VISIBLE
                }
            }
        })


        // Spinner reports its current selection after layout, so this listener also issues the
        // first request, normally for index 0.
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The selected position indexes periods directly, for example position 2 requests
                // periods[2]. A spinner entry with no matching period would throw here.
                homeworkListViewModel.getHomeworkList(periods[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    fun onLoaderReset(loader: Loader<*>) {

    }

    companion object {
        private const val HOMEWORK_LIST_LOADER = 0

        @JvmStatic
        fun newInstance(): HomeworkListFragment {
            return HomeworkListFragment()
        }
    }
}
