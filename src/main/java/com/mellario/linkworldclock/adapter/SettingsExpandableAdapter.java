/*
 * Backs an expandable settings list with a list of maps. Each map's "GROUP_TITLE" string labels a
 * group row, and its "GROUP_DATA" string list supplies that group's child rows. Group and child
 * rows are each inflated once and then reused, with their TextView cached in the view tag.
 */
package com.mellario.linkworldclock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mellario.LCDWatch.Pro.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingsExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * The list is held by reference from the caller. A null list shows no groups. Entries are cast
     * without checks, so GROUP_TITLE must hold a String and GROUP_DATA an ArrayList of String.
     */
    private ArrayList<HashMap<String, Object>> groups;

    public SettingsExpandableAdapter(ArrayList<HashMap<String, Object>> groups) {
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group without a GROUP_DATA entry reports zero children, so it expands to nothing.
        ArrayList<String> stringArrayList = (ArrayList<String>) groups.get(groupPosition).get("GROUP_DATA");
        return stringArrayList != null ? stringArrayList.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // No group object is exposed; group rows are filled straight from the map in getGroupView.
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
        // Child ids equal the group position, so all children within one group share a single id.
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        //优化
        TextView groupNameText;
        if (convertView == null) {
            Context ctx = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(ctx);
            convertView = inflater.inflate(R.layout.setting_group_item, null);
            groupNameText = (TextView) convertView.findViewById(R.id.setting_group_textView);
            // Caching the TextView in the tag lets recycled rows skip findViewById.
            convertView.setTag(groupNameText);
        } else {
            // A recycled view must come from this same layout, so that its tag holds the TextView.
            groupNameText = (TextView) convertView.getTag();
        }

        groupNameText.setText((String) groups.get(groupPosition).get("GROUP_TITLE"));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        //优化
        TextView childNameText;
        if (convertView == null) {

            Context ctx = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(ctx);
            convertView = inflater.inflate(R.layout.setting_child_item, null);
            childNameText = (TextView) convertView.findViewById(R.id.setting_child_textView);
            convertView.setTag(childNameText);
        } else {
            childNameText = (TextView) convertView.getTag();
        }

        ArrayList<String> data = (ArrayList<String>) groups.get(groupPosition).get("GROUP_DATA");
        // Example: childPosition 2 in a group whose GROUP_DATA is [a, b, c] shows "c".
        String childName = data.get(childPosition);
        childNameText.setText(childName);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is reported as selectable.
        return true;
    }
}
