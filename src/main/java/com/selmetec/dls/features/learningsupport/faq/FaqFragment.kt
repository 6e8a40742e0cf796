/*
 * Shows one course's FAQ entries as a divided vertical list, built through newInstance so the
 * course id travels in the fragment arguments. Once the view exists, onViewCreated wires the list
 * adapter and gets an FaqViewModel from a factory that holds the shared FaqRepository and the app
 * executor. It then observes the ViewModel's FAQ state and asks for the course's entries. Every
 * delivered state hides the progress bar, but only a success fills the list and switches the
 * empty-list text.
 */
package com.selmetec.dls.features.learningsupport.faq

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.selmetec.dls.DlsApp
import com.selmetec.dls.common.UiState
import com.selmetec.dls.databinding.FragmentFaqBinding
import com.selmetec.dls.features.WebApiManager

class FaqFragment: Fragment() {

    companion object {
        const val COURSE_ID_EXTRA = "extra_course_id"

        fun newInstance(courseId: Int): FaqFragment {
            val args = Bundle()
            args.putInt(COURSE_ID_EXTRA, courseId)
            val fragment = FaqFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var _binding: FragmentFaqBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws.
     */
    private val binding get() = _binding!!
    private lateinit var faqViewModel: FaqViewModel
    val adapter = FaqAdapter()

    /**
     * Read on first access; requireArguments throws if no arguments were set, and a missing key
     * yields 0.
     */
    val courseId by lazy { requireArguments().getInt(COURSE_ID_EXTRA) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFaqBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, for example on the back stack, so dropping the
        // binding releases the old view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
        binding.recyclerView.adapter = adapter

        val dlsApp = view.context.applicationContext as DlsApp
        val factory = FaqViewModel.Factory(
            FaqRepository.getInstance(WebApiManager.get(dlsApp)), dlsApp.executor
        )
        // The ViewModel is scoped to this fragment, so the factory only runs when no instance
        // exists yet, and an existing one survives configuration changes.
        faqViewModel = ViewModelProvider(this, factory).get(FaqViewModel::class.java)

        // Tying the observer to the view lifecycle stops callbacks after onDestroyView, when
        // binding would throw.
        faqViewModel.faqLiveData.observe(
            viewLifecycleOwner,
            {
                // Hidden for every state, so an error also ends the spinner while showing nothing
                // else.
                binding.progressBar.visibility = View.GONE
                when (it) {
                    is UiState.Success -> {
                        adapter.setData(it.data)
                        if (it.data.isEmpty()) binding.emptyTextViewFaq.visibility = View.VISIBLE
                        else binding.emptyTextViewFaq.visibility = View.GONE
                    }
                    else -> {}
                }
            }
        )
        // Runs on each view creation, including a return from the back stack.
        faqViewModel.getFaq(courseId)
    }
}
