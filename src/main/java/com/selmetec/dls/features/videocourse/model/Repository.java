/*
 * Gson-mapped model of a repository with its id, name, description and element list, using the
 * JSON keys named in @SerializedName.
 */
package com.selmetec.dls.features.videocourse.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Repository {

    public static final int MULTIMEDIA = 5;

    public int id;

    @SerializedName("naziv")
    public String name;

    @SerializedName("opis")
    public String description;

    @SerializedName("repozitorijumi")
    public List<RepositoryElement> repositoryElements;

}
