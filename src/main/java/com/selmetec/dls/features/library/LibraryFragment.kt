/*
 * Shows library categories in a spinner and the books of the selected category in a list, with a
 * search box that filters inside that category. onViewCreated binds the views, registers with
 * EventBus, obtains the LibraryViewModel, observes its category LiveData and then requests
 * categories. A category result fills the spinner and selects the saved position, which fires
 * onItemSelected. That callback attaches the book observer and requests books for the category uid
 * and search text. Bus events can fill the same two adapters, and the spinner position survives
 * recreation through the saved state.
 */
package com.selmetec.dls.features.library

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.Toast
import android.widget.ProgressBar
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStore
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.BaseFragment
import com.selmetec.dls.features.CustomSpinnerAdapter
import com.selmetec.dls.features.ResponseCpp
import com.selmetec.dls.features.WebApi
import com.selmetec.dls.features.WebApiManager.get
import com.selmetec.dls.features.library.events.LibraryBooksEvent
import com.selmetec.dls.features.library.events.LibraryCategoryEvent
import com.selmetec.dls.features.library.events.OpenBookDialogEvent
import com.selmetec.dls.features.library.model.Book
import com.selmetec.dls.features.library.model.Category
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LibraryFragment : BaseFragment(), AdapterView.OnItemSelectedListener {

    private lateinit var webApi: WebApi

    private lateinit var searchView: SearchView
    lateinit var spinner: Spinner
    lateinit var recyclerView: RecyclerView
    lateinit var progressBar: ProgressBar

    private lateinit var spinnerAdapter: CustomSpinnerAdapter<Category>
    private lateinit var adapter: BooksAdapter

    /**
     * Holds the category index to select once categories arrive. It is read back in onCreate and
     * saved in onSaveInstanceState. For example, a user on the third category rotates the device,
     * 2 is saved, and after categories reload setSelection(2) loads that category's books again.
     */
    var spinnerPosition = 0

    private lateinit var libraryViewModel: LibraryViewModel

    override fun getLayoutResId(): Int {
        return R.layout.fragment_library
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        webApi = get(context).webApi
        // Both adapters start empty and belong to the fragment instance, not its view, so
        // observers and event handlers refill them after the view is recreated.
        spinnerAdapter = CustomSpinnerAdapter(requireContext(), ArrayList<Category>())
        adapter = BooksAdapter(ArrayList<Book>())

        if (savedInstanceState != null) {
            spinnerPosition = savedInstanceState.getInt(SPINNER_POSITION)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Pairs with the register call in onViewCreated, so bus events reach the fragment only
        // while its view exists.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on each spinner selection, including the one made by setSelection after categories
     * load. It takes the category at position i and requests its books together with the current
     * search text.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, i: Int, l: Long) {
        val category = spinnerAdapter.getItem(i)
        progressBar.visibility = View.VISIBLE

        searchView.setIconified(true)
        val app = requireContext().applicationContext as DlsApp
        val webApiManager = get(context)
        // With this fragment as owner, ViewModelProvider returns the already created
        // LibraryViewModel after the first call, so the factory is used only once.
        libraryViewModel = ViewModelProvider(
            this,
            LibraryViewModel.Factory(
                LibraryRepository.getInstance(webApiManager),
                app.executor
            )
        ).get(LibraryViewModel::class.java)

        // The listener is replaced on every selection, so a submitted query always searches within
        // the category captured at the most recent selection.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String): Boolean {

                libraryViewModel = ViewModelProvider(
                    this@LibraryFragment,
                    LibraryViewModel.Factory(
                        LibraryRepository.getInstance(webApiManager),
                        app.executor
                    )
                ).get(LibraryViewModel::class.java)

                // Each submit replaces the book observer. Unlike the observer below, it does not
                // hide the progress bar.
                libraryViewModel.libraryBooksLiveData.removeObservers(viewLifecycleOwner)
                libraryViewModel.libraryBooksLiveData.observe(
                    viewLifecycleOwner,
                    Observer<UiState<ResponseCpp<List<Book>>>> { result ->
                        if (result is UiState.Success) {
                            if (result.data.response  == null) {
                                Toast.makeText(context, "No Matches", Toast.LENGTH_SHORT).show()
                            } else {
                                adapter.setData(result.data.response as MutableList<Book>)
                            }
                        }
                    }
                )
                // The non-null assertion throws if the adapter has no item at the selected
                // position.
                libraryViewModel.getLibraryBooks(category!!.uid, s)
                return true
            }

            override fun onQueryTextChange(s: String): Boolean {
                return false
            }
        })

        // Removing earlier observers keeps a single observer alive. Without this, each result
        // would be handled once for every past selection.
        libraryViewModel.libraryBooksLiveData.removeObservers(viewLifecycleOwner)
        libraryViewModel.libraryBooksLiveData.observe(viewLifecycleOwner, Observer<UiState<ResponseCpp<List<Book>>>> { result ->
            if (result is UiState.Success) {
                if (result.data.response  == null) {
                    Toast.makeText(context, "No Matches", Toast.LENGTH_SHORT).show()
                } else {
                    adapter.setData(result.data.response as MutableList<Book>)
                }
                // The progress bar is hidden after a Success or an Error result.
                progressBar.visibility = View.INVISIBLE
            } else if (result is UiState.Error) {
                progressBar.visibility = View.INVISIBLE
                showLoadError()
            }
        })
        // Sends the request whose result reaches the observer attached just above.
        libraryViewModel.getLibraryBooks(category!!.uid, searchView.query.toString())
    }

    private fun showLoadError() {
        Toast.makeText(
            context,
            "Error loading. Please reload, and if the issue persists contact support.",
            Toast.LENGTH_LONG
        ).show()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The selected index is stored so onCreate can restore spinnerPosition when the fragment
        // is recreated.
        outState.putInt(SPINNER_POSITION, spinner.selectedItemPosition)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        searchView = view.findViewById<SearchView>(R.id.search_view)!!
        spinner = view.findViewById<Spinner>(R.id.spinner)!!
        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)!!
        progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)!!

        // Expanding the search view and then clearing its focus shows the field without leaving it
        // focused.
        searchView.setIconified(false)
        searchView.clearFocus()

        spinner.setAdapter(spinnerAdapter)
        spinner.setOnItemSelectedListener(this)

        recyclerView.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
        recyclerView.setAdapter(adapter)

        // Registration lasts until onDestroyView, which unregisters.
        EventBus.getDefault().register(this)

        // The bar stays visible until the category or book observer, or an event handler, hides
        // it.
        progressBar.visibility = View.VISIBLE

        val app = view.context.applicationContext as DlsApp
        val webApiManager = get(context)
        libraryViewModel = ViewModelProvider(
            this,
            LibraryViewModel.Factory(
                LibraryRepository.getInstance(webApiManager),
                app.executor
            )
        ).get(LibraryViewModel::class.java)

        // A Success whose response is null or empty is treated as a failed load. A non-empty list
        // selects spinnerPosition, which in turn triggers onItemSelected and the book request.
        libraryViewModel.libraryCategoriesLiveData.observe(viewLifecycleOwner, Observer<UiState<ResponseCpp<List<Category>>>> { result ->
            if (result is UiState.Success) {
                spinnerAdapter.clear()
                spinnerAdapter.addAll(result.data?.response ?: ArrayList<Category>())
                if (spinnerAdapter.isEmpty) {
                    progressBar.visibility = View.INVISIBLE
                    showLoadError()
                } else {
                    spinner.setSelection(spinnerPosition)
                }
            } else if (result is UiState.Error) {
                progressBar.visibility = View.INVISIBLE
                showLoadError()
            }
        })
        // The observer is attached before this call, so the result cannot be missed.
        libraryViewModel.getLibraryCategories()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBooksLoaded(event: LibraryBooksEvent) {
        progressBar.visibility = View.INVISIBLE

        // A non-empty message marks a failed load. The message is shown and the current book list
        // is left unchanged.
        if (event.message.isNotEmpty()) {
            Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
            return
        }

        adapter.setData(event.books)
    }

    @Subscribe
    fun onCategoriesLoaded(event: LibraryCategoryEvent) {
        progressBar.visibility = View.INVISIBLE

        // As with books, a message means failure and the spinner keeps its old categories.
        if (event.message.isNotEmpty()) {
            Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
            return
        }

        spinnerAdapter.clear()
        spinnerAdapter.addAll(event.categories)
        // Reselecting the saved index makes the spinner listener load that category's books.
        spinner.setSelection(spinnerPosition)
    }

    @Subscribe
    fun openReserveBookDialog(event: OpenBookDialogEvent) {
        // The dialog is shown through the child fragment manager, so it belongs to this fragment,
        // and TAG identifies it there.
        ReserveBookDialog.newInstance(event.book).show(childFragmentManager, ReserveBookDialog.TAG)
    }

    companion object {
        var SPINNER_POSITION = "spinner_position"

        fun newInstance(): LibraryFragment {

            // The bundle stays empty, and the shown code reads nothing from the arguments.
            val args = Bundle()

            val fragment = LibraryFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
