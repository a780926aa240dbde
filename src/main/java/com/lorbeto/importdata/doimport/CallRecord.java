/*
 * Holds one call-log entry as strings for Gson to turn into JSON and back; CallLogExporter fills
 * it from cursor columns, and toString gives its JSON form.
 */
package com.lorbeto.importdata.doimport;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class CallRecord {
	/**
	 * Built once from CallRecordListType and handed out by getListType for code that needs a
	 * generic Type for a list of records.
	 */
	private static Type listType = new CallRecordListType().getType();

	public static Type getListType() {
		return listType;
	}

	// field names are the JSON keys
	private String id = "-1";
	private String ph = "-1";
	private String dT = "-1";
	private String dur = "-1";
	private String tp = "-1";
	private String nt = "-1";
	private String nl = "-1";
	private String nm = "";
	private String iN = "";

	public String getDur() {
		return dur;
	}

	public String getId() {
		return id;
	}

	public String getNl() {
		return nl;
	}

	public String getNm() {
		return nm;
	}

	public String getNt() {
		return nt;
	}

	public String getPh() {
		return ph;
	}

	public String getTp() {
		return tp;
	}

	public String getdT() {
		return dT;
	}
	
	public String getiN(){
		return iN;
	}
	
	public void setDur(String dur) {
		this.dur = dur;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNl(String nl) {
		this.nl = nl;
	}

	public void setNm(String nm) {
		this.nm = nm;
	}

	public void setNt(String nt) {
		this.nt = nt;
	}

	public void setPh(String ph) {
		this.ph = ph;
	}

	public void setTp(String tp) {
		this.tp = tp;
	}
	public void setdT(String dT){
		this.dT = dT;
	}
	public void setiN(String iN){
		this.iN = iN;
	}
	
	/**
	 * Json to String
	 */
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

}
