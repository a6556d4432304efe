/*
 * Feeds the grid of whitelisted apps, showing each AppInfo's icon and label in one row. It keeps
 * the caller's list rather than a copy, so changes to that list show after notifyDataSetChanged.
 */
package com.cyvirel.forcedlockscreen.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvirel.R;
import com.cyvirel.zhuanzhu.AppInfo;

import java.util.List;

public class WhiteListAdapter extends BaseAdapter {

    Context context;
    List<AppInfo> apps;

    public WhiteListAdapter(Context context, List<AppInfo> whiteList) {
        this.context = context;
        this.apps = whiteList;
    }

    @Override
    public int getCount() {
        // apps must not be null; unlike MusicAdapter, there is no null check here.
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new rows are inflated; recycled rows are rebound by bindView, which looks up the
        // two child views each time.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.white_list_item_layout, parent, false);
        }

        bindView(convertView, position);

        return convertView;
    }

    private void bindView(View itemView, int position) {
        AppInfo appInfo = apps.get(position);
        ImageView iconView = itemView.findViewById(R.id.iv_app_icon);
        TextView nameView = itemView.findViewById(R.id.tv_app_name);
        iconView.setImageDrawable(appInfo.getIcon());
        nameView.setText(appInfo.getLabel());
    }
}
