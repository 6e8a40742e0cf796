package com.selmetec.dls.features.materials.wrappers;

import com.selmetec.dls.features.materials.Material;

import fb.b_2;

import java.util.List;

/**
 * courseMaterialDetail is null, not an empty list, until something assigns a list.
 */
public class Materials {
    @b_2("CourseMaterialDetail")
    public List<Material> courseMaterialDetail;
}
