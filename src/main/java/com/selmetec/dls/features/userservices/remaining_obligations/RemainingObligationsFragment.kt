/*
 * Loads the user's remaining obligations and lists them by course. onViewCreated sets up the
 * RecyclerView, builds the repository and a RemainingObligationsViewModel from a factory that uses
 * the application's executor, and observes obligationsLiveData. Only after that does it request
 * the data. Each emitted state hides the progress bar, but only a Success state replaces the
 * adapter's rows.
 */
package com.selmetec.dls.features.userservices.remaining_obligations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.lifecycle.ViewModelProvider
import com.selmetec.dls.DlsApp
import com.selmetec.dls.common.UiState
import com.selmetec.dls.databinding.FragmentRemainingObligationsBinding
import com.selmetec.dls.features.WebApiManager

class RemainingObligationsFragment : Fragment() {

    companion object {
        fun newInstance(): RemainingObligationsFragment {
            return RemainingObligationsFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRemainingObligationsBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private var _binding: FragmentRemainingObligationsBinding? = null
    private val binding get() = _binding!!

    private lateinit var remainingObligationsViewModel: RemainingObligationsViewModel
    /**
     * Belongs to the fragment rather than the view, so the same adapter and its rows are attached
     * to each newly created RecyclerView.
     */
    val adapter by lazy { RemainingObligationsAdapter() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )

        binding.recyclerView.adapter = adapter

        // Requires the application object to be DlsApp, which supplies the executor for the view
        // model.
        val app = view.context?.applicationContext as DlsApp

        val webApi = WebApiManager.get(context)
        val repository = RemainingObligationsRepository.getInstance(webApi)
        val viewModelFactory = RemainingObligationsViewModel.Factory(
            repository,
            app.executor
        )
        // Scoped to this fragment, the provider returns the existing view model across
        // configuration changes. The factory is used only when none exists yet.
        remainingObligationsViewModel = ViewModelProvider(
            this,
            viewModelFactory
        ).get(RemainingObligationsViewModel::class.java)

        // Tied to viewLifecycleOwner so no update arrives after onDestroyView has cleared the
        // binding.
        remainingObligationsViewModel.obligationsLiveData.observe(viewLifecycleOwner) {
            // Hidden for any state, so a failed load ends with the bar gone and the list left as
            // it was.
            binding.progressBar.visibility = View.GONE
            when (it) {
                is UiState.Success -> {
                    adapter.setData(it.data)
                }
                else -> {}
            }
        }

        // Called on every onViewCreated, after the observer is in place.
        remainingObligationsViewModel.getObligations()
    }

}
