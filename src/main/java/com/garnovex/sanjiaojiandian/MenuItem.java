/*
 * Pairs an icon resource id with a text resource id for MenuAdapter.
 */
package com.garnovex.sanjiaojiandian;

public final class MenuItem {
	public int imageRes;
	public int textRes;
}
