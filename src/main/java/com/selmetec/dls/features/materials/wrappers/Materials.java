/*
 * Gson wrapper whose list is read from the JSON array "CourseMaterialDetail"; if that key is
 * absent, the list stays null.
 */
package com.selmetec.dls.features.materials.wrappers;

import com.selmetec.dls.features.materials.Material;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Materials {
    @SerializedName("CourseMaterialDetail")
    public List<Material> courseMaterialDetail;
}
