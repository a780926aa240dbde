/*
 * Exports every contact on the device as one JSON file. queryContactData reads all rows of the
 * contacts Data table, ordered by raw contact id. appendContacts walks those rows and starts a new
 * ContactDetailJson each time the raw contact id changes. It fills that entry from each row
 * according to the row's MIME type and asks lookupGroupTitle for group names. exportContacts then
 * stores the count, serializes the ContactsJson with Gson and writes it as UTF-8 to a timestamped
 * file in the cache storage area, returning its path or "-1".
 */
package com.lorbeto.importdata.doimport;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;

import com.lorbeto.core.log.Logger;
import com.lorbeto.core.storage.StorageEntry;
import com.lorbeto.core.storage.StoragePaths;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ContactsExporter {
	/**
	 * Taken from the Context once and used for both the data query and the group lookups.
	 */
	private ContentResolver mCo;

	public ContactsExporter(Context context) {
		mCo = context.getContentResolver();
	}

	/**
	 * Appends one entry per raw contact to the given json.
	 * 
	 * @param contactsJson
	 * @return the rows sum
	 */
	private int appendContacts(ContactsJson contactsJson) {
		// Counts entries created, so it equals the number of distinct numeric raw contact ids met.
		int rows = 0;
		Cursor data = queryContactData();
		if (data != null) {
			// id and detailsJson carry across rows. This works because the query sorts by raw
			// contact id, so each contact's rows are adjacent.
			String id = "";
			ContactDetailJson detailsJson = null;
			while (data.moveToNext()) {

				// Rows with a null MIME type are skipped entirely.
				if ((!data.isNull(1))) {
					// Column 38 is RAW_CONTACT_ID in the projection of queryContactData.
					String cId = data.getString(38);
					/**
					 * judge new id is the same as the before id, if is the
					 * same,then id is equal to the before id and can be seen as
					 * the same contact.
					 */
					if (TextUtils.isEmpty(id)
							|| !id.equals(cId)) {
						try {
							// A raw id that is not an integer creates no entry, and its row is
							// skipped. A new entry starts with star "0" and an empty icon. It is
							// added to the list before its fields are filled, so later setters
							// change the listed object.
							Integer.parseInt(cId);
							id = cId;
							detailsJson = new ContactDetailJson();
							detailsJson.setId(id);
							detailsJson.setStar("0");
							detailsJson.setIcon("");
							contactsJson.addOneItem(detailsJson);
							rows++;
						} catch (NumberFormatException e) {
							Logger.debug("contact", "NumberFormatException="+e);
							id = cId;
							continue;
						}
					}
					if (!TextUtils.isEmpty(id) && detailsJson != null) {
						// Starred is set again from every row of the contact, so the value from
						// its last row stays.
						detailsJson.setStar(data.getString(37));
						// Each branch compares column 1 with a Data MIME type, ignoring case and
						// surrounding spaces, and copies the matching columns, turning null into
						// an empty string. Phone, email, address, event, IM, website and group
						// rows append to lists, while name, note, nickname, organization and photo
						// rows overwrite a single value. A row of any other type only sets the
						// star.
						if ("vnd.android.cursor.item/phone_v2"
								.equalsIgnoreCase(data.getString(1).trim())) {
							ContactDetailJson.Phone p = new ContactDetailJson.Phone();
							p.setNumber(nullToEmpty(data.getString(2)));
							p.setType(nullToEmpty(data.getString(3)));
							p.setLabel(nullToEmpty(data.getString(4)));
							detailsJson.phone.add(p);
						} else if ("vnd.android.cursor.item/email_v2"
								.equalsIgnoreCase(data.getString(1).trim())) {
							ContactDetailJson.Email e = new ContactDetailJson.Email();
							e.setAddress(nullToEmpty(data.getString(5)));
							e.setType(nullToEmpty(data.getString(6)));
							e.setLabel(nullToEmpty(data.getString(7)));
							detailsJson.email.add(e);
						} else if ("vnd.android.cursor.item/name"
								.equalsIgnoreCase(data.getString(1).trim())) {
							ContactDetailJson.StructuredName structuredName = new ContactDetailJson.StructuredName();
							// Family name comes from column 24 and prefix from 22, following the
							// projection order rather than the order of the setters.
							structuredName.setGivenName(nullToEmpty(data
									.getString(20)));
							structuredName.setMiddleName(nullToEmpty(data
									.getString(21)));
							structuredName.setFamilyName(nullToEmpty(data
									.getString(24)));
							structuredName.setPrefix(nullToEmpty(data
									.getString(22)));
							structuredName.setSuffix(nullToEmpty(data
									.getString(23)));
							detailsJson.setName(structuredName);
						} else if ("vnd.android.cursor.item/note"
								.equalsIgnoreCase(data.getString(1).trim())) {
							detailsJson.setNote(nullToEmpty(data.getString(16)));
						} else if ("vnd.android.cursor.item/nickname"
								.equalsIgnoreCase(data.getString(1).trim())) {
							detailsJson.setNickname(nullToEmpty(data
									.getString(8)));
						} else if ("vnd.android.cursor.item/organization"
								.equalsIgnoreCase(data.getString(1).trim())) {
							detailsJson.setCompany(nullToEmpty(data
									.getString(10)));
							detailsJson.setTitle(nullToEmpty(data.getString(9)));
						} else if ("vnd.android.cursor.item/postal-address_v2"
								.equalsIgnoreCase(data.getString(1).trim())) {
							ContactDetailJson.Address a = new ContactDetailJson.Address();
							a.setStreet(nullToEmpty(data.getString(25)));
							a.setCity(nullToEmpty(data.getString(26)));
							a.setCountry(nullToEmpty(data.getString(27)));
							a.setPostalCode(nullToEmpty(data.getString(28)));
							a.setType(nullToEmpty(data.getString(29)));
							a.setLabel(nullToEmpty(data.getString(30)));
							a.setRegion(nullToEmpty(data.getString(31)));
							detailsJson.address.add(a);
						} else if ("vnd.android.cursor.item/contact_event"
								.equalsIgnoreCase(data.getString(1).trim())) {
							ContactDetailJson.Event e = new ContactDetailJson.Event();
							e.setDate(nullToEmpty(data.getString(34)));
							e.setType(nullToEmpty(data.getString(35)));
							e.setLabel(nullToEmpty(data.getString(36)));
							detailsJson.event.add(e);
						} else if ("vnd.android.cursor.item/im"
								.equalsIgnoreCase(data.getString(1).trim())) {
							ContactDetailJson.Im im = new ContactDetailJson.Im();
							im.setType(nullToEmpty(data.getString(18)));
							im.setLabel(nullToEmpty(data.getString(19)));
							im.setAddress(nullToEmpty(data.getString(17)));
							detailsJson.im.add(im);
						} else if ("vnd.android.cursor.item/photo"
								.equalsIgnoreCase(data.getString(1).trim())) {
							// Base64 with default flags inserts line breaks; a null blob sets the
							// icon to null in place of the empty default.
							byte[] b = data.getBlob(32);
							String str = null;
							if (b != null) {
								str = Base64.encodeToString(b, Base64.DEFAULT);
							}
							detailsJson.setIcon(str);
						} else if ("vnd.android.cursor.item/group_membership"
								.equalsIgnoreCase(data.getString(1).trim())) {
							// Column 33 is the group row id. A membership is added only when a
							// non-empty title is found, so deleted or unknown groups are left out.
							String groupNamesStr = lookupGroupTitle(data
									.getString(33));
							ContactDetailJson.GName groupName = new ContactDetailJson.GName();
							groupName.setName(nullToEmpty(groupNamesStr));
							if (!TextUtils.isEmpty(groupNamesStr))
								detailsJson.groupname.add(groupName);
						} else if ("vnd.android.cursor.item/website"
								.equalsIgnoreCase(data.getString(1).trim())) {
							ContactDetailJson.Website w = new ContactDetailJson.Website();
							w.setType(nullToEmpty(data.getString(14)));
							w.setLabel(nullToEmpty(data.getString(15)));
							w.setDate(nullToEmpty(data.getString(13)));
							detailsJson.website.add(w);
						}
					}
				}
			}
		}

		if (data != null) {
			try {
				data.close();
			} catch (Exception e) {
				Logger.info("EX", "close cursor" + e);
			}
		}
		return rows;
	}

	/**
	 * Same pattern as the call export, e.g. nc_03_14_09_26_53_17.contact for 17 contacts.
	 */
	private String buildFileName(int count) {
		CharSequence ss = DateFormat.format("MM_dd_kk_mm_ss",
				System.currentTimeMillis());
		return "nc_" + ss.toString() + "_" + count + ".contact";
	}

	private String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	/**
	 * appendContacts reads these columns by index, so adding, removing or reordering an entry here
	 * shifts every index used there. All rows are returned with no selection, sorted by
	 * RAW_CONTACT_ID, which the grouping in appendContacts depends on.
	 */
	private Cursor queryContactData() {
		Cursor data = mCo.query(ContactsContract.Data.CONTENT_URI,
				new String[] { 
				//doc : 0
				ContactsContract.Data._ID, // 0 _ID
				ContactsContract.Data.MIMETYPE,// 1 MIMETYPE
				////////////////////////////////////////////////////////////
				//doc : 2_4 for phone type 
				ContactsContract.CommonDataKinds.Phone.NUMBER, // 2 phone number
				ContactsContract.CommonDataKinds.Phone.TYPE, // 3 phone type
				ContactsContract.CommonDataKinds.Phone.LABEL, // 4 phone label
				////////////////////////////////////////////////////////////
				//doc : 5_7 for email type
				ContactsContract.CommonDataKinds.Email.ADDRESS,// 5 address email
				ContactsContract.CommonDataKinds.Email.TYPE,// 6 type address
				ContactsContract.CommonDataKinds.Email.LABEL, // 7 label address
				////////////////////////////////////////////////////////////
				//doc 8 nickname
				ContactsContract.CommonDataKinds.Nickname.NAME,// 8 name
				////////////////////////////////////////////////////////////
				//doc: 9_10 for organization's title and company
				ContactsContract.CommonDataKinds.Organization.TITLE,// 9 title
				ContactsContract.CommonDataKinds.Organization.COMPANY,// 10 name company
				////////////////////////////////////////////////////////////
				//doc : 11_12 not read
				ContactsContract.Data.DATA2,// 11
				ContactsContract.Data.DATA3, // 12
				////////////////////////////////////////////////////////////
				//doc: 13_15 for website and 16 for note
				ContactsContract.CommonDataKinds.Website.URL, // 13 url
				ContactsContract.CommonDataKinds.Website.TYPE, // 14 website type
				ContactsContract.CommonDataKinds.Website.LABEL,// 15 website label
				ContactsContract.CommonDataKinds.Note.NOTE,// 16 remark
				////////////////////////////////////////////////////////////
				//doc: 17_19 for im type
				ContactsContract.CommonDataKinds.Im.DATA,// 17 IM
				ContactsContract.CommonDataKinds.Im.PROTOCOL,// 18 IM protocol
				ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL,// 19 IM custom protocol
				////////////////////////////////////////////////////////////
				//doc:20_24 for structured name 
				ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,// 20 name
				ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME,// 21 MIDDLE_NAME
				ContactsContract.CommonDataKinds.StructuredName.PREFIX,// 22 name PREFIX, Mr
				ContactsContract.CommonDataKinds.StructuredName.SUFFIX,// 23 SUFFIX
				ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,// 24 XING
				////////////////////////////////////////////////////////////
				//doc: 25_31 for postal address
				ContactsContract.CommonDataKinds.StructuredPostal.STREET,// 25 STREET
				ContactsContract.CommonDataKinds.StructuredPostal.CITY,// 26 CITY
				ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,// 27 COUNTRY
				ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,// 28 POSTCODE
				ContactsContract.CommonDataKinds.StructuredPostal.TYPE,// 29 TYPE
				ContactsContract.CommonDataKinds.StructuredPostal.LABEL,// 30 LABEL
				ContactsContract.CommonDataKinds.StructuredPostal.REGION,// 31 REGION
				////////////////////////////////////////////////////////////
				//doc: 32 for photo, 33 for group membership
				ContactsContract.CommonDataKinds.Photo.PHOTO, // 32 photo
				ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID,// 33 group id
				////////////////////////////////////////////////////////////
				// birthday
				//doc: 34_36 for event type
				ContactsContract.CommonDataKinds.Event.START_DATE,// 34 DATE
				ContactsContract.CommonDataKinds.Event.TYPE,// 35 TYPE
				ContactsContract.CommonDataKinds.Event.LABEL, // 36 LABEL
				////////////////////////////////////////////////////////////
				ContactsContract.Contacts.STARRED,// 37 stared
				ContactsContract.Data.RAW_CONTACT_ID // 38
			}, null, null,
				ContactsContract.Data.RAW_CONTACT_ID);
		return data;
	}

	/**
	 * Returns the title of the group with the given id among groups not marked deleted. It returns
	 * an empty string when the id is empty, the query returns null or no group matches. The id
	 * goes in as a selection argument, and the title itself may be null, which the caller turns
	 * into an empty string.
	 */
	private String lookupGroupTitle(String gId) {
		if (TextUtils.isEmpty(gId))
			return "";
		Cursor c = mCo.query(ContactsContract.Groups.CONTENT_URI,
				new String[] { ContactsContract.Groups.TITLE },
				ContactsContract.Groups.DELETED + "=" + 0 + " and "
						+ ContactsContract.Groups._ID + " =?", new String[] { gId }, null);
		if (c == null) {
			return "";
		}
		String title = "";
		if (c.moveToNext()) {
			title = c.getString(0);
			c.close();
		}
		return title;
	}

	/**
	 * Returns "-1" when no contact entry was created, the storage path is null or an IOException
	 * occurs; otherwise it returns the written file's path.
	 */
	public String exportContacts() {
		ContactsJson contactsJson = new ContactsJson();
		int rows = appendContacts(contactsJson);
		if (rows == 0) {
			Logger.info("contact", "your phone has not contacts! ");
			return "-1";
		}
		// Holds the number of entries, e.g. "17", kept as a string like the other JSON values.
		contactsJson.setCount(""+rows);
		String result = contactsJson.toString();
		OutputStream os = null;
		InputStream is = null;
		String path = null;
		try {

			StorageEntry se = StoragePaths.getInstance().openForWrite(
					"cache", buildFileName(rows));
			path = se.getPath();
			Logger.debug("contact", "mTargetFileName = "+path);
			os = se.getStream();
			if (path == null) {
				return "-1";
			}
			is = new ByteArrayInputStream(result.getBytes("UTF-8"));
			// Writes the JSON in 8 KB chunks, flushing after each one.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
				os.flush();
			}

		} catch (IOException e) {
			e.printStackTrace();
			path = "-1";
		} finally {
			// The two streams are closed in separate try blocks, so a failure closing one still
			// lets the other close.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return path;
	}
}
