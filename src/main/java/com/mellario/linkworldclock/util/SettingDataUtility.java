/*
 * Builds data for a grouped settings list. It holds one group whose GROUP_TITLE is a string
 * resource and whose GROUP_DATA is a list of two item labels.
 */
package com.mellario.linkworldclock.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import jiguang.chat.R;

public class SettingDataUtility {
	public static final String GROUP_TITLE = "GROUP_TITLE";
	public static final String GROUP_DATA = "GROUP_DATA";

	/**
	 * Each group is a map keyed by GROUP_TITLE and GROUP_DATA. The return type is raw, so callers
	 * cast the entries they read.
	 */
	public static ArrayList getSettingData(Context c) {
		ArrayList<HashMap<String, Object>> groupArraList = new ArrayList<>();

		HashMap<String, Object> groupOne = new HashMap<>();
		groupOne.put(GROUP_TITLE, c.getResources().getString(R.string.other));
		ArrayList<String> list_one = new ArrayList<String>();
		list_one.add(c.getResources().getString(com.mellario.LCDWatch.Pro.R.string.issues_suggestions));
		list_one.add(c.getResources().getString(com.mellario.LCDWatch.Pro.R.string.giveopinion));
		groupOne.put(GROUP_DATA, list_one);
		groupArraList.add(groupOne);
		return groupArraList;
	}
}
