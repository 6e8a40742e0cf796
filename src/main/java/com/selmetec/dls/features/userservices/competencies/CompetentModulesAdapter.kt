/*
 * Binds CompetentModule items to RecyclerView rows that show the module name, a completion
 * checkbox and the formatted competency list. setData swaps the whole list in place and refreshes
 * every row.
 */
package com.selmetec.dls.features.userservices.competencies

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.RecyclerView
import com.selmetec.dls.databinding.ItemCompetentModuleBinding

class CompetentModulesAdapter(
    private val competentModules: ArrayList<CompetentModule> = arrayListOf()
): RecyclerView.Adapter<CompetentModulesAdapter.CompetentModuleHolder>() {

    override fun onBindViewHolder(holder: CompetentModuleHolder, position: Int) {
        holder.bind(competentModules[position])
    }

    override fun onCreateViewHolder(
        root: ViewGroup,
        viewType: Int
    ): CompetentModuleHolder {
        val binding = ItemCompetentModuleBinding.inflate(LayoutInflater.from(root.context), root, false)
        return CompetentModuleHolder(binding)
    }

    override fun getItemCount(): Int {
        return competentModules.size
    }

    /**
     * Copies into the adapter's own list, so the caller's list may change afterwards without
     * affecting the rows.
     */
    fun setData(competentModules: ArrayList<CompetentModule>) {
        this.competentModules.clear()
        this.competentModules.addAll(competentModules)
        notifyDataSetChanged()
    }

    class CompetentModuleHolder(private val binding: ItemCompetentModuleBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Both checkbox properties are set in each branch because holders are reused and would
         * otherwise keep the previous row's values.
         */
        fun bind(competentModule: CompetentModule) {
            binding.nameTextView.text = competentModule.moduleName

            // completed is an Int flag. 0 hides the box while keeping its layout space; any other
            // value shows it checked.
            if (competentModule.completed == 0) {
                binding.completedCheckBox.isChecked = false
                binding.completedCheckBox.isInvisible = true
            } else {
                binding.completedCheckBox.isChecked = true
                binding.completedCheckBox.isInvisible = false
            }

            binding.competenciesTextView.text = competentModule.getStringCompetencies()

        }
    }
}
