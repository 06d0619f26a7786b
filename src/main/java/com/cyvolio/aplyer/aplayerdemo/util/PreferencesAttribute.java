/*
 * Reads every entry of the default SharedPreferences into a new String-to-String map, turning
 * booleans into "1" or "0" and other values into their toString form.
 */
package com.cyvolio.aplyer.aplayerdemo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class PreferencesAttribute {

	private static Map<String, String> getPreferences(
			Map<?, ?> entryset) {
		Map<String, String> dic = new HashMap<String, String>();
		Entry<?, ?> entry;

		for (Iterator<?> iterator = entryset.entrySet().iterator(); iterator
				.hasNext();) {
			entry = (Entry<?, ?>) iterator.next();
			String value;
			Object v = entry.getValue();
			// A stored true becomes "1" and false becomes "0".
			if (v instanceof Boolean)
				value = BoolToString((Boolean) entry.getValue());
			else
				value = v.toString();
			// Keys are cast to String, which holds for SharedPreferences keys; string sets come
			// out as their toString form.
			dic.put((String) entry.getKey(), value);
		}
		
		return dic;
	}
	public static Map<String, String> getPreferencesAll(Context context){
		SharedPreferences sharepreferences = PreferenceManager.getDefaultSharedPreferences(context);
		return getPreferences((Map<?, ?>)sharepreferences.getAll());
	}
	private static String BoolToString(Boolean b) {
		return b ? "1" : "0";
	}

}
