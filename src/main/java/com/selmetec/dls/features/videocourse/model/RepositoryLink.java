/*
 * Gson-mapped file reference. getFilePath drops the stored path's first six characters and
 * prepends a fixed download address, so a null path or one shorter than six characters throws.
 */
package com.selmetec.dls.features.videocourse.model;

import com.google.gson.annotations.SerializedName;

public class RepositoryLink {

    @SerializedName("filePath")
    private String filePath;

    @SerializedName("fileName")
    public String fileName;

    @SerializedName("hasHttp")
    public boolean hasHttp;

    public String getFilePath() {
        return "https://www2.courses.example/downloads/" + filePath.substring(6);
    }

}
