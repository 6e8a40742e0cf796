/*
 * Shows a web page in an AlertDialog with one OK button. The URL travels in the fragment
 * arguments, so it survives recreation, and onCreate reads it back. onCreateDialog then builds a
 * JavaScript-enabled WebView that loads it. The WebView is destroyed with the view, and the dialog
 * dismisses itself whenever the host pauses.
 */
package com.selmetec.dls.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import com.selmetec.dls.R;

import androidx.appcompat.app.AlertDialog;

public class UnitViewWordDescriptionDialog  extends DialogFragment {


    public static final String TAG = "UnitViewWordDescription";

    private static final String URL_EXTRA = "extra_url";

    private String url;

    WebView webView;

    /**
     * Use this factory rather than the constructor, because onCreate reads the arguments without a
     * null check.
     */
    public static UnitViewWordDescriptionDialog newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(URL_EXTRA, url);
        UnitViewWordDescriptionDialog wordDescriptionDialog = new UnitViewWordDescriptionDialog();
        wordDescriptionDialog.setArguments(bundle);
        return wordDescriptionDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        url = arguments.getString(URL_EXTRA);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_unit_view_word_desctiption,null);
        webView = view.findViewById(R.id.word_description_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);
        // A null listener on the positive button still closes the dialog, since AlertDialog
        // dismisses after a button press.
        return new AlertDialog.Builder(getContext())
                .setView(view)
                .setPositiveButton(R.string.ok, null)
                .create();
    }

    @Override
    public void onDestroyView() {
        // Destroys the WebView before the view hierarchy is torn down, releasing its resources.
        webView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Dismissing on pause means the dialog is not restored after the host returns to the
        // foreground.
        dismiss();
        super.onPause();
    }
}
