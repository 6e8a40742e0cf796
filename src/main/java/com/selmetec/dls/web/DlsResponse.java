package com.selmetec.dls.web;

import org.json.JSONObject;

/**
 * One answer of the RPC handler, as DlsWebTask.getDlsResponse reads it: the request id and time,
 * and either the result data or the error text.
 */
public class DlsResponse {
    private int id;
    private int time;
    private JSONObject data;
    private String errorMessage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
