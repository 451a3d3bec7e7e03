/*
 * Dagger members injector for the add-device dialog: it fills the package-visible
 * jsonResourceReader field with a value from its provider.
 */
package pl.garrebex.lokalizator.screen.device.add;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.garrebex.lokalizator.util.json.JsonResourceReader;

public final class AddDeviceDialogFragment_MembersInjector implements MembersInjector<AddDeviceDialogFragment> {
  private final Provider<JsonResourceReader> jsonResourceReaderProvider;

  public AddDeviceDialogFragment_MembersInjector(Provider<JsonResourceReader> jsonResourceReaderProvider) {  
    this.jsonResourceReaderProvider = jsonResourceReaderProvider;
  }

  public static MembersInjector<AddDeviceDialogFragment> create(Provider<JsonResourceReader> jsonResourceReaderProvider) {  
      return new AddDeviceDialogFragment_MembersInjector(jsonResourceReaderProvider);
  }

  @Override
  public void injectMembers(AddDeviceDialogFragment instance) {  
    // A null target fails fast with a message instead of failing on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Provider.get() is called on every injection.
    instance.jsonResourceReader = jsonResourceReaderProvider.get();
  }
  
  /**
   * Same field write as injectMembers, with the provider passed in and no null check.
   */
  public static void injectJsonResourceReader(AddDeviceDialogFragment instance, Provider<JsonResourceReader> jsonResourceReaderProvider) {  
    instance.jsonResourceReader = jsonResourceReaderProvider.get();
  }
}
