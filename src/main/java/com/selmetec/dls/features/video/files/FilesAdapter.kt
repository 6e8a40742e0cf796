/*
 * Shows a list of VideoFile names in an AdapterView with one item row per file. setData replaces
 * the list in place and redraws it.
 */
package com.selmetec.dls.features.video.files

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.selmetec.dls.databinding.ItemVideoFileBinding

class FilesAdapter(private val videoFiles: ArrayList<VideoFile> = arrayListOf()) : BaseAdapter() {
    override fun getCount(): Int = videoFiles.size

    override fun getItem(position: Int): VideoFile = videoFiles[position]

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    override fun getItemId(position: Int): Long = 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is rebound rather than inflated again, and only its name label is set.
        val view = if (convertView != null) {
            ItemVideoFileBinding.bind(convertView)
        } else {
            ItemVideoFileBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        }

        val videoFile = videoFiles[position]
        view.unitVideoFileName.text = videoFile.name
        return view.root
    }

    fun setData(files: List<VideoFile>) {
        videoFiles.clear()
        videoFiles.addAll(files)
        notifyDataSetChanged()
    }

}
