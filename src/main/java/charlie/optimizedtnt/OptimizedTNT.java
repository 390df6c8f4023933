/*
 * Fabric entry point whose initializer only writes two info messages through the shared logger.
 * The other classes also log through this logger.
 */
package charlie.optimizedtnt;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class OptimizedTNT implements ModInitializer {
    /**
     * The mod id also names the logger, so every class logging through LOGGER shares one logger
     * name.
     */
    public static final String MOD_ID = "optimized-tnt";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("OptimizedTNT beta loaded by ExampleDev");
        LOGGER.info("TNT batching optimization enabled.");
    }
}
