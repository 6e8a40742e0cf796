/*
 * Shows the open obligations of a single course, read from the serialized RemainingObligation
 * passed in the fragment arguments. When the view is created, a flat list is built: the course
 * first, then, for each group that has entries, a string resource id as a section title followed
 * by that group's items. The list is handed to RemainingObligationAdapter. The binding exists only
 * between onCreateView and onDestroyView, so every view access happens inside that window.
 */
package com.selmetec.dls.features.userservices.remaining_obligations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.selmetec.dls.R
import com.selmetec.dls.databinding.FragmentRemainingObligationBinding

class RemainingObligationFragment : Fragment() {
    companion object {
        /**
         * Bundle key written by newInstance and read back by the lazy remainingObligation
         * property.
         */
        const val REMAINING_OBLIGATION_EXTRA = "extra_remaining_obligation"

        /**
         * The obligation travels in the arguments bundle, which the framework keeps when it
         * recreates the fragment.
         */
        fun newInstance(remainingObligation: RemainingObligation): RemainingObligationFragment {
            val bundle = Bundle()
            bundle.putSerializable(REMAINING_OBLIGATION_EXTRA, remainingObligation)
            val fragment = RemainingObligationFragment()
            fragment.arguments = bundle

            return fragment
        }
    }

    private var _binding: FragmentRemainingObligationBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Read on first use in onViewCreated, so the fragment must be created through newInstance or
     * the cast fails.
     */
    private val remainingObligation: RemainingObligation by lazy {
        requireArguments().getSerializable(REMAINING_OBLIGATION_EXTRA) as RemainingObligation
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRemainingObligationBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the fragment does not hold the destroyed view hierarchy.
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

        // Course first, then a titled section for each non-empty group of open obligations
        val list = ArrayList<Any>()
        // The list is ArrayList<Any>, so the course, the Int title ids and the items are told
        // apart only by runtime type.
        list.add(remainingObligation.course)

        // Only tests are filtered by done, while assignments and tasks are added whole. For
        // example, with two tests of which one is done, the title and one test are added; if every
        // test is done, neither is added.
        val notDoneTests = remainingObligation.tests?.filterNot { t -> t.done }
        if (!notDoneTests.isNullOrEmpty()) {
            list.add(R.string.obligation_tests)
            list.addAll(notDoneTests)
        }

        if (!remainingObligation.assignments.isNullOrEmpty()) {
            list.add(R.string.obligation_assignments)
            // Non-null here because of the isNullOrEmpty check just above.
            list.addAll(remainingObligation.assignments!!)
        }

        if (!remainingObligation.tasks.isNullOrEmpty()) {
            list.add(R.string.obligation_tasks)
            list.addAll(remainingObligation.tasks!!)
        }

        binding.recyclerView.adapter = RemainingObligationAdapter(list)
    }
}
