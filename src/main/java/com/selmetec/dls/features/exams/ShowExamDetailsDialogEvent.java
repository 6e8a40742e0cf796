/*
 * Carries an exam name and its details to PassedExamsFragment.showExamDetailsDialog, which shows a
 * toast instead of a dialog when the list is empty.
 */
package com.selmetec.dls.features.exams;

import com.selmetec.dls.features.exams.model.ExamDetail;

import java.util.List;

public class ShowExamDetailsDialogEvent {

    public String name;
    public List<ExamDetail> examDetails;

    public ShowExamDetailsDialogEvent(String name, List<ExamDetail> examDetails) {
        this.name = name;
        this.examDetails = examDetails;
    }
}
