/*
 * Plain Gson target for one exam term, holding its id, name, description, date range as strings,
 * uid and whether it is the default term.
 */
package com.selmetec.dls.features.exams.model;

import com.google.gson.annotations.SerializedName;

public class ExamTerm {
    @SerializedName("Id")
    public int id;
    @SerializedName("Name")
    public String name;
    @SerializedName("Description")
    public String description;
    @SerializedName("DateFrom")
    public String dateFrom;
    @SerializedName("DateTo")
    public String dateTo;
    @SerializedName("Uid")
    public String uid;
    @SerializedName("IsDefault")
    public boolean isDefault;
}
