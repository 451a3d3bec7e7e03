package pl.garrebex.lokalizator.di;

import android.app.NotificationManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the module's NotificationManager, built from the Context the provider gives at each
 * get.
 */
public final class AndroidModule_ProvideNotificationManagerFactory implements Factory<NotificationManager> {
    private final AndroidModule module;

    private final Provider<Context> contextProvider;

    public AndroidModule_ProvideNotificationManagerFactory(
            AndroidModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public NotificationManager get() {
        // The Context is fetched before the module is called. A null result from the module throws
        // here rather than at its later use.
        return Preconditions.checkNotNull(
                module.provideNotificationManager(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<NotificationManager> create(AndroidModule module, Provider<Context> contextProvider) {
        return new AndroidModule_ProvideNotificationManagerFactory(module, contextProvider);
    }

    /**
     * Calls the module directly, without the null check.
     */
    public static NotificationManager proxyProvideNotificationManager(AndroidModule instance, Context context) {
        return instance.provideNotificationManager(context);
    }
}
