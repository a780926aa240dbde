/*
 * Two-valued side enum in which each constant carries an int code: RIGHT is 0 and LEFT is 1.
 */
package com.lorbeto.views.arcanimator;

public enum Side {
	RIGHT(0),LEFT(1);
	final int value;

	Side(int value) {
		this.value = value;
	}
}
