/*
 * Body of the getSeries reply: an error flag, a server message and the Serie list. getSeries
 * returns the stored list itself, so every holder sees any change made to it.
 */
package com.fenririo.maxcinema.Retrofit.Reponses;

import com.fenririo.maxcinema.Includes.Models.Serie;

import java.util.ArrayList;

public class SeriesResponse {
    private boolean error;
    private String message;
    private ArrayList<Serie> series;

    public SeriesResponse(boolean error, String message, ArrayList<Serie> series) {
        this.error = error;
        this.message = message;
        this.series = series;
    }

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Serie> getSeries() {
        return series;
    }
}
