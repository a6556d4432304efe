/*
 * Expandable list adapter backed by a list of maps, one per group: the GROUP_TITLE entry holds the
 * group's header text, and the GROUP_DATA entry holds an ArrayList of child strings. Group and
 * child rows are inflated from their layouts once and then reused. The TextView is stored as the
 * row's tag, so a recycled row skips findViewById. getGroup and getChild return null, so row text
 * reaches the list only through the two view methods.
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

public class MyExpandableListAdapter extends BaseExpandableListAdapter {
    //组数据集合
    private ArrayList<HashMap<String,Object>> mGroupData;

    public MyExpandableListAdapter(ArrayList<HashMap<String,Object>> groupdata){
        this.mGroupData = groupdata;
    }

    @Override
    public int getGroupCount() {
        return (mGroupData != null) ? mGroupData.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition){
        // A group map without GROUP_DATA counts as having zero children; the unchecked cast
        // expects an ArrayList of strings there.
        ArrayList<String> childdata = (ArrayList<String>) mGroupData.get(groupPosition).get("GROUP_DATA");
        return (childdata != null) ? childdata.size() : 0;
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
        // Every child in a group gets the group position as its id, so ids are not unique, which
        // matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        TextView text = null;
        if (view == null){
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(R.layout.setting_group_item,null);
            text = (TextView) view.findViewById(R.id.setting_group_textView);
            // Cached here so a recycled view takes the else branch and reads the TextView back
            // from its tag.
            view.setTag(text);
        }else{
            text = (TextView) view.getTag();
        }
        String title = (String) mGroupData.get(groupPosition).get("GROUP_TITLE");
        text.setText(title);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        TextView text = null;
        if (view == null){
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(R.layout.setting_child_item,null);
            text = (TextView) view.findViewById(R.id.setting_child_textView);
            view.setTag(text);
        }else{
            text = (TextView) view.getTag();
        }
        ArrayList<String> childdata = (ArrayList<String>) mGroupData.get(groupPosition).get("GROUP_DATA");
        // childPosition must be below the GROUP_DATA size that getChildrenCount reported for this
        // group.
        String title = childdata.get(childPosition);
        text.setText(title);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
