/*
 * Gson wrapper that maps the JSON field "Category" onto a Category object.
 */
package com.selmetec.dls.features.materials.wrappers;

import com.selmetec.dls.features.materials.Category;

import com.google.gson.annotations.SerializedName;

public class Categories {
    @SerializedName("Category")
    public Category category;
}
