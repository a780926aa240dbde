/*
 * Gson type token for deserializing a whole ContactsJson object.
 */
package com.lorbeto.importdata.doimport;

import com.google.gson.reflect.TypeToken;

final class ContactsJsonType extends TypeToken<ContactsJson>{

}
