/*
 * Plain Gson target for another school's record, with its street, city, a decision number and
 * date, and the SchoolExams that AcceptedExams flattens into AcceptedExam entries.
 */
package com.selmetec.dls.features.exams.model;

import com.selmetec.dls.features.exams.model.wrappers.SchoolExams;

import com.google.gson.annotations.SerializedName;

public class OtherSchoolExam {
    @SerializedName("NazivSkole")
    public String schoolName;
    @SerializedName("UlicaIBroj")
    String address;
    @SerializedName("Mesto")
    public String city;
    @SerializedName("BrojOdluke")
    public String decisionNumber;
    @SerializedName("DatumOdluke")
    public String decisionDate;
    @SerializedName("SchoolExams")
    public SchoolExams schoolExams;
}
