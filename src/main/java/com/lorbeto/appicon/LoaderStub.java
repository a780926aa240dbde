/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lorbeto.appicon;

class LoaderStub {
}
