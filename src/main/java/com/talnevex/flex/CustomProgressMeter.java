/*
 * Reports how long a build took and ignores percentage updates.
 */
package com.talnevex.flex;

import flex2.tools.oem.ProgressMeter;

public class CustomProgressMeter implements ProgressMeter {

	long before;
	long after;
	
	CustomProgressMeter() {
	}

	public void start() {
		before = System.currentTimeMillis();
	}

	public void end() {
		after = System.currentTimeMillis();
		// If start never ran, before stays 0, so this prints the raw clock time instead of a
		// duration.
		System.out.println("Elapsed Time: " + (after - before) + "ms");
	}

	public void percentDone(int percent) {
	}
}
