// Stand-in for Minecraft's World, which counts the items it drops.
package net.minecraft;

import java.util.*;
import java.util.function.Predicate;

public class class_1937 {
    public boolean field_9236;
    public final Map<class_2338, class_2680> blocks = new HashMap<>();
    public final Set<class_1541> entities = new LinkedHashSet<>();
    public final List<class_1927> explosions = new ArrayList<>();
    public int dropped;

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    public void method_8652(class_2338 pos, class_2680 state, int flags) {
        blocks.put(pos, state);
    }

    public class_3610 method_8316(class_2338 pos) {
        return new class_3610(method_8320(pos).method_27852(class_2246.field_10382) ? class_3612.field_15910 : null);
    }

    public <T> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        return entities.stream().filter(entity -> box.contains(entity.method_23317(), entity.method_23318(), entity.method_23321()))
                .map(type::cast).filter(predicate).toList();
    }

    public class_1927 method_8454(class_1541 entity, Object damageSource, Object behavior, double x, double y, double z,
            float power, boolean createFire, class_7867 sourceType) {
        class_1927 explosion = new class_1927(x, y, z, power);
        explosions.add(explosion);
        // Every non-air block whose centre lies within power blocks of the blast is broken, with
        // no rays or blast resistance as in the game. Entities are not touched here.
        blocks.entrySet().removeIf(entry -> {
            class_2338 pos = entry.getKey();
            double dx = pos.x() + 0.5 - x, dy = pos.y() + 0.5 - y, dz = pos.z() + 0.5 - z;
            boolean broken = !entry.getValue().method_27852(class_2246.field_10124) && dx * dx + dy * dy + dz * dz <= power * power;
            if (broken && entry.getValue().block().method_9533(explosion)) {
                class_2248.method_9497(entry.getValue(), this, pos);
            }
            return broken;
        });
        return explosion;
    }

    public enum class_7867 {
        field_40891
    }
}
