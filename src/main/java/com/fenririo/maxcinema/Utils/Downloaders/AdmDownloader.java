/*
 * Hands a URL to the external ADM app. startDownload shows a progress dialog while ExtractData
 * resolves the final link and file name in the background. Back on the main thread, a missing link
 * ends in an error toast. Otherwise ADM's editor screen is launched with the link and name, and if
 * that activity cannot be found the user is offered the app.
 */
package com.fenririo.maxcinema.Utils.Downloaders;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.fenririo.maxcinema.Utils.Dialogs.GetDownloaderDialog;

public class AdmDownloader {
    private Context context;
    public static final String DOWNLOAD_PACKAGE_NAME = "com.dv.adm";
    public static final String DOWNLOAD_CLASS_NAME = "com.dv.adm.AEditor";
    public static final String DOWNLOAD_LAUNCHER = Intent.ACTION_MAIN;
    /**
     * Extra key that carries the suggested file name; the link itself travels in the standard
     * EXTRA_TEXT.
     */
    private static final String DOWNLOAD_NAME = "com.android.extra.filename";
    private static final String DOWNLOAD_URL = Intent.EXTRA_TEXT;

    public AdmDownloader(Context context) {
        this.context = context;
    }

    public void startDownload(String url) {
        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage("جاري المعالجة...");
        pDialog.show();

        new ExtractData().GetData(url, new ExtractData.OnExtractListener() {
            @Override
            public void onExtract(String name, String link) {
                pDialog.dismiss();
                // A null link means ExtractData could not resolve the URL; the progress dialog is
                // already closed, so only the toast remains.
                if (link == null) {
                    Toast.makeText(context, "حدث خطأ في التحميل", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    startDownloader(link, name);
                } catch (ActivityNotFoundException e) {
                    // ADM is not installed: offer to get it
                    getDownloader();
                }
            }
        });
    }

    private void startDownloader(String link, String name) {
        Intent myIntent = new Intent(DOWNLOAD_LAUNCHER);
        // The explicit package and class make startActivity throw ActivityNotFoundException when
        // ADM is absent, which startDownload catches.
        myIntent.setClassName(DOWNLOAD_PACKAGE_NAME, DOWNLOAD_CLASS_NAME);

        myIntent.putExtra(DOWNLOAD_URL, link);
        myIntent.putExtra(DOWNLOAD_NAME, name);
        context.startActivity(myIntent);
    }

    private void getDownloader() {
        new GetDownloaderDialog(context).show("ADM", DOWNLOAD_PACKAGE_NAME);
    }
}
