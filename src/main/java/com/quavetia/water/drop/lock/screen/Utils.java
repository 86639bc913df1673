/*
 * Holds one public static string, ADMOBINTE, for other classes to read.
 */
package com.quavetia.water.drop.lock.screen;

public class Utils {
	public static String ADMOBINTE = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
}
