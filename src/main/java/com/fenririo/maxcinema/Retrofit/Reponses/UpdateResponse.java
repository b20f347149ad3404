/*
 * Carries one API reply as an error flag, a message and an Update result, and exposes them through
 * plain getters. The fields are set either by the constructor or by the JSON converter.
 */
package com.fenririo.maxcinema.Retrofit.Reponses;

import com.fenririo.maxcinema.Includes.Models.Update;

/**
 * Response from update.php: the newest update under result. Check isError() before reading it.
 */
public class UpdateResponse {
    private boolean error;
    private String message;
    private Update result;

    public UpdateResponse(boolean error, String message, Update result) {
        this.error = error;
        this.message = message;
        this.result = result;
    }

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public Update getResult() {
        return result;
    }
}
