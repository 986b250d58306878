/*
 * Holds int constants named for the upgrade navigation graph, its two fragments and the action
 * between them. The two set in the static block are not compile-time constants, so readers load
 * them at run time.
 */
package valritra;

public final class UpgradeNavIds {
    public static final int action_appUpgradeMessageFragment_to_appUpgradeDescriptionFragment;
    public static final int appUpgradeDescriptionFragment = 2131361945;
    public static final int appUpgradeMessageFragment = 2131361946;
    public static final int app_upgrade_nav_graph;

    static {
        action_appUpgradeMessageFragment_to_appUpgradeDescriptionFragment = 2131361882;
        app_upgrade_nav_graph = 2131361947;
    }
}
