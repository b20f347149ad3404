/*
 * Shows every series from the API in a searchable grid and passes the chosen one to
 * SeriesDetailsActivity behind an interstitial ad. onCreate wires the drawer, ads, consent form,
 * grid and adapter in that order, then fires a single asynchronous getSeries request. Its callback
 * fills the items list that the adapter shares and hides the loading view. Search in the action
 * bar filters the adapter by title, and clicks take their Serie from the adapter, so they match
 * what is on screen. Drawer entries for other screens start them and finish this one.
 */
package com.fenririo.maxcinema.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.fenririo.maxcinema.Includes.Adapters.SeriesGridAdapter;
import com.fenririo.maxcinema.Includes.Models.Serie;
import com.fenririo.maxcinema.R;
import com.fenririo.maxcinema.Retrofit.Reponses.SeriesResponse;
import com.fenririo.maxcinema.Retrofit.RetrofitClient;
import com.fenririo.maxcinema.Utils.AdmobHandler;
import com.fenririo.maxcinema.Utils.GdprHandler;
import com.fenririo.maxcinema.Utils.Helper;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeriesActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private RelativeLayout loading;

    /**
     * A single Intent is reused: the ad handler receives it once in onCreate, and every click
     * replaces its "serie" extra before showInterstitial gets it.
     */
    private Intent intentSerie;

    private GridView grid;

    /**
     * This is the same list object the adapter searches, which is why the callback clears and
     * refills it instead of assigning a new list.
     */
    private ArrayList<Serie> items;
    private SeriesGridAdapter adapter;

    private AdmobHandler admobHandler;

    private GdprHandler gdprHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // UI Init
        setContentView(R.layout.activity_lists);

        // Depends on setContentView above, since it looks up the toolbar, drawer and navigation
        // view by id.
        handleDrawerLayoutAndToolbar();

        // Admob
        intentSerie = new Intent(this, SeriesDetailsActivity.class);
        admobHandler = new AdmobHandler(this);
        admobHandler.banner();
        admobHandler.loadInterstitial();
        admobHandler.interstitialEvent(intentSerie);

        // GDPR
        gdprHandler = new GdprHandler(this);
        gdprHandler.InitForm();

        // UI binding
        loading = findViewById(R.id.loading);
        grid = findViewById(R.id.gridView);

        // Grid Init
        float scale =this.getResources().getDisplayMetrics().density;
        // 120 dp in pixels. For example, density 3.0 gives 360 px, and a fractional product such
        // as 159.6 is cut to 159 by the cast.
        grid.setColumnWidth((int)(scale * 120));
        grid.setTextFilterEnabled(true);

        // Adapters
        items = new ArrayList<>();
        adapter = new SeriesGridAdapter(this, items);
        // Binding the grid, adapter and loading view before getSeries matters, because the
        // response callback uses them.
        grid.setAdapter(adapter);

        // Get all series
        getSeries();

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // After a search, position counts within the filtered list, so the Serie is read
                // through the adapter and not from items.
                intentSerie.putExtra("serie", adapter.getItem(position));
                admobHandler.showInterstitial(intentSerie);
            }
        });

    }


    @Override
    public void onBackPressed() {
        // An open drawer is closed first, and only a closed drawer lets back leave the screen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    private void handleDrawerLayoutAndToolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Matches the drawer icon in the toolbar to whether the drawer is currently open.
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
    }

    private void getSeries(){
        String token = "YOUR_API_TOKEN";

        // The request runs in the background, and the Android callback is delivered on the main
        // thread, where views may be changed.
        RetrofitClient.getInstance()
                .getApi().getSeries(token)
                .enqueue(new Callback<SeriesResponse>() {
                    @Override
                    public void onResponse(Call<SeriesResponse> call, Response<SeriesResponse> response) {
                        // Hidden whatever the outcome, here and again in onFailure.
                        loading.setVisibility(View.GONE);
                        // A non-2xx reply has a null body, and a parsed reply may still set
                        // isError(). Either case shows the toast instead.
                        if(response.body() != null && !response.body().isError()){
                            // Emptying the list first keeps a reload from adding the series twice.
                            items.clear();
                            for(Serie item : response.body().getSeries()){
                                items.add(item);
                            }
                            adapter.notifyDataSetChanged();
                        }else{
                            // Uses the API's message when a body was parsed, and the HTTP status
                            // message when it was not.
                            Toast.makeText(SeriesActivity.this, response.body() != null ? response.body().getMessage() : response.message(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SeriesResponse> call, Throwable t) {
                        loading.setVisibility(View.GONE);
                        // Handles failures with no response, such as a lost connection or a body
                        // that could not be converted.
                        Toast.makeText(SeriesActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.lists, menu);
        final SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        // The filter reruns on each change in the query, and submitting runs it again and clears
        // focus from the search field.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                adapter.getFilter().filter(s);
                searchView.clearFocus();
                // true tells SearchView the submit was handled, so its default action is skipped.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                adapter.getFilter().filter(s);
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Lets the user reopen the consent form from settings after having answered it.
            gdprHandler.showForm();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Switching screens finishes this one, which keeps the back stack from building up.
        if (id == R.id.nav_last_episodes) {
            Intent intent = new Intent(this, LastEpisodesActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_movies) {
            Intent intent = new Intent(this, MoviesActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_series) {
            // Already on this screen
        } else if (id == R.id.nav_share) {
            Helper.shareApp(this);
        }

        // Closing happens for every drawer item, even the one for this screen and share.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // true marks the tapped item as the selected one.
        return true;
    }

}
