/*
 * Gson target for one scheduled exam; its nested terms are private and reached only through
 * examTerm().
 */
package com.selmetec.dls.features.exams.model;

import com.selmetec.dls.features.exams.model.wrappers.ExamTerms;

import com.google.gson.annotations.SerializedName;

public class ScheduledExam {
    @SerializedName("Classroom")
    public String classroom;
    @SerializedName("DueDate")
    public String dueDate;
    @SerializedName("Id")
    public int id;
    @SerializedName("IdExamPeriod")
    public int examPeriodId;
    @SerializedName("Name")
    public String name;
    @SerializedName("ExamTerms")
    private ExamTerms examTerms;
    
    /**
     * Needs the terms object present and non-empty, since it delegates to ExamTerms.examTerm().
     */
    public ExamTerm examTerm() {
    	return examTerms.examTerm();
    }
}
