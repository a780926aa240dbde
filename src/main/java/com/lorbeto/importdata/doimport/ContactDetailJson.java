package com.lorbeto.importdata.doimport;

import java.util.ArrayList;
import java.util.List;

/**
 * One raw contact in the exchanged contacts JSON; Gson maps the JSON keys to these field names.
 */
public class ContactDetailJson {
	private String id;
	private String star;
	private String icon;
	private StructuredName name;
	private String note;
	private String nickname;
	private String company;
	private String title;
	List<Phone> phone = new ArrayList<Phone>();
	List<Email> email = new ArrayList<Email>();
	List<Address> address = new ArrayList<Address>();
	List<Event> event = new ArrayList<Event>();
	List<Im> im = new ArrayList<Im>();
	List<GName> groupname = new ArrayList<GName>();
	List<Website> website = new ArrayList<Website>();

	public String getStar() {
		return star;
	}

	public String getIcon() {
		return icon;
	}

	public StructuredName getName() {
		return name;
	}

	public String getNote() {
		return note;
	}

	public String getCompany() {
		return company;
	}

	public String getTitle() {
		return title;
	}

	public List<Phone> getPhone() {
		return phone;
	}

	public List<Email> getEmail() {
		return email;
	}

	public List<Address> getAddress() {
		return address;
	}

	public List<Im> getIm() {
		return im;
	}

	public List<GName> getGroupname() {
		return groupname;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setName(StructuredName name) {
		this.name = name;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public static class StructuredName {
		private String givenName;
		private String middleName;
		private String familyName;
		private String prefix;
		private String suffix;

		public String getGivenName() {
			return givenName;
		}

		public String getMiddleName() {
			return middleName;
		}

		public String getFamilyName() {
			return familyName;
		}

		public String getPrefix() {
			return prefix;
		}

		public String getSuffix() {
			return suffix;
		}

		public void setGivenName(String givenName) {
			this.givenName = givenName;
		}

		public void setMiddleName(String middleName) {
			this.middleName = middleName;
		}

		public void setFamilyName(String familyName) {
			this.familyName = familyName;
		}

		public void setPrefix(String prefix) {
			this.prefix = prefix;
		}

		public void setSuffix(String suffix) {
			this.suffix = suffix;
		}
	}

	/** The type and label that most kinds of contact data carry. */
	public static class Labeled {
		private String type;
		private String label;

		public String getType() {
			return type;
		}

		public String getLabel() {
			return label;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setLabel(String label) {
			this.label = label;
		}
	}

	public static class Phone extends Labeled {
		private String number;

		public String getNumber() {
			return number;
		}

		public void setNumber(String number) {
			this.number = number;
		}
	}

	public static class Email extends Labeled {
		private String address;

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}
	}

	/** The address is the account; the type is the protocol and the label a custom protocol. */
	public static class Im extends Email {
	}

	public static class Address extends Labeled {
		private String street;
		private String city;
		private String region;
		private String postalCode;
		private String country;

		public String getStreet() {
			return street;
		}

		public String getCity() {
			return city;
		}

		public String getRegion() {
			return region;
		}

		public String getPostalCode() {
			return postalCode;
		}

		public String getCountry() {
			return country;
		}

		public void setStreet(String street) {
			this.street = street;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public void setRegion(String region) {
			this.region = region;
		}

		public void setPostalCode(String postalCode) {
			this.postalCode = postalCode;
		}

		public void setCountry(String country) {
			this.country = country;
		}
	}

	public static class Event extends Labeled {
		private String date;

		public void setDate(String date) {
			this.date = date;
		}
	}

	public static class GName {
		private String name;

		public void setName(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	/** The exporter hands the URL to setDate. */
	public static class Website extends Labeled {
		private String url;

		public void setDate(String url) {
			this.url = url;
		}
	}
}
