/*
 * Logs to standard error, at mod startup, whether the porting library's flowing-fluid base class
 * can be loaded through this mod's class loader. If it can, it also logs the signature of each
 * declared constructor, one line per constructor. Nothing is returned or stored; the output is for
 * comparison with the constructor descriptors the mixins target.
 */
package cydario;

import java.lang.reflect.Constructor;

import net.fabricmc.api.ModInitializer;

public class PortingLibFluidsTraceMod implements ModInitializer {
    @Override
    public void onInitialize() {
        System.err.println("[cydario] Porting Lib Fluids trace mod loaded (onInitialize)");
        // Reflection-based inspection: reports whether the target class is
        // present at runtime and lists its declared constructors.
        try {
            // Passing false loads the class without running its static initializers, so this check
            // does not start fluid setup early.
            Class<?> clz = Class.forName("io.github.fabricators_of_create.porting_lib.fluids.BaseFlowingFluid", false, getClass().getClassLoader());
            System.err.println("[cydario] Found class: " + clz.getName());
            for (Constructor<?> ctor : clz.getDeclaredConstructors()) {
                StringBuilder sb = new StringBuilder();
                sb.append("[cydario] Constructor: ").append(ctor.getName()).append("(");
                Class<?>[] ptypes = ctor.getParameterTypes();
                // Parameter types are joined with commas: parameters A and B give "name(A, B)",
                // and a no-argument constructor prints empty parentheses.
                for (int i = 0; i < ptypes.length; i++) {
                    if (i > 0) sb.append(", ");
                    sb.append(ptypes[i].getName());
                }
                sb.append(")");
                System.err.println(sb.toString());
            }
        } catch (ClassNotFoundException cnf) {
            System.err.println("[cydario] BaseFlowingFluid not found: " + cnf);
        } catch (Throwable t) {
            System.err.println("[cydario] Error during runtime diagnostics: " + t);
        }
    }
}
