/*
 * Dagger module that binds one ITagClient per component, taken from ITagClient.getInstance with
 * the injected Context.
 */
package pl.garrebex.lokalizator.domain.bluetooth;

import android.content.Context;

import dagger.Provides;

import javax.inject.Singleton;

import pl.garrebex.lokalizator.itag.ITagClient;

@dagger.Module
public final class ITagModule {

    @Provides  @Singleton ITagClient provideITagClient(Context context) {
        return ITagClient.getInstance(context);
    }

}
