/*
 * Timer callback that opens the choose-apps step on the what's-new screen when it fires, on the
 * timer's thread.
 */
package com.pelsavio.kidsprotection.ui;

import java.util.TimerTask;

public class WhatIsNewTimerTask extends TimerTask {
	final WhatIsNewActivity activity;

	public WhatIsNewTimerTask(WhatIsNewActivity activity) {
		this.activity = activity;
	}

	public void run() {

		this.activity.openChooseApps();
	}
}
