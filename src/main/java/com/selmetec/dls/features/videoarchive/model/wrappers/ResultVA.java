/*
 * Outer Gson envelope that pairs an ErrorDls with a nested ResponseVA, so a reply can carry an
 * error at either level.
 */
package com.selmetec.dls.features.videoarchive.model.wrappers;

import androidx.annotation.Keep;

import com.selmetec.dls.features.ErrorDls;

import com.google.gson.annotations.SerializedName;

@Keep
public class ResultVA<D> {
    @SerializedName(value = "error")
    public ErrorDls error;
    @SerializedName(value = "result")
    public ResponseVA<D> result;
}
