/*
 * Shows a list of SuccessModule rows in a RecyclerView, each drawn through
 * ItemSuccessModuleBinding. The adapter keeps its own list, and setData replaces that list's
 * contents and redraws every row.
 */
package com.selmetec.dls.features.userservices.success

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selmetec.dls.databinding.ItemSuccessModuleBinding

class SuccessModulesAdapter(private val successModules: ArrayList<SuccessModule> = arrayListOf()) :
    RecyclerView.Adapter<SuccessModulesAdapter.SuccessModuleHolder>() {

    class SuccessModuleHolder(private val binding: ItemSuccessModuleBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(successModule: SuccessModule) {
            binding.nameTextView.text = successModule.moduleName
            // "%d%%" prints the number followed by a literal percent sign, so 75 becomes "75%".
            binding.curriculumTextView.text = "%d%%".format(successModule.curriculum)
            binding.curriculumProgressBar.progress = successModule.curriculum
            binding.credits1TextView.text = "%d%%".format(successModule.credits)
            binding.creditsProgressBar.progress = successModule.credits
            binding.pointsTextView.text = "%d/%d".format(successModule.points, successModule.maxPoints)
            binding.testsProgressBar.progress = successModule.tests
            // Assignments and tasks are Float values because they go straight into rating bars as
            // star counts.
            binding.assignmentRatingBar.rating = successModule.assignments
            binding.tasksRatingBar.rating = successModule.tasks
            binding.activityTextView.text = successModule.activity.toString()
        }
    }

    override fun onCreateViewHolder(root: ViewGroup, viewType: Int): SuccessModuleHolder {
        val inflater = LayoutInflater.from(root.context)
        // Passing false for attachToRoot lets RecyclerView attach the row itself.
        return SuccessModuleHolder(ItemSuccessModuleBinding.inflate(inflater, root, false))
    }

    override fun onBindViewHolder(holder: SuccessModuleHolder, position: Int) {
        holder.bind(successModules[position])
    }

    override fun getItemCount(): Int = successModules.size

    fun setData(successModules: ArrayList<SuccessModule>) {
        // Items are copied into the adapter's own list instead of keeping the caller's list, so
        // the caller's later changes reach the screen only through another setData call.
        this.successModules.clear()
        this.successModules.addAll(successModules)
        // This rebinds every row without per-item change animations.
        notifyDataSetChanged()
    }
}
