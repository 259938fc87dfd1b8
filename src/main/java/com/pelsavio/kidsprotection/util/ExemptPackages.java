/*
 * Holds package names in a public constant array, currently only the phone package.
 */
package com.pelsavio.kidsprotection.util;

public class ExemptPackages {
	public static final String[] EXEMPT_PACKAGES = {
		"com.android.phone"
	};
}
