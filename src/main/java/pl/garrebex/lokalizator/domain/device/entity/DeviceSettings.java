/*
 * Per-device user preferences, read and written as JSON through Gson under the keys in the
 * SerializedName annotations. The class covers the name, the avatar, what a double click does, and
 * for the find-me and signal-loss events whether to notify, which sound to play and whether to
 * record the location. Sound and avatar are kept as strings and turned into Uri only when read, so
 * an empty or missing value reads as null rather than a parsed empty Uri.
 */
package pl.garrebex.lokalizator.domain.device.entity;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class DeviceSettings {

    /**
     * The SerializedName keys are the JSON field names. Renaming one means values saved under the
     * old key no longer reach this field, and the field keeps its initial value instead.
     */
    @SerializedName("name")
    private String name = "";

    @SerializedName("avatar")
    private String avatar = null;

    @SerializedName("double_click_action")
    private DoubleClickAction doubleClickAction = DoubleClickAction.FIND_ME;

    @SerializedName("find_me_notification")
    private boolean findMeNotification = true;

    @SerializedName("find_me_sound")
    private String findMeSound = null;

    @SerializedName("find_me_location")
    private boolean findMeLocation = true;

    @SerializedName("signal_loss_notification")
    private boolean signalLossNotification = true;

    @SerializedName("signal_loss_sound")
    private String signalLossSound = null;

    @SerializedName("signal_loss_location")
    private boolean signalLossLocation = true;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A null or empty avatar gives null. Any other string goes to Uri.parse unchecked, so a stored
     * content URI string comes back as that Uri.
     */
    public Uri getAvatarUri() {
        if (TextUtils.isEmpty(avatar)) return null;
        return Uri.parse(avatar);
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDoubleClickAction(@NonNull DoubleClickAction doubleClickAction) {
        this.doubleClickAction = doubleClickAction;
    }

    public DoubleClickAction getDoubleClickAction() {
        return doubleClickAction;
    }

    public void setFindMeNotification(boolean findMeNotification) {
        this.findMeNotification = findMeNotification;
    }

    public boolean hasFindMeNotification() {
        return findMeNotification;
    }

    public void setFindMeSound(String findMeSound) {
        this.findMeSound = findMeSound;
    }

    /**
     * Same rule as the avatar: setFindMeSound(null) or setFindMeSound("") both make this return
     * null.
     */
    public Uri getFindMeSoundUri() {
        if (TextUtils.isEmpty(findMeSound)) return null;
        return Uri.parse(findMeSound);
    }

    public void setFindMeLocation(boolean findMeLocation) {
        this.findMeLocation = findMeLocation;
    }

    public boolean hasFindMeLocation() {
        return findMeLocation;
    }

    public void setSignalLossNotification(boolean signalLossNotification) {
        this.signalLossNotification = signalLossNotification;
    }

    public boolean hasSignalLossNotification() {
        return signalLossNotification;
    }

    public Uri getSignalLossSoundUri() {
        if (TextUtils.isEmpty(signalLossSound)) return null;
        return Uri.parse(signalLossSound);
    }

    public void setSignalLossSound(String signalLossSound) {
        this.signalLossSound = signalLossSound;
    }

    public void setSignalLossLocation(boolean signalLossLocation) {
        this.signalLossLocation = signalLossLocation;
    }

    public boolean hasSignalLossLocation() {
        return signalLossLocation;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Gson writes enum constants by their names, so renaming FIND_ME or RECORD_AUDIO would stop
     * stored values from mapping back to a constant.
     */
    public enum DoubleClickAction {
        FIND_ME, RECORD_AUDIO
    }

}
