/*
 * Shows the courses that have notes. On view creation it wires a RecyclerView to a fragment-owned
 * NoteCoursesAdapter, builds a NoteCoursesViewModel from the shared NoteCoursesRepository and the
 * app executor, observes the view model's LiveData and then asks it to load. Any emitted state
 * hides the progress bar, but only a success fills the adapter, so an error leaves the list blank.
 * The binding exists only between onCreateView and onDestroyView.
 */
package com.selmetec.dls.features.userservices.notes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import com.selmetec.dls.DlsApp
import com.selmetec.dls.common.UiState
import com.selmetec.dls.databinding.FragmentNoteCoursesBinding
import com.selmetec.dls.features.WebApiManager

class NoteCoursesFragment : Fragment() {
    private var _binding: FragmentNoteCoursesBinding? = null
    /**
     * Throws if read while no view exists, that is before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    private lateinit var noteCoursesViewModel: NoteCoursesViewModel
    /**
     * Created with the fragment rather than with the view, so the same adapter and its rows are
     * reattached when the view is recreated.
     */
    val adapter = NoteCoursesAdapter()

    companion object {
        fun newInstance() = NoteCoursesFragment().apply { arguments = Bundle() }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        _binding = FragmentNoteCoursesBinding.inflate(inflater, container, false)
        val root: View = binding.root

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.addItemDecoration(
                DividerItemDecoration(context, RecyclerView.VERTICAL))
        binding.recyclerView.adapter = adapter


        val app = view.context.applicationContext as DlsApp
        val webApiManager = WebApiManager.get(context)


        // getInstance keeps the first repository it builds, so this fragment and any later one
        // share that instance.
        val model = NoteCoursesRepository.getInstance(webApiManager)

        noteCoursesViewModel = ViewModelProvider(
                this,
                NoteCoursesViewModel.Factory(model, app.executor)
        ).get(NoteCoursesViewModel::class.java)

        noteCoursesViewModel.noteCoursesLiveData.observe(viewLifecycleOwner) {
            binding.progressBar.visibility = View.GONE
            when(it) {
                is UiState.Success -> {
                    adapter.setData(it.data)
                }
                else -> {}
            }
        }

        noteCoursesViewModel.getNoteCourses()
    }
}
