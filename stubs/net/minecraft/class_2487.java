// Stand-in for Minecraft's NbtCompound (class_2487): keyed values.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2487 {
	private final Map<String, Object> entries = new HashMap<>();

	public boolean method_10545(String key) {
		return entries.containsKey(key);
	}

	public void method_10551(String key) {
		entries.remove(key);
	}

	public boolean method_33133() {
		return entries.isEmpty();
	}

	/**
	 * Minecraft stores a byte tag; this stub, a Boolean.
	 */
	public void method_10556(String key, boolean value) {
		entries.put(key, value);
	}

	public void method_10544(String key, long value) {
		entries.put(key, value);
	}
}
