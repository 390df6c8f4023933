/*
 * Client-side entry point whose initializer is empty, so no client-specific setup runs.
 */
package charlie.optimizedtnt.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class OptimizedTNTClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
    }
}
