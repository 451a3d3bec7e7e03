/*
 * Fills the audioRecorder field of a CheckIfAudioIsRecordingState from a Dagger provider; the
 * component calls injectMembers during the state's inject step. Each call asks the provider again,
 * so whether the same recorder is returned depends on how the provider is scoped.
 */
package pl.garrebex.lokalizator.screen.main.state;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.garrebex.lokalizator.util.media.AudioRecorder;

public final class CheckIfAudioIsRecordingState_MembersInjector implements MembersInjector<CheckIfAudioIsRecordingState> {
    private final Provider<AudioRecorder> audioRecorderProvider;

    public CheckIfAudioIsRecordingState_MembersInjector(Provider<AudioRecorder> audioRecorderProvider) {
        this.audioRecorderProvider = audioRecorderProvider;
    }

    public static MembersInjector<CheckIfAudioIsRecordingState> create(Provider<AudioRecorder> audioRecorderProvider) {
        return new CheckIfAudioIsRecordingState_MembersInjector(audioRecorderProvider);
    }

    @Override
    public void injectMembers(CheckIfAudioIsRecordingState instance) {
        // A null target fails here with a clear message rather than later, when onStateApplied
        // reads the field.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.audioRecorder = this.audioRecorderProvider.get();
        }
    }

    /**
     * The same assignment without the null check, for a caller that holds only the provider.
     */
    public static void injectAudioRecorder(CheckIfAudioIsRecordingState instance, Provider<AudioRecorder> audioRecorderProvider) {
        instance.audioRecorder = audioRecorderProvider.get();
    }
}
