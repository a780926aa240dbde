/*
 * Checked exception whose message is the reflective method name that failed.
 */
package com.lorbeto.core.storage2;

class ReflectionException extends Exception {

	public ReflectionException (String message) {
		super(message);
	}

}
