/*
 * Gson bean for one import progress report: category, finished and total counts, status and
 * failure code, with JSON keys equal to the field names, such as fail_code.
 */
package com.lorbeto.core.importdata;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class ImportProgressMessage {
	private String cate;
	private String fail_code;
	private int finished;
	private String status;
	private int total;
	
	/**
	 * Built once from the TypeToken subclass and shared by getGsonType and getJavaBeen.
	 */
	private static final Type type = new ImportProgressMessageType().getType();
	public static Type getGsonType()
	{
		return type;
	}
	
	public static ImportProgressMessage getJavaBeen(String json)
	{
		return new Gson().fromJson(json, type);
	}
	public String getCate() {
		return cate;
	}
	public String getFail_code() {
		return fail_code;
	}
	public int getFinished() {
		return finished;
	}
	public String getStatus() {
		return status;
	}
	public int getTotal() {
		return total;
	}
	public void setCate(String cate) {
		this.cate = cate;
	}
	public void setFail_code(String fail_code) {
		this.fail_code = fail_code;
	}
	public void setFinished(int finished) {
		this.finished = finished;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	
	/**
	 * Serialises the bean back to JSON with the same field names as keys.
	 */
	public String toString()
	{
		return new Gson().toJson(this);
	}
}
