/*
 * Shows one movie received as a parcelable under the "movie" extra: its image as both cover and
 * poster, and its title and story as plain text. Watch puts the movie's link into a reusable
 * intent for WatchActivity and passes it to showInterstitial. Download opens DownloaderDialog with
 * the same link, and share passes the title to Helper.shareAppContent.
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

import com.fenririo.maxcinema.Includes.Models.Movie;
import com.fenririo.maxcinema.R;
import com.fenririo.maxcinema.Utils.AdmobHandler;
import com.fenririo.maxcinema.Utils.Dialogs.DownloaderDialog;
import com.fenririo.maxcinema.Utils.Helper;
import com.bumptech.glide.Glide;

public class MoviesDetailsActivity extends AppCompatActivity {

    ImageView coverIV, posterIV, shareBtn;
    TextView titleTV, storyTV;
    Button watchBTN, downloadBTN;

    private AdmobHandler admobHandler;
    private Movie movie;
    private DownloaderDialog downloaderDialog;
    /**
     * Created once and registered with interstitialEvent; the watch button only sets its "url"
     * extra before each show.
     */
    private Intent intentMovie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // UI Init
        setContentView(R.layout.activity_movies_details);

        intentMovie = new Intent(this, WatchActivity.class);

        // Admob
        admobHandler = new AdmobHandler(this);
        admobHandler.banner();
        admobHandler.loadInterstitial();
        admobHandler.interstitialEvent(intentMovie);

        // UI Bindings
        coverIV = findViewById(R.id.movie_cover);
        posterIV = findViewById(R.id.movie_image);
        titleTV = findViewById(R.id.movie_title);
        storyTV = findViewById(R.id.movie_story);
        shareBtn = findViewById(R.id.button_share);
        downloadBTN = findViewById(R.id.button_download);
        watchBTN = findViewById(R.id.button_watch);

        // Callers must supply the "movie" extra; the lines below dereference it without a null
        // check.
        movie = getIntent().getParcelableExtra("movie");

        downloaderDialog = new DownloaderDialog(this);

        // Setting UI
        Glide.with(this).load(movie.getImage()).into(coverIV);
        Glide.with(this).load(movie.getImage()).into(posterIV);

        // Html.fromHtml decodes entities and tags, and toString drops the styling, e.g. "Tom &amp;
        // Jerry" becomes "Tom & Jerry".
        titleTV.setText(Html.fromHtml(movie.getTitle()).toString());
        storyTV.setText(Html.fromHtml(movie.getStory()).toString());

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.shareAppContent(MoviesDetailsActivity.this, movie.getTitle());
            }
        });

        watchBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentMovie.putExtra("url", movie.getLink());
                admobHandler.showInterstitial(intentMovie);
            }
        });

        downloadBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the same link that the watch button sends to WatchActivity.
                downloaderDialog.showDialog(movie.getLink());
            }
        });

    }

}
