package pl.garrebex.lokalizator.screen.audio_recorder.state;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.garrebex.lokalizator.util.media.AudioRecorder;

@SuppressWarnings("ALL")
public final class AbstractAudioRecorderState_MembersInjector implements MembersInjector<AbstractAudioRecorderState> {
  private final Provider<AudioRecorder> audioRecorderProvider;

  public AbstractAudioRecorderState_MembersInjector(Provider<AudioRecorder> audioRecorderProvider) {
    this.audioRecorderProvider = audioRecorderProvider;
  }

  public static MembersInjector<AbstractAudioRecorderState> create(Provider<AudioRecorder> audioRecorderProvider) {
      return new AbstractAudioRecorderState_MembersInjector(audioRecorderProvider);
  }

  @Override
  public void injectMembers(AbstractAudioRecorderState instance) {
    // Null is refused with an exception instead of being ignored.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A fresh get() on each injection; whether that gives the same recorder each time depends on
    // the provider's binding.
    instance.audioRecorder = audioRecorderProvider.get();
  }

  /**
   * Static form used when only this field must be set on an existing instance; unlike
   * injectMembers it does no null check.
   */
  public static void injectAudioRecorder(AbstractAudioRecorderState instance, Provider<AudioRecorder> audioRecorderProvider) {
    instance.audioRecorder = audioRecorderProvider.get();
  }
}
