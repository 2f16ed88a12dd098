package com.dravaria.xiaochen.zbikestation.context;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * One SharedPreferences file opened in private mode, plus an in-memory map that is never written
 * to disk and is lost when the process ends.
 */
public class PreferenceStore {

	private final String prefsName = "com.topit.pbicycle";
	private SharedPreferences prefs;
	private Map<String, Object>  memoryCache = new HashMap<>();
	public PreferenceStore(Context context)
		{
			prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}

	/**
	 * The "2" methods use commit(), which writes synchronously and returns whether the write
	 * reached disk.
	 */
	public boolean putString2(String key, String value)
		{
			boolean success = prefs.edit().putString(key, value).commit();
			return success;
		}

	public boolean remove2(String key)
		{
			boolean success = prefs.edit().remove(key).commit();
			return success;
		}

	public String getString(String key)
		{
			// A missing key yields an empty string rather than null.
			String value = prefs.getString(key, "");
			return value;
		}

	public boolean putLong2(String key, long value)
		{
			boolean success = prefs.edit().putLong(key, value).commit();
			return success;
		}

	public long getLong(String key, long defaultValue)
		{
			long value = prefs.getLong(key, defaultValue);
			return value;
		}

	public Object putMemory(String key, Object value)
		{
			// Returns the previous value for the key, or null if there was none.
			return this.memoryCache.put(key, value);
		}
	public Object getMemory(String key)
		{
			return this.memoryCache.get(key);
		}
}
