/*
 * Static helpers for network lookups, sharing and downloads. getDirectLink scrapes a page for its
 * download anchor, and getRedirectURL reads one redirect hop. Both block on the network, so on
 * Android they must run off the main thread, and both catch IOException and return a default
 * result. The share methods send a plain-text message through a chooser, and Download hands a URL
 * to the system DownloadManager.
 */
package com.fenririo.maxcinema.Utils;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class Helper {
    /**
     * Returns null when the fetch throws IOException or when either marker is missing.
     */
    public static String getDirectLink(String url) {
        String directLink = null;
        try {

            Document doc = Jsoup
                    .connect(url)
                    .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:69.0) Gecko/20100101 Firefox/69.0")
                    .followRedirects(true)
                    .get();

            // The search runs on Jsoup's re-serialized HTML, not the raw bytes, so the markers
            // must match the form Jsoup outputs.
            String htmlLink = doc.html();
            int indexOfLink = htmlLink
                    .indexOf("<div class=\"dl-link");
            if (indexOfLink > -1) {
                int linkIndex = htmlLink
                        .indexOf("<a href=", indexOfLink);
                if (linkIndex > -1) {
                    // skip past '<a href="' to the start of the link itself
                    int start = (linkIndex + 9);
                    // end stops one character before '>' to drop the closing quote. Example:
                    // linkIndex 100 gives start 109; with '>' at 130, end is 129, and
                    // substring(109, 129) returns the 20 characters between the quotes. If no '>'
                    // follows, end is -2, len is negative and null is returned.
                    int end = htmlLink.indexOf(">", start) - 1;
                    int len = end - start;
                    if (len > 0)
                        directLink = htmlLink.substring(start, end);
                }

            }

        } catch (IOException e) {
        }
        return directLink;
    }

    public static String getRedirectURL(String url) {
        String redirectedURL = url;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Turning off redirects lets the code read the first response's Location header;
            // getHeaderField itself sends the request.
            connection.setInstanceFollowRedirects(false);
            String loc = connection.getHeaderField("Location");
            connection.disconnect();
            if (loc != null && !loc.isEmpty()) {
                // Only absolute values starting with http are taken. A relative Location such as
                // /next, a missing or empty one, or an IOException returns the input url
                // unchanged.
                if (loc.startsWith("http")) {
                    redirectedURL = loc;
                }
            }
        } catch (IOException e) {
        }
        return redirectedURL;
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String shareBody = "تطبيق ماكس سينما يمكنك من مشاهدة و تحميل أحدث الأفلام و لمسلسلات المترجمة مجانا،" +
                " و التوصل بآخرالحلقات فور صدورها للتحميل: http://movies-app.example";
        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
        try {
            // If no app can take the chooser, ActivityNotFoundException is caught and a short
            // toast is shown.
            context.startActivity(Intent.createChooser(intent, "شارك باستعمال:"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "حدث خطأ في المشاركة", Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareAppContent(Context context, String contentTitle) {
        // contentTitle is inserted into the message body as it is.
        String shareBody = "يمكنك مشاهدة " + contentTitle + " من خلال التطبيق ماكس سينما للتحميل: http://movies-app.example";
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
        try {
            context.startActivity(Intent.createChooser(intent, "شارك باستعمال:"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "حدث خطأ في المشاركة", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the file under filename in the public Downloads directory, with a notification while
     * it runs and after it completes; writing there can need the storage permission that
     * PermissionsHandler requests. enqueue returns at once, and the system service runs the
     * download.
     */
    public static void Download(Context context, String filename, String url) {

        Uri downloadUri = Uri.parse(url);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);

        request.setTitle("تحميل");
        request.setDescription("جاري التحميل " + filename);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        downloadManager.enqueue(request);
    }
}
