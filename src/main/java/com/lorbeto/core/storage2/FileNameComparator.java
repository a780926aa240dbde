/*
 * Sorts File objects by name with the Collator given at construction, so listings follow locale
 * rules. A null name sorts before any non-null one. The comparator is raw, so compare casts both
 * arguments to File.
 */
package com.lorbeto.core.storage2;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;

final class FileNameComparator implements Comparator {
	final Collator collator;

	FileNameComparator(Collator paramCollator) {
		this.collator = paramCollator;
	}

	public int compareNames(File paramFile1, File paramFile2) {
		String str1 = paramFile1.getName();
		String str2 = paramFile2.getName();
		if (str1 == str2) {
			return 0;
		}
		if ((str1 == null) && (str2 != null)) {
			return -1;
		}
		if ((str1 != null) && (str2 == null)) {
			return 1;
		}
		return this.collator.compare(str1, str2);
	}

	@Override
	public int compare(Object paramObject1, Object paramObject2) {
		return compareNames((File) paramObject1, (File) paramObject2);
	}
}
