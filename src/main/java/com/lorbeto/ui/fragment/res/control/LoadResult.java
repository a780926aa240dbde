/*
 * Outcome of one video query, which ResultNotifier maps to a listener call.
 */
package com.lorbeto.ui.fragment.res.control;

enum LoadResult {
    RESULT_NULL, RESULT_0, RESULT_SUCCESS, RESULT_SAME
}
