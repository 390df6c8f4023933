// Stand-in for Minecraft's Block.
package net.minecraft;

public class class_2248 {
    public class_2680 method_9564() {
        return new class_2680(this);
    }

    public boolean method_9533(class_1927 explosion) {
        return true;
    }

    /**
     * Only adds one to the world's dropped count, while the game's version spawns the block's loot
     * as items.
     */
    public static void method_9497(class_2680 state, class_1937 world, class_2338 pos) {
        world.dropped++;
    }
}
