/*
 * Orders gallery record maps by their "gallery" name with the given Collator; a record with a null
 * name sorts before any named one, and two null names compare equal.
 */
package com.lorbeto.core.storage2.photo;

import java.text.Collator;
import java.util.Comparator;
import java.util.Map;

class GalleryComparator implements Comparator<Map<String ,Object>> {
	final Collator collator;
	
	GalleryComparator(Collator collator){
		this.collator = collator;
	}
	
	public int compare(Map<String,Object> g1, Map<String,Object> g2){
		String name1 = (String)g1.get("gallery");
		String name2 = (String)g2.get("gallery");
		
		if(name1 == name2){
			return 0;
		}
		if(name1 ==null && name2 !=null){
			return -1;
		}
		if(name1 !=null && name2 ==null){
			return 1;
		}
		return collator.compare(name1, name2);
	}
}
