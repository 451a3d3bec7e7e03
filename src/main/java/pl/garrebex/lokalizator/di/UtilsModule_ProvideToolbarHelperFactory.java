/*
 * Factory for ToolbarHelper. get() calls UtilsModule.provideToolbarHelper each time and throws a
 * NullPointerException on a null return. No instance is kept here. create() wraps the module in a
 * new factory.
 */
package pl.garrebex.lokalizator.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pl.garrebex.lokalizator.util.ToolbarHelper;

public final class UtilsModule_ProvideToolbarHelperFactory
        implements
                Factory<ToolbarHelper> {
    private final UtilsModule module;

    public UtilsModule_ProvideToolbarHelperFactory(UtilsModule module) {
        this.module = module;
    }

    @Override
    public ToolbarHelper get() {
        return Preconditions.checkNotNull(
                module.provideToolbarHelper(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ToolbarHelper> create(UtilsModule module) {
        return new UtilsModule_ProvideToolbarHelperFactory(module);
    }

    /**
     * Calls the module directly and returns its result without the null check.
     */
    public static ToolbarHelper proxyProvideToolbarHelper(UtilsModule instance) {
        return instance.provideToolbarHelper();
    }
}
