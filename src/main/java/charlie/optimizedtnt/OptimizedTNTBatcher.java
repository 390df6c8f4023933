/*
 * Replaces one server-side TNT detonation with a single combined explosion for all live TNT within
 * a fixed sphere around it. explodeBatched collects that cluster and averages their positions into
 * a centre. It scales power from the count, discards the other TNT and fires one explosion with
 * the source as its entity. A thread-local flag is true only while that explosion call runs, and
 * the previous value is restored afterwards.
 */
package charlie.optimizedtnt;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.class_1541;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_3612;

public final class OptimizedTNTBatcher {
    private static final double BATCH_RADIUS = 64.0;
    /**
     * The scan stops once this many entities are taken; TNT beyond that stays in the world
     * untouched and explodes on its own.
     */
    private static final int MAX_CLUSTER_SIZE = 16384;
    private static final float POWER_CAP = 18.0f;
    /**
     * Kept per thread so that hooks reading isChainedExplosion see only the state of the explosion
     * running on their own thread.
     */
    private static final ThreadLocal<Boolean> CHAINED_EXPLOSION = ThreadLocal.withInitial(() -> Boolean.FALSE);

    private OptimizedTNTBatcher() {
    }

    public static boolean isChainedExplosion() {
        return Boolean.TRUE.equals(CHAINED_EXPLOSION.get());
    }

    /**
     * Returns true when the caller must skip its own explosion, either on water or after a batch
     * replaced it. Returns false to leave the normal path, on the client side or when no other TNT
     * is near.
     */
    public static boolean explodeBatched(class_1541 source) {
        class_1937 world = source.method_5770();
        if (world.field_9236) {
            return false;
        }

        class_2338 sourcePos = class_2338.method_49637(source.method_23317(), source.method_23318(), source.method_23321());
        if (world.method_8316(sourcePos).method_39360(class_3612.field_15910)) {
            source.method_31472();
            OptimizedTNT.LOGGER.debug("Skipped TNT explosion underwater at {}", sourcePos);
            return true;
        }

        List<class_1541> cluster = collectCluster(source);
        // The source itself passes the distance test and is in the list, so a size below two means
        // no other TNT was found.
        if (cluster.size() < 2) {
            return false;
        }

        double avgX = 0.0;
        double avgY = 0.0;
        double avgZ = 0.0;
        for (class_1541 tnt : cluster) {
            avgX += tnt.method_23317();
            avgY += tnt.method_23318();
            avgZ += tnt.method_23321();
        }

        int size = cluster.size();
        avgX /= size;
        avgY /= size;
        avgZ /= size;

        // Power grows with the cube root of the cluster size, capped at POWER_CAP.
        float power = Math.min(POWER_CAP, 4.0f * (float) Math.cbrt(size));

        for (class_1541 tnt : cluster) {
            // The source is spared here because it is passed as the exploding entity below; it is
            // discarded only after the explosion.
            if (tnt != source && !tnt.method_31481()) {
                tnt.method_31472();
            }
        }

        boolean previous = isChainedExplosion();
        CHAINED_EXPLOSION.set(Boolean.TRUE);
        try {
            world.method_8454(source, null, null, avgX, avgY, avgZ, power, false, class_1937.class_7867.field_40891);
        } finally {
            CHAINED_EXPLOSION.set(previous);
        }

        if (!source.method_31481()) {
            source.method_31472();
        }

        OptimizedTNT.LOGGER.debug(
                "Batched {} TNT into one explosion at ({}, {}, {}) with power {}",
                size,
                avgX,
                avgY,
                avgZ,
                power
        );

        return true;
    }

    private static List<class_1541> collectCluster(class_1541 source) {
        class_1937 world = source.method_5770();
        // The box is only a coarse pre-filter; the squared-distance test below cuts its corners
        // down to a sphere of the same radius.
        class_238 searchBox = source.method_5829().method_1014(BATCH_RADIUS);
        List<class_1541> clusterList = new ObjectArrayList<>();
        List<class_1541> nearby = world.method_8390(
                class_1541.class,
                searchBox,
                candidate -> !candidate.method_31481()
        );

        double radiusSq = BATCH_RADIUS * BATCH_RADIUS;
        double sourceX = source.method_23317();
        double sourceY = source.method_23318();
        double sourceZ = source.method_23321();

        for (class_1541 tnt : nearby) {
            double dx = tnt.method_23317() - sourceX;
            double dy = tnt.method_23318() - sourceY;
            double dz = tnt.method_23321() - sourceZ;
            // Comparing squared distances avoids a square root for each entity.
            if ((dx * dx + dy * dy + dz * dz) <= radiusSq) {
                clusterList.add(tnt);
                if (clusterList.size() >= MAX_CLUSTER_SIZE) {
                    OptimizedTNT.LOGGER.warn("TNT cluster hit safety cap of {} entities.", MAX_CLUSTER_SIZE);
                    break;
                }
            }
        }

        return clusterList;
    }
}
