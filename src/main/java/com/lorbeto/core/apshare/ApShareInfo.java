/*
 * Process-wide holder of the share groups: one eagerly created instance keeps the list given to
 * setList, and toString and getSharedInfo both render it as JSON through Gson, which yields "null"
 * while no list has been set.
 */
package com.lorbeto.core.apshare;

import com.google.gson.Gson;

import java.util.List;

public class ApShareInfo {
	private static ApShareInfo instance = new ApShareInfo();
	List<ApShareGroup> list = null;

	public static ApShareInfo getInstance() {
		return instance;
	}

	public List<ApShareGroup> getList() {
		return list;
	}

	public String getSharedInfo() {
		return toString();
	}

	public void setList(List<ApShareGroup> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return new Gson().toJson(list);
	}

}
