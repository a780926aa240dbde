/*
 * Top-level document of a contacts export: a count string and the list of ContactDetailJson
 * entries, which Gson serializes under the keys count and contacts.
 */
package com.lorbeto.importdata.doimport;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ContactsJson {
	/**
	 * Built once from ContactsJsonType and returned by getListType for deserializing.
	 */
	private static Type listType = new ContactsJsonType().getType();

	public static Type getListType() {
		return listType;
	}

	/**
	 * Stays "-1" unless set; ContactsExporter sets it to the number of entries added.
	 */
	private String count = "-1";
	private List<ContactDetailJson> contacts = new ArrayList<ContactDetailJson>();

	// doc: functions
	public void addOneItem(ContactDetailJson json) {
		this.contacts.add(json);
	}

	// doc: get and set
	public List<ContactDetailJson> getContacts() {
		return contacts;
	}

	public String getCount() {
		return count;
	}

	public void setContacts(List<ContactDetailJson> contacts) {
		this.contacts = contacts;
	}

	public void setCount(String count) {
		this.count = count;
	}


	@Override
	public String toString(){
		return new Gson().toJson(this);
	}

}
