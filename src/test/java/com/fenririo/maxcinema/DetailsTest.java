/*
 * Robolectric tests that drive the detail, episode, watch and download screens and the consent
 * form from start to finish. Each test builds an activity from an Intent holding a model whose
 * URLs start with base, taken from the maxcinema.api property that RetrofitClient also reads, so
 * the app's requests and the models' links point at the same server. Results are checked through
 * Robolectric shadows: started Intents, dialogs, toasts, the VideoView path and DownloadManager
 * requests. Where a screen finishes its work later, Phone.settle is called with a condition before
 * the assertions.
 */
package com.fenririo.maxcinema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import com.fenririo.maxcinema.Activities.EpisodesActivity;
import com.fenririo.maxcinema.Activities.LastEpisodesActivity;
import com.fenririo.maxcinema.Activities.MoviesDetailsActivity;
import com.fenririo.maxcinema.Activities.SeriesDetailsActivity;
import com.fenririo.maxcinema.Activities.WatchActivity;
import com.fenririo.maxcinema.Includes.Models.Movie;
import com.fenririo.maxcinema.Includes.Models.Serie;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
    private String base;

    @Before
    public void setUp() throws Exception {
        // Called before the property is read, so base reflects its value after Phone.backend().
        Phone.backend();
        base = System.getProperty("maxcinema.api");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String shared(Activity activity) {
        // Share buttons start a chooser. The real share Intent is in its EXTRA_INTENT, and the
        // shared text is that Intent's EXTRA_TEXT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }

    private MoviesDetailsActivity movie() {
        // The story contains an entity and a tag, so the test can check that both are decoded for
        // display.
        Movie movie = new Movie(1, "The Long Road", base + "posters/movie-1.png", "Two brothers &amp; <b>home</b>", base + "page/movie-1");
        return Robolectric.buildActivity(MoviesDetailsActivity.class, new Intent().putExtra("movie", movie)).setup().get();
    }

    @Test
    public void serieDetailsShowDecodedTextShareAndOpenEpisodes() throws Exception {
        Serie serie = new Serie(2, "City &amp; Glass", base + "posters/serie-2.png", "<b>Detectives</b> at night");
        Activity activity = Robolectric.buildActivity(SeriesDetailsActivity.class, new Intent().putExtra("serie", serie)).setup().get();
        // Display decodes the text: "City &amp; Glass" shows as "City & Glass", and the <b> tags
        // are dropped from the story.
        assertEquals("City & Glass", text(activity, R.id.serie_title));
        assertEquals("Detectives at night", text(activity, R.id.serie_story));

        activity.findViewById(R.id.button_share).performClick();
        // The shared text keeps the raw title with its entity, so only the screen decodes it.
        assertTrue(shared(activity).contains("City &amp; Glass"));

        activity.findViewById(R.id.button_episodes).performClick();
        Intent episodes = Phone.nextIntent();
        assertEquals(EpisodesActivity.class.getName(), episodes.getComponent().getClassName());
        // The episodes screen receives the serie's id, here 2, under "id".
        assertEquals(2, episodes.getIntExtra("id", 0));
    }

    @Test
    public void episodesAreGroupedBySeasonAndEachCanBeWatchedOrDownloaded() throws Exception {
        Activity activity = Robolectric.buildActivity(EpisodesActivity.class, new Intent().putExtra("id", 1)).setup().get();
        ExpandableListAdapter adapter = ((ExpandableListView) activity.findViewById(R.id.episodesExpandableList)).getExpandableListAdapter();
        // Serie 1 has two seasons: the first with two episodes and the second with one, and group
        // 1 is labelled "2".
        Phone.settle(() -> adapter.getGroupCount() == 2);
        assertEquals("2", adapter.getGroup(1));
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals(1, adapter.getChildrenCount(1));

        // Child 0 of group 1 is season 2, episode 1. Its watch button sends that episode's page
        // link, ending in s2e1, to WatchActivity under "url".
        View row = adapter.getChildView(1, 0, true, null, null);
        assertEquals("الحلقة 1", ((TextView) row.findViewById(R.id.episodeText)).getText().toString());
        row.findViewById(R.id.watch_episode_btn).performClick();
        Intent watch = Phone.nextIntent();
        assertEquals(WatchActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals(base + "page/serie-1-s2e1", watch.getStringExtra("url"));

        row.findViewById(R.id.download_episode_btn).performClick();
        // Download opens the downloader choice dialog, which the test recognises by its admLL row.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.admLL));
    }

    @Test
    public void movieDetailsShowDecodedTextShareAndWatch() throws Exception {
        MoviesDetailsActivity activity = movie();
        assertEquals("The Long Road", text(activity, R.id.movie_title));
        // Both the entity and the bold tags in the story are decoded to plain text.
        assertEquals("Two brothers & home", text(activity, R.id.movie_story));

        activity.findViewById(R.id.button_share).performClick();
        assertTrue(shared(activity).contains("The Long Road"));

        activity.findViewById(R.id.button_watch).performClick();
        // Watch passes the movie's page link to the next screen, not a file link.
        assertEquals(base + "page/movie-1", Phone.nextIntent().getStringExtra("url"));
    }

    @Test
    public void watchPlaysTheDirectLinkAndBackClosesTheScreen() throws Exception {
        Intent intent = new Intent().putExtra("url", base + "page/movie-1");
        WatchActivity activity = Robolectric.buildActivity(WatchActivity.class, intent).setup().get();
        VideoView video = activity.findViewById(R.id.videoView);
        // The screen is given the page link but plays a path under dl/, so the test waits until a
        // video path is set.
        Phone.settle(() -> shadowOf(video).getVideoPath() != null);
        assertEquals(base + "dl/movie-1", shadowOf(video).getVideoPath());

        Dialog loading = ShadowDialog.getLatestDialog();
        // A full back press, key down then key up, on the loading dialog both closes it and
        // finishes the activity.
        loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(loading.isShowing());
        assertTrue(activity.isFinishing());

        // A second instance checks player errors: after the first error a dialog is showing, and
        // after a second error the latest dialog no longer is.
        WatchActivity broken = Robolectric.buildActivity(WatchActivity.class, intent).setup().get();
        ShadowVideoView player = shadowOf((VideoView) broken.findViewById(R.id.videoView));
        Phone.settle(() -> player.getVideoPath() != null);
        player.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        player.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void downloadGoesToTheChosenDownloaderOrOffersToInstallIt() throws Exception {
        MoviesDetailsActivity activity = movie();
        activity.findViewById(R.id.button_download).performClick();
        // defLL queues one DownloadManager request for the file link under files/, with a
        // description that includes movie-1.
        ShadowDialog.getLatestDialog().findViewById(R.id.defLL).performClick();
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE);
        Phone.settle(() -> shadowOf(downloads).getRequestCount() == 1);
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(base + "files/movie-1.mp4", shadowOf(request).getUri().toString());
        assertEquals("جاري التحميل [Max Cinema]-movie-1", shadowOf(request).getDescription().toString());

        activity.findViewById(R.id.button_download).performClick();
        // admLL starts an Intent aimed at the AEditor component, carrying the same file link as
        // its text.
        ShadowDialog.getLatestDialog().findViewById(R.id.admLL).performClick();
        Intent adm = Phone.nextIntent();
        assertEquals("com.dv.adm.AEditor", adm.getComponent().getClassName());
        assertEquals(base + "files/movie-1.mp4", adm.getStringExtra(Intent.EXTRA_TEXT));

        // With checkActivities(true), Robolectric makes startActivity fail for Intents no activity
        // can handle, so choosing teraLL ends in the install dialog that names Tera Downloader.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.button_download).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.teraLL).performClick();
        Phone.settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("Tera Downloader"));
        // Switched off so the store Intent from the install button is recorded instead of failing,
        // and its data is the market link for the Tera package.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=com.solodevs.teradownloader", Phone.nextIntent().getDataString());
    }

    @Test
    public void downloadOfAPageThatCannotBeReadShowsAnError() throws Exception {
        // The link points at base + "missing", a page the test expects cannot be read.
        Movie movie = new Movie(3, "Gone", base + "posters/movie-3.png", "", base + "missing");
        Activity activity = Robolectric.buildActivity(MoviesDetailsActivity.class, new Intent().putExtra("movie", movie)).setup().get();
        for (int choice : new int[]{R.id.defLL, R.id.admLL, R.id.teraLL}) {
            // Reset on each round, so a toast left over from the previous choice cannot satisfy
            // the wait.
            ShadowToast.reset();
            activity.findViewById(R.id.button_download).performClick();
            ShadowDialog.getLatestDialog().findViewById(choice).performClick();
            Phone.settle(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("حدث خطأ في التحميل", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // None of the three choices started an activity or queued a download.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, shadowOf((DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void consentFormAsksUntilChosenAndSettingsShowsItAgain() throws Exception {
        Robolectric.buildActivity(LastEpisodesActivity.class).setup();
        // The first launch shows the consent dialog, and pressing its negative button records a
        // choice.
        Phone.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // Cleared so that only a dialog from the second launch could be seen.
        ShadowAlertDialog.reset();
        LastEpisodesActivity activity = Robolectric.buildActivity(LastEpisodesActivity.class).setup().get();
        // An always-true condition just lets pending work run once before checking that no dialog
        // appeared.
        Phone.settle(() -> true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The settings menu item opens the consent form again even after a choice has been made.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
