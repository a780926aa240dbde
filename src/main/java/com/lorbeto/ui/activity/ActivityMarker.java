/*
 * An empty package-private class with no fields or behavior.
 */
package com.lorbeto.ui.activity;

class ActivityMarker {
    ActivityMarker() {
    }
}
