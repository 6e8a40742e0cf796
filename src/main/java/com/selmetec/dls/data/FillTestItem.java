/*
 * Models a test item as parallel lists that stay index-aligned: offered answers (text, id,
 * temporary id), given-answer slots (text, id, a flag and the chosen offered position) and graded
 * results. Callers add offered answers and slots, record choices with setAnswerValue, then call
 * isCompleted and getWebParams. The result lists are filled by addResult and read back by index.
 */
package com.selmetec.dls.data;

import android.text.Html;

import java.util.ArrayList;
import java.util.List;

public class FillTestItem extends TestItem{
    public List<String> offeredAnswerText = new ArrayList<>();
    private List<Integer> offeredAnswerId = new ArrayList<>();
    private List<Integer> offeredAnswerTempId = new ArrayList<>();
    public List<String> givenAnswerText = new ArrayList<>();
    private List<Integer> givenAnswerId = new ArrayList<>();
    private List<Boolean> givenAnswerValue = new ArrayList<>();
    /**
     * Position into the offered lists for each given-answer slot; -1 means nothing has been chosen
     * yet, and every new slot starts there.
     */
    private List<Integer> givenAnswerIndex =new ArrayList<>();
    private List<String> resultGivenAnswerValue = new ArrayList<>();
    private List<String> resultCorrectAnswerValue = new ArrayList<>();
    private List<Boolean> resultIsCorrect = new ArrayList<>();

    public void addGivenAnswer(int id, String text, boolean value) {
        givenAnswerText.add(text);
        givenAnswerId.add(id);
        givenAnswerValue.add(value);
        givenAnswerIndex.add(-1);
    }

    public void addOfferedAnswer(int id, String text, int tempId) {
        offeredAnswerText.add(text);
        offeredAnswerId.add(id);
        offeredAnswerTempId.add(tempId);
    }

    public void addResult(String answerValue, String correctAnswerValue, boolean isCorrect) {
        resultGivenAnswerValue.add(answerValue);
        resultCorrectAnswerValue.add(correctAnswerValue);
        resultIsCorrect.add(isCorrect);
    }

    public int getAnswerCount() {
        return  givenAnswerId.size();
    }

    public Integer getAnswerId(int index) {
        return givenAnswerId.get(index);
    }

    public Integer getAnswerIndex(int index) {return givenAnswerIndex.get(index);}

    public String getAnswerText(int index) {return givenAnswerText.get(index);}

    public String getCorrectAnswer(int index) {
        return resultCorrectAnswerValue.get(index);
    }

    public String getGivenAnswer(int index) {
        return resultGivenAnswerValue.get(index);
    }

    /**
     * Key i is "prevlacenje" followed by the id of slot i, so id 7 gives "prevlacenje7".
     */
    public String[] getKeys() {
        int n = givenAnswerId.size();

        String key[] = new String[n];
        for(int i = 0; i < n; i++)
            key[i] = "prevlacenje" + givenAnswerId.get(i).toString() ;

        return key;
    }

    public int getOfferedAnswerCount() {
        return offeredAnswerId.size();
    }

    public String getOfferedAnswerText(int index) {
        if(index == -1)
            return "";

        return offeredAnswerText.get(index);
    }

    /**
     * Reads the offered text by position; when isHtml() is true the markup is dropped through
     * Html.fromHtml so plain text comes back.
     */
    public String getProperText(int position) {
        if(isHtml())
            return Html.fromHtml(offeredAnswerText.get(position)).toString();
        else
            return offeredAnswerText.get(position);
    }

    public Boolean getValueOfGivenAnswer(int index) {
        return givenAnswerValue.get(index);
    }

    /**
     * Turns each slot's chosen position into that offered answer's id: offered ids [12, 15] with
     * positions [1, -1] give ["15", ""].
     */
    public String[] getValues() {
        int n = givenAnswerId.size();

        String value[] = new String[n];
        for(int i = 0; i < n; i++) {
            int idx = givenAnswerIndex.get(i);
            if(idx == -1)
                value[i] = "";
            else
                value[i] = String.valueOf(offeredAnswerId.get(idx));
        }

        return value;
    }

    @Override
    public String getWebParams(String separator) {
        String paramsList = "";
        String key[] = getKeys();
        String value[] = getValues();

        // Slots whose givenAnswerValue flag is true are skipped, and every other slot adds one
        // pair joined by the separator. Keys prevlacenje7 and prevlacenje9 with values "15" and ""
        // and separator "&" give
        // data[params][data][prevlacenje7]=15&data[params][data][prevlacenje9]=.
        if(key != null && key.length > 0 && value != null && value.length > 0 && key.length == value.length)
            for(int i = 0; i < key.length; i++)
                if(!givenAnswerValue.get(i).booleanValue()) {
                    if (paramsList.length() > 0) {
                        paramsList = paramsList + separator;
                    }

                    paramsList = paramsList + "data[params][data][" + key[i] + "]=";

                    if (value[i] != null) {
                        paramsList = paramsList + value[i];
                    }
                }

        return paramsList;
    }

    @Override
    public boolean isCompleted() {
        // A slot blocks completion only when its flag is false and no offered answer is chosen;
        // flagged slots never block, and an item with no slots counts as complete.
        for(int i = 0; i < givenAnswerId.size(); i++ )
            if( !givenAnswerValue.get(i).booleanValue() && givenAnswerIndex.get(i) == -1 )
                return false;

        return true;
    }

    public boolean isCorrectAnswerGiven(int index) {
        return resultIsCorrect.get(index);
    }

    public boolean isIncorrectAnswerGiven(int index){
        // An empty given answer counts as missed, not incorrect, so this and isMissedAnswer never
        // both hold for one index.
        if (getGivenAnswer(index).length() > 0 && resultIsCorrect.get(index) == false){
            return true;
        }
        return false;
    }

    public boolean isMissedAnswer(int position) {
        if (getGivenAnswer(position).length() == 0){
            return true;
        }
        return false;
    }

    /**
     * The first argument is a slot position, not a slot id; it must be below getAnswerCount or
     * List.set throws.
     */
    public void setAnswerValue( Integer id, Integer indexOfOffered) {
        givenAnswerIndex.set(id, indexOfOffered);
    }
}
