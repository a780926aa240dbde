/*
 * Gson type token describing a List of CallRecord for generic deserialization.
 */
package com.lorbeto.importdata.doimport;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class CallRecordListType extends TypeToken<List<CallRecord>> {
}
