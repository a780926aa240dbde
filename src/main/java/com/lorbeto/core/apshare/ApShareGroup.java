/*
 * Holds one named list of ApShareItem entries; Gson writes the name and the items under the short
 * JSON keys "a" and "b".
 */
package com.lorbeto.core.apshare;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApShareGroup {
	// JSON 中的字段名保持为 "a"、"b"
	@SerializedName("a")
	private String name;
	@SerializedName("b")
	private List<ApShareItem> items;

	public void setName(String name) {
		this.name = name;
	}

	public List<ApShareItem> getItems() {
		return items;
	}

	public void setItems(List<ApShareItem> items) {
		this.items = items;
	}
}
