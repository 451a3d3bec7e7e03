/*
 * Factory for JsonResourceReader. get() resolves the Context from contextProvider, hands it to the
 * unscoped UtilsModule.provideJsonResourceReader, and throws a NullPointerException on a null
 * result. Because nothing is stored, each get() returns a fresh reader. create() pairs a module
 * with its context provider.
 */
package pl.garrebex.lokalizator.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.garrebex.lokalizator.util.json.JsonResourceReader;

public final class UtilsModule_ProvideJsonResourceReaderFactory
        implements
                Factory<JsonResourceReader> {
    private final UtilsModule module;

    /**
     * The context is fetched from the graph at each get(), not captured when the factory is built.
     */
    private final Provider<Context> contextProvider;

    public UtilsModule_ProvideJsonResourceReaderFactory(
            UtilsModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public JsonResourceReader get() {
        return Preconditions.checkNotNull(
                module.provideJsonResourceReader(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<JsonResourceReader> create(
            UtilsModule module, Provider<Context> contextProvider) {
        return new UtilsModule_ProvideJsonResourceReaderFactory(module, contextProvider);
    }

    /**
     * Takes a resolved Context and calls the module directly, with no null check.
     */
    public static JsonResourceReader proxyProvideJsonResourceReader(
            UtilsModule instance, Context context) {
        return instance.provideJsonResourceReader(context);
    }
}
