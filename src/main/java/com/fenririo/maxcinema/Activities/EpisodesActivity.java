/*
 * Shows a series' episodes grouped by season in an expandable list. onCreate reads the series id
 * from the "id" extra, starts banner and interstitial ads, and binds the adapter to the
 * saisonsGroup list and the episodesHash map before any data exists. getSerieEpisodes then fetches
 * the episodes asynchronously. Its callback refills those same collection objects in place and
 * calls notifyDataSetChanged, so the adapter sees the new data only because the collections are
 * mutated rather than replaced.
 */
package com.fenririo.maxcinema.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenririo.maxcinema.Includes.Adapters.SerieEpisodesListAdapter;
import com.fenririo.maxcinema.Includes.Models.Episode;
import com.fenririo.maxcinema.R;
import com.fenririo.maxcinema.Retrofit.Reponses.EpisodesResponse;
import com.fenririo.maxcinema.Retrofit.RetrofitClient;
import com.fenririo.maxcinema.Utils.AdmobHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EpisodesActivity extends AppCompatActivity {

    /**
     * Loading overlay that stays visible until the request either answers or fails.
     */
    private RelativeLayout loading;

    private ArrayList<Episode> episodes;
    private List<String> saisonsGroup;
    /**
     * Keyed by the season number in string form, so the same string serves as the group label in
     * saisonsGroup and as the lookup key here.
     */
    private HashMap<String, List<Episode>> episodesHash;
    private SerieEpisodesListAdapter adapter;
    private AdmobHandler admobHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // UI Init
        setContentView(R.layout.activity_episodes);

        // get values
        int id = getIntent().getIntExtra("id", 0);

        // Admob
        admobHandler = new AdmobHandler(this);
        admobHandler.banner();
        admobHandler.loadInterstitial();

        // UI binding
        loading = findViewById(R.id.loading);
        ExpandableListView episodesExpandableList = findViewById(R.id.episodesExpandableList);

        // Init attributs
        episodes = new ArrayList<>();
        saisonsGroup = new ArrayList<>();
        episodesHash = new HashMap<>();

        // Adapters
        adapter = new SerieEpisodesListAdapter(EpisodesActivity.this, saisonsGroup, episodesHash, admobHandler);
        // Both collections are still empty at this point; the adapter is filled later by the
        // network callback.
        episodesExpandableList.setAdapter(adapter);

        // Get Episodes
        getSerieEpisodes(id);
    }

    private void getSerieEpisodes(int id){
        String token = "YOUR_API_TOKEN";

        RetrofitClient.getInstance()
                .getApi().getSerieEpisodes(token, id)
                .enqueue(new Callback<EpisodesResponse>() {
                    @Override
                    public void onResponse(Call<EpisodesResponse> call, Response<EpisodesResponse> response) {
                        // Hidden first so that success, server error and failure all leave the
                        // overlay gone.
                        loading.setVisibility(View.GONE);
                        if(response.body() != null && !response.body().isError()){
                            episodes.clear();
                            saisonsGroup.clear();

                            for(Episode episode : response.body().getEpisodes()){
                                episodes.add(episode);
                                // Seasons are kept in first-appearance order with no duplicates,
                                // e.g. episodes from seasons 2, 1, 2 give the groups ["2", "1"].
                                if(!saisonsGroup.contains(String.valueOf(episode.getSaison())))
                                    saisonsGroup.add(String.valueOf(episode.getSaison()));
                            }

                            for(String saison : saisonsGroup){
                                List<Episode> episodes_list = new ArrayList<>();

                                for(Episode episode : episodes){
                                    // The string key is parsed back to an int to compare with
                                    // getSaison, which is a full pass over every episode for each
                                    // season.
                                    if(Integer.parseInt(saison) == episode.getSaison())
                                        episodes_list.add(episode);
                                }

                                episodesHash.put(saison, episodes_list);
                            }

                            adapter.notifyDataSetChanged();
                        }else{
                            // A body with the error flag set supplies its own message; with no
                            // body, the HTTP reason phrase from Retrofit is shown instead.
                            Toast.makeText(EpisodesActivity.this, response.body() != null ? response.body().getMessage() : response.message(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<EpisodesResponse> call, Throwable t) {
                        loading.setVisibility(View.GONE);
                        Toast.makeText(EpisodesActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

}
