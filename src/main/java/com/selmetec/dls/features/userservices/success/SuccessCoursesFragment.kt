/*
 * Fragment that lists course successes: it inflates a view binding, wires a vertical list with
 * dividers to a lazily created adapter, then observes the view model's course LiveData and asks it
 * to load. Each emission hides the loading spinner and, when the list is non-null, passes it to
 * the adapter.
 */
package com.selmetec.dls.features.userservices.success

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.lifecycle.ViewModelProvider
import com.selmetec.dls.databinding.FragmentSuccessCoursesBinding

class SuccessCoursesFragment : Fragment() {
    private var _binding: FragmentSuccessCoursesBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    val adapter by lazy { SuccessCoursesAdapter() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentSuccessCoursesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be collected while the fragment itself may
        // stay in the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(this@SuccessCoursesFragment.context, DividerItemDecoration.VERTICAL))
            adapter = this@SuccessCoursesFragment.adapter
        }
        // ViewModelProvider(this) scopes the view model to the fragment so it survives
        // configuration changes; observing with viewLifecycleOwner stops delivery once the view is
        // destroyed, so onCoursesChanged never reads a cleared binding.
        ViewModelProvider(this).get(SuccessCoursesViewModel::class.java).also { viewModel ->
            viewModel.successCoursesLiveData.observe(viewLifecycleOwner, Observer { onCoursesChanged(this, it) })
            viewModel.getSuccessCourses()
        }
    }

    companion object {
        fun newInstance(): SuccessCoursesFragment {
            return SuccessCoursesFragment()
        }

        @JvmStatic
        fun onCoursesChanged(fragment: SuccessCoursesFragment, courses: ArrayList<SuccessCourse>?) {
            fragment.binding.progressBar.visibility = View.GONE
            // A null list still hides the spinner but leaves the current rows unchanged.
            if (courses == null) {
                return
            }
            fragment.adapter.setData(courses)
        }
    }
}
