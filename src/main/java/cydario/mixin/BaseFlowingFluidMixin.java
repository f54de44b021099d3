/*
 * Prints a marker line and the current thread's call stack to standard error each time a
 * constructor of the porting library's flowing-fluid base class returns. Both injections use
 * require = 0, so Mixin does not fail when it finds no matching constructor.
 */
package cydario.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "io.github.fabricators_of_create.porting_lib.fluids.BaseFlowingFluid")
public class BaseFlowingFluidMixin {
    /**
     * Targets only the constructor taking the nested Properties type; when that constructor runs,
     * onConstructAny also fires for the same call, giving two traces.
     */
    @Inject(method = "<init>(Lio/github/fabricators_of_create/porting_lib/fluids/BaseFlowingFluid$Properties;)V", at = @At("RETURN"), require = 0)
    private void onConstruct(CallbackInfo ci) {
        try {
            System.err.println("[cydario-marker-BASE-CTOR] BaseFlowingFluid ctor hit");
            for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
                System.err.println("    at " + e);
            }
        } catch (Throwable t) {
            System.err.println("[cydario] Error in ctor tracer: " + t);
        }
    }

    // Also inject into any constructor (in case the signature differs)
    @Inject(method = "<init>", at = @At("RETURN"), require = 0)
    private void onConstructAny(CallbackInfo ci) {
        try {
            System.err.println("[cydario-marker-BASE-CTOR-ANY] BaseFlowingFluid any-ctor hit");
            for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
                System.err.println("    at " + e);
            }
        } catch (Throwable t) {
            System.err.println("[cydario] Error in ctor-any tracer: " + t);
        }
    }
}
