/*
 * Splits a string on a literal delimiter, not a regular expression.
 */
package com.selmetec.dls.util;

import java.util.Vector;

/**
 * Generic string tools.
 */
public final class StringTools {

    private StringTools() {
    }

    /**
     * Splits given string into an array of string, ignoring blank values unless {@code include} is true.
     */
    public static String[] split(final String text, final String delimiter, final boolean include) {
        String data = text;
        final Vector parsedData = new Vector();
        int index;
        final String[] result;

        // Example: split("a,,b", ",", false) keeps "a" and "b" and skips the blank middle part;
        // with include true it returns "a", "" and "b".
        while ((index = data.indexOf(delimiter)) >= 0) {
            String part = data.substring(0, index);
            if (part.trim().length() > 0 || include) {
                parsedData.addElement(part);
            }
            data = data.substring(index + delimiter.length());
        }

        // The text after the last delimiter follows the same rule, so an empty input gives an
        // empty array unless include is true, which gives one empty string.
        if (data.trim().length() > 0 || include) {
            parsedData.addElement(data);
        }

        result = new String[parsedData.size()];
        if (parsedData.size() > 0) {
            for (int i = 0; i < parsedData.size(); i++) {
                result[i] = (String) parsedData.elementAt(i);
            }
        }

        return result;
    }
}
