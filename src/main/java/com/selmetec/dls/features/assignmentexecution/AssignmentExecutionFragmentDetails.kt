/*
 * Displays an assignment's name and description from the hosting activity's intent extras. The
 * name is rendered as HTML in a TextView. The description is loaded into a WebView with JavaScript
 * enabled and a MathJax script tag appended. A fixed portal base URL is used so that relative
 * references in the description and in that tag resolve against it.
 */
package com.selmetec.dls.features.assignmentexecution

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.selmetec.dls.DlsApp
import com.selmetec.dls.R

class AssignmentExecutionFragmentDetails : Fragment() {


    /**
     * Sets the layout for fragment
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        var bundle = requireActivity().intent.extras

        // These local lateinit values are assigned only when extras exist, so reading them below
        // without extras throws UninitializedPropertyAccessException.
        lateinit var assignmentName: String
        lateinit var assignmentDescription: String
        if (bundle != null) {

            assignmentName = bundle.getSerializable("assignmentName") as String
            assignmentDescription = bundle.getSerializable("assignmentDescription") as String

        }

        // Inflate the layout for this fragment
        val view: View =
            inflater.inflate(R.layout.fragment_assignment_execution_details, container, false)

        val textView = view.findViewById<TextView>(R.id.txtAssignmentDetailsName)
        textView.typeface = DlsApp.fonts.regularTypeface
        // Html.fromHtml turns tags in the name into styled text instead of showing them as literal
        // markup.
        textView.text =
            Html.fromHtml(assignmentName)

        val webView = view.findViewById<WebView>(R.id.webAssignmentDetailsDescription)
        webView.settings.javaScriptEnabled = true
        // The script tag is added after the description's own markup. JavaScript is switched on
        // above because otherwise the WebView would not run the script.
        val modifySummary = (
            assignmentDescription +
            "<script type='text/javascript' src='https://www2.courses.example/portal//script/mathjax.js'></script>"
        )
        // The base URL resolves the script's path and any relative links in the description
        // against the portal. No history URL is given.
        webView.loadDataWithBaseURL("https://www2.courses.example/portal/", modifySummary, "text/html", "UTF-8", null)

        return view
    }


}
