/*
 * Holds a matching test item: each given answer has an id and a chosen serial number, and it is
 * paired with offered answers identified by serial number and text. setAnswerValue records a
 * choice, and isCompleted checks that every given answer has one. getKeys, getValues and
 * getWebParams encode the choices as request parameters. Result lists filled by addResult hold
 * offered-answer indices, which are read back to show the given and correct texts and to classify
 * each row.
 */
package com.selmetec.dls.data;

import java.util.ArrayList;
import java.util.List;

public class ConnectTestItem extends TestItem {

    private final List<String> givenAnswerText = new ArrayList<>();
    private final List<Integer> givenAnswerId = new ArrayList<>();
    private final List<Integer> givenAnswerSerialNumber = new ArrayList<>();

    private final List<String> offeredAnswerText = new ArrayList<>();
    private final List<Integer> offeredAnswerSerialNumber = new ArrayList<>();

    private final List<Integer> resultValueGivenAnswer = new ArrayList<>();
    private final List<Integer> resultValueCorrectAnswer = new ArrayList<>();
    private final List<Boolean> resultAnsweredCorrect = new ArrayList<>();
    private final List<String> offeredAnswerImages = new ArrayList<>();

    public void addGivenAnswer(int id, String text) {
        givenAnswerId.add(id);
        givenAnswerText.add(text);
        // -1 marks a given answer as not yet matched, and both getValues and isCompleted rely on
        // it.
        givenAnswerSerialNumber.add(-1);
    }

    public void addOfferedAnswer(int serialNumber, String text, String image) {
        offeredAnswerSerialNumber.add(serialNumber);
        offeredAnswerText.add(text);
        offeredAnswerImages.add(image);
    }

    /**
     * The two int arguments are used as indices into the offered-answer lists, and -1 means none.
     */
    public void addResult(int givenAnswer, int correctAnswer, boolean answeredCorrect) {
        resultValueGivenAnswer.add(givenAnswer);
        resultValueCorrectAnswer.add(correctAnswer);
        resultAnsweredCorrect.add(answeredCorrect);
    }

    public int getAnswerCount() {
        return givenAnswerId.size();
    }

    public Integer getAnswerId(int i) {
        return givenAnswerId.get(i);
    }

    /**
     * Reads the offered image list at i, not a given-answer list.
     */
    public String getAnswerImage(int i) {
        return offeredAnswerImages.get(i);
    }

    public Integer getAnswerSerialNumber(int i) {
        return givenAnswerSerialNumber.get(i);
    }

    public String getAnswerText(int i) {
        return givenAnswerText.get(i);
    }

    /**
     * Maps the stored offered index to its text. For -1 it returns "" instead of indexing.
     */
    public String getCorrectAnswer(int i) {
        final int index = resultValueCorrectAnswer.get(i);

        return (index != -1) ? getOfferedAnswerText(index) : "";
    }

    public String getGivenAnswer(int i) {
        final int index = resultValueGivenAnswer.get(i);

        return (index != -1) ? getOfferedAnswerText(index) : "";
    }

    public String[] getKeys() {
        final String[] keys = new String[givenAnswerId.size()];

        for (int i = 0; i < keys.length; i++) {
            keys[i] = "spajanje" + String.valueOf(givenAnswerId.get(i));
        }

        return keys;
    }

    public int getOfferedAnswerCount() {
        return offeredAnswerText.size();
    }

    public int getOfferedAnswerImageCount() {
        return offeredAnswerImages.size();
    }

    public String getOfferedAnswerText(int i) {
        return offeredAnswerText.get(i);
    }

    /**
     * Unmatched entries become "" rather than "-1".
     */
    public String[] getValues() {
        final String[] values = new String[givenAnswerId.size()];

        for (int i = 0; i < values.length; i++) {
            final Integer serialNumber = givenAnswerSerialNumber.get(i);
            values[i] = (serialNumber == -1) ? "" : String.valueOf(serialNumber);
        }

        return values;
    }

    /**
     * Writes one key=value pair per given answer and joins the pairs with appendString. With ids 4
     * and 9, serial numbers 2 and -1 and "&", the output is
     * data[params][data][spajanje4]=2&data[params][data][spajanje9]=. With no given answers, the
     * output is "".
     */
    @Override
    public String getWebParams(String appendString) {
        final String[] keys = this.getKeys();
        final String[] values = this.getValues();
        String result = "";

        if (keys != null && keys.length > 0 &&
                values != null && values.length > 0 &&
                keys.length == values.length) {
            for (int i = 0; i < keys.length; i++) {
                result += "data[params][data][" + keys[i] + "]=";

                if (values[i] != null) {
                    result += values[i];
                }

                if (i + 1 < keys.length) {
                    result += appendString;
                }
            }
        }

        return result;
    }

    @Override
    public boolean isCompleted() {
        // Any -1 makes the item incomplete, while an item with no given answers counts as
        // completed.
        for (Integer serialNumber: givenAnswerSerialNumber) {
            if (serialNumber == -1) {
                return false;
            }
        }

        return true;
    }

    public boolean isCorrectAnswerGiven(int i) {
        return resultAnsweredCorrect.get(i);
    }

    /**
     * A row with no given answer counts as missed, not incorrect.
     */
    public boolean isIncorrectAnswerGiven(int i) {
        return resultValueGivenAnswer.get(i) != -1 && !resultAnsweredCorrect.get(i);
    }

    public boolean isMissedAnswer(int i) {
        return resultValueGivenAnswer.get(i) == -1;
    }

    public void setAnswerValue(Integer index, int value) {
        givenAnswerSerialNumber.set(index, value);

    }

}
