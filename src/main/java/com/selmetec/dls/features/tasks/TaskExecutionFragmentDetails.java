/*
 * Renders the task's name as HTML into a TextView and its description HTML in a WebView.
 * JavaScript is enabled and an external script tag is appended, so that script runs on the loaded
 * description.
 */
package com.selmetec.dls.features.tasks;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.selmetec.dls.R;
import com.selmetec.dls.data.Task;

public class TaskExecutionFragmentDetails extends Fragment {


    public TaskExecutionFragmentDetails() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TaskViewModel taskViewModel = new ViewModelProvider((ViewModelStoreOwner) requireActivity()).get(TaskViewModel.class);
        Task task = taskViewModel.task;

        View view = inflater.inflate(R.layout.fragment_task_execution_details, container, false);
        TextView name = (TextView)view.findViewById(R.id.txtTaskDetailsName);
        name.setText(Html.fromHtml(task.name));

        String html = task.description;
        // The script tag goes at the end, so it is parsed after the whole description.
        html = html+"<script type='text/javascript' src='https://www2.school-portal.example/portal//script/mathjax.js'></script>";
        WebView webView = (WebView)view.findViewById(R.id.webTaskDetailsDescription);
        webView.getSettings().setJavaScriptEnabled(true);
        // The base URL makes relative links and resources in the description, and the relative
        // script path, resolve against that host; no history URL is given.
        webView.loadDataWithBaseURL("https://www2.school-portal.example/portal/", html ,"text/html", "UTF-8", null);
        return view;
    }
}
