/*
 * Plain holder that pairs a response body with a code string and a message string, all set by the
 * constructor.
 */
package com.selmetec.dls.features;

public class CustomResponse<D> {

    public D body;

    public String code;

    public String message;

    public CustomResponse(D body, String code, String message) {
        this.body = body;
        this.code = code;
        this.message = message;
    }
}
