/*
 * Factory for NotificationBuilder. Each get() takes the Context from contextProvider and passes it
 * to UtilsModule.provideNotificationBuilder. If the module returns null, get() throws a
 * NullPointerException. The factory holds only the module and the provider, so it creates a new
 * builder on every call. create() builds a factory from those two.
 */
package pl.garrebex.lokalizator.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.garrebex.lokalizator.util.NotificationBuilder;

public final class UtilsModule_ProvideNotificationBuilderFactory
        implements
                Factory<NotificationBuilder> {
    private final UtilsModule module;

    /**
     * The context is resolved lazily through the graph, once per get() call.
     */
    private final Provider<Context> contextProvider;

    public UtilsModule_ProvideNotificationBuilderFactory(
            UtilsModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public NotificationBuilder get() {
        return Preconditions.checkNotNull(
                module.provideNotificationBuilder(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<NotificationBuilder> create(
            UtilsModule module, Provider<Context> contextProvider) {
        return new UtilsModule_ProvideNotificationBuilderFactory(module, contextProvider);
    }

    /**
     * Static shortcut for callers that already have a Context; it does not check for null.
     */
    public static NotificationBuilder proxyProvideNotificationBuilder(
            UtilsModule instance, Context context) {
        return instance.provideNotificationBuilder(context);
    }
}
