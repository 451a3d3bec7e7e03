/*
 * Supplies ITagClient to the Dagger graph by taking a Context from its provider and passing it to
 * ITagModule.provideITagClient. The static create wraps a module and provider in a new factory,
 * while proxyProvideITagClient calls the module method directly with a ready Context and skips the
 * null check.
 */
package pl.garrebex.lokalizator.domain.bluetooth;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.garrebex.lokalizator.itag.ITagClient;

public final class ITagModule_ProvideITagClientFactory implements Factory<ITagClient> {
  private final ITagModule module;

  private final Provider<Context> contextProvider;

  public ITagModule_ProvideITagClientFactory(
      ITagModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ITagClient get() {
    // A null from the module method makes checkNotNull throw a NullPointerException with this
    // message rather than inject null.
    return Preconditions.checkNotNull(
        module.provideITagClient(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ITagClient> create(ITagModule module, Provider<Context> contextProvider) {
    return new ITagModule_ProvideITagClientFactory(module, contextProvider);
  }

  public static ITagClient proxyProvideITagClient(ITagModule instance, Context context) {
    return instance.provideITagClient(context);
  }
}
