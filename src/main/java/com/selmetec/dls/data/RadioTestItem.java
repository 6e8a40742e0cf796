/*
 * Models a single-choice test question. Answers are kept in parallel id/text/image lists by
 * position, and answerIndex is the chosen position, with -1 meaning none. After grading, addResult
 * fills three more parallel lists, one entry per answer, that the is*Answer queries read by the
 * same index. getWebParams turns the chosen answer into one form parameter keyed by tempId.
 */
package com.selmetec.dls.data;

import java.util.ArrayList;
import java.util.List;

public class RadioTestItem extends TestItem {
    private List<String> answerText = new ArrayList<>();
    private List<Integer> answerId = new ArrayList<>();
    private List<String> answerImage = new ArrayList<>();
    private int answerIndex = -1;
    private List<Boolean> resultChosen = new ArrayList<>();
    private List<Boolean> resultIsCorrect = new ArrayList<>();
    private List<Boolean> resultAnsweredCorrect = new ArrayList<>();

    @Override
    public boolean isCompleted() {
        return answerIndex != -1;
    }

    public void setItemIndex(Integer index) {
        answerIndex = index;
    }

    public int getSelectedValue() {
        // Maps the chosen position to the answer's server id. For example, ids [11, 12, 13] with
        // answerIndex 1 return 12.
        if (answerIndex != -1)
            return answerId.get(answerIndex);
        else
            return -1;
    }

    public void addAnswer(int id, String text, String image) {
        answerId.add(id);
        this.answerText.add(text);
        this.answerImage.add(image);
    }

    public int getAnswerCount() { return answerId.size(); }

    public String getAnswerText(int index) { return answerText.get(index); }

    public String getAnswerImage(int index) { return answerImage.get(index); }

    public void addResult(boolean chosenExpected, boolean correctExpected, boolean answeredCorrect) {
        resultChosen.add(chosenExpected);
        resultIsCorrect.add(correctExpected);
        resultAnsweredCorrect.add(answeredCorrect);
    }

    public boolean isIncorrectAnswerGiven(int index) {
        return resultChosen.get(index) && !resultAnsweredCorrect.get(index);
    }

    public boolean isCorrectAnswerGiven(int index) {
        return resultChosen.get(index) && resultAnsweredCorrect.get(index);
    }

    public boolean isMissedAnswer(int index) {
        // A missed answer is one that was correct but not chosen.
        return !resultChosen.get(index) && resultIsCorrect.get(index);
    }

    public String getKey() {
        // Example: tempId 7 with a choice made gives "radio7"; with no choice the key is null.
        return answerIndex != -1 ? "radio" + tempId : null ;
    }

    @Override
    public String getWebParams(String submitCommand) {
        String key = getKey();
        int value = getSelectedValue();

        // Yields "data[params][data][radio7]=12" for the example above, or an empty string when
        // nothing is chosen.
        if (key != null && value != -1)
            return "data[params][data][" + key + "]=" + value;
        else
            return "";
    }
}
