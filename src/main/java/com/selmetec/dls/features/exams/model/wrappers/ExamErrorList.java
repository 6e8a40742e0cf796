/*
 * Gson target that collects the strings found under the "string" key.
 */
package com.selmetec.dls.features.exams.model.wrappers;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExamErrorList {
    @SerializedName("string")
    public List<String> messages;
}
