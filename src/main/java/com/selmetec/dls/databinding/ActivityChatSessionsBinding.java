/*
 * Binds the chat sessions layout, a FrameLayout containing a ProgressBar, a ListView and a
 * TextView, and keeps them in public final fields. The constructor is private, so instances come
 * only from the static inflate and bind methods. bind is the single place where the children are
 * checked.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

public final class ActivityChatSessionsBinding {
  private final FrameLayout rootView;

  public final ProgressBar chatProgressBar;

  public final ListView listChatSessions;

  public final TextView txtChatSessionsEmptyNotice;

  public static ActivityChatSessionsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityChatSessionsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent but with attach set to false means the returned View is the layout
    // root, which bind expects; addView attaches it afterwards when asked.
    View root = inflater.inflate(R.layout.activity_chat_sessions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityChatSessionsBinding bind(View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error code below, skipping
    // the constructor call.
    missingId: {
      id = R.id.chatProgressBar;
      ProgressBar chatProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.chatProgressBar);
      if (chatProgressBar == null) {
        break missingId;
      }

      id = R.id.listChatSessions;
      ListView listChatSessions = (ListView) ViewBindings.findChildViewById(rootView, R.id.listChatSessions);
      if (listChatSessions == null) {
        break missingId;
      }

      // Checked last, so if both the list and this TextView are missing, the message names
      // listChatSessions.
      id = R.id.txtChatSessionsEmptyNotice;
      TextView txtChatSessionsEmptyNotice = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtChatSessionsEmptyNotice);
      if (txtChatSessionsEmptyNotice == null) {
        break missingId;
      }

      return new ActivityChatSessionsBinding((FrameLayout) rootView, chatProgressBar,
          listChatSessions, txtChatSessionsEmptyNotice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private ActivityChatSessionsBinding(FrameLayout rootView, ProgressBar chatProgressBar,
      ListView listChatSessions, TextView txtChatSessionsEmptyNotice) {
    this.rootView = rootView;
    this.chatProgressBar = chatProgressBar;
    this.listChatSessions = listChatSessions;
    this.txtChatSessionsEmptyNotice = txtChatSessionsEmptyNotice;
  }

  /**
   * Returns the root as FrameLayout; getRoot returns the identical object as View.
   */
  public FrameLayout getRootView() {
    return rootView;
  }

  public View getRoot() {
    return rootView;
  }
}
