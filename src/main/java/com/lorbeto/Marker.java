/*
 * Empty package-private class with no fields or methods.
 */
package com.lorbeto;

class Marker {

}
