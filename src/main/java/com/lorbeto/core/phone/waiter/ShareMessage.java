/*
 * Describes one shared file for transfer between devices and serializes itself to JSON with Gson,
 * whose keys are the field names. fromFileInfomation builds these from TransferFileInfo records,
 * stamping the local device id and nickname. toFileInfomation turns received ones back into fresh
 * TransferFileInfo records, adding the local time, nickname, IP address and a package name looked
 * up in PhoneRegistry. Several values travel under unrelated field names, and the two conversions
 * pair them so they round-trip.
 */
package com.lorbeto.core.phone.waiter;

import android.content.Context;

import com.lorbeto.core.ap.util.NetworkUtils;
import com.lorbeto.core.phone.device.PhoneInfo;
import com.lorbeto.core.phone.server.PhoneRegistry;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.core.storage2.DateUtils;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 共享文件的描述,以 Gson 序列化
 */
public class ShareMessage {
    private String taskid;
    private String spirit_name;
    private String imei;
    /**
     * These start as empty strings and zero, so their keys appear in the JSON even when no setter
     * is called.
     */
    private String category = "";
    private String file_path = "";
    private String res_name = "";
    private long file_size = 0;
    private String market_app;
    private String brand;
    private String ip_addr;
    private String model;
    private String folder_info;
    private long create_time = 0;
    private int version;
    private String package_name;
    /**
     * Gson skips static fields by default, so these Type objects never appear in the JSON; they
     * are built once from the token classes and handed out by the getters.
     */
    private static Type listType = new ShareMessageListTypeToken().getType();
    private static Type itemType = new ShareMessageTypeToken().getType();

    public static List<ShareMessage> fromFileInfomation(List<TransferFileInfo> ts) {
        List<ShareMessage> sms = new ArrayList<ShareMessage>();
        // A null list throws NullPointerException here, and an empty one gives an empty result.
        for (TransferFileInfo t : ts) {
            ShareMessage m = new ShareMessage();
            m.setTaskid(t.taskId);
            m.setRes_name(t.displayName);
            m.setCategory(t.category);
            // The device id and nickname come from this device's preferences, not from the
            // TransferFileInfo.
            m.setImei(AppPreferences.getDeviceId());
            // The pairs brand/receiverAddress, model/tempPath, ip_addr/sourceName,
            // package_name/version and version/fileType are mirrored in toFileInfomation; changing
            // one side without the other breaks the round trip.
            m.setBrand(t.receiverAddress);
            m.setModel(t.tempPath);
            m.setFile_path(t.savePath);
            m.setFile_size(t.totalSize);
            // File.lastModified returns 0 when the file is missing or unreadable, so create_time
            // is 0 in that case.
            m.setCreate_time(new File(m.getFile_path()).lastModified());
            m.setFolder_info(t.extra);
            m.setIp_addr(t.sourceName);
            m.setSpirit_name(AppPreferences.getNickname());
            m.setPackage_name(t.version);
            m.setVersion(t.fileType);
            sms.add(m);
        }
        return sms;
    }

    public static Type getItemType() {
        return itemType;
    }

    public static Type getListType() {
        return listType;
    }

    public static List<TransferFileInfo> toFileInfomation(List<ShareMessage> sms, Context context) {
        List<TransferFileInfo> ts = new ArrayList<TransferFileInfo>();
        for (ShareMessage m : sms) {
            TransferFileInfo t = new TransferFileInfo();
            // Fields the message does not carry are set for a fresh incoming record: start time
            // -1, direction 0, status 0, zero finish and end times, and not selected.
            t.startTime = -1;
            // deviceName receives the current date formatted with DateUtils.DATE_PATTERN.
            t.deviceName = DateUtils.formatDate(System.currentTimeMillis(), DateUtils.DATE_PATTERN);
            t.createTime = System.currentTimeMillis();
            t.category = m.getCategory();
            t.displayName = m.getRes_name();
            t.filePath = m.getFile_path();
            t.direction = 0;
            t.totalSize = m.getFile_size();
            t.sourceName = m.getIp_addr();
            t.iconPath = m.getImei();
            t.setStatus(0);
            t.version = m.getPackage_name();
            t.fileType = m.getVersion();
            t.extra = m.getFolder_info();
            // mimeType and checksum receive this device's nickname and IP address, while iconPath
            // above holds the sender's device id.
            t.mimeType = AppPreferences.getNickname();
            t.checksum = NetworkUtils.getIpAddress(context);
            t.selected = false;
            t.finishTime = 0;
            t.endTime = 0;
            // The sender's device id keys the PhoneRegistry lookup, and an unknown sender falls
            // back to "com.lorbeto" as remoteAddress.
            PhoneInfo entry = PhoneRegistry.getInstance().getEntry(m.getImei());
            if (entry == null) {
                t.remoteAddress = "com.lorbeto";
            } else {
                t.remoteAddress = entry.getPackageName();
            }

            t.retryCount = 0;
            t.taskId = m.getTaskid();
            t.receiverAddress = m.getBrand();
            t.tempPath = m.getModel();
            ts.add(t);
        }
        return ts;
    }

    public String getBrand() {
        return brand;
    }

    public String getCategory() {
        return category;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getFile_path() {
        return file_path;
    }

    public long getFile_size() {
        return file_size;
    }

    public String getFolder_info() {
        return folder_info;
    }

    public String getImei() {
        return imei;
    }

    public String getIp_addr() {
        return ip_addr;
    }

    public String getMarket_app() {
        return market_app;
    }

    public String getModel() {
        return model;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getRes_name() {
        return res_name;
    }

    public String getSpirit_name() {
        return spirit_name;
    }

    public String getTaskid() {
        return taskid;
    }

    public int getVersion() {
        return version;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public void setFile_size(long file_size) {
        this.file_size = file_size;
    }

    public void setFolder_info(String folder_info) {
        this.folder_info = folder_info;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIp_addr(String ip_addr) {
        this.ip_addr = ip_addr;
    }

    public void setMarket_app(String market_app) {
        this.market_app = market_app;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setRes_name(String res_name) {
        this.res_name = res_name;
    }

    public void setSpirit_name(String spirit_name) {
        this.spirit_name = spirit_name;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // A new Gson is built on each call, and with default settings null fields such as an unset
        // market_app are left out of the output.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
