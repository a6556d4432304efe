/*
 * Shows each MusicItem in a caller-supplied list as a row with an icon and title. getView reuses a
 * recycled row or inflates a new one, then bindItem fills it from the item at that position.
 */
package com.cyvirel.forcedlockscreen.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvirel.ResourceIds;
import com.cyvirel.zhuanzhu.MusicItem;

import java.util.List;

public class AppListAdapter extends BaseAdapter {

    List<MusicItem> apps;
    Context context;

    public AppListAdapter() {
    }

    public AppListAdapter(Context context, List<MusicItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int i) {
        return apps.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id shifts when earlier items are added or
        // removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if (view == null) {

            LayoutInflater inflater = LayoutInflater.from(context);

            // Passing the parent without attaching lets the row take layout params from it.
            view = inflater.inflate(ResourceIds.Layout.white_list_item_layout, viewGroup, false);
        }

        // Runs for recycled rows too, overwriting stale icon and text.
        bindItem(view, i);

        return view;
    }

    private void bindItem(View view, int i) {

        MusicItem item = apps.get(i);

        ImageView imageView = (ImageView) view.findViewById(ResourceIds.Id.iv_app_icon);

        TextView nameView = (TextView) view.findViewById(ResourceIds.Id.tv_app_name);

        imageView.setImageDrawable(item.getIcon());

        nameView.setText(item.getTitle());
    }
}
