package pl.garrebex.lokalizator.screen.camera.state;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.garrebex.lokalizator.domain.device.model.DeviceEventService;

/**
 * Dagger member injector that sets deviceEventService from the provider.
 */
public final class CameraIdleState_MembersInjector implements MembersInjector<CameraIdleState> {
    private final Provider<DeviceEventService> deviceEventServiceProvider;

    /**
     * The provider is kept, and get() is called again on each injection.
     */
    public CameraIdleState_MembersInjector(Provider<DeviceEventService> deviceEventServiceProvider) {
        this.deviceEventServiceProvider = deviceEventServiceProvider;
    }

    public static MembersInjector<CameraIdleState> create(Provider<DeviceEventService> deviceEventServiceProvider) {
        return new CameraIdleState_MembersInjector(deviceEventServiceProvider);
    }

    @Override
    public void injectMembers(CameraIdleState instance) {
        // Fails at once on a null instance instead of at the field assignment.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.deviceEventService = this.deviceEventServiceProvider.get();
        }
    }

    /**
     * This static setter fills the field without building an injector.
     */
    public static void injectDeviceEventService(CameraIdleState instance, Provider<DeviceEventService> deviceEventServiceProvider) {
        instance.deviceEventService = deviceEventServiceProvider.get();
    }
}
