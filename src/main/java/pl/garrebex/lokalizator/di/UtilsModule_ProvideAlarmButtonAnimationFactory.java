/*
 * Factory for AlarmButtonAnimation. get() calls UtilsModule.provideAlarmButtonAnimation, which is
 * unscoped, so every call yields a new animation object. A null result makes get() throw a
 * NullPointerException. create() wraps the module in a new factory.
 */
package pl.garrebex.lokalizator.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pl.garrebex.lokalizator.util.AlarmButtonAnimation;

public final class UtilsModule_ProvideAlarmButtonAnimationFactory
        implements
                Factory<AlarmButtonAnimation> {
    private final UtilsModule module;

    public UtilsModule_ProvideAlarmButtonAnimationFactory(UtilsModule module) {
        this.module = module;
    }

    @Override
    public AlarmButtonAnimation get() {
        return Preconditions.checkNotNull(
                module.provideAlarmButtonAnimation(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AlarmButtonAnimation> create(UtilsModule module) {
        return new UtilsModule_ProvideAlarmButtonAnimationFactory(module);
    }

    /**
     * Builds the animation straight from the module, without the null check.
     */
    public static AlarmButtonAnimation proxyProvideAlarmButtonAnimation(UtilsModule instance) {
        return instance.provideAlarmButtonAnimation();
    }
}
