/*
 * Saves the task's text answer through TaskServis.zapamtiIzmene and returns the same Task, with
 * dataSaved set when a body comes back.
 */
package com.selmetec.dls.web;

import com.selmetec.dls.data.Task;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class DlsTaskSaveTask extends DlsWebTask<Task, Void, Task> {

  @Override
  public Task doInBackground(Task... params) {
    Task task = params[0];
    StringBuilder sb = new StringBuilder();
    sb.append(getRpcHandlerUrl());
    sb.append("?data[method]=TaskServis.zapamtiIzmene");
    sb.append("&data[licence][]=&data[licence][]=").append(pk());
    sb.append("&data[id][]=").append(getNextWebActionToken());
    sb.append("&data[params][0][txtContent]=");
    sb.append(encodeParam(task.answer));
    sb.append("&data[params][0][IDIstorijaTask]=").append(task.id);
    String response = getDlsResponseBody(sb.toString());
    // Any non-null body counts as saved; its content is not read.
    if (response != null) {
      task.dataSaved = true;
    }
    return task;
  }

  /**
   * String.valueOf turns a null answer into the text "null" before encoding. Every Java platform
   * must support UTF-8, so the catch only wraps an exception that is not expected.
   */
  private static String encodeParam(String value) {
    try {
      return URLEncoder.encode(String.valueOf(value), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }
}
