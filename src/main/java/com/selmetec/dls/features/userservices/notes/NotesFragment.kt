/*
 * Lists the notes of one NoteCourse taken from the fragment arguments, loading them through a
 * NotesViewModel built from the shared NotesRepository and the app executor. The observer hides
 * the progress bar on any state, fills the adapter on success and reports empty or failed loads in
 * a text view. While the view exists, the fragment is registered on the default EventBus, so an
 * UpdateNoteEvent refreshes that note's row.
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
import com.selmetec.dls.databinding.FragmentNotesBinding
import com.selmetec.dls.features.WebApiManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class NotesFragment : Fragment() {
    private var _binding: FragmentNotesBinding? = null
    private val binding get() = _binding!!
    private lateinit var notesViewModel: NotesViewModel
    /**
     * Being lazy defers reading childFragmentManager, which throws before the fragment is
     * attached, until first use in onViewCreated; the row edit dialogs are shown in this child
     * manager.
     */
    val adapter by lazy { NotesAdapter(fragmentManager = childFragmentManager) }
    /**
     * Throws if the fragment was created without a NoteCourse argument; newInstance always
     * supplies one.
     */
    private val courseNote by lazy { requireArguments()
            .getParcelable<NoteCourse>(NOTE_COURSE_EXTRA)!! }

    companion object {
        fun newInstance(noteCourse: NoteCourse): NotesFragment {
            val args = Bundle().apply {
                putParcelable(NOTE_COURSE_EXTRA, noteCourse)
            }
            return NotesFragment().apply { arguments = args }
        }
        /**
         * Key shared by NotesActivity's Intent extra and this fragment's arguments bundle.
         */
        const val NOTE_COURSE_EXTRA = "extra_note_course"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        _binding = FragmentNotesBinding.inflate(inflater, container, false)
        val root: View = binding.root

        return root
    }

    override fun onDestroyView() {
        // Matches the register(this) call at the end of onViewCreated, so both run once per view.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.addItemDecoration(
                DividerItemDecoration(context, RecyclerView.VERTICAL))
        binding.recyclerView.adapter = adapter


        val app = view.context?.applicationContext as DlsApp
        val webApiManager = WebApiManager.get(context)


        val model = NotesRepository.getInstance(webApiManager)

        notesViewModel = ViewModelProvider(
                this,
                NotesViewModel.Factory(model, app.executor)
        ).get(NotesViewModel::class.java)

        // An empty success leaves the list empty and shows the placeholder text instead; an error
        // shows its message there.
        notesViewModel.notesLiveData.observe(viewLifecycleOwner) {
            binding.progressBar.visibility = View.GONE
            when (it) {
                is UiState.Success -> {
                    adapter.setData(it.data)
                    if (it.data.isEmpty()) {
                        binding.emptyTextViewNotes.visibility = View.VISIBLE
                        binding.emptyTextViewNotes.text = "No Notes Exist"
                    }
                }
                is UiState.Error -> {
                    binding.emptyTextViewNotes.visibility = View.VISIBLE
                    binding.emptyTextViewNotes.text = it.getMessage(requireContext())
                }
                else -> {}
            }
        }

        // Loads by the course's id, and the load repeats on every view creation, for example when
        // the fragment returns from the back stack.
        notesViewModel.getNotes(courseNote.id)

        EventBus.getDefault().register(this)
    }

    @Subscribe
    fun updateNote(event: UpdateNoteEvent) {
        adapter.updateNote(event.noteId)
    }
}
