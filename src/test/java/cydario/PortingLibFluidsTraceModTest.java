/*
 * Runs the host once before the tests, capturing everything written to standard error, then looks
 * in the captured text for the constructor listing that follows the fluid class being found, and
 * for stack-trace headers showing that both fluid constructors were traced.
 */
package cydario;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import host.FabricHost;

class PortingLibFluidsTraceModTest {
    static final String FLUID = "io.github.fabricators_of_create.porting_lib.fluids.BaseFlowingFluid";
    static final ByteArrayOutputStream err = new ByteArrayOutputStream();

    @BeforeAll
    static void runHost() throws Exception {
        // System.err is replaced before main runs and never restored, so every test reads the same
        // buffer, filled once by the host.
        System.setErr(new PrintStream(err));
        FabricHost.main(new String[0]);
    }

    @Test
    void probeListsTheConstructor() {
        // The two lines must appear back to back, joined by a plain newline.
        assertTrue(err.toString().contains("Found class: " + FLUID + "\n[cydario] Constructor: " + FLUID + "(" + FLUID + "$Properties)\n"));
    }

    @Test
    void baseFlowingFluidConstructionIsTraced() {
        assertTrue(err.toString().contains("BASE-CTOR] BaseFlowingFluid ctor hit\n    at "));
        assertTrue(err.toString().contains("BASE-CTOR-ANY] BaseFlowingFluid any-ctor hit\n    at "));
    }

    @Test
    void forgeFlowingFluidConstructionIsTraced() {
        assertTrue(err.toString().contains("FORGE-CTOR] ForgeFlowingFluid ctor hit\n    at "));
        assertTrue(err.toString().contains("FORGE-CTOR-ANY] ForgeFlowingFluid any-ctor hit\n    at "));
    }
}
