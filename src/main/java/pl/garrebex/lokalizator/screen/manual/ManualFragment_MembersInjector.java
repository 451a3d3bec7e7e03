/*
 * Sets the toolbarHelper field of a ManualFragment from a Dagger provider when the component
 * injects the fragment during onCreateView. It has to run before the fragment uses toolbarHelper,
 * or that field is still null.
 */
package pl.garrebex.lokalizator.screen.manual;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.garrebex.lokalizator.util.ToolbarHelper;

public final class ManualFragment_MembersInjector implements MembersInjector<ManualFragment> {
    private final Provider<ToolbarHelper> toolbarHelperProvider;

    public ManualFragment_MembersInjector(Provider<ToolbarHelper> toolbarHelperProvider) {
        this.toolbarHelperProvider = toolbarHelperProvider;
    }

    public static MembersInjector<ManualFragment> create(Provider<ToolbarHelper> toolbarHelperProvider) {
        return new ManualFragment_MembersInjector(toolbarHelperProvider);
    }

    @Override
    public void injectMembers(ManualFragment instance) {
        // A null fragment is refused with a NullPointerException that carries a clear message.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.toolbarHelper = this.toolbarHelperProvider.get();
        }
    }

    /**
     * Static form of the same assignment, without the null check.
     */
    public static void injectToolbarHelper(ManualFragment instance, Provider<ToolbarHelper> toolbarHelperProvider) {
        instance.toolbarHelper = toolbarHelperProvider.get();
    }
}
