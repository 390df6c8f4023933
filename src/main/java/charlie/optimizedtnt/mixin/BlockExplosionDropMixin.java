/*
 * While a batched explosion runs on this thread, overrides the block's explosion-drop decision so
 * each block drops with a one-in-four chance. At other times it leaves the normal decision in
 * place.
 */
package charlie.optimizedtnt.mixin;

import charlie.optimizedtnt.OptimizedTNTBatcher;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_1927;
import net.minecraft.class_2248;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2248.class)
public abstract class BlockExplosionDropMixin {
    @Inject(method = "method_9533", at = @At("HEAD"), cancellable = true)
    private void optimizedtnt$quarterDropsForChainedExplosions(class_1927 explosion, CallbackInfoReturnable<Boolean> cir) {
        // Returning without setting a value lets the original method decide as usual.
        if (!OptimizedTNTBatcher.isChainedExplosion()) {
            return;
        }

        // nextInt(4) yields 0 to 3, so only a draw of 0 returns true.
        cir.setReturnValue(ThreadLocalRandom.current().nextInt(4) == 0);
    }
}
