/*
 * Reads a JSON contacts file, deletes it, and writes each contact into the Contacts provider as
 * one raw contact plus its data rows, applied in batches of at most 50 contacts. importContacts
 * does the reading, validation and batching, and calls insertContacts for each contact to append
 * that contact's operations to the shared batch list. Data rows refer to their raw contact through
 * a back-reference to the position of its insert in that list, so all of a contact's operations
 * must land in the same batch. Progress goes to ProgressStreamer after every batch and to the
 * EventBus as SaveContactEvent.
 */
package com.lorbeto.importdata.doimport;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Base64;

import com.lorbeto.core.log.Logger;
import com.lorbeto.core.phone.waiter.ProgressStreamer;
import com.lorbeto.importdata.doimport.ContactDetailJson.Address;
import com.lorbeto.importdata.doimport.ContactDetailJson.Email;
import com.lorbeto.importdata.doimport.ContactDetailJson.GName;
import com.lorbeto.importdata.doimport.ContactDetailJson.Im;
import com.lorbeto.importdata.doimport.ContactDetailJson.Phone;
import com.lorbeto.importdata.doimport.ContactDetailJson.StructuredName;
import com.lorbeto.importdata.event.SaveContactEvent;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ContactImporter {

    /**
     * Static, and only read in this class. Setting it to true stops importContacts before its next
     * batch.
     */
    public static boolean stopped = false;

    /**
     * @return 返回码：1成功，-1失败
     */
    public static String importContacts(ContentResolver resolver, String contactsFilePathName) {
        // Returns "1" if at least one batch was applied and "-1" otherwise. Failures queue a FAIL
        // progress message with code 3 for a null path or missing file, code 2 when nothing parsed
        // or the contact list is empty, and code 1 when no batch succeeded.
        Logger.debug("contact", "contactsFilePathName---" + contactsFilePathName);
        if (contactsFilePathName == null) {

            ProgressStreamer.enqueueInfo(ProgressStreamer.buildProgressMessage("name_card", 0, 0, "FAIL", "3"));

            return "-1";
        }
        FileInputStream contactsFis = null;

        ContactsJson contactsDetailJson = null;
        try {
            File contactsFile = new File(contactsFilePathName);
            contactsFis = new FileInputStream(contactsFile);
            byte[] buffer = new byte[8192];
            int count = 0;
            ByteArrayOutputStream contactsBytes = new ByteArrayOutputStream();
            while ((count = contactsFis.read(buffer)) != -1) {
                contactsBytes.write(buffer, 0, count);
            }
            // Unlike the call log reader, this decodes the bytes explicitly as UTF-8.
            String contactsJsonString = new String(contactsBytes.toByteArray(), "utf-8");
            Logger.debug("contact", "contactsJsonString =  " + contactsJsonString.length());

            // Deleted right after reading, before the JSON is parsed.
            contactsFile.delete();
            final Gson gson = new Gson();
            // Only FileNotFoundException and IOException are caught below, so a Gson parse error
            // on malformed JSON propagates out of this method after the finally block closes the
            // stream.
            contactsDetailJson = gson.fromJson(contactsJsonString, ContactsJson.getListType());
            Logger.debug("contact", "json =  " + contactsDetailJson);
            contactsFis.close();

        } catch (FileNotFoundException e) {
            if (contactsFis != null) {
                try {
                    contactsFis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            Logger.error("contact", "FileNotFoundException " + e);
            ProgressStreamer.enqueueInfo(ProgressStreamer.buildProgressMessage("name_card", 0, 0, "FAIL", "3"));

            return "-1";

        } catch (IOException e) {
            // An IOException is only logged. contactsDetailJson is then normally still null, so
            // the null check below reports the failure; if the exception came from the close call
            // after parsing, the parsed data is used.
            Logger.error("contact", "IOException " + e);
        } finally {
            if (contactsFis != null) {
                try {
                    contactsFis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        if (contactsDetailJson == null) {
            Logger.error("contact", "contactsDetailJson is null ");

            ProgressStreamer.enqueueInfo(ProgressStreamer.buildProgressMessage("name_card", 0, 0, "FAIL", "2"));

            return "-1";
        }

        // count is the total declared in the file, not the list size, and it is the denominator in
        // every progress message. A missing or non-numeric value makes parseInt throw
        // NumberFormatException out of the method.
        int count = Integer.parseInt(contactsDetailJson.getCount());

        // A null contacts list makes the size check below throw NullPointerException.
        List<ContactDetailJson> contactsJsonList = contactsDetailJson.getContacts();

        if (contactsJsonList.size() <= 0) {

            ProgressStreamer.enqueueInfo(ProgressStreamer.buildProgressMessage("name_card", 0, count, "FAIL", "2"));

            return "-1";

        }

        int successSavedCount = 0;
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        List<ContactDetailJson> batch_list = null;
        // Same batching as the call log import: each pass copies up to the first 50 contacts and
        // removes them with removeAll, which also removes any later entries equal to them.
        // Example: 130 contacts give batches of 50, 50 and 30.
        while (contactsJsonList.size() > 0 && !stopped) {
            if (contactsJsonList.size() > 50) {
                batch_list = new ArrayList<ContactDetailJson>(contactsJsonList.subList(0, 50));
            } else {
                batch_list = new ArrayList<ContactDetailJson>(contactsJsonList);
            }

            contactsJsonList.removeAll(batch_list);

            for (ContactDetailJson contactDetailJson : batch_list) {
                // Null entries, which Gson yields for JSON null elements, are skipped without
                // adding operations.
                if (contactDetailJson == null) {
                    continue;
                }
                // Because operations is cleared after each batch, indices restart at 0 for every
                // batch. Example: if the first contact yields a raw contact, a name and two
                // phones, it takes positions 0 to 3, and the next contact's raw contact insert is
                // at index 4.
                int rawContactInsertIndex = operations.size();// 原始联系人插入操作的下标，供数据行回引
                insertContacts(resolver, operations, rawContactInsertIndex, contactDetailJson);
            }

            // A failed applyBatch drops the whole batch. Its contacts are already removed from the
            // list, so they are not retried and no progress is posted.
            try {
                resolver.applyBatch(ContactsContract.AUTHORITY, operations);
            } catch (RemoteException e) {
                Logger.error("contact", "exception  ,applyBatch(...) " + e);
                operations.clear();
                continue;
            } catch (OperationApplicationException e) {
                Logger.error("contact", "exception  ,applyBatch(...) " + e);
                operations.clear();
                continue;
            }
            operations.clear();
            successSavedCount += batch_list.size();
            EventBus.getDefault().post(new SaveContactEvent(successSavedCount, count));
            ProgressStreamer.enqueueInfo(ProgressStreamer.buildProgressMessage("name_card", successSavedCount, count, "OK", ""));

        }

        Logger.debug("contact", "successSavedCount =" + successSavedCount);

        // Any applied batch counts as success, even if later batches failed or stopped cut the
        // loop short.
        if (successSavedCount == 0) {
            //联系人导入失败
            ProgressStreamer.enqueueInfo(ProgressStreamer.buildProgressMessage("name_card", successSavedCount, count, "FAIL", "1"));
            return "-1";
        } else {
            return "1";
        }

    }

    /**
     * 插入联系人
     */
    private static void insertContacts(ContentResolver resolver, ArrayList<ContentProviderOperation> operations, int rawContactInsertIndex, ContactDetailJson contactDetailJson) {

        // 联系人头像
        String c_icon = contactDetailJson.getIcon();

        // 联系人姓名
        StructuredName structuredName = contactDetailJson.getName();

        // 联系人电话
        List<Phone> contatctPhone = contactDetailJson.getPhone();

        // 联系人邮箱
        List<Email> email = contactDetailJson.getEmail();

        // 联系人IM
        List<Im> im = contactDetailJson.getIm();

        // 联系人地址
        List<Address> address = contactDetailJson.getAddress();

        // 所属公司
        String company = contactDetailJson.getCompany();
        // 职位
        String title = contactDetailJson.getTitle();
        // 组名
        List<GName> groupnames = contactDetailJson.getGroupname();
        Logger.debug("contact", "groupnames = " + groupnames);

        String c_note = contactDetailJson.getNote();

        // A missing or non-numeric star value, including null, makes Integer.valueOf throw
        // NumberFormatException, which leaves star at 0.
        int star = 0;
        try {
            star = Integer.valueOf(contactDetailJson.getStar());
        } catch (NumberFormatException e) {
            //走这里说明解析有问题
        }


        // The raw contact insert must be added first, at position rawContactInsertIndex, because
        // every data row below back-references it. Null account type and name create it without an
        // account, and disabled aggregation keeps the provider from automatically joining it with
        // other raw contacts.
        operations.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null)
                .withValue(RawContacts.ACCOUNT_NAME, null)
                .withValue(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_DISABLED)
                .withValue(RawContacts.STARRED, star)
                .withYieldAllowed(true)
                .build());

        // 姓名
        if (null != structuredName) {
            Logger.debug("name_debug", "givenName = " + structuredName.getGivenName() + ",middleName = " + structuredName.getMiddleName() + ",familyName = " + structuredName.getFamilyName() + ",prefix = " + structuredName.getPrefix() + ",suffix = " + structuredName.getSuffix());
            // The structured name row is written only when the name object is present, and its
            // parts are passed as given, null values included.
            operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, rawContactInsertIndex)
                    .withValue(Data.MIMETYPE, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.StructuredName.GIVEN_NAME, structuredName.getGivenName())
                    .withValue(CommonDataKinds.StructuredName.MIDDLE_NAME, structuredName.getMiddleName())
                    .withValue(CommonDataKinds.StructuredName.FAMILY_NAME, structuredName.getFamilyName())
                    .withValue(CommonDataKinds.StructuredName.PREFIX, structuredName.getPrefix())
                    .withValue(CommonDataKinds.StructuredName.SUFFIX, structuredName.getSuffix())
                    .withYieldAllowed(true)
                    .build());
        }

        // phone
        if (null != contatctPhone) {
            // Each phone becomes its own data row, with type, label and number copied as given.
            for (int j = 0; j < contatctPhone.size(); j++) {
                Phone phone = contatctPhone.get(j);
                operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                        .withValueBackReference(Data.RAW_CONTACT_ID, rawContactInsertIndex)
                        .withValue(Data.MIMETYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(CommonDataKinds.Phone.TYPE, phone.getType())
                        .withValue(CommonDataKinds.Phone.LABEL, phone.getLabel())
                        .withValue(CommonDataKinds.Phone.NUMBER, phone.getNumber())
                        .withYieldAllowed(true)
                        .build());
            }
        }

        // email
        if (null != email) {
            for (int j = 0; j < email.size(); j++) {
                Email emailItem = email.get(j);
                operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                        .withValueBackReference(Data.RAW_CONTACT_ID, rawContactInsertIndex)
                        .withValue(Data.MIMETYPE, CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                        .withValue(CommonDataKinds.Email.DATA, emailItem.getAddress())
                        .withValue(CommonDataKinds.Email.TYPE, emailItem.getType())
                        .withValue(CommonDataKinds.Email.LABEL, emailItem.getLabel())
                        .withYieldAllowed(true)
                        .build());
            }
        }

        // IM
        if (null != im) {
            for (int j = 0; j < im.size(); j++) {
                Im imItem = im.get(j);
                // The IM entry's type is stored as the protocol and its label as the custom
                // protocol.
                operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                        .withValueBackReference(Data.RAW_CONTACT_ID, rawContactInsertIndex)
                        .withValue(Data.MIMETYPE, CommonDataKinds.Im.CONTENT_ITEM_TYPE)
                        .withValue(CommonDataKinds.Im.PROTOCOL, imItem.getType())
                        .withValue(CommonDataKinds.Im.CUSTOM_PROTOCOL, imItem.getLabel())
                        .withValue(CommonDataKinds.Im.DATA, imItem.getAddress())
                        .withYieldAllowed(true)
                        .build());
            }
        }

        // company and title
        if (!TextUtils.isEmpty(company) || !TextUtils.isEmpty(title)) {
            // A single organization row, typed as work, is added when either company or title is
            // non-empty; the other field may then be null or empty.
            operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, rawContactInsertIndex)
                    .withValue(Data.MIMETYPE, CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Organization.TYPE, CommonDataKinds.Organization.TYPE_WORK)
                    .withValue(CommonDataKinds.Organization.COMPANY, company)
                    .withValue(CommonDataKinds.Organization.TITLE, title)
                    .withYieldAllowed(true)
                    .build());
        }

        // note
        if (!TextUtils.isEmpty(c_note)) {
            operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, rawContactInsertIndex)
                    .withValue(Data.MIMETYPE, CommonDataKinds.Note.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Note.NOTE, c_note)
                    .withYieldAllowed(true)
                    .build());
        }

        // address
        if (null != address) {
            for (int j = 0; j < address.size(); j++) {
                Address addressItem = address.get(j);
                // Each address becomes one structured postal row, with its parts copied field by
                // field; no formatted address is built here.
                operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                        .withValueBackReference(Data.RAW_CONTACT_ID, rawContactInsertIndex)
                        .withValue(Data.MIMETYPE, CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                        .withValue(CommonDataKinds.StructuredPostal.TYPE, addressItem.getType())
                        .withValue(CommonDataKinds.StructuredPostal.LABEL, addressItem.getLabel())
                        .withValue(CommonDataKinds.StructuredPostal.STREET, addressItem.getStreet())
                        .withValue(CommonDataKinds.StructuredPostal.CITY, addressItem.getCity())
                        .withValue(CommonDataKinds.StructuredPostal.COUNTRY, addressItem.getCountry())
                        .withValue(CommonDataKinds.StructuredPostal.REGION, addressItem.getRegion())
                        .withValue(CommonDataKinds.StructuredPostal.POSTCODE, addressItem.getPostalCode())
                        .withYieldAllowed(true)
                        .build());

            }
        }

        // c_icon
        if (!TextUtils.isEmpty(c_icon)) {
            // Base64.decode throws IllegalArgumentException on bad input. The catch leaves
            // decodedBytes null, so only the photo row is skipped and the rest of the contact is
            // still imported.
            byte[] decodedBytes = null;
            try {
                decodedBytes = Base64.decode(c_icon, Base64.DEFAULT);
            } catch (Exception e) {
                // 头像解码失败时不导入头像
            }
            if (decodedBytes != null) {
                operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(Data.RAW_CONTACT_ID, rawContactInsertIndex)
                        .withValue(ContactsContract.Data.MIMETYPE, CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                        .withValue(CommonDataKinds.Photo.PHOTO, decodedBytes)
                        .withYieldAllowed(true)
                        .build());
            }
        }
    }
}
