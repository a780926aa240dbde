/*
 * Typed view letting showRequestResult read the name of a Graph result.
 */
package com.lorbeto.share;

import com.facebook.model.GraphObject;

interface NamedGraphObject extends GraphObject {
	String getName();
}
