/*
 * Hooks the start of the TNT entity's explode step and hands the entity to
 * OptimizedTNTBatcher.explodeBatched. When that call reports it handled the explosion, the
 * original one is cancelled.
 */
package charlie.optimizedtnt.mixin;

import charlie.optimizedtnt.OptimizedTNTBatcher;

import net.minecraft.class_1541;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1541.class)
public abstract class TntEntityBatchMixin {
    @Inject(method = "method_6971", at = @At("HEAD"), cancellable = true)
    private void optimizedtnt$batchNearbyTnt(CallbackInfo ci) {
        // The double cast lets the mixin refer to itself as the entity type it is applied to.
        class_1541 self = (class_1541) (Object) this;
        if (OptimizedTNTBatcher.explodeBatched(self)) {
            ci.cancel();
        }
    }
}
