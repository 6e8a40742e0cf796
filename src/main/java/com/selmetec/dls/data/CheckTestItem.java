/*
 * Holds a multiple-choice test item. addAnswer fills four parallel lists, and each new answer
 * starts unchecked. setChecked toggles one answer by index, and getCheckedIds and getWebParams
 * turn the checked set into request parameters. Result lists are filled separately through
 * addResult and read back by index, so each answer can be classed as correctly chosen, wrongly
 * chosen or missed.
 */
package com.selmetec.dls.data;

import java.util.ArrayList;
import java.util.List;

public class CheckTestItem extends TestItem {

    /**
     * The answer lists share one index: position i in each list describes the same answer.
     */
    private final List<String> answerText = new ArrayList<>();
    private final List<String> answerImage = new ArrayList<>();
    private final List<Integer> answerId = new ArrayList<>();
    private final List<Boolean> answerChecked = new ArrayList<>();

    /**
     * The result lists share an index of their own, which addResult fills independently of
     * addAnswer.
     */
    private final List<Boolean> resultChosen = new ArrayList<>();
    private final List<Boolean> resultIsCorrect = new ArrayList<>();
    private final List<Boolean> resultAnsweredCorrect = new ArrayList<>();

    public void addAnswer(int id, String text, String image) {
        answerId.add(id);
        answerText.add(text);
        answerImage.add(image);
        answerChecked.add(false);
    }

    public void addResult(boolean isChosen, boolean isCorrect, boolean answeredCorrect) {
        resultChosen.add(isChosen);
        resultIsCorrect.add(isCorrect);
        resultAnsweredCorrect.add(answeredCorrect);
    }

    public int getAnswerCount() {
        return answerId.size();
    }

    public String getAnswerImage(int i) {
        return answerImage.get(i);
    }

    public String getAnswerText(int i) {
        return answerText.get(i);
    }

    /**
     * Walks answerChecked in order and collects the matching ids, so the array keeps insertion
     * order. If no answer is checked, the array is empty.
     */
    public Integer[] getCheckedIds() {
        final List<Integer> checked = new ArrayList<>();

        for (int i = 0; i < answerChecked.size(); i++) {
            if (answerChecked.get(i)) {
                checked.add(answerId.get(i));
            }
        }

        return checked.toArray(new Integer[checked.size()]);
    }

    public String getKey() {
        return "check" + String.valueOf(tempId);
    }

    /**
     * Repeats the same key once for each checked id and joins the entries with appendString. With
     * tempId 5, checked ids 3 and 7 and "&", the result is
     * data[params][data][check5][]=3&data[params][data][check5][]=7. If nothing is checked, the
     * result is "".
     */
    @Override
    public String getWebParams(String appendString) {
        final String key = this.getKey();
        final Integer[] checkedIds = this.getCheckedIds();
        String result = "";

        if (key != null && checkedIds != null && checkedIds.length > 0) {
            for (int i = 0; i < checkedIds.length; i++) {
                result += "data[params][data][" + key + "][]=" + checkedIds[i];
                if (i + 1 < checkedIds.length) {
                    result += appendString;
                }
            }
        }

        return result;
    }

    @Override
    public boolean isCompleted() {
        // Returns true as soon as one answer is checked. With no answers it returns false.
        for (Boolean checked: answerChecked) {
            if (checked) {
                return true;
            }
        }

        return false;
    }

    public boolean isCorrectAnswerGiven(int i) {
        return resultChosen.get(i) && resultAnsweredCorrect.get(i);
    }

    public boolean isIncorrectAnswerGiven(int i) {
        return resultChosen.get(i) && !resultAnsweredCorrect.get(i);
    }

    public boolean isMissedAnswer(int i) {
        return !resultChosen.get(i) && resultIsCorrect.get(i);
    }

    public void setChecked(int index, boolean value) {
        answerChecked.set(index, value);
    }

}
