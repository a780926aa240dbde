/*
 * Turns comma-separated SMS lines into rows in the system SMS provider. importSmsLine splits a
 * line into fields, picks the message type from the direction field, and passes the values to
 * insertSms, which builds the ContentValues and inserts them through the static resolver.
 * parseDate converts the date text to epoch milliseconds. The resolver starts as null and must be
 * assigned before any insert, or insertSms throws NullPointerException.
 */
package com.lorbeto.importdata.doimport;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Log;

import com.lorbeto.core.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class SmsImporter {
    public static final Uri smsUri;

    /**
     * Public and static so callers can set it once; nothing in this class assigns a non-null
     * value.
     */
    public static ContentResolver resolver;

    static {
        smsUri = Uri.parse("content://sms/");
        resolver = null;
    }


    public static ContentResolver getResolver( ) {
        return resolver;
    }


    /**
     * 插入短信到系统数据库中.
     */

    public static Uri insertSms(String address, String body, String dateString, String type, String read, String smsReceiveOrSend) {
        ContentValues values = new ContentValues();
        values.put(Telephony.TextBasedSmsColumns.ADDRESS, address);
        values.put(Telephony.TextBasedSmsColumns.BODY, body);
        values.put(Telephony.TextBasedSmsColumns.READ, read);
        values.put(Telephony.TextBasedSmsColumns.TYPE, type);
        values.put(Telephony.TextBasedSmsColumns.DATE, parseDate(dateString));
        return getResolver().insert(smsUri, values);
    }

    /**
     * Expects at least six comma-separated fields: address at 1, then the body, then date and
     * direction as the third and second from last, and the last checked against "me". The body
     * may itself contain commas. Index 0 is not read. Fewer fields throw
     * ArrayIndexOutOfBoundsException.
     */
    public static void importSmsLine(String line) {
        // A limit of -1 keeps trailing empty fields, so positions counted from the end stay
        // correct. Example: "0,123,hi,there,D,send,me" gives address 123, body "hi,there", date D
        // and direction send.
        String[] infos = line.split(",", -1);
        if (infos.length < 6) {
            throw new ArrayIndexOutOfBoundsException(infos.length);
        }
        int last = infos.length - 1;
        String address = infos[1];
        String body = TextUtils.join(",", Arrays.copyOfRange(infos, 2, last - 2));
        String dateString = infos[last - 2];
        // Only type depends on the direction field, compared case-insensitively: send gives SENT,
        // receive gives INBOX, and anything else gives ALL. read gets the same value in every
        // branch.
        String type = Telephony.Sms.MESSAGE_TYPE_INBOX + "";
        String read = Telephony.Sms.MESSAGE_TYPE_INBOX + "";
        String smsReceiveOrSend;
        // 根据收发方向确定短信类型
        if ("send".equalsIgnoreCase(infos[last - 1])) {
            read = Telephony.Sms.MESSAGE_TYPE_INBOX + "";
            type = Telephony.Sms.MESSAGE_TYPE_SENT + "";
        } else if ("receive".equalsIgnoreCase(infos[last - 1])) {
            read = Telephony.Sms.MESSAGE_TYPE_INBOX + "";
            type = Telephony.Sms.MESSAGE_TYPE_INBOX + "";
        } else {
            read = Telephony.Sms.MESSAGE_TYPE_INBOX + "";
            type = Telephony.Sms.MESSAGE_TYPE_ALL + "";
        }
        if ("me".equalsIgnoreCase(infos[last])) {
            smsReceiveOrSend = "-1";
        } else {
            smsReceiveOrSend = "-1";
        }
        Uri uri = insertSms(address, body, dateString, type, read, smsReceiveOrSend);
        Logger.debug("messages", "mes uri is " + uri);
    }

    /**
     * Parses in the default time zone. Text that does not match the pattern is logged and replaced
     * by the current time, so a message with a bad date is stored with the import time.
     */
    public static long parseDate(String dateString) {
        // A new formatter for each call means no SimpleDateFormat, which is not thread-safe, is
        // shared between callers.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long time = 0;
        try {
            Date date = simpleDateFormat.parse(dateString);
            time = date.getTime();
        } catch (ParseException e) {
            Log.e("messages", "dateString=" + dateString + ",e" + e);
            time = System.currentTimeMillis();
        }
        return time;
    }


}
