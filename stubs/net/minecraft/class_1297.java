// Stand-in for Minecraft's Entity (class_1297): world, tick, player touch, removal and damage.
package net.minecraft;

public abstract class class_1297 {
	private final class_1937 world;
	private boolean removed;

	public class_1297(class_1299<?> type, class_1937 world) {
		this.world = world;
	}

	public class_1937 method_37908() {
		return world;
	}

	public void method_5773() {
	}

	public void method_5694(class_1657 player) {
	}

	public void method_31472() {
		removed = true;
	}

	public boolean method_31481() {
		return removed;
	}

	public boolean method_5643(class_1282 source, float amount) {
		return false;
	}
}
