/*
 * Shows a yes/no dialog saying a named downloader app is not installed, with an install button
 * that opens that app's store page.
 */
package com.fenririo.maxcinema.Utils.Dialogs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

/**
 * Tells that a downloader app is missing and offers to install it from the store.
 */
public class GetDownloaderDialog {
    private Context context;

    public GetDownloaderDialog(Context context) {
        this.context = context;
    }

    public void show(final String appName, final String packageName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("تطبيق " + appName + " غير مثبت على جهازك، هل تريد تثبيته؟");
        builder.setPositiveButton("تثبيت", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The market scheme is tried first, and an ActivityNotFoundException means
                    // nothing on the device handles it.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    // No store app: open the store's web page instead
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });
        // With a null listener the cancel button simply dismisses the dialog.
        builder.setNegativeButton("إلغاء", null);
        builder.create().show();
    }
}
