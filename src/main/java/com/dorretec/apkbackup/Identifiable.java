/*
 * Objects that expose a string id, with nested change and event listeners.
 */
package com.dorretec.apkbackup;

public interface Identifiable {

	interface ChangeListener {
		void onChanged(Identifiable t, String name);
	}

	interface EventListener {
		void onEvent(Identifiable emitter);
	}

	String getId();

}
