/*
 * Builds the settings menu data as a single group: a map whose GROUP_TITLE is the "other" string
 * and whose GROUP_DATA is a list of two child labels. The lists and maps use raw types, so a
 * reader must cast the values itself.
 */
package com.mellario.linkworldclock.util;

import android.content.Context;

import com.mellario.LCDWatch.Pro.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingsMenuBuilder {
	
	public static ArrayList buildMenuItems(Context context) {
		ArrayList menuItems = new ArrayList();
		// A reader must use the same literal keys, GROUP_TITLE and GROUP_DATA, to get the title
		// and the child list.
		HashMap otherItem = new HashMap();
		otherItem.put("GROUP_TITLE", context.getResources().getString(R.string.other));
	    ArrayList children = new ArrayList();
	    children.add(context.getResources().getString(R.string.issues_suggestions));
	    children.add(context.getResources().getString(R.string.giveopinion));
	    otherItem.put("GROUP_DATA", children);
		menuItems.add(otherItem);
		return menuItems;
	}
}
