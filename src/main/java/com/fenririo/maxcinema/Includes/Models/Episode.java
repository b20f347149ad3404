/*
 * Immutable value for one episode: its id, season number, episode number within that season and
 * link string. It is the element type of the list in EpisodesResponse.
 */
package com.fenririo.maxcinema.Includes.Models;

public class Episode {
    private int id;
    private int saison;
    private int episode;
    private String link;

    public Episode(int id, int saison, int episode, String link) {
        this.id = id;
        this.saison = saison;
        this.episode = episode;
        this.link = link;
    }

    public int getId() {
        return id;
    }

    public int getSaison() {
        return saison;
    }

    public int getEpisode() {
        return episode;
    }

    public String getLink() {
        return link;
    }
}
