/*
 * Factory for AudioRecorder. get() calls UtilsModule.provideAudioRecorder each time and throws a
 * NullPointerException if it returns null. get() keeps no instance of its own. create() wraps the
 * given module.
 */
package pl.garrebex.lokalizator.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pl.garrebex.lokalizator.util.media.AudioRecorder;

public final class UtilsModule_ProvideAudioRecorderFactory
        implements
                Factory<AudioRecorder> {
    private final UtilsModule module;

    public UtilsModule_ProvideAudioRecorderFactory(UtilsModule module) {
        this.module = module;
    }

    @Override
    public AudioRecorder get() {
        return Preconditions.checkNotNull(
                module.provideAudioRecorder(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AudioRecorder> create(UtilsModule module) {
        return new UtilsModule_ProvideAudioRecorderFactory(module);
    }

    /**
     * Direct module call that skips the null check of get().
     */
    public static AudioRecorder proxyProvideAudioRecorder(UtilsModule instance) {
        return instance.provideAudioRecorder();
    }
}
