/*
 * Gson envelope that carries an error object, the inner ResponseCpp result, or both.
 */
package com.selmetec.dls.features;

import com.google.gson.annotations.SerializedName;

public class ResultCpp<D> {

    @SerializedName("error")
    public ErrorDls error;

    @SerializedName("result")
    public ResponseCpp<D> result;
}
