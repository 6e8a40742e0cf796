package com.selmetec.dls.features.materials.wrappers;

import com.selmetec.dls.features.materials.Category;

import fb.b_2;

/**
 * Holds one Category; the field stays null until something assigns it.
 */
public class Categories {
    @b_2("Category")
    public Category category;
}
