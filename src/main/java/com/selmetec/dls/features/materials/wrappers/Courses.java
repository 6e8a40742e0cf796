package com.selmetec.dls.features.materials.wrappers;

import fb.b_2;

/**
 * Holds one CourseMaterialInfo; the field stays null until something assigns it.
 */
public class Courses {
    @b_2("CourseMaterialInfo")
    public CourseMaterialInfo courseMaterialInfo;
}
