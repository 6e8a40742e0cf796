/*
 * Gson model for the error object of a ResultCpp envelope; its message is what gets shown.
 */
package com.selmetec.dls.features;

public class ErrorDls {

    public String message;
}
