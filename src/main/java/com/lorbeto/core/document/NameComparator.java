/*
 * Orders FileInfo entries by name with the default-locale Collator; a null name sorts before any
 * non-null name, and two null names compare equal.
 */
package com.lorbeto.core.document;

import java.text.Collator;
import java.util.Comparator;

final class NameComparator implements Comparator
{
	public int compareByName(FileInfo info1, FileInfo info2)
	{
		Collator cl = Collator.getInstance();
		String s1 = info1.name;
		String s2 = info2.name;
		if (s1 == s2)
			return 0;
		if (s1 == null && s2 != null)
			return -1;
		if (s1 != null && s2 == null)
			return 1;
		return cl.compare(s1, s2);
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		
		return compareByName((FileInfo)lhs,(FileInfo) rhs);
	}
}
