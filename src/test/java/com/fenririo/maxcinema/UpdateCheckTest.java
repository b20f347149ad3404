/*
 * Covers MainActivity's update check at start-up against the local ApiServer. launch waits until a
 * given layout, either the update prompt or the retry panel, is visible, or until the activity
 * finishes. Each test steers the outcome through the installed versionCode or the data served. The
 * default data's update is expected not to be newer than the installed app, so with no changes the
 * app goes straight on to LastEpisodesActivity.
 */
package com.fenririo.maxcinema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.view.View;

import com.fenririo.maxcinema.Activities.LastEpisodesActivity;
import com.fenririo.maxcinema.Activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * Holds only an updates table, which is all update.php reads, under the key the app sends,
     * with canBeIgnored false.
     */
    private static final String NOT_IGNORABLE = "{\"key\":\"YOUR_API_TOKEN\",\"updates\":[{\"id\":2,\"canBeIgnored\":false,"
            + "\"versionCode\":2,\"versionName\":\"2.0\",\"link\":\"/files/maxcinema_2.0.apk\"}]}";

    @Before
    public void setUp() throws Exception {
        Phone.backend();
    }

    @After
    public void tearDown() throws Exception {
        // Restarts the server on the default data, which also undoes the stop in
        // errorAnswerOrNoAnswerOffersRetry.
        Phone.serve(null);
    }

    private MainActivity launch(int visible) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Finishing counts as done too, for the path where MainActivity moves on without ever
        // showing the layout waited for.
        Phone.settle(() -> activity.findViewById(visible).getVisibility() == View.VISIBLE || activity.isFinishing());
        return activity;
    }

    @Test
    public void sameVersionOpensLastEpisodes() throws Exception {
        MainActivity activity = launch(R.id.updateCL);
        assertEquals(LastEpisodesActivity.class.getName(), Phone.nextIntent().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newerVersionIsOfferedAndQueuedOnceAllowed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With the installed versionCode lowered to 0, the served update is newer, so the prompt
        // appears.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        MainActivity activity = launch(R.id.updateCL);
        // The default data's update can be ignored, so the ignore button is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ignoreBtn).getVisibility());

        activity.findViewById(R.id.updateBtn).performClick();
        // Without the storage permission the first click only asks for it.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once the permission is granted, a second click queues exactly one DownloadManager
        // request.
        activity.findViewById(R.id.updateBtn).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        // The download uses the served update's completed link and is saved under the file name
        // taken from that link.
        assertTrue(shadowOf(request).getUri().toString().endsWith("/files/maxcinema_1.0.apk"));
        assertTrue(shadowOf(request).getDestination().toString().endsWith("maxcinema_1.0.apk"));

        activity.findViewById(R.id.ignoreBtn).performClick();
        // Ignoring the offer moves on to LastEpisodesActivity.
        assertEquals(LastEpisodesActivity.class.getName(), Phone.nextIntent().getComponent().getClassName());
    }

    @Test
    public void updateThatCannotBeIgnoredHidesIgnore() throws Exception {
        Phone.serve(NOT_IGNORABLE);
        MainActivity activity = launch(R.id.updateCL);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.updateCL).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ignoreBtn).getVisibility());
    }

    @Test
    public void errorAnswerOrNoAnswerOffersRetry() throws Exception {
        // Three ways of failing: a wrong key gives an error answer, a missing updates table gives
        // a 500, and a stopped server gives no answer at all. Each one shows the retry panel
        // instead of moving on.
        Phone.serve(NOT_IGNORABLE.replace("YOUR_API_TOKEN", "OTHER_KEY"));
        assertEquals(View.VISIBLE, launch(R.id.internetCL).findViewById(R.id.internetCL).getVisibility());

        Phone.serve("{\"key\":\"YOUR_API_TOKEN\"}");
        assertEquals(View.VISIBLE, launch(R.id.internetCL).findViewById(R.id.internetCL).getVisibility());

        Phone.backend().stop(0);
        MainActivity activity = launch(R.id.internetCL);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.internetCL).getVisibility());

        // The data is restored before retry, so the repeated check succeeds and the app moves on.
        Phone.serve(null);
        activity.findViewById(R.id.retryBtn).performClick();
        assertEquals(LastEpisodesActivity.class.getName(), Phone.nextIntent().getComponent().getClassName());
    }
}
