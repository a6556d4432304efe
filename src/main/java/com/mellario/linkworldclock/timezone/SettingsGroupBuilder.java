/*
 * Builds the settings list as one group: a map whose "GROUP_TITLE" holds the other string and
 * whose "GROUP_DATA" holds two entries, issues_suggestions then giveopinion. The list and map are
 * raw types, so readers must cast the values by key.
 */
package com.mellario.linkworldclock.timezone;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import jiguang.chat.R;

/**
 * Helps to build all groups of settings
 */
public class SettingsGroupBuilder {

    public static ArrayList buildSettingsGroups(Context context) {
        ArrayList groupDataList = new ArrayList();

        HashMap groupDataMap1 = new HashMap();
        groupDataMap1.put("GROUP_TITLE", context.getResources().getString(R.string.other));
        ArrayList<String> list1 = new ArrayList<>();
        list1.add(context.getResources().getString(com.mellario.LCDWatch.Pro.R.string.issues_suggestions));
        list1.add(context.getResources().getString(com.mellario.LCDWatch.Pro.R.string.giveopinion));

        groupDataMap1.put("GROUP_DATA", list1);
        groupDataList.add(groupDataMap1);
        return groupDataList;
    }
}
