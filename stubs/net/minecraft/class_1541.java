// Stand-in for Minecraft's TntEntity, with the Entity members it needs.
package net.minecraft;

public class class_1541 {
    private final class_1937 world;
    private final double x;
    private final double y;
    private final double z;

    public class_1541(class_1937 world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        world.entities.add(this);
    }

    public class_1937 method_5770() {
        return world;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    /**
     * The box here is a single point at the entity's position, while the game's TNT box has width
     * and height.
     */
    public class_238 method_5829() {
        return new class_238(x, y, z, x, y, z);
    }

    public void method_31472() {
        world.entities.remove(this);
    }

    public boolean method_31481() {
        return !world.entities.contains(this);
    }

    public void method_6971() {
        world.method_8454(this, null, null, x, y + 0.0625, z, 4.0f, false, class_1937.class_7867.field_40891);
    }
}
