package pl.garrebex.lokalizator.screen.alarm;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.garrebex.lokalizator.util.AlarmButtonAnimation;

public final class AlarmActivity_MembersInjector implements MembersInjector<AlarmActivity> {
  private final Provider<AlarmButtonAnimation> alarmButtonAnimationProvider;

  public AlarmActivity_MembersInjector(Provider<AlarmButtonAnimation> alarmButtonAnimationProvider) {
    this.alarmButtonAnimationProvider = alarmButtonAnimationProvider;
  }

  public static MembersInjector<AlarmActivity> create(
      Provider<AlarmButtonAnimation> alarmButtonAnimationProvider) {
    return new AlarmActivity_MembersInjector(alarmButtonAnimationProvider);
  }

  @Override
  public void injectMembers(AlarmActivity instance) {
    // A null target fails at once, before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A fresh get on each injection; whether it returns a shared object depends on the provider's
    // scope.
    instance.alarmButtonAnimation = alarmButtonAnimationProvider.get();
  }

  /**
   * Sets only this one field, for callers injecting field by field.
   */
  public static void injectAlarmButtonAnimation(
      AlarmActivity instance, Provider<AlarmButtonAnimation> alarmButtonAnimationProvider) {
    instance.alarmButtonAnimation = alarmButtonAnimationProvider.get();
  }
}
