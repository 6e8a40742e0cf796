/*
 * Gson wrapper holding the object found under the JSON key "CourseMaterialInfo".
 */
package com.selmetec.dls.features.materials.wrappers;

import com.google.gson.annotations.SerializedName;

public class Courses {
    @SerializedName("CourseMaterialInfo")
    public CourseMaterialInfo courseMaterialInfo;
}
