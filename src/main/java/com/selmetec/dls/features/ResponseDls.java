/*
 * Gson model for a reply holding a numeric id and a ResultDls result.
 */
package com.selmetec.dls.features;

import com.google.gson.annotations.SerializedName;

public class ResponseDls {

    @SerializedName("id")
    public Integer id;

    @SerializedName("result")
    public ResultDls result;
}
