/*
 * Orders AppInfo objects by label for sorting. Labels are compared one position at a time on the
 * value PinyinHelper.getPinyinInitial gives each character, ignoring case, and null labels go
 * after all others.
 */
package com.pelsavio.kidsprotection.util;

import com.pelsavio.kidsprotection.ui.AppInfo;

import java.util.Comparator;

public class AppNameComparator implements Comparator {
	public AppNameComparator() {
	}

	public int compareNames(AppInfo appinfo1, AppInfo appinfo2) {
		if (appinfo1.label == null)
			return appinfo2.label == null ? 0 : 1;
		if (appinfo2.label == null) {
			return -1;
		} else {
			int len1 = appinfo1.label.length();
			if (len1 >= appinfo2.label.length())
				len1 = appinfo2.label.length();
			for (int i = 0; i < len1; ) {
				int cp = (String.valueOf(PinyinHelper.getPinyinInitial(appinfo1.label.charAt(i))))
						.compareToIgnoreCase(
								String.valueOf(PinyinHelper
										.getPinyinInitial(appinfo2.label
												.charAt(i))));
				if (cp < 0)
					return -1;
				if (cp > 0) {
					return 1;
				}
				i++;
			}

			// Every shared position tied, so the shorter label comes first: "ab" before "abc".
			// Equal lengths give 0.
			if (appinfo1.label.length() < appinfo2.label.length())
				return -1;
			return appinfo1.label.length() <= appinfo2.label.length() ? 0 : 1;
		}
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		// The raw Comparator casts both arguments, so anything but AppInfo throws
		// ClassCastException.
		return compareNames((AppInfo) obj1, (AppInfo) obj2);
	}
}
