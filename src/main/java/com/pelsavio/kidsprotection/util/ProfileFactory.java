/*
 * Builds a ProfileManager for a name. It returns null for a null name, or for an unknown name with
 * no app list file. For the two built-in names, it first creates the profile.
 */
package com.pelsavio.kidsprotection.util;

import android.content.Context;

public final class ProfileFactory {
	public static synchronized ProfileManager getProfile(Context context,
			String profileName) {
		if (profileName != null) {
			if (!ProfileManager.hasAppList(context, profileName)) {
				if ((!profileName.equals("__KID__"))
						&& (!profileName.equals("__PARENT__"))) {
					return null;
				}
				ProfileManager.initProfile(context, profileName);
			}
			return new ProfileManager(context, profileName);
		}
		return null;
	}

}
