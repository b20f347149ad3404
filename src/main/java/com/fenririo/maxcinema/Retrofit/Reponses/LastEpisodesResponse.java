/*
 * Body of the getLastEpisodes reply: an error flag, a server message and a list of SerieEpisode
 * entries, each carrying its full Serie.
 */
package com.fenririo.maxcinema.Retrofit.Reponses;

import com.fenririo.maxcinema.Includes.Models.SerieEpisode;

import java.util.ArrayList;

public class LastEpisodesResponse {
    private boolean error;
    private String message;
    private ArrayList<SerieEpisode> episodes;

    public LastEpisodesResponse(boolean error, String message, ArrayList<SerieEpisode> episodes) {
        this.error = error;
        this.message = message;
        this.episodes = episodes;
    }

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the field named episodes; the getter name does not match the field name.
     */
    public ArrayList<SerieEpisode> getSerieEpisodes() {
        return episodes;
    }
}
