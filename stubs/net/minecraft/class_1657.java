// Stand-in for Minecraft's PlayerEntity (class_1657): its inventory and dropping stacks.
package net.minecraft;

public class class_1657 extends class_1309 {
	private final class_1661 inventory = new class_1661();

	public class_1657(class_1937 world) {
		super(null, world);
	}

	public class_1661 method_31548() {
		return inventory;
	}

	public class_1542 method_7329(class_1799 stack, boolean throwRandomly, boolean retainOwnership) {
		if (stack.method_7960()) {
			return null;
		}
		class_1542 itemEntity = new class_1542(method_37908(), stack);
		itemEntity.field_7202 = 40;
		method_37908().method_8649(itemEntity);
		return itemEntity;
	}

	/**
	 * Drops all stacks even under keepInventory, which Minecraft's PlayerEntity checks first.
	 */
	@Override
	protected void method_16078() {
		for (class_1799 stack : inventory.field_7547) {
			method_7329(stack, true, false);
		}
		inventory.field_7547.clear();
	}
}
