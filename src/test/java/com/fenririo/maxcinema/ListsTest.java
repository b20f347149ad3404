/*
 * Drives the list screens under Robolectric against the ApiServer that Phone.backend starts. Each
 * test builds an activity and waits with Phone.settle until its GridView adapter holds the
 * expected row count. It then reads titles from freshly inflated item views and taps rows to check
 * which screen is started and with what parcelable extra. The counts and titles are those of the
 * default data file, so editing that file means editing the numbers here. Tests that replace or
 * stop the served data rely on tearDown to put the default data back.
 */
package com.fenririo.maxcinema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.fenririo.maxcinema.Activities.EpisodesActivity;
import com.fenririo.maxcinema.Activities.LastEpisodesActivity;
import com.fenririo.maxcinema.Activities.MoviesActivity;
import com.fenririo.maxcinema.Activities.MoviesDetailsActivity;
import com.fenririo.maxcinema.Activities.SeriesActivity;
import com.fenririo.maxcinema.Activities.SeriesDetailsActivity;
import com.fenririo.maxcinema.Includes.Models.Movie;
import com.fenririo.maxcinema.Includes.Models.Serie;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    @Before
    public void setUp() throws Exception {
        // Starts the server only on the first call of the whole run; every later call reuses the
        // same server and URL.
        Phone.backend();
    }

    @After
    public void tearDown() throws Exception {
        // Restarts the server on the default data file on the same port. This undoes any
        // Phone.serve or stop of the test, so the next test sees the usual answers.
        Phone.serve(null);
    }

    /**
     * The adapter fills only after the HTTP answer has been delivered, so this keeps running the
     * main looper for up to five seconds until the count matches. It returns the adapter even when
     * the count was never reached and leaves the failing assertion to the caller.
     */
    private static ListAdapter grid(Activity activity, int count) throws InterruptedException {
        GridView grid = activity.findViewById(R.id.gridView);
        Phone.settle(() -> grid.getAdapter().getCount() == count);
        return grid.getAdapter();
    }

    private static String title(ListAdapter adapter, int position) {
        // Inflates the row with no convertView and no parent, and reads the text of its item_title
        // view.
        return ((TextView) adapter.getView(position, null, null).findViewById(R.id.item_title)).getText().toString();
    }

    private static void tap(Activity activity, int position) {
        GridView grid = activity.findViewById(R.id.gridView);
        // performItemClick calls the grid's OnItemClickListener as a real tap would, passing the
        // adapter's item id for that position.
        grid.performItemClick(null, position, grid.getAdapter().getItemId(position));
    }

    @Test
    public void lastEpisodesListNewestFirstAndOpenTheirSerie() throws Exception {
        Activity activity = Robolectric.buildActivity(LastEpisodesActivity.class).setup().get();
        ListAdapter adapter = grid(activity, 5);
        // Rows come newest first because getLastEpisodes.php sorts episodes by descending id. Each
        // row shows the serie title followed by the text the adapter builds from the season and
        // episode numbers.
        assertEquals("City of Glass الموسم 1 الحلقة 2", title(adapter, 0));
        assertEquals("Desert Stars الموسم 2 الحلقة 1", title(adapter, 1));

        tap(activity, 1);
        // Tapping an episode opens its serie, not the episode. The intent carries a Serie
        // parcelable under "serie", which is id 1 for the second row of the default data.
        Intent intent = Phone.nextIntent();
        assertEquals(SeriesDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.<Serie>getParcelableExtra("serie").getId());
    }

    @Test
    public void searchFiltersOnTitleWhateverTheCase() throws Exception {
        Activity activity = Robolectric.buildActivity(LastEpisodesActivity.class).setup().get();
        ListAdapter adapter = grid(activity, 5);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();

        // Mixed case shows that the filter ignores case. Three of the five rows belong to Desert
        // Stars in the default data, so the third filtered row is still one of them.
        search.setQuery("dEsErT", false);
        // The same adapter instance is filtered in place, so the reference from grid stays valid.
        // settle runs the looper until the filtered count shows.
        Phone.settle(() -> adapter.getCount() == 3);
        assertEquals(3, adapter.getCount());
        assertTrue(title(adapter, 2).startsWith("Desert Stars"));

        // An empty, submitted query brings back all five rows.
        search.setQuery("", true);
        Phone.settle(() -> adapter.getCount() == 5);
        assertEquals(5, adapter.getCount());
    }

    @Test
    public void drawerOpensEachScreenAndSharesTheApp() throws Exception {
        Activity activity = Robolectric.buildActivity(LastEpisodesActivity.class).setup().get();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_last_episodes, 0);
        // Choosing the screen already shown starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        // Share is sent through a chooser, so the started intent wraps the real share intent in
        // EXTRA_INTENT, and the app link is in that intent's text.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://movies-app.example"));

        nav.getMenu().performIdentifierAction(R.id.nav_movies, 0);
        // Opening another screen finishes the current one. Phone.next builds the started
        // MoviesActivity so that its own drawer can be driven in turn.
        Activity movies = Phone.next();
        assertEquals(MoviesActivity.class, movies.getClass());
        assertTrue(activity.isFinishing());
        ((NavigationView) movies.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_series, 0);
        assertEquals(SeriesActivity.class.getName(), Phone.nextIntent().getComponent().getClassName());
    }

    @Test
    public void moviesListAndOpenTheTappedMovie() throws Exception {
        Activity activity = Robolectric.buildActivity(MoviesActivity.class).setup().get();
        assertEquals("Night Harbour", title(grid(activity, 3), 1));

        tap(activity, 1);
        Intent intent = Phone.nextIntent();
        assertEquals(MoviesDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // Movie links in the data are /page/ paths that ApiServer prefixes with its own address,
        // so only the ending is fixed.
        assertTrue(intent.<Movie>getParcelableExtra("movie").getLink().endsWith("/page/movie-2"));
    }

    @Test
    public void seriesListAndOpenTheTappedSerie() throws Exception {
        Activity activity = Robolectric.buildActivity(SeriesActivity.class).setup().get();
        assertEquals("City of Glass", title(grid(activity, 2), 1));

        tap(activity, 1);
        Intent intent = Phone.nextIntent();
        assertEquals(SeriesDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The tapped Serie reaches the details screen whole, title included, as the "serie"
        // parcelable.
        assertEquals("City of Glass", intent.<Serie>getParcelableExtra("serie").getTitle());
    }

    @Test
    public void errorAnswersAndFailedCallsShowTheirMessage() throws Exception {
        // EpisodesActivity takes the serie id from the "id" extra. 99 is not in the data, so
        // getSerieEpisodes.php answers an error object whose message the screen toasts.
        Intent unknownSerie = new Intent().putExtra("id", 99);
        Robolectric.buildActivity(EpisodesActivity.class, unknownSerie).setup();
        Phone.settle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No serie with id 99", ShadowToast.getTextOfLatestToast());

        // A data key that differs from the one the app sends makes every call answer "Wrong or
        // missing key" as an error object.
        Phone.serve("{\"key\":\"OTHER_KEY\"}");
        for (Class<? extends Activity> screen : new Class[]{LastEpisodesActivity.class, MoviesActivity.class, SeriesActivity.class}) {
            // reset clears the previous screen's toast, so settle waits for this screen's own
            // toast instead of returning at once.
            ShadowToast.reset();
            Robolectric.buildActivity(screen).setup();
            Phone.settle(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Wrong or missing key", ShadowToast.getTextOfLatestToast());
        }

        // The right key but no tables: the server's lookup of the missing array throws and it
        // answers 500. Every screen toasts that status text, EpisodesActivity included, even
        // though it was built without an id extra.
        Phone.serve("{\"key\":\"YOUR_API_TOKEN\"}");
        for (Class<? extends Activity> screen : new Class[]{LastEpisodesActivity.class, MoviesActivity.class, SeriesActivity.class, EpisodesActivity.class}) {
            ShadowToast.reset();
            Robolectric.buildActivity(screen).setup();
            Phone.settle(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(screen.getSimpleName(), "Internal Server Error", ShadowToast.getTextOfLatestToast());
        }

        // With the server stopped the call itself fails. Only the presence of a toast is checked,
        // since the failure text is not fixed. tearDown restarts the server afterwards.
        Phone.backend().stop(0);
        for (Class<? extends Activity> screen : new Class[]{LastEpisodesActivity.class, MoviesActivity.class, SeriesActivity.class, EpisodesActivity.class}) {
            ShadowToast.reset();
            Robolectric.buildActivity(screen).setup();
            Phone.settle(() -> ShadowToast.getTextOfLatestToast() != null);
            assertNotNull(screen.getSimpleName(), ShadowToast.getTextOfLatestToast());
        }
    }
}
