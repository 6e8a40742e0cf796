/*
 * Holds one homework record built by Gson, with question and answer text, attachment lists, mark,
 * comments and deadline. Most members are plain getters and setters; the derived methods read the
 * attachment lists and the endDateTime string. The three deadline methods each parse endDateTime
 * with the pattern yyyy-MM-dd'T'HH:mm:ss in the default locale. Each turns a parse failure into a
 * neutral result: zero seconds, not expired, or an empty string. Completion state drives both
 * hasExpired and getStatus.
 */
package com.selmetec.dls.features.homework;

import android.content.Context;

import androidx.annotation.Keep;

import com.selmetec.dls.R;

import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the class and its members from removal or renaming by the code shrinker, so Gson can still
 * build it by reflection.
 */
@Keep
public final class Homework {

    // region Fields
    @SerializedName("professorsFullName")
    public String professorsFullName;
    @SerializedName("fromDateTime")
    public String fromDateTime;
    /**
     * Read from the JSON key untilDateTime; the deadline methods below expect it in the pattern
     * yyyy-MM-dd'T'HH:mm:ss.
     */
    @SerializedName("untilDateTime")
    public String endDateTime;
    @SerializedName("isCompleted")
    private boolean isCompleted;
    @SerializedName("isSendAllowed")
    private boolean isSendAllowed;
    @SerializedName("homeworkName")
    public String homeworkName;
    @SerializedName("subjectName")
    public String subjectName;
    @SerializedName("schoolYear")
    public String schoolYear;
    @SerializedName("semester")
    public String semester;
    @SerializedName("homeworkDescription")
    private String homeworkDescription;
    @SerializedName("question")
    public String question;
    @SerializedName("questionFileAttachments")
    private List<Attachment> questionFileAttachments;
    @SerializedName("answer")
    private String answer;
    @SerializedName("answerFileAttachments")
    private List<Attachment> answerFileAttachments;
    @SerializedName("lastSavedDateTime")
    private String lastSavedDateTime;
    @SerializedName("mark")
    private String mark;
    @SerializedName("markComment")
    private String markComment;
    /**
     * Typed with a wildcard so setComments accepts lists of any HomeworkComment subtype;
     * getComments casts it back.
     */
    @SerializedName("comments")
    private List<? extends HomeworkComment> comments;
    /**
     * Sent by the server separately from comments; nothing here keeps it equal to the size of that
     * list.
     */
    @SerializedName("numberOfComments")
    private int numberOfComments;
    @SerializedName("uid")
    public String uid;
    @SerializedName("color")
    private String color;
    // endregion

    // region Getters
    public final String getProfessorsFullName() {
        return this.professorsFullName;
    }

    public final String getFromDateTime() {
        return this.fromDateTime;
    }

    public final String getEndDateTime() {
        return this.endDateTime;
    }

    public final boolean isCompleted() {
        return this.isCompleted;
    }

    public final boolean isSendAllowed() {
        return this.isSendAllowed;
    }

    public final String getHomeworkName() {
        return this.homeworkName;
    }

    public final String getSubjectName() {
        return this.subjectName;
    }

    public final String getSchoolYear() {
        return this.schoolYear;
    }

    public final String getSemester() {
        return this.semester;
    }

    public final String getHomeworkDescription() {
        return this.homeworkDescription;
    }

    public final String getQuestion() {
        return this.question;
    }

    /**
     * Returns the first question attachment, or null when the list is absent or empty; any further
     * attachments are reachable only through getQuestionFileAttachments.
     */
    public final Attachment getQuestionAttachment() {
        Boolean bool;
        Collection collection = this.questionFileAttachments;
        if (collection != null) {
            bool = !collection.isEmpty();
        } else {
            bool = null;
        }
        if (bool != null && bool.booleanValue()) {
            List<Attachment> list = this.questionFileAttachments;
            return list.get(0);
        }
        return null;
    }

    public final List<Attachment> getQuestionFileAttachments() {
        return this.questionFileAttachments;
    }

    /**
     * Three-valued: null when the list is absent, false when it is empty, true otherwise, so
     * callers must handle null before unboxing.
     */
    public final Boolean hasQuestionAttachment() {
        Collection collection = this.questionFileAttachments;
        if (collection != null) {
            return !collection.isEmpty();
        }
        return null;
    }

    public final String getAnswer() {
        return this.answer;
    }

    /**
     * Same rule as getQuestionAttachment for the answer list: the first element, or null when the
     * list is absent or empty.
     */
    public final Attachment getAnswerAttachment() {
        boolean z = false;
        Collection collection = this.answerFileAttachments;
        if (collection != null && !collection.isEmpty()) {
            z = true;
        }
        if (z) {
            List<Attachment> list = this.answerFileAttachments;
            if (list != null) {
                return list.get(0);
            }
            return null;
        }
        return null;
    }

    public final List<Attachment> getAnswerFileAttachments() {
        return this.answerFileAttachments;
    }

