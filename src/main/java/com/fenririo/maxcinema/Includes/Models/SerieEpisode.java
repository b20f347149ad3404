/*
 * Entry for one episode of a series: its id and its season and episode numbers. It carries the
 * whole Serie object it belongs to, not just a series id. LastEpisodesResponse holds a list of
 * these.
 */
package com.fenririo.maxcinema.Includes.Models;

public class SerieEpisode {
    private int id;
    private int saison;
    private int episode;
    private Serie serie;

    public SerieEpisode(int id, int saison, int episode, Serie serie) {
        this.id = id;
        this.saison = saison;
        this.episode = episode;
        this.serie = serie;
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

    public Serie getSerie()
    {
        return serie;
    }
}
