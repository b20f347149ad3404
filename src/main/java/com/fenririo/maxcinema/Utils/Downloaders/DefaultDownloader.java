/*
 * Downloads a URL through Android's DownloadManager once ExtractData has resolved the final link
 * and file name. A null link ends in an error toast; otherwise one request is queued that shows a
 * notification during the download and after it completes. Unlike the external-app downloaders, no
 * progress dialog is shown while the link resolves.
 */
package com.fenririo.maxcinema.Utils.Downloaders;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

public class DefaultDownloader {
    private Context context;

    public DefaultDownloader(Context context) {
        this.context = context;
    }

    public void startDownload(String url) {

        new ExtractData().GetData(url, new ExtractData.OnExtractListener() {
            @Override
            public void onExtract(String name, String link) {
                if (link == null) {
                    Toast.makeText(context, "حدث خطأ في التحميل", Toast.LENGTH_SHORT).show();
                    return;
                }
                Uri downloadUri = Uri.parse(link);
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                request.setTitle("تحميل");
                request.setDescription("جاري التحميل " + name);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // Saves the file in the app-specific external Downloads folder as the resolved
                // name plus ".mp4", so "[Max Cinema]-movie" is saved as "[Max Cinema]-movie.mp4".
                request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name + ".mp4");
                downloadManager.enqueue(request);
            }
        });
    }
}
