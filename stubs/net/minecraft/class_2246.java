// Stand-in for Minecraft's Blocks.
package net.minecraft;

/**
 * Each block is a bare, unregistered instance, unlike Minecraft's registered ones.
 */
public final class class_2246 {
    public static final class_2248 field_10124 = new class_2248();
    public static final class_2248 field_10340 = new class_2248();
    public static final class_2248 field_10382 = new class_2248();
    public static final class_2346 field_10102 = new class_2346();
    public static final class_2346 field_10534 = new class_2346();
    public static final class_2346 field_10255 = new class_2346();
}
