/*
 * Feeds a grid with series, loading each poster through Glide and showing the title with HTML
 * stripped. A title filter keeps the full list in filterSeries and points series at the matches,
 * so counts, items, ids and views all follow the current filter. Both fields start as the list
 * given to the constructor.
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

import com.fenririo.maxcinema.Includes.Models.Serie;
import com.fenririo.maxcinema.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SeriesGridAdapter extends BaseAdapter implements Filterable {
    private ValueFilter valueFilter;
    private Context context;
    private ArrayList<Serie> series;
    /**
     * Never reassigned after construction, so clearing the query restores every series.
     */
    private ArrayList<Serie> filterSeries;

    public SeriesGridAdapter(Context context, ArrayList<Serie> series) {
        this.context = context;
        this.series = series;
        this.filterSeries = series;
        // Builds the filter eagerly; the return value is discarded.
        getFilter();
    }

    @Override
    public int getCount() {
        return series.size();
    }

    @Override
    public Serie getItem(int position) {
        return series.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the series, not from positions, so they stay tied to the item when the
        // filter reorders the grid.
        return series.get(position).getId();
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        SerieViewHolder holder;

        // Inflates and caches a holder only for new views; recycled views reuse the holder kept in
        // their tag.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.grid_item, null);

            holder = new SerieViewHolder();
            holder.image = v.findViewById(R.id.item_image);
            holder.title = v.findViewById(R.id.item_title);
            v.setTag(holder);
        } else {
            holder = (SerieViewHolder) v.getTag();
        }

        // thumbnail(0.1f) displays a tenth-size load while the full image arrives.
        Glide.with(context).load(series.get(position).getImage()).thumbnail(0.1f).into(holder.image);
        // Html.fromHtml turns entities such as "&amp;" into "&" before display.
        holder.title.setText(Html.fromHtml(series.get(position).getTitle()).toString());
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
            // A null or empty query hands back the source list itself rather than a copy.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<Serie> filterList = new ArrayList<>();
                for (int i = 0; i < filterSeries.size(); i++) {
                    // Lowercases both sides for a case-insensitive substring match on the stored
                    // title; "bre" matches "Breaking".
                    if ((filterSeries.get(i).getTitle().toLowerCase()).contains(constraint.toString().toLowerCase())) {
                        filterList.add(filterSeries.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = filterSeries.size();
                results.values = filterSeries;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; swapping the list and notifying redraws the grid with the
            // matches.
            series = (ArrayList<Serie>) results.values;
            notifyDataSetChanged();
        }
    }

    private class SerieViewHolder {
        public ImageView image;
        public TextView title;
    }
}
