/*
 * Turns a page URL into a final download link and a file name on a background thread, then reports
 * both to one listener on the main thread. GetData stores the listener and asks
 * Helper.getDirectLink for the direct link. It then follows that link through
 * Helper.getRedirectURL and builds the name from the result. publish posts the callback to the
 * main looper so listeners can touch views.
 */
package com.fenririo.maxcinema.Utils.Downloaders;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.URLUtil;

import com.fenririo.maxcinema.Utils.Helper;

public class ExtractData {
    /**
     * Held per instance, so each GetData call replaces the listener that a pending result will
     * reach.
     */
    private OnExtractListener onExtractListener;

    public void GetData(String url, OnExtractListener onExtractListener) {
        this.onExtractListener = onExtractListener;

        // Resolve the link off the main thread, then deliver the result on it
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("DOWNLOAD HANDLER", "redirect url: " + url);
                String directLink = Helper.getDirectLink(url);
                if (directLink == null) {
                    // The page could not be read or holds no link: the listener gets no link.
                    publish(null, null);
                    return;
                }
                String redirectURL = Helper.getRedirectURL(directLink);
                Log.d("DOWNLOAD HANDLER", "redirect url: " + redirectURL);
                String name = URLUtil.guessFileName(redirectURL,
                        null, null);
                // Drops the extension from the guessed name and adds the app prefix, so
                // "movie.mp4" becomes "[Max Cinema]-movie".
                String fileName = "[Max Cinema]-"+name.substring(0, name.lastIndexOf("."));
                publish(fileName, redirectURL);
            }
        }).start();
    }

    private void publish(String name, String link) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d("DOWNLOAD HANDLER", "redirect url publish: " + link);
                if (onExtractListener != null) {
                    onExtractListener.onExtract(name, link);
                    Log.d("DOWNLOAD HANDLER", "redirect url ui: " + link);
                }
            }
        });
    }

    public interface OnExtractListener {
        void onExtract(String name, String link);
    }
}
