/*
 * Generic Gson envelope that holds an error text and a typed response payload.
 */
package com.selmetec.dls.features.videoarchive.model.wrappers;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ResponseVA<D> {
    @SerializedName(value = "error")
    private String error;
    @SerializedName(value = "response")
    public D response;

    /**
     * Any non-null error counts as an error; error() returns that text, or "" when there is none.
     */
    public boolean isError() {
        return error != null;
    }

    public String error() {
        return isError() ? error : "";
    }
}
