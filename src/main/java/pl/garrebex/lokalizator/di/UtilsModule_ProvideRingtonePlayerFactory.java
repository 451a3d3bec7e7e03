/*
 * Factory for RingtonePlayer. get() looks up the Context, passes it to the unscoped
 * UtilsModule.provideRingtonePlayer, and throws a NullPointerException if the result is null.
 * Every get() therefore creates a separate player. create() builds a factory from a module and a
 * context provider.
 */
package pl.garrebex.lokalizator.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.garrebex.lokalizator.util.media.RingtonePlayer;

public final class UtilsModule_ProvideRingtonePlayerFactory
        implements
                Factory<RingtonePlayer> {
    private final UtilsModule module;

    private final Provider<Context> contextProvider;

    public UtilsModule_ProvideRingtonePlayerFactory(
            UtilsModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public RingtonePlayer get() {
        return Preconditions.checkNotNull(
                module.provideRingtonePlayer(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RingtonePlayer> create(
            UtilsModule module, Provider<Context> contextProvider) {
        return new UtilsModule_ProvideRingtonePlayerFactory(module, contextProvider);
    }

    /**
     * Calls the module directly with a given Context, with no null check.
     */
    public static RingtonePlayer proxyProvideRingtonePlayer(UtilsModule instance, Context context) {
        return instance.provideRingtonePlayer(context);
    }
}
