/*
 * Declares an empty package-private class with no members.
 */
package com.lorbeto.appicon;

class EmptyHolder {
}
