/*
 * Lists the thesis exam history from the activity-scoped ThesisViewModel, so it shows the same
 * thesis data as CurrentExamsFragment without loading its own. The view is inflated in
 * onCreateView, the list is wired in onViewCreated, and the binding is dropped in onDestroyView,
 * so binding may only be read between those callbacks.
 */
package com.selmetec.dls.features.thesis

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.selmetec.dls.databinding.FragmentExamsHistoryBinding

class ExamsHistoryFragment : Fragment() {
    private var _binding: FragmentExamsHistoryBinding? = null
    private val binding get() = _binding!!
    lateinit var adapter: ExamsHistoryAdapter
    lateinit var thesisViewModel: ThesisViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireActivity throws when the fragment is detached; onCreate runs after attach.
        thesisViewModel = ViewModelProvider(requireActivity()).get(ThesisViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentExamsHistoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.examsHistoryRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.examsHistoryRecyclerView.addItemDecoration(
            DividerItemDecoration(
                context,
                LinearLayoutManager.VERTICAL
            )
        )
        adapter = ExamsHistoryAdapter()
        binding.examsHistoryRecyclerView.adapter = adapter
        // A null response, thesis or history leaves the list as it was, while an empty history
        // clears it.
        thesisViewModel.thesis.observe(viewLifecycleOwner, Observer { response ->
            response?.thesis?.examsHistory?.let { adapter.setData(it) }
        })
    }

    companion object {
        @JvmStatic
        fun newInstance() = ExamsHistoryFragment()
    }
}