    /**
     * Returns null, false or true by the same rule as hasQuestionAttachment.
     */
    public final Boolean hasAnswerAttachment() {
        Collection collection = this.answerFileAttachments;
        if (collection != null) {
            return Boolean.valueOf(!collection.isEmpty());
        }
        return null;
    }

    public final String getLastSavedDateTime() {
        return this.lastSavedDateTime;
    }

    public final String getMark() {
        return this.mark;
    }

    public final String getMarkComment() {
        return this.markComment;
    }

    /**
     * Unchecked cast of the wildcard list; the field itself is returned, so changes made through
     * it alter this object.
     */
    public final List<HomeworkComment> getComments() {
        return (List<HomeworkComment>) this.comments;
    }

    /**
     * Counts the comments actually loaded, or returns null when the list is absent; this can
     * differ from getNumberOfComments.
     */
    public final Integer getCommentsCount() {
        List<? extends HomeworkComment> list = this.comments;
        return list != null ? Integer.valueOf(list.size()) : null;
    }

    public final int getNumberOfComments() {
        return this.numberOfComments;
    }

    public final String getUid() {
        return this.uid;
    }

    public final String getColor() {
        return this.color;
    }
    // endregion

    // region Methods
    public final long getUntilDateToSeconds() {
        Date date;
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        try {
            // DateFormat.parse reads from the start and ignores trailing text, so a suffix after
            // the seconds, such as fractional seconds, does not cause a failure.
            date = dateFormat.parse(getEndDateTime());
        } catch (ParseException unused) {
            date = null;
        }
        if (date != null) {
            return date.getTime() / 1000;
        }
        return 0L;
    }

    /**
     * True only when the homework is not completed, the deadline parses, and it lies before the
     * current time; a completed homework or an unreadable deadline never counts as expired.
     */
    public final boolean hasExpired() {
        Date parse;
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        try {
            parse = dateFormat.parse(getEndDateTime());
        } catch (ParseException unused) {
            parse = null;
        }
        return !isCompleted() && parse != null && parse.before(new Date());
    }

    /**
     * Reformats the deadline as day.month.year hours:minutes, dropping the seconds; a string that
     * does not parse gives an empty string rather than null.
     */
    public final String getUntilDateTime() {
        Date date;

        DateFormat from = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        DateFormat target = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
        try {
            date = from.parse(getEndDateTime());
        } catch (ParseException ex) {
            date = null;
        }
        if (date != null) {
            String dateString = target.format(date);
            return dateString;
        }
        return "";
    }

    /**
     * Chooses between two string resources by isCompleted alone; the deadline plays no part.
     */
    public final String getStatus(Context context) {
        String string;
        if (isCompleted()) {
            string = context.getString(R.string.homework_status_completed);
        } else {
            string = context.getString(R.string.homework_status_not_completed);
        }
        return string;
    }
    // endregion

    // region Setters
    public final void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * Drives getAnswerAttachment and hasAnswerAttachment; an empty list makes them return null and
     * false.
     */
    public final void setAnswerFileAttachments(List<Attachment> answerFileAttachments) {
        this.answerFileAttachments = answerFileAttachments;
    }

    public final void setColor(String color) {
        this.color = color;
    }

    /**
     * Does not touch numberOfComments, so getCommentsCount and getNumberOfComments can disagree
     * after this call.
     */
    public final void setComments(List<? extends HomeworkComment> comments) {
        this.comments = comments;
    }

    /**
     * Changes what both hasExpired and getStatus report.
     */
    public final void setCompleted(boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    /**
     * The value must match yyyy-MM-dd'T'HH:mm:ss for the deadline methods to read it; otherwise
     * they fall back to 0, false and an empty string.
     */
    public final void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public final void setFromDateTime(String fromDateTime) {
        this.fromDateTime = fromDateTime;
    }

    public final void setHomeworkDescription(String homeworkDescription) {
        this.homeworkDescription = homeworkDescription;
    }

    public final void setHomeworkName(String homeworkName) {
        this.homeworkName = homeworkName;
    }

    public final void setLastSavedDateTime(String lastSavedDateTime) {
        this.lastSavedDateTime = lastSavedDateTime;
    }

    public final void setMark(String mark) {
        this.mark = mark;
    }

    public final void setMarkComment(String markComment) {
        this.markComment = markComment;
    }

    public final void setNumberOfComments(int numberOfComments) {
        this.numberOfComments = numberOfComments;
    }

    public final void setProfessorsFullName(String professorsFullName) {
        this.professorsFullName = professorsFullName;
    }

    public final void setQuestion(String question) {
        this.question = question;
    }

    /**
     * Replacing the list changes what getQuestionAttachment and hasQuestionAttachment return; null
     * makes the latter return null.
     */
    public final void setQuestionFileAttachments(List<Attachment> questionFileAttachments) {
        this.questionFileAttachments = questionFileAttachments;
    }

    public final void setSchoolYear(String schoolYear) {
        this.schoolYear = schoolYear;
    }

    public final void setSemester(String semester) {
        this.semester = semester;
    }

    public final void setSendAllowed(boolean isSendAllowed) {
        this.isSendAllowed = isSendAllowed;
    }

    public final void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }
    // endregion
}
