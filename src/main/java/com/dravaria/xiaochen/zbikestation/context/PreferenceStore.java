/*
 * Wraps one private SharedPreferences file for string and long values. It also keeps an in-memory
 * map for objects that last only as long as this store instance.
 */
package com.dravaria.xiaochen.zbikestation.context;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PreferenceStore {

	/**
	 * Name of the preferences file; changing it points the app at a new, empty file.
	 */
	private final String prefsName = "com.topit.pbicycle";
	private SharedPreferences prefs;
	private Map<String, Object>  memoryCache = new HashMap<>();
	public PreferenceStore(Context context)
		{
			prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}

	/**
	 * The put and remove methods use commit(), which writes synchronously and returns whether the
	 * write reached disk.
	 */
	public boolean putString(String key, String value)
		{
			return prefs.edit().putString(key, value).commit();
		}

	public boolean remove(String key)
		{
			return prefs.edit().remove(key).commit();
		}

	public String getString(String key)
		{
			// A missing key reads as an empty string, not null.
			return prefs.getString(key, "");
		}

	public boolean putLong(String key, long value)
		{
			return prefs.edit().putLong(key, value).commit();
		}

	public long getLong(String key, long defaultValue)
		{
			return prefs.getLong(key, defaultValue);
		}

	public Object putMemory(String key, Object value)
		{
			// Returns the value that was under key before, or null. Memory values are never
			// written to disk.
			return this.memoryCache.put(key, value);
		}
	public Object getMemory(String key)
		{
			return this.memoryCache.get(key);
		}
}
