/*
 * Fills the toolbarHelper field of an existing DeviceSettingsFragment. The provider given to
 * create is kept and asked for a ToolbarHelper on each injection; injectToolbarHelper sets the
 * same field without an injector instance.
 */
package pl.garrebex.lokalizator.screen.device.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.garrebex.lokalizator.util.ToolbarHelper;

public final class DeviceSettingsFragment_MembersInjector implements MembersInjector<DeviceSettingsFragment> {
  private final Provider<ToolbarHelper> toolbarHelperProvider;

  public DeviceSettingsFragment_MembersInjector(Provider<ToolbarHelper> toolbarHelperProvider) {
    this.toolbarHelperProvider = toolbarHelperProvider;
  }

  public static MembersInjector<DeviceSettingsFragment> create(
      Provider<ToolbarHelper> toolbarHelperProvider) {
    return new DeviceSettingsFragment_MembersInjector(toolbarHelperProvider);
  }

  @Override
  public void injectMembers(DeviceSettingsFragment instance) {
    // A null target fails at once here rather than at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.toolbarHelper = toolbarHelperProvider.get();
  }

  public static void injectToolbarHelper(
      DeviceSettingsFragment instance, Provider<ToolbarHelper> toolbarHelperProvider) {
    instance.toolbarHelper = toolbarHelperProvider.get();
  }
}
