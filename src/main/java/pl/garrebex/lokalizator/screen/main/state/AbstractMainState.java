/*
 * Base state for the main screen, with one empty hook per bottom-bar tab, so subclasses override
 * only the tabs they handle.
 */
package pl.garrebex.lokalizator.screen.main.state;

import pl.garrebex.lokalizator.screen.main.MainActivity;
import pl.garrebex.lokalizator.util.stateable.State;

public abstract class AbstractMainState extends State<MainActivity> {

    public void onDevicesSelected() {}

    public void onMapSelected() {}

    public void onCameraSelected() {}

    public void onManualSelected() {}
}
