/*
 * Feeds a grid with series episodes, showing each series poster through Glide and a title made of
 * the HTML-stripped series title plus the season and episode labels. Filtering keeps the full list
 * in filterSerieEpisodes and swaps serieEpisodes for the matches, so getCount, getItem, getItemId
 * and getView all read the filtered list. Both fields start out pointing to the list passed to the
 * constructor.
 */
package com.fenririo.maxcinema.Includes.Adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenririo.maxcinema.Includes.Models.SerieEpisode;
import com.fenririo.maxcinema.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class LastEpisodesGridAdapter extends BaseAdapter implements Filterable {
    private ValueFilter valueFilter;
    private Context context;
    private ArrayList<SerieEpisode> serieEpisodes;
    /**
     * Source list for filtering; it is never reassigned, so an empty query brings back every
     * episode.
     */
    private ArrayList<SerieEpisode> filterSerieEpisodes;

    public LastEpisodesGridAdapter(Context context, ArrayList<SerieEpisode> serieEpisodes) {
        this.context = context;
        this.serieEpisodes = serieEpisodes;
        this.filterSerieEpisodes = serieEpisodes;
        // Builds the filter eagerly; the returned value is not kept.
        getFilter();
    }

    @Override
    public int getCount() {
        return serieEpisodes.size();
    }

    @Override
    public SerieEpisode getItem(int position) {
        return serieEpisodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the episode's own id rather than its position, so ids follow the item after
        // filtering.
        return serieEpisodes.get(position).getId();
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        SerieEpisodeViewHolder holder;

        // A null view means nothing to recycle; the holder is stored as the tag so reused views
        // skip the findViewById lookups.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.grid_item, null);

            holder = new SerieEpisodeViewHolder();
            holder.image = v.findViewById(R.id.item_image);
            holder.title = v.findViewById(R.id.item_title);
            v.setTag(holder);
        } else {
            holder = (SerieEpisodeViewHolder) v.getTag();
        }

        // thumbnail(0.1f) shows a tenth-size load of the same image while the full one loads.
        Glide.with(context).load(serieEpisodes.get(position).getSerie().getImage()).thumbnail(0.1f).into(holder.image);
        // For title "Foo", season 2 and episode 5, this shows "Foo الموسم 2 الحلقة 5".
        holder.title.setText(Html.fromHtml(serieEpisodes.get(position).getSerie().getTitle()).toString() + " الموسم " + serieEpisodes.get(position).getSaison() + " الحلقة " + serieEpisodes.get(position).getEpisode());
        return v;
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query returns the source list itself, not a copy.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<SerieEpisode> filterList = new ArrayList<>();
                for (int i = 0; i < filterSerieEpisodes.size(); i++) {
                    // Case-insensitive substring match on the series title as stored, before
                    // Html.fromHtml; query "dar" matches "The Dark".
                    if (filterSerieEpisodes.get(i).getSerie().getTitle().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        filterList.add(filterSerieEpisodes.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = filterSerieEpisodes.size();
                results.values = filterSerieEpisodes;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // publishResults runs on the UI thread; from here on every adapter method reads the
            // filtered list.
            serieEpisodes = (ArrayList<SerieEpisode>) results.values;
            notifyDataSetChanged();
        }
    }

    private class SerieEpisodeViewHolder {
        public ImageView image;
        public TextView title;
    }
}
