/*
 * Shows one series received as a parcelable under the "serie" extra: its image as both cover and
 * poster, and its title and story as plain text. The episodes button sends the series id to
 * EpisodesActivity through an interstitial ad, and share passes the title to
 * Helper.shareAppContent.
 */
package com.fenririo.maxcinema.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenririo.maxcinema.Includes.Models.Serie;
import com.fenririo.maxcinema.R;
import com.fenririo.maxcinema.Utils.AdmobHandler;
import com.fenririo.maxcinema.Utils.Helper;
import com.bumptech.glide.Glide;

public class SeriesDetailsActivity extends AppCompatActivity {

    ImageView coverIV, posterIV;
    TextView titleTV, storyTV;
    ImageView shareBtn;
    Button episodesBTN;

    private AdmobHandler admobHandler;
    private Serie serie;
    private Intent intentEpisodes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // INIT
        setContentView(R.layout.activity_series_details);

        coverIV = findViewById(R.id.serie_cover);
        posterIV = findViewById(R.id.serie_image);
        titleTV = findViewById(R.id.serie_title);
        storyTV = findViewById(R.id.serie_story);
        shareBtn = findViewById(R.id.button_share);
        episodesBTN = findViewById(R.id.button_episodes);

        // LastEpisodesActivity supplies this extra; it must be present, since the values below are
        // read from it without a null check.
        serie = getIntent().getParcelableExtra("serie");

        // Created once and registered with interstitialEvent below; each click only updates its
        // "id" extra.
        intentEpisodes = new Intent(this, EpisodesActivity.class);

        admobHandler = new AdmobHandler(this);
        admobHandler.banner();
        admobHandler.loadInterstitial();
        admobHandler.interstitialEvent(intentEpisodes);

        // SET Values
        Glide.with(this).load(serie.getImage()).into(coverIV);
        Glide.with(this).load(serie.getImage()).into(posterIV);

        // Converted through HTML and back to a string so entities display as plain characters.
        titleTV.setText(Html.fromHtml(serie.getTitle()).toString());
        storyTV.setText(Html.fromHtml(serie.getStory()).toString());

        // Events
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.shareAppContent(SeriesDetailsActivity.this, serie.getTitle());
            }
        });

        episodesBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EpisodesActivity reads this "id" extra as an int, falling back to 0 when it is
                // missing.
                intentEpisodes.putExtra("id", serie.getId());
                admobHandler.showInterstitial(intentEpisodes);
            }
        });

    }

}
