/*
 * Resolves the "url" extra into a playable link on a worker thread and plays it in a VideoView
 * with a 70%-opaque MediaController, while a loading dialog blocks the screen. The worker writes
 * the shared link field and posts back to the UI thread to set the video path. The error listener
 * reads that same field to retry once, and the prepared listener closes the dialog and starts
 * playback. Pressing back on the dialog closes it and finishes the activity.
 */
package com.fenririo.maxcinema.Activities;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fenririo.maxcinema.R;
import com.fenririo.maxcinema.Utils.Helper;

/**
 * Plays the "url" extra after turning it into a direct link with Helper.getDirectLink on a worker
 * thread. A modal loading dialog covers the player until it is prepared or fails a second time.
 */
public class WatchActivity extends AppCompatActivity {

    VideoView player;
    AlertDialog ad;
    /**
     * link stays null until the worker thread finishes, and stays null if resolution returns
     * nothing; it is written off the UI thread and read on it.
     */
    String url,link;
    /**
     * Starts false and is set once, so the error listener re-sets the video path at most one time
     * per activity instance.
     */
    boolean retried;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch);

        url = getIntent().getStringExtra("url");

        //initialize player
        player = findViewById(R.id.videoView);

        //controls
        MediaController controller = new MediaController(this);
        controller.setAlpha(0.7f);
        player.setMediaController(controller);
        controller.setAnchorView(player);

        //loading view
        View view = getLayoutInflater().inflate(R.layout.loading_view, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The key listener gets both the down and the up event of one press, so only an
                // uncanceled ACTION_UP finishes the activity, and it does so once.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    dialog.cancel();
                    WatchActivity.this.finish();
                    return true;
                }
                return false;
            }
        });
        ad = builder.create();
        // Outside touches can't close the dialog; only back, the prepared callback or a second
        // error removes it.
        ad.setCanceledOnTouchOutside(false);
        ad.show();

        // Called before the listeners below are set, which still works because setVideoPath is
        // posted to the UI thread and can't run until onCreate returns.
        runMedia();

        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                Log.d("WATCH ACTIVITY", "watch activity error player: what = " + what + " extra = " + extra);
                // The link is tried once more. Returning true marks the error handled, so VideoView
                // shows no error dialog of its own.
                if (link != null && !retried) {
                    retried = true;
                    try {
                        player.setVideoPath(link);
                    } catch (Exception e) {
                        Toast.makeText(WatchActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                // It failed again: the loading dialog closes and VideoView shows its error dialog.
                ad.dismiss();
                return false;
            }
        });

        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                ad.dismiss();
                player.start();
            }
        });
    }

    private void runMedia() {
        // A null or empty url starts no thread, so the loading dialog stays until the user presses
        // back.
        if (url != null && !url.isEmpty()) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The result is stored in the field before posting, so the error listener can
                    // retry with the same link later.
                    link = Helper.getDirectLink(url);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null link leaves the dialog showing with no player work started.
                            if (link != null) {
                                try {
                                    Log.d("WATCH ACTIVITY", "watch activity: " + link);
                                    player.setVideoPath(link);
                                } catch (Exception e) {
                                    Toast.makeText(WatchActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                    Log.d("WATCH ACTIVITY", "watch activity link: null");
                                }
                            }
                        }
                    });
                }
            });
            thread.start();
        }
    }
}
