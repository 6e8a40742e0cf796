/*
 * Backs an ExpandableListView with one group per subject and one child per mark of that subject.
 * Every group and child lookup indexes into the grades list, which setData refills in place before
 * telling the view to redraw. Rows reuse convertView when the list passes one and otherwise
 * inflate the group or child layout.
 */
package com.selmetec.dls.features.grades

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import com.selmetec.dls.R

/**
 * The adapter holds this list for its whole life. setData copies into it, so it never keeps the
 * caller's list.
 */
class GradesAdapter(
    val grades: ArrayList<Grade> = ArrayList()
) : BaseExpandableListAdapter() {

    override fun getChild(
        groupPosition: Int,
        childPosition: Int
    ): Mark {
        // Goes through getGroup, so both positions must be in range or the list indexing throws.
        return getGroup(groupPosition).marks[childPosition]
    }

    override fun getChildId(
        groupPosition: Int,
        childPosition: Int
    ): Long {
        return 0
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        // Inflates without attaching to the parent, because the list view adds the returned row
        // itself.
        val view = convertView ?: LayoutInflater.from(parent?.context)
            .inflate(R.layout.item_child_mark, parent, false)
        val child = getChild(groupPosition, childPosition)

        view.findViewById<TextView>(R.id.markTextView)!!.text = child.mark
        view.findViewById<TextView>(R.id.otherInfoTextView)!!.text = child.typeName
        return view
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Uses Grade.marks, which is empty when the subject has no mark data, so that group has no
        // children.
        return getGroup(groupPosition).marks.size
    }

    override fun getGroup(groupPosition: Int): Grade {
        return grades[groupPosition]
    }

    override fun getGroupCount(): Int {
        return grades.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return 0
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val view = convertView ?: LayoutInflater.from(parent?.context)
            .inflate(R.layout.item_group_grade, parent, false)

        view.findViewById<TextView>(R.id.subjectTextView)!!.text = getGroup(groupPosition).name
        return view
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(
        groupPosition: Int,
        childPosition: Int
    ): Boolean {
        return false
    }

    fun setData(grades: ArrayList<Grade>) {
        // Refills the same list object in place. notifyDataSetChanged then makes the view query
        // the counts and rows again.
        this.grades.clear()
        this.grades.addAll(grades)
        notifyDataSetChanged()
    }
}
