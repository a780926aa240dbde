/*
 * Outcome of one image query, deciding whether and what the callback receives.
 */
package com.lorbeto.ui.fragment.res.control;

enum ImageLoadResult {
	/**
	 * 游标为null，解析出错
	 */
	RESULT_NULL,
	/**
	 * 游标移动的条目为0，说明该类型的媒体被删空了
	 */
	RESULT_0,
	/**
	 * 解析成功，返回有意义的业务数据
	 */
	RESULT_SUCCESS,
	/**
	 * 游标移动的条目与上次相同
	 */
	RESULT_SAME
}
