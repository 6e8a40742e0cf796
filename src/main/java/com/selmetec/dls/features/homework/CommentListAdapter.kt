/*
 * Shows homework comments in a list. The caller's mutable list is shared with ArrayAdapter, so
 * addComment and setData change it in place and then refresh the views. Rows style professor
 * comments differently from the user's own. An attachment name, when present, opens its link in an
 * external viewer.
 */
package com.selmetec.dls.features.homework

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.selmetec.dls.R

/**
 * comments is the same list ArrayAdapter holds, so changing it directly and then calling
 * notifyDataSetChanged keeps getCount and getItem in step.
 */
class CommentListAdapter(
    context: Context?,
    private val comments: MutableList<HomeworkComment>
) :
    ArrayAdapter<HomeworkComment?>(context!!, R.layout.item_homework_comment, comments) {

    fun addComment(comment: HomeworkComment) {
        comments.add(comment)
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Recycled rows are reused, so every field is set on each call; this stops a reused row
        // from showing the previous comment's text, colour or file.
        var view: View? = convertView
        if (view == null) {
            val inflater = LayoutInflater.from(context)
            view = inflater.inflate(R.layout.item_homework_comment, parent, false)
        }

        val comment = comments[position]

        val attachmentLayout = view!!.findViewById<ImageView>(R.id.item_comment_file)!!
        val commentTextView = view.findViewById<TextView>(R.id.item_comment_comment)!!
        commentTextView.text = comments[position]!!.comment

        // update comment bubble
        val commentBubble = commentTextView.parent as View
        val commentFrom = view.findViewById<TextView>(R.id.item_comment_sender)!!
        // Professor comments get the almost_white bubble and the sender's name. Other comments get
        // the total_white bubble and the string for the current user.
        if (comment!!.isProfessor) {
            commentBubble.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.almost_white
                )
            )
            commentFrom.text = comment.enteredPerson
        } else {
            commentBubble.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.total_white
                )
            )
            commentFrom.setText(R.string.homework_comment_me)
        }

        // update file
        val fileName = view.findViewById<TextView>(R.id.item_comment_file_name)!!
        // The file icon and name appear only when the comment has a file, and only then is the
        // name given a listener that opens the link.
        if (comment.file != null) {
            attachmentLayout.visibility = View.VISIBLE
            fileName.text = comment.file!!.name
            fileName.setOnClickListener { v -> onFileClick(this, comment, v) }
        } else {
            attachmentLayout.visibility = View.GONE
            fileName.text = ""
        }

        val commentDate = view.findViewById<TextView>(R.id.item_comment_date)!!
        commentDate.text = comment.dateCreated

        return view
    }

    /**
     * Replaces the whole contents of the shared list; data must not be null.
     */
    fun setData(data: List<HomeworkComment>?) {
        comments.clear()
        comments.addAll(data!!)
        notifyDataSetChanged()
    }


    companion object {
        @JvmStatic
        fun onFileClick(adapter: CommentListAdapter, comment: HomeworkComment?, v: View?) {
            try {
                adapter.context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(comment!!.file!!.link)
                    )
                )
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    adapter.context,
                    R.string.error_message_no_app,
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }
    }
}
