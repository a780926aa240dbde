package com.lorbeto.share;

/**
 * @ClassName: ShareTarget
 * @Description: 分享到
 */
public enum ShareTarget {
	/**
	 * Chooses which installed app findShareComponent matches by package name.
	 */
	FACEBOOK,TWITTER,GPLUS
}
