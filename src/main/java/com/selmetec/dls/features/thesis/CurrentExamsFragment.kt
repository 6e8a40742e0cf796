/*
 * Lists the current thesis exams and lets the user register for the first one. Exam data comes
 * from the activity-scoped ThesisViewModel, while registration goes through a fragment-scoped
 * RegisterThesisViewModel built from ThesisRepository and the app executor. initViewModel must run
 * before observeViewModel, and both run in onCreateView, before onViewCreated wires the button to
 * registerThesis. The thesis observer stores the first exam's uid in euid, which the button then
 * submits.
 */
package com.selmetec.dls.features.thesis

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.selmetec.dls.DlsApp
import com.selmetec.dls.common.UiState
import com.selmetec.dls.databinding.FragmentCurrentExamsBinding
import com.selmetec.dls.features.WebApiManager

class CurrentExamsFragment : Fragment() {
    private var _binding: FragmentCurrentExamsBinding? = null
    private val binding get() = _binding!!
    lateinit var adapter: CurrentExamsAdapter
    private lateinit var thesisViewModel: ThesisViewModel
    var euid: String? = null
    private var registerThesisViewModel: RegisterThesisViewModel? = null

    private fun initViewModel() {
        // The cast requires the fragment to be attached and the app's Application to be DlsApp.
        val dlsApp = this.context?.applicationContext as DlsApp
        val service = WebApiManager.get(context)
        val repository = ThesisRepository.getInstance(service)
        val execs = dlsApp.executor
        val factory = RegisterThesisViewModel.Factory(repository, execs)
        registerThesisViewModel = ViewModelProvider(this, factory).get(RegisterThesisViewModel::class.java)
    }

    private fun observeViewModel() {
        val examsLiveData = registerThesisViewModel!!.getRegisterThesisLiveData()
        // Observing with viewLifecycleOwner stops delivery when the view is destroyed, before
        // onDestroyView clears the binding that the Success branch uses.
        examsLiveData.observe(viewLifecycleOwner, Observer {
            when (it) {
                is UiState.Success -> {
                    // SUCCESS
                    Toast.makeText(context, "Exam registration success", Toast.LENGTH_SHORT).show()
                    binding.registerButton.visibility = View.GONE
                }
                is UiState.Error -> {
                    // ERROR
                    Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show()
                }
                else -> {
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so this fragment and ExamsHistoryFragment observe the same
        // thesis LiveData.
        thesisViewModel = ViewModelProvider(requireActivity()).get(ThesisViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCurrentExamsBinding.inflate(inflater, container, false)
        initViewModel()
        observeViewModel()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.examsCurrentRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.examsCurrentRecyclerView.addItemDecoration(
            DividerItemDecoration(
                context,
                LinearLayoutManager.VERTICAL
            )
        )
        adapter = CurrentExamsAdapter()
        binding.examsCurrentRecyclerView.adapter = adapter
        binding.registerButton.setOnClickListener { registerThesisViewModel!!.registerThesis(euid!!) }
        thesisViewModel.thesis.observe(viewLifecycleOwner, Observer { response ->
            if (response?.thesis?.currentExams != null && response.thesis.currentExams.isNotEmpty()) {
                binding.notInProgressTextView.visibility = View.GONE
                // Only the first current exam's uid is kept; it is the value the register button
                // sends.
                euid = response.thesis.currentExams[0].uid
                adapter.setData(response.thesis.currentExams)
                if (response.thesis.currentExams[0].registrationDetails != null) {
                    binding.registerButton.visibility = View.VISIBLE
                }
            } else {
                // With a null response or thesis, or an empty exam list, the placeholder shows and
                // the adapter keeps the rows it already had.
                binding.notInProgressTextView.visibility = View.VISIBLE
            }
            // This check runs after the one above and has the final say: the button stays visible
            // only when the first exam allows registration and there is no exam history, so the
            // VISIBLE set from registration details is overridden otherwise.
            if (response?.thesis?.currentExams?.firstOrNull()?.registrationAllowed == true &&
                response.thesis.examsHistory == null) {
                    binding.registerButton.visibility = View.VISIBLE
            } else {
                binding.registerButton.visibility = View.GONE
            }
        })
    }

    companion object {
        @JvmStatic
        fun newInstance() = CurrentExamsFragment()
    }
}
