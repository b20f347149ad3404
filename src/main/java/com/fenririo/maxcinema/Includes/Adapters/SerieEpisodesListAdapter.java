/*
 * Backs an expandable list of a series' seasons: each group is a season key, and its children are
 * the episodes stored under that key in the map. Every episode row has a watch button and a
 * download button. Watch puts the episode link into one shared WatchActivity intent and passes it
 * to admobHandler.showInterstitial. Download opens the DownloaderDialog with that link. The intent
 * is created once and given to admobHandler.interstitialEvent in the constructor, so each tap only
 * overwrites its url extra before handing the same instance over.
 */
package com.fenririo.maxcinema.Includes.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenririo.maxcinema.Activities.WatchActivity;
import com.fenririo.maxcinema.Includes.Models.Episode;
import com.fenririo.maxcinema.R;
import com.fenririo.maxcinema.Utils.AdmobHandler;
import com.fenririo.maxcinema.Utils.Dialogs.DownloaderDialog;

import java.util.HashMap;
import java.util.List;

public class SerieEpisodesListAdapter extends BaseExpandableListAdapter {

    private List<String> saisons;
    /**
     * Every entry of saisons must be a key here; a missing key makes getChildrenCount and getChild
     * throw a NullPointerException.
     */
    private HashMap<String,List<Episode>> listHashMap;
    private Activity ctx;
    DownloaderDialog downloader;
    private AdmobHandler admobHandler;
    /**
     * One intent is reused for every episode, and its url extra is replaced on each watch tap.
     */
    private Intent intentWatch;

    public SerieEpisodesListAdapter(Activity ctx, List<String> saisons, HashMap<String,List<Episode>> listHashMap, AdmobHandler admobHandler) {
        this.ctx = ctx;
        this.saisons = saisons;
        this.listHashMap = listHashMap;
        this.downloader = new DownloaderDialog(ctx);
        this.admobHandler=admobHandler;
        intentWatch = new Intent(ctx, WatchActivity.class);
        // Registers the shared intent once; later watch taps must pass this same instance.
        this.admobHandler.interstitialEvent(intentWatch);
    }

    @Override
    public int getGroupCount() {
        return saisons.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return listHashMap.get(saisons.get(groupPosition)).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return saisons.get(groupPosition);
    }

    @Override
    public Episode getChild(int groupPosition, int childPosition) {
        return listHashMap.get(saisons.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids, which is consistent with hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String saison = getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.serie_saison_group, null);
        }
        TextView textView = convertView.findViewById(R.id.saisonText);
        TextView saisonNumber = convertView.findViewById(R.id.saisonNumber);
        // Typeface and colour are set on every bind because the group view may be recycled.
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextColor(this.ctx.getResources().getColor(R.color.colorAccent));
        // For saison "3", the text view shows "الموسم 3" and the number view shows "3".
        textView.setText("الموسم " + saison);
        saisonNumber.setText(saison);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        String episodeNumber = String.valueOf(getChild(groupPosition, childPosition).getEpisode());
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.serie_episode_child, null);
        }
        TextView textView = convertView.findViewById(R.id.episodeText);
        RelativeLayout downloadBtn = convertView.findViewById(R.id.download_episode_btn);
        RelativeLayout videoBtn = convertView.findViewById(R.id.watch_episode_btn);
        // Listeners are reattached on each bind with the current final positions, so a recycled
        // row acts on the episode it now shows.
        videoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // putExtra replaces the url left by any earlier tap on the shared intent.
                intentWatch.putExtra("url", getChild(groupPosition, childPosition).getLink());
                admobHandler.showInterstitial(intentWatch);
            }
        });
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = getChild(groupPosition, childPosition).getLink();
                downloader.showDialog(url);
            }
        });
        // For episode 7, this shows "الحلقة 7".
        textView.setText("الحلقة " + episodeNumber);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list report taps on the row itself, apart from its two buttons.
        return true;
    }
}
