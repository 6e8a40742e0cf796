/*
 * Submits the task's text answer through TaskServis.posaljiTask. The request matches the save
 * request except for the method name, and a returned body marks the task as sent.
 */
package com.selmetec.dls.web;

import com.selmetec.dls.data.Task;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class DlsTaskSendTask extends DlsWebTask<Task, Void, Task> {

  @Override
  public Task doInBackground(Task... params) {
    Task task = params[0];
    StringBuilder sb = new StringBuilder();
    sb.append(getRpcHandlerUrl());
    sb.append("?data[method]=TaskServis.posaljiTask");
    sb.append("&data[licence][]=&data[licence][]=").append(pk());
    sb.append("&data[id][]=").append(getNextWebActionToken());
    sb.append("&data[params][0][txtContent]=");
    sb.append(encodeParam(task.answer));
    sb.append("&data[params][0][IDIstorijaTask]=").append(String.valueOf(task.id));
    String response = getDlsResponseBody(sb.toString());
    // Any non-null body sets status to 1 and dataSent, without reading the response content.
    if (response != null) {
      task.status = 1;
      task.dataSent = true;
    }
    return task;
  }

  /**
   * Spaces and reserved characters are form-encoded, so "a b&c" becomes "a+b%26c" and cannot split
   * the query string.
   */
  private static String encodeParam(String value) {
    try {
      return URLEncoder.encode(String.valueOf(value), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }
}
