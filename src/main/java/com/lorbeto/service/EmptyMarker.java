/*
 * Empty package-private class with no members or behaviour.
 */
package com.lorbeto.service;

class EmptyMarker {
}
