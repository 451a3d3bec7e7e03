/*
 * Factory for Vibrate. get() fetches the Context from contextProvider, passes it to
 * UtilsModule.provideVibrate, and throws a NullPointerException if the module returns null. The
 * factory stores no result, so each call builds a new object. create() pairs a module with a
 * context provider.
 */
package pl.garrebex.lokalizator.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.garrebex.lokalizator.util.Vibrate;

public final class UtilsModule_ProvideVibrateFactory implements Factory<Vibrate> {
    private final UtilsModule module;

    private final Provider<Context> contextProvider;

    public UtilsModule_ProvideVibrateFactory(
            UtilsModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public Vibrate get() {
        return Preconditions.checkNotNull(
                module.provideVibrate(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Vibrate> create(UtilsModule module, Provider<Context> contextProvider) {
        return new UtilsModule_ProvideVibrateFactory(module, contextProvider);
    }

    /**
     * Static variant taking a resolved Context, without the null check of get().
     */
    public static Vibrate proxyProvideVibrate(UtilsModule instance, Context context) {
        return instance.provideVibrate(context);
    }
}
