// The example scene that README.md describes, started under the loader stand-in.
import java.util.List;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

public class Example {
	public static void main(String[] args) {
		// With no arguments the dying player holds a diamond sword and a golden apple; otherwise
		// each argument names one item.
		List<String> names = List.of(args.length > 0 ? args : new String[] {"diamond_sword", "golden_apple"});
		class_1937 world = new class_1937(false);
		class_1657 dying = new class_1657(world);
		class_1657 living = new class_1657(world);
		names.forEach(name -> dying.method_31548().method_7394(new class_1799(new class_1792(name))));
		// Health 0 then death drops each inventory stack as an item entity, so the death drops
		// come first in world.entities and the thrown cobblestone comes last.
		dying.method_6033(0);
		dying.method_6078(new class_1282("lava"));
		living.method_7329(new class_1799(new class_1792("cobblestone")), false, true);
		// A copy, because ticks remove destroyed entities from world.entities while the report
		// below still needs all of them.
		List<class_1297> items = List.copyOf(world.entities);
		items.forEach(item -> item.method_5643(new class_1282("lava"), 4));
		// 100 ticks outlast the 40-tick pickup delay that method_7329 sets on each drop.
		for (int tick = 0; tick < 100; tick++) {
			world.tick();
		}
		items.get(0).method_5694(living);
		for (class_1297 item : items) {
			class_1799 stack = ((class_1542) item).method_6983();
			String fate = living.method_31548().field_7547.contains(stack) ? "picked up by a player" : item.method_31481() ? "destroyed" : "still on the ground";
			System.out.println(stack.method_7909().method_7848().getString() + ": " + fate);
		}
	}
}
