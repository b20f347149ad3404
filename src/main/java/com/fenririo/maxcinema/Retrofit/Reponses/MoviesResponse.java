/*
 * Body of the getMovies reply: an error flag, a server message and the Movie list. The constructor
 * sets all three, and read-only getters expose them.
 */
package com.fenririo.maxcinema.Retrofit.Reponses;

import com.fenririo.maxcinema.Includes.Models.Movie;

import java.util.ArrayList;

public class MoviesResponse {
    private boolean error;
    private String message;
    private ArrayList<Movie> movies;

    public MoviesResponse(boolean error, String message, ArrayList<Movie> movies) {
        this.error = error;
        this.message = message;
        this.movies = movies;
    }

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Movie> getMovies() {
        return movies;
    }
}
