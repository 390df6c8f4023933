/*
 * Checks a mod that merges nearby TNT into one explosion and turns unsupported falling blocks into
 * drops, using an in-memory world that records each blast and counts dropped items. One test
 * starts a separate JVM with the mod's agent jar and checks its output and exit code. The other
 * tests place blocks and TNT in a fresh world, light one fuse, and then compare the recorded
 * explosions, the remaining entities and the drop count with worked expected values.
 */
package charlie.optimizedtnt;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1541;
import net.minecraft.class_1927;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_3218;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class OptimizedTNTTest {
    /**
     * JUnit builds a new test instance for each method, so every test starts with an empty world.
     */
    private final class_3218 world = new class_3218();

    private void set(int x, int y, int z, class_2248 block) {
        world.method_8652(new class_2338(x, y, z), block.method_9564(), 3);
    }

    @Test
    void startLoadsTheMod() throws Exception {
        // The child JVM runs class_310's main with the agent jar from target, so that jar must
        // already be built; it shares this test's class path.
        Process start = new ProcessBuilder("java", "-javaagent:target/optimized-tnt-1.0.0-knot.jar", "-cp", System.getProperty("java.class.path"),
                "net.minecraft.class_310").redirectErrorStream(true).start();
        assertTrue(new String(start.getInputStream().readAllBytes()).contains("TNT batching optimization enabled."));
        assertEquals(0, start.waitFor());
        // This also requires class_310, as loaded in this JVM, to carry a method merged by Mixin,
        // so the test passes only when mixins were applied here too.
        assertTrue(Arrays.stream(class_310.class.getDeclaredMethods()).anyMatch(method -> method.isAnnotationPresent(MixinMerged.class)));
    }

    @Test
    void nearbyTntMerge() {
        // Fills a cube from -10 to 10 on each axis, 21³ = 9261 blocks: i % 21 gives x, i / 21 % 21
        // gives y and i / 441 gives z.
        for (int i = 0; i < 9261; i++) {
            set(i % 21 - 10, i / 21 % 21 - 10, i / 441 - 10, class_2246.field_10340);
        }
        class_1541 source = new class_1541(world, 0.5, 0, 0.5);
        new class_1541(world, 3.5, 0, 0.5);
        new class_1541(world, -1.5, 0, 3.5);
        class_1541 far = new class_1541(world, 100.5, 0, 0.5);
        source.method_6971();
        // The three nearby TNT become one explosion at their mean position ((0.5+3.5−1.5)/3, 0,
        // (0.5+0.5+3.5)/3) with power 4·∛3. Its y is 0, without the 0.0625 that method_6971 adds.
        // The TNT at x 100.5 is left alone.
        assertEquals(List.of(new class_1927(2.5 / 3, 0, 1.5, 4 * (float) Math.cbrt(3))), world.explosions);
        assertEquals(Set.of(far), world.entities);
        int left = world.blocks.size();
        // After the merged blast, only 15% to 35% of the broken blocks may drop.
        assertTrue(world.dropped > (9261 - left) * 0.15 && world.dropped < (9261 - left) * 0.35);

        world.dropped = 0;
        // A lone TNT in the cube's corner is not merged, so it keeps power 4 and every block it
        // breaks drops.
        new class_1541(world, 8.5, 8, 8.5).method_6971();
        assertEquals(4, world.explosions.get(1).power());
        assertEquals(left - world.blocks.size(), world.dropped);
    }

    @Test
    void clustersAreCapped() {
        for (int i = 0; i < 16390; i++) {
            new class_1541(world, 0, 0, 0);
        }
        world.entities.iterator().next().method_6971();
        // Power stops at 18 rather than 4·∛16384 ≈ 101.6, and 16390 − 6 = 16384 TNT are used up by
        // the blast.
        assertEquals(18, world.explosions.get(0).power());
        assertEquals(6, world.entities.size());
    }

    @Test
    void tntInWaterIsRemoved() {
        set(0, 0, 0, class_2246.field_10382);
        // y 0.2 floors to the water block at the origin, so the TNT is removed and no explosion
        // happens.
        new class_1541(world, 0.5, 0.2, 0.5).method_6971();
        assertTrue(world.entities.isEmpty() && world.explosions.isEmpty());
    }

    @Test
    void sandAndGravelDrop() {
        set(1, 0, 0, class_2246.field_10382);
        set(2, 0, 0, class_2246.field_10340);
        // Below x 0 is air, below x 1 is water and below x 2 is stone, so each block type vanishes
        // at two spots and stays at one; three types times two drops gives 6.
        for (var block : List.of(class_2246.field_10102, class_2246.field_10534, class_2246.field_10255)) {
            for (int x = 0; x < 3; x++) {
                set(x, 1, 0, block);
                block.method_9588(block.method_9564(), world, new class_2338(x, 1, 0), null);
                assertEquals(x < 2 ? class_2246.field_10124 : block, world.method_8320(new class_2338(x, 1, 0)).block());
            }
        }
        assertEquals(6, world.dropped);
    }
}
