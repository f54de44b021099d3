// Stand-in for Porting Lib's ForgeFlowingFluid.
package io.github.fabricators_of_create.porting_lib.fluids;

public class ForgeFlowingFluid {
    public ForgeFlowingFluid(Properties properties) {
    }

    public static class Properties {
    }
}
