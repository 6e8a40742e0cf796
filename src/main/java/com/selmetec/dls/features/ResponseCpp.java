/*
 * Gson model for the inner reply: a greska error flag, a poruka message shown on error, the typed
 * payload, and a separate capitalised Response key read as a string.
 */
package com.selmetec.dls.features;

import com.google.gson.annotations.SerializedName;

public class ResponseCpp<D> {

    @SerializedName("greska")
    public boolean greska;

    @SerializedName("poruka")
    public String poruka;

    @SerializedName("response")
    public D response;

    @SerializedName("Response")
    public String systemError;
}
