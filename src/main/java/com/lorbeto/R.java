package com.lorbeto;

/**
 * Don't modify this file.
 */
public final class R {
}
