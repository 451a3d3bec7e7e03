package pl.garrebex.lokalizator.screen.device.add.state;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.garrebex.lokalizator.itag.ITagClient;

/**
 * Dagger members injector for AbstractAddDeviceState. It sits in the same package because
 * iTagClient is package-private.
 */
public final class AbstractAddDeviceState_MembersInjector implements MembersInjector<AbstractAddDeviceState> {
  private final Provider<ITagClient> iTagClientProvider;

  public AbstractAddDeviceState_MembersInjector(Provider<ITagClient> iTagClientProvider) {
    this.iTagClientProvider = iTagClientProvider;
  }

  public static MembersInjector<AbstractAddDeviceState> create(Provider<ITagClient> iTagClientProvider) {
    return new AbstractAddDeviceState_MembersInjector(iTagClientProvider);
  }

  @Override
  public void injectMembers(AbstractAddDeviceState instance) {
    // Fails at once on a null instance instead of at the field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.iTagClient = iTagClientProvider.get();
  }

  /**
   * This static setter fills the field without building an injector.
   */
  public static void injectITagClient(AbstractAddDeviceState instance, Provider<ITagClient> iTagClientProvider) {
    instance.iTagClient = iTagClientProvider.get();
  }
}
