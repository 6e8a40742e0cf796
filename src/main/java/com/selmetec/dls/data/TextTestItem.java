/*
 * Models a question with one or more text fields. The parallel lists hold each field's id, label,
 * point value and the value the student typed. addAnswer seeds each value with "", so
 * setAnswerValue can replace it by index. After grading, addResult appends given and correct
 * answers with a correctness flag, read by index through the is*Answer methods. getWebParams
 * encodes only fields worth points into submit parameters.
 */
package com.selmetec.dls.data;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class TextTestItem extends TestItem {
    public List<String> answerText = new ArrayList<>();
    private List<Integer> answerId = new ArrayList<>();
    private List<Integer> answerWorthPoints = new ArrayList<>();
    private List<String> answerValue = new ArrayList<>();

    private List<String> givenAnswerValue = new ArrayList<>();
    private List<String> correctAnswerValue = new ArrayList<>();
    private List<Boolean> answeredCorrect = new ArrayList<>();

    @Override
    public boolean isCompleted() {
        for (int i = 0; i < answerText.size(); i++) {
            // Fields worth zero points are skipped, so an item whose fields are all worth zero
            // counts as complete even when empty.
            if (answerWorthPoints.get(i) > 0) {
                String s = answerValue.get(i);
                if (s == null || s.length() == 0)
                    return false;
            }
        }
        return true;
    }

    public void setAnswerValue(int index, String text) {
        answerValue.set(index, text);
    }

    public void addAnswer(int id, String text, int worthPoints) {
        answerId.add(id);
        this.answerText.add(text);
        this.answerWorthPoints.add(worthPoints);
        // Starts every field as empty so the lists stay the same length and setAnswerValue has a
        // slot to replace.
        answerValue.add("");
    }

    public int getAnswerCount() { return answerId.size(); }

    public String getAnswerText(int index) { return answerText.get(index); }

    public Integer getAnswerId(int index) { return answerId.get(index); }

    public String getAnswerValue(int index) { return answerValue.get(index); }

    public Integer getAnswerWorthPoints(int index) { return answerWorthPoints.get(index); }

    public void addResult(String givenAnswer, String correctAnswer, boolean answeredCorrect) {
        this.givenAnswerValue.add(givenAnswer);
        this.correctAnswerValue.add(correctAnswer);
        this.answeredCorrect.add(answeredCorrect);
    }

    public boolean isIncorrectAnswerGiven(int index) {
        return givenAnswerValue.get(index).length() > 0 && !answeredCorrect.get(index);
    }

    public boolean isCorrectAnswerGiven(int index) {
        return givenAnswerValue.get(index).length() > 0 && answeredCorrect.get(index);
    }

    public boolean isMissedAnswer(int index) {
        // An empty given answer counts as missed, whatever the correctness flag says.
        return givenAnswerValue.get(index).length() == 0;
    }

    public String getGivenAnswer(int index) { return givenAnswerValue.get(index); }

    public String getCorrectAnswer(int index) { return correctAnswerValue.get(index); }

    public String[] getKeys() {
        int size = answerId.size();
        String[] ret = new String[size];
        for (int i = 0; i < size; i++) {
            // Example: id 5 gives the key "text5".
            ret[i] = "text" + answerId.get(i);
        }
        return ret;
    }

    public String[] getValues() {
        int size = answerId.size();
        String[] ret = new String[size];
        for (int i = 0; i < size; i++) {
            ret[i] = answerValue.get(i);
        }
        return ret;
    }

    @Override
    public String getWebParams(String submitCommand) {
        String[] keys = getKeys();
        String[] values = getValues();
        int maxAnswers = keys.length;
        String params = "";

        if (keys != null && keys.length > 0 && values != null && values.length > 0 &&
                keys.length == values.length) {
            String app;
            maxAnswers = keys.length;

            for (int i = 0; i < maxAnswers; i++) {
                // Only fields worth points are sent. For example, ids [5, 6] worth [1, 0] with
                // value "a b" send just "data[params][data][text5]=a%20b".
                if (answerWorthPoints.get(i) > 0) {
                    // submitCommand goes between parameters, never before the first. With both
                    // fields scoring and "&", the text6 part follows an "&".
                    app = params.isEmpty() ? params : params + submitCommand;
                    app = app + "data[params][data][" + keys[i] + "]=";
                    // A null value still sends the key with an empty value; Uri.encode
                    // percent-escapes the rest.
                    if (values[i] != null) {
                        app = app + Uri.encode(values[i]);
                    }
                    params = app;
                }
            }
        }

        return params;
    }
}
