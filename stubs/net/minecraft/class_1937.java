// Stand-in for Minecraft's World (class_1937): its side, its time and the entities in it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1937 {
	public final boolean field_9236;
	public final List<class_1297> entities = new ArrayList<>();
	private long time;

	public class_1937(boolean isClient) {
		this.field_9236 = isClient;
	}

	public long method_8510() {
		return time;
	}

	public boolean method_8649(class_1297 entity) {
		return entities.add(entity);
	}

	public void tick() {
		time++;
		for (class_1297 entity : List.copyOf(entities)) {
			if (!entity.method_31481()) {
				entity.method_5773();
			}
		}
		entities.removeIf(class_1297::method_31481);
	}
}
