/*
 * Keeps one process-wide map of known peer phones, keyed by IMEI and kept in insertion order.
 * Entries arrive one at a time or as a list, with the local device filtered out of lists. toJson
 * reports every peer followed by this device's own info.
 */
package com.lorbeto.core.phone.server;

import android.text.TextUtils;

import com.lorbeto.core.AppContext;
import com.lorbeto.core.phone.device.PhoneInfo;
import com.lorbeto.core.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;

public class PhoneRegistry {

	static private PhoneRegistry INSTANCE = new PhoneRegistry();

	/**
	 * A LinkedHashMap keeps toJson and getNames in first-insertion order; putting an existing IMEI
	 * again replaces the value but keeps its place.
	 */
	LinkedHashMap<String, PhoneInfo> entries = new LinkedHashMap<String, PhoneInfo>();

	private PhoneRegistry() {}

	static public PhoneRegistry getInstance() {
		return INSTANCE;
	}

	public PhoneInfo getEntry(String imei) {
		return entries.get(imei);
	}

	public void addEntry(PhoneInfo entry) {
		if (entry != null && entry.getImei() != null)
			entries.put(entry.getImei(), entry);
	}

	public void addEntries(List<PhoneInfo> list) {
		for (PhoneInfo entry : list) {
			// Drops the entry whose IMEI equals this device's id, so the local phone never sits
			// among the peers.
			if(!TextUtils.equals(entry.getImei(), AppPreferences.getDeviceId()))
				entries.put(entry.getImei(), entry);
		}
	}
	
	public void clear(){
		entries.clear();
	}

	public void removeEntry(PhoneInfo entry) {
		if (entry != null && entry.getImei() != null)
			entries.remove(entry.getImei());
	}

	public String toJson() {
		JSONArray jsarr = new JSONArray();
		for (PhoneInfo each : entries.values()) {
			jsarr.put(each.toJson());
		}
		// The local device is appended last, so the array always holds size() + 1 items.
		jsarr.put(PhoneInfo.buildInfoJson(AppContext.getContext()));
		return jsarr.toString();
	}

	public String[] getNames() {
		String[] result = new String[entries.size()];
		int i = 0;
		for (PhoneInfo each : entries.values()) {
			// Each slot gets the entry's IP address, in map order.
			result[i] = each.getIp();
			i++;
		}
		return result;
	}

	public List<PhoneInfo> getEntries() {
		// Returns a copy, so changes to the list leave the registry untouched.
		return new ArrayList<PhoneInfo>(entries.values());
	}

	public int size() {
		return entries.size();
	}
}
