// Stand-in for Minecraft's LivingEntity (class_1309): health, and dropping the inventory on death.
package net.minecraft;

public abstract class class_1309 extends class_1297 {
	private float health = 20;

	public class_1309(class_1299<?> type, class_1937 world) {
		super(type, world);
	}

	public float method_6032() {
		return health;
	}

	public void method_6033(float health) {
		this.health = health;
	}

	public boolean method_29504() {
		return health <= 0;
	}

	public void method_6078(class_1282 source) {
		method_16078();
	}

	protected void method_16078() {
	}
}
