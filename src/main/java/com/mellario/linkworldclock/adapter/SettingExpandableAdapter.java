/*
 * Feeds an ExpandableListView of settings from a list of maps, one map per group: "GROUP_TITLE"
 * holds the group's heading string and "GROUP_DATA" an ArrayList of child label strings. Counts
 * and row texts are read straight from those maps on every call, so the list passed in is the live
 * data. Group and child rows each reuse a recycled view by keeping its TextView in the view tag.
 */
package com.mellario.linkworldclock.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mellario.LCDWatch.Pro.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingExpandableAdapter extends BaseExpandableListAdapter {
    private ArrayList<HashMap<String, Object>> groups;

    public SettingExpandableAdapter(ArrayList<HashMap<String, Object>> groupData) {
        this.groups = groupData;
    }

    @Override
    public int getGroupCount() {
        // A null list gives zero groups.
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group map without a "GROUP_DATA" entry counts as having no children; a value of
        // another type fails the cast.
        ArrayList<String> childData = (ArrayList<String>) groups.get(groupPosition).get("GROUP_DATA");
        return childData != null ? childData.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child of a group gets the group position as its id, e.g. children 0 and 3 of group
        // 2 both return 2.
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView tv;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.setting_group_item, null);
            tv = (TextView) convertView.findViewById(R.id.setting_group_textView);
            // Keeping the TextView as the tag lets a recycled row skip findViewById; the else
            // branch depends on this tag having been set here.
            convertView.setTag(tv);
        } else {
            tv = (TextView) convertView.getTag();
        }
        tv.setText((String) groups.get(groupPosition).get("GROUP_TITLE"));
        // 返回显示view
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        TextView tv;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.setting_child_item, null);
            tv = (TextView) convertView.findViewById(R.id.setting_child_textView);
            convertView.setTag(tv);
        } else {
            tv = (TextView) convertView.getTag();
        }
        // There is no null check here, unlike getChildrenCount, so a group asked for a child must
        // have a "GROUP_DATA" list.
        ArrayList<String> childData = (ArrayList<String>) groups.get(groupPosition).get("GROUP_DATA");
        String title = childData.get(childPosition);
        tv.setText(title);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
