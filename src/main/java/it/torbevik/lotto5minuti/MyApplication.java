/*
 * Application object holding one shared string, initially empty, behind synchronized accessors.
 */
package it.torbevik.lotto5minuti;

import androidx.multidex.MultiDexApplication;

public class MyApplication extends MultiDexApplication {
	private String value = "";

	public synchronized String getValue() {
		return value;
	}

	public synchronized void setValue(final String value) {
		this.value = value;
	}}
