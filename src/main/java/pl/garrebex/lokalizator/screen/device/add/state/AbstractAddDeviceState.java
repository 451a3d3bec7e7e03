package pl.garrebex.lokalizator.screen.device.add.state;

import javax.inject.Inject;

import pl.garrebex.lokalizator.NTTApplication;
import pl.garrebex.lokalizator.itag.ITagClient;
import pl.garrebex.lokalizator.itag.ITagDevice;
import pl.garrebex.lokalizator.screen.device.add.AddDeviceDialogFragment;
import pl.garrebex.lokalizator.util.stateable.State;

/**
 * Base for the add device dialog states. Each hook is a no-op here, so a subclass overrides only
 * the actions it handles.
 */
public abstract class AbstractAddDeviceState extends State<AddDeviceDialogFragment> {

    /**
     * Transient, so it is left out of serialization and injected again each time the state is
     * applied.
     */
    @Inject
    transient ITagClient iTagClient;

    @Override
    protected void onStateApplied() {
        super.onStateApplied();
        inject();
    }

    /**
     * The application is reached through the fragment's activity, so the fragment must be attached
     * when the state is applied.
     */
    private void inject() {
        ((NTTApplication) getStateContext().getActivity().getApplication())
                .appComponent()
                .inject(this);
    }

    public void onAddClick(ITagDevice device) {

    }

    public void onRefresh() {

    }

    public void onNoDeviceClick() {

    }
}
