package com.lorbeto.importdata.clean;

/**
 * Empty class with no members and no state.
 */
class NoOpHolder {
}
