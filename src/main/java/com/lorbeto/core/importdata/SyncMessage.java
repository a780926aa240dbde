/*
 * Gson bean for a sync request that carries a code string, an IP and a nickname, plus one boolean
 * each for app, audios, contact, phonecall, photos, sms and videos.
 */
package com.lorbeto.core.importdata;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class SyncMessage {
	private String code;
	private boolean app;
	private boolean audios;
	private boolean contact;
	private String ip;
	private String nickname;
	private boolean phonecall;
	private boolean photos;
	private boolean sms;
	private boolean videos;
	
	/**
	 * Cached Gson Type from SyncMessageType. There is no parse helper here, so callers pass
	 * getGsonType to Gson themselves.
	 */
	private static final Type type = new SyncMessageType().getType();
	public static Type getGsonType()
	{
		return type;
	}
	
	public String getCode() {
		return code;
	}
	public String getIp() {
		return ip;
	}
	public String getNickname() {
		return nickname;
	}
	public boolean isApp() {
		return app;
	}
	public boolean isAudios() {
		return audios;
	}
	public boolean isContact() {
		return contact;
	}
	public boolean isPhonecall() {
		return phonecall;
	}
	public boolean isPhotos() {
		return photos;
	}
	public boolean isSms() {
		return sms;
	}
	public boolean isVideos() {
		return videos;
	}
	public void setApp(boolean app) {
		this.app = app;
	}
	public void setAudios(boolean audios) {
		this.audios = audios;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setContact(boolean contact) {
		this.contact = contact;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setPhonecall(boolean phonecall) {
		this.phonecall = phonecall;
	}
	public void setPhotos(boolean photos) {
		this.photos = photos;
	}
	public void setSms(boolean sms) {
		this.sms = sms;
	}
	public void setVideos(boolean videos) {
		this.videos = videos;
	}
	/**
	 * Returns the bean as JSON with the field names as keys; booleans that were never set come out
	 * as false, and Gson leaves null strings out by default.
	 */
	public String toString()
	{
		return new Gson().toJson(this);
	}
}
