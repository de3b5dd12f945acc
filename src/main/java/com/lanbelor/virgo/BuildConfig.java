package com.lanbelor.virgo;

/**
 * 專案預設的相關參數設定
 */
public final class BuildConfig{

	/**
	 * 專案開發模式參數
	 */
	public static final boolean DEBUG = false;

}
