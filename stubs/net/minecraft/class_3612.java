// Stand-in for Minecraft's Fluids, its one fluid water.
package net.minecraft;

public final class class_3612 {
    public static final class_3612 field_15910 = new class_3612();
}
