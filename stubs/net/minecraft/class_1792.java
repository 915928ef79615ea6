// Stand-in for Minecraft's Item (class_1792): only its name.
package net.minecraft;

public class class_1792 {
	private final String name;

	public class_1792(String name) {
		this.name = name;
	}

	public class_2561 method_7848() {
		return () -> name;
	}
}
