/*
 * Sets the single device fragment's toolbar helper and alarm button animation from Dagger
 * providers. The fragment asks for injection in onCreateView after binding its views and before
 * using the toolbar helper. The static helpers set one field each, while injectMembers sets both.
 */
package pl.garrebex.lokalizator.screen.device.single;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.garrebex.lokalizator.util.AlarmButtonAnimation;
import pl.garrebex.lokalizator.util.ToolbarHelper;

public final class SingleDeviceFragment_MembersInjector
    implements MembersInjector<SingleDeviceFragment> {
  private final Provider<ToolbarHelper> toolbarHelperProvider;

  private final Provider<AlarmButtonAnimation> alarmButtonAnimationProvider;

  public SingleDeviceFragment_MembersInjector(
      Provider<ToolbarHelper> toolbarHelperProvider,
      Provider<AlarmButtonAnimation> alarmButtonAnimationProvider) {
    this.toolbarHelperProvider = toolbarHelperProvider;
    this.alarmButtonAnimationProvider = alarmButtonAnimationProvider;
  }

  public static MembersInjector<SingleDeviceFragment> create(
      Provider<ToolbarHelper> toolbarHelperProvider,
      Provider<AlarmButtonAnimation> alarmButtonAnimationProvider) {
    return new SingleDeviceFragment_MembersInjector(
        toolbarHelperProvider, alarmButtonAnimationProvider);
  }

  @Override
  public void injectMembers(SingleDeviceFragment instance) {
    // Null is refused with a NullPointerException carrying a message, before either field is
    // touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields are overwritten on every call, so a second injection replaces the earlier
    // toolbar helper and animation with fresh values from the providers.
    instance.toolbarHelper = toolbarHelperProvider.get();
    instance.alarmButtonAnimation = alarmButtonAnimationProvider.get();
  }

  public static void injectToolbarHelper(
      SingleDeviceFragment instance, Provider<ToolbarHelper> toolbarHelperProvider) {
    instance.toolbarHelper = toolbarHelperProvider.get();
  }

  public static void injectAlarmButtonAnimation(
      SingleDeviceFragment instance, Provider<AlarmButtonAnimation> alarmButtonAnimationProvider) {
    instance.alarmButtonAnimation = alarmButtonAnimationProvider.get();
  }
}
