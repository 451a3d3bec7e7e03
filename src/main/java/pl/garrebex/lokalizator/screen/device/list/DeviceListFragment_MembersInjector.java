package pl.garrebex.lokalizator.screen.device.list;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.garrebex.lokalizator.util.ToolbarHelper;

/**
 * Sets toolbarHelper on a DeviceListFragment. The field must stay non-private for the direct
 * assignment below.
 */
public final class DeviceListFragment_MembersInjector implements MembersInjector<DeviceListFragment> {
  private final Provider<ToolbarHelper> toolbarHelperProvider;

  public DeviceListFragment_MembersInjector(Provider<ToolbarHelper> toolbarHelperProvider) {
    this.toolbarHelperProvider = toolbarHelperProvider;
  }

  public static MembersInjector<DeviceListFragment> create(
      Provider<ToolbarHelper> toolbarHelperProvider) {
    return new DeviceListFragment_MembersInjector(toolbarHelperProvider);
  }

  @Override
  public void injectMembers(DeviceListFragment instance) {
    // A null fragment is rejected before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.toolbarHelper = toolbarHelperProvider.get();
  }

  public static void injectToolbarHelper(
      DeviceListFragment instance, Provider<ToolbarHelper> toolbarHelperProvider) {
    instance.toolbarHelper = toolbarHelperProvider.get();
  }
}
