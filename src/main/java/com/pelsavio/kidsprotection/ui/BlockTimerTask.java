/*
 * Timer callback that asks the block screen to launch kids mode when it fires, on the timer's
 * thread.
 */
package com.pelsavio.kidsprotection.ui;

import java.util.TimerTask;

final class BlockTimerTask extends TimerTask {
	final BlockActivity activity;

	BlockTimerTask(BlockActivity activity) {
		this.activity = activity;
	}

	public void run() {
		this.activity.launchKidsMode();
	}
}
