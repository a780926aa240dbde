/*
 * Empty public final class that declares no members and cannot be subclassed.
 */
package com.lorbeto.importdata;

public final class ImportDataUtils {
}
