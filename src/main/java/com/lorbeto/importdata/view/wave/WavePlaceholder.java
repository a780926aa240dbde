/*
 * Declares an empty class with no members of its own.
 */
package com.lorbeto.importdata.view.wave;

class WavePlaceholder {
}
