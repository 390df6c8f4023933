// Stand-in for Minecraft's FallingBlock.
package net.minecraft;

public class class_2346 extends class_2248 {
    /**
     * Does nothing here, while the game's version turns the block into a falling entity when the
     * space below lets it fall.
     */
    public void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
    }

    public static boolean method_10128(class_2680 state) {
        return state.method_27852(class_2246.field_10124) || state.method_27852(class_2246.field_10382);
    }
}
