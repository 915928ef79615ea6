// Stand-in for Minecraft's ItemEntity (class_1542): its stack, age despawn, pickup delay, pickup and health.
package net.minecraft;

public class class_1542 extends class_1297 {
	private int field_7204;
	public int field_7202;
	private int field_7203 = 5;
	private final class_1799 stack;

	public class_1542(class_1937 world, class_1799 stack) {
		super(null, world);
		this.stack = stack;
	}

	public class_1799 method_6983() {
		return stack;
	}

	@Override
	public void method_5773() {
		if (field_7202 > 0) {
			field_7202--;
		}
		field_7204++;
		if (!method_37908().field_9236 && field_7204 >= 6000) {
			method_31472();
		}
	}

	@Override
	public void method_5694(class_1657 player) {
		if (!method_37908().field_9236 && field_7202 == 0 && player.method_31548().method_7394(stack)) {
			method_31472();
		}
	}

	/**
	 * Every source lowers health here; Minecraft's ItemEntity first refuses sources it is
	 * invulnerable to.
	 */
	@Override
	public boolean method_5643(class_1282 source, float amount) {
		field_7203 -= amount;
		if (!method_37908().field_9236 && field_7203 <= 0) {
			method_31472();
		}
		return true;
	}
}
