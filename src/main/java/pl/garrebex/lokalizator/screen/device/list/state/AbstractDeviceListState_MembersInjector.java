/*
 * Sets the three injected fields of a device-list state from providers. Each call to injectMembers
 * asks every provider for a value and writes it straight into the state's package-visible fields,
 * which works because this class is in the same package. The static inject methods do the same for
 * a single field each. create is a factory that only calls the constructor.
 */
package pl.garrebex.lokalizator.screen.device.list.state;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.garrebex.lokalizator.domain.device.factory.DeviceFactory;
import pl.garrebex.lokalizator.domain.device.model.DeviceEventService;
import pl.garrebex.lokalizator.itag.ITagClient;

public final class AbstractDeviceListState_MembersInjector
        implements MembersInjector<AbstractDeviceListState> {
    /**
     * Providers are held rather than values, so each injection gets whatever the provider returns
     * at the moment of that call.
     */
    private final Provider<ITagClient> iTagClientProvider;

    private final Provider<DeviceFactory> deviceFactoryProvider;

    private final Provider<DeviceEventService> deviceEventServiceProvider;

    public AbstractDeviceListState_MembersInjector(
            Provider<ITagClient> iTagClientProvider,
            Provider<DeviceFactory> deviceFactoryProvider,
            Provider<DeviceEventService> deviceEventServiceProvider) {
        this.iTagClientProvider = iTagClientProvider;
        this.deviceFactoryProvider = deviceFactoryProvider;
        this.deviceEventServiceProvider = deviceEventServiceProvider;
    }

    public static MembersInjector<AbstractDeviceListState> create(
            Provider<ITagClient> iTagClientProvider,
            Provider<DeviceFactory> deviceFactoryProvider,
            Provider<DeviceEventService> deviceEventServiceProvider) {
        return new AbstractDeviceListState_MembersInjector(
                iTagClientProvider, deviceFactoryProvider, deviceEventServiceProvider);
    }

    @Override
    public void injectMembers(AbstractDeviceListState instance) {
        // A null target is rejected before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.iTagClient = this.iTagClientProvider.get();
        instance.deviceFactory = this.deviceFactoryProvider.get();
        instance.deviceEventService = this.deviceEventServiceProvider.get();
    }

    /**
     * Sets only the tag client and leaves the other two fields as they were.
     */
    public static void injectITagClient(
            AbstractDeviceListState instance, Provider<ITagClient> iTagClientProvider) {
        instance.iTagClient = iTagClientProvider.get();
    }

    public static void injectDeviceFactory(
            AbstractDeviceListState instance, Provider<DeviceFactory> deviceFactoryProvider) {
        instance.deviceFactory = deviceFactoryProvider.get();
    }

    public static void injectDeviceEventService(
            AbstractDeviceListState instance,
            Provider<DeviceEventService> deviceEventServiceProvider) {
        instance.deviceEventService = deviceEventServiceProvider.get();
    }
}
