/*
 * Intercepts the falling-block tick for three listed block types whenever the block beneath lets
 * them fall. It spawns the block's drops in place and sets the position to air instead of letting
 * the original tick run. Other blocks, or a listed block that is supported, keep the original
 * tick.
 */
package charlie.optimizedtnt.mixin;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2346;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_5819;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2346.class)
public abstract class FallingBlockDropMixin {
    @Inject(method = "method_9588", at = @At("HEAD"), cancellable = true)
    private void optimizedtnt$dropSandAndGravelInsteadOfFalling(class_2680 state, class_3218 world, class_2338 pos, class_5819 random, CallbackInfo ci) {
        if (!(state.method_27852(class_2246.field_10102) || state.method_27852(class_2246.field_10534) || state.method_27852(class_2246.field_10255))
                || !class_2346.method_10128(world.method_8320(pos.method_10074()))) {
            return;
        }

        class_2248.method_9497(state, world, pos);
        // Flag 3 combines update flags 1 and 2, so neighbours and clients learn of the removal.
        world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
        // Cancelling stops the original tick from running for a block that is already gone.
        ci.cancel();
    }
}
