package pl.garrebex.lokalizator.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the Context of the given AndroidModule, asking the module again on every get.
 */
public final class AndroidModule_ProvideContextFactory implements Factory<Context> {
    private final AndroidModule module;

    public AndroidModule_ProvideContextFactory(AndroidModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return Preconditions.checkNotNull(
                module.provideContext(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Context> create(AndroidModule module) {
        return new AndroidModule_ProvideContextFactory(module);
    }

    /**
     * Calls the module directly, without the null check that get applies.
     */
    public static Context proxyProvideContext(AndroidModule instance) {
        return instance.provideContext();
    }
}
