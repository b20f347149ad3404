/*
 * Lets the user pick one of three ways to download a URL: the ADM app, the Tera Downloader app, or
 * the system download manager. showDialog inflates the chooser layout, wires each row to its
 * downloader, then builds and shows the dialog. Each row's click first dismisses that dialog, then
 * passes the same URL to a newly created downloader.
 */
package com.fenririo.maxcinema.Utils.Dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.fenririo.maxcinema.R;
import com.fenririo.maxcinema.Utils.Downloaders.AdmDownloader;
import com.fenririo.maxcinema.Utils.Downloaders.DefaultDownloader;
import com.fenririo.maxcinema.Utils.Downloaders.TeraDownloader;

public class DownloaderDialog {
    private Context context;
    /**
     * Assigned in showDialog and read by the row listeners so a row can close the dialog that
     * holds it. The rows exist only inside that dialog, so the field is always set by the time one
     * is clicked.
     */
    private AlertDialog dialog;

    public DownloaderDialog(Context context) {
        this.context = context;
    }

    public void showDialog(final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(getView(url));
        dialog = builder.create();
        dialog.show();
    }

    private View getView(final String url) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // No parent is given because the builder's setView supplies the dialog's own container.
        View view = layoutInflater.inflate(R.layout.choose_downloader_dialog, null);

        LinearLayout admLayout = view.findViewById(R.id.admLL);
        LinearLayout teraLayout = view.findViewById(R.id.teraLL);
        LinearLayout defaultLayout = view.findViewById(R.id.defLL);

        admLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new AdmDownloader(context).startDownload(url);
            }
        });
        teraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new TeraDownloader(context).startDownload(url);
            }
        });
        defaultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new DefaultDownloader(context).startDownload(url);
            }
        });
        return view;
    }
}
