/*
 * Does the same tracing for the porting library's Forge-style flowing fluid, printing a marker and
 * the call stack whenever one of its constructors returns. @Pseudo allows the mixin to be declared
 * against a class that may be absent at runtime, and require = 0 keeps unmatched injections from
 * failing.
 */
package cydario.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "io.github.fabricators_of_create.porting_lib.fluids.ForgeFlowingFluid")
public class ForgeFlowingFluidMixin {
    @Inject(method = "<init>(Lio/github/fabricators_of_create/porting_lib/fluids/ForgeFlowingFluid$Properties;)V", at = @At("RETURN"), require = 0)
    private void onConstruct(CallbackInfo ci) {
        try {
            System.err.println("[cydario-marker-FORGE-CTOR] ForgeFlowingFluid ctor hit");
            // Each frame is printed on its own indented line, innermost call first, so the frames
            // just below the constructor show which code created the fluid.
            for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
                System.err.println("    at " + e);
            }
        } catch (Throwable t) {
            System.err.println("[cydario] Error in ForgeFlowingFluid ctor tracer: " + t);
        }
    }

    /**
     * The bare <init> selector matches every constructor, including the Properties one above, so
     * that constructor produces both markers.
     */
    @Inject(method = "<init>", at = @At("RETURN"), require = 0)
    private void onConstructAny(CallbackInfo ci) {
        try {
            System.err.println("[cydario-marker-FORGE-CTOR-ANY] ForgeFlowingFluid any-ctor hit");
            for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
                System.err.println("    at " + e);
            }
        } catch (Throwable t) {
            System.err.println("[cydario] Error in Forge ctor-any tracer: " + t);
        }
    }
}
