/*
 * Hands a URL to the external Tera Downloader app, following the same flow as ADM. startDownload
 * shows a progress dialog while ExtractData resolves the link and name. On the main thread, a null
 * link shows an error toast. Otherwise Tera Downloader's main activity is launched with the link,
 * the name and a hide-link flag, and a missing app leads to an offer to get it.
 */
package com.fenririo.maxcinema.Utils.Downloaders;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.fenririo.maxcinema.Utils.Dialogs.GetDownloaderDialog;

public class TeraDownloader {
    private Context context;
    public static final String DOWNLOAD_PACKAGE_NAME = "com.solodevs.teradownloader";
    public static final String DOWNLOAD_CLASS_NAME = "com.solodevs.teradownloader.MainActivity";
    public static final String DOWNLOAD_LAUNCHER = Intent.ACTION_MAIN;
    /**
     * Extra keys namespaced under Tera Downloader's package; unlike ADM, the link does not use
     * EXTRA_TEXT.
     */
    private static final String DOWNLOAD_NAME = "com.solodevs.teradownloader.name";
    private static final String DOWNLOAD_URL = "com.solodevs.teradownloader.url";
    private static final String DOWNLOAD_HIDE_LINK = "com.solodevs.teradownloader.hidelink";

    public TeraDownloader(Context context) {
        this.context = context;
    }

    public void startDownload(String url) {
        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage("جاري المعالجة...");
        pDialog.show();

        new ExtractData().GetData(url, new ExtractData.OnExtractListener() {
            @Override
            public void onExtract(String name, String link) {
                // Dismissed before the null check so the progress dialog closes on both failure
                // and success.
                pDialog.dismiss();
                if (link == null) {
                    Toast.makeText(context, "حدث خطأ في التحميل", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    startDownloader(link, name);
                } catch (ActivityNotFoundException e) {
                    // Tera Downloader is not installed: offer to get it
                    getDownloader();
                }
            }
        });
    }

    private void startDownloader(String link, String name) {
        Intent myIntent = new Intent(DOWNLOAD_LAUNCHER);
        // The explicit component makes startActivity throw ActivityNotFoundException when the app
        // is not installed; startDownload catches it and offers the app instead.
        myIntent.setClassName(DOWNLOAD_PACKAGE_NAME, DOWNLOAD_CLASS_NAME);
        myIntent.putExtra(DOWNLOAD_URL, link);
        myIntent.putExtra(DOWNLOAD_NAME, name);
        // Sent as true on every launch, alongside the link and name.
        myIntent.putExtra(DOWNLOAD_HIDE_LINK, true);
        context.startActivity(myIntent);
    }

    private void getDownloader() {
        new GetDownloaderDialog(context).show("Tera Downloader", DOWNLOAD_PACKAGE_NAME);
    }
}
