package com.lorbeto.views;

/**
 * Phone platform kinds, one per constant as labelled.
 */
public enum CREATE_TYPE {
	TYPE_ANDROID,//安卓
	TYPE_IPHONE,//苹果手机
	TYPE_WP,//微软手机
	
}
