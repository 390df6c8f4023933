// Stand-in for Minecraft's MinecraftClient, and the start of the game.
package net.minecraft;

public class class_310 {
    public static void main(String[] args) {
        new class_310().method_1514();
    }

    public void method_1514() {
    }
}
