// Stand-in for Porting Lib's BaseFlowingFluid.
package io.github.fabricators_of_create.porting_lib.fluids;

public class BaseFlowingFluid {
    public BaseFlowingFluid(Properties properties) {
    }

    public static class Properties {
    }
}
