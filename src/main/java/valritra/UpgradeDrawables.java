/*
 * Holds one int constant for the upgrade info image, assigned in a static initializer.
 */
package valritra;

public final class UpgradeDrawables {
    public static final int upgrade_info_image;

    static {
        upgrade_info_image = 2131232489;
    }
}
