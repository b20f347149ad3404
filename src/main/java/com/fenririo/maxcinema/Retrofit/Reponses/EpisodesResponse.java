/*
 * Body of the getSerieEpisodes reply: an error flag, a server message and the list of Episode
 * records for the requested series. The constructor sets all three, and the getters return them.
 */
package com.fenririo.maxcinema.Retrofit.Reponses;

import com.fenririo.maxcinema.Includes.Models.Episode;

import java.util.ArrayList;

public class EpisodesResponse {
    private boolean error;
    private String message;
    private ArrayList<Episode> episodes;

    public EpisodesResponse(boolean error, String message, ArrayList<Episode> episodes) {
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

    public ArrayList<Episode> getEpisodes() {
        return episodes;
    }
}
