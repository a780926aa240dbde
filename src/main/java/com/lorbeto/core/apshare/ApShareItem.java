/*
 * One entry of a share group with a key, value, type and label, which Gson writes under the JSON
 * keys "a" to "d"; of these fields, only the label can be read back through a getter.
 */
package com.lorbeto.core.apshare;

import com.google.gson.annotations.SerializedName;

public class ApShareItem {
	// JSON 中的字段名保持为 "a"、"b"、"c"、"d"
	@SerializedName("a")
	private String key;// 键
	@SerializedName("b")
	private String value;// 值
    @SerializedName("c")
    private String type;
    @SerializedName("d")
    private String label;

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
