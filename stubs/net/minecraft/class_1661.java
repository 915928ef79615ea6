// Stand-in for Minecraft's PlayerInventory (class_1661): insertStack stores through addStack.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1661 {
	public final List<class_1799> field_7547 = new ArrayList<>();

	public boolean method_7394(class_1799 stack) {
		return method_7366(stack) == 0;
	}

	private int method_7366(class_1799 stack) {
		field_7547.add(stack);
		return 0;
	}
}
