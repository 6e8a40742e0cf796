/*
 * Tests how DlsWebTask.getDlsResponse turns a response body into a DlsResponse: a JSONP wrapper,
 * the id in its different shapes, a FALSE result with an error text, and null or malformed bodies.
 */
package com.selmetec.dls.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DlsWebTaskTest {

    /**
     * An anonymous subclass with the application context and a background step that does nothing,
     * only so that getDlsResponse can be called.
     */
    private final DlsWebTask<Void, Void, Void> task = new DlsWebTask<Void, Void, Void>() {
        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
    };

    @Test
    public void jsonpWrapperIsStrippedAndResultRead() throws Exception {
        // The leading CRLF and the jsonpCallback( ... ); wrapper have to be removed before the
        // object's id, time and result are read.
        DlsResponse response = task.getDlsResponse("\r\njsonpCallback({\"id\":\"4\",\"time\":17,\"result\":{\"pk\":\"abc\"}});");

        assertEquals(4, response.getId());
        assertEquals(17, response.getTime());
        assertEquals("abc", response.getData().getString("pk"));
        assertNull(response.getErrorMessage());
    }

    @Test
    public void idIsReadFromStringOrArrayAndObjectGivesNoNumber() {
        // A string "9" gives 9 and an array gives its first element, 3; an object gives -1, and a
        // bare number 5 gives 0.
        assertEquals(9, task.getDlsResponse("{\"id\":\"9\"}").getId());
        assertEquals(3, task.getDlsResponse("{\"id\":[\"3\",\"8\"]}").getId());
        assertEquals(-1, task.getDlsResponse("{\"id\":{\"n\":1}}").getId());
        assertEquals(0, task.getDlsResponse("{\"id\":5}").getId());
    }

    @Test
    public void falseResultGivesTheErrorTextAndNoData() {
        // A result of FALSE leaves the data null and returns the text of the error field.
        DlsResponse response = task.getDlsResponse("{\"result\":\"FALSE\",\"error\":\"Wrong password\"}");

        assertNull(response.getData());
        assertEquals("Wrong password", response.getErrorMessage());
    }

    @Test
    public void emptyOrBrokenBodyLeavesFieldsSetBeforeTheFault() {
        assertNull(task.getDlsResponse(null).getData());
        // result 7 is not an object, so the id read before it stays 2 while the data is left null.
        DlsResponse response = task.getDlsResponse("{\"id\":\"2\",\"result\":7}");
        assertEquals(2, response.getId());
        assertNull(response.getData());
    }
}
