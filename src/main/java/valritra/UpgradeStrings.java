/*
 * Declares int constants named for the app upgrade screens' texts and accessibility labels. One
 * field gets its value inline and the rest get theirs in the static initializer.
 */
package valritra;

public final class UpgradeStrings {
    /**
     * Declared blank, so Java requires the static block to assign it exactly once; a missed or
     * repeated assignment fails compilation.
     */
    public static final int accessibility_app_upgrade_whats_new;
    public static final int accessibility_app_upgrade_why_we_did;
    public static final int accessibility_back_icon;
    public static final int accessibility_back_icon_role;
    public static final int accessibility_back_icon_with_bottom_sheet_state;
    public static final int accessibility_bottom_sheet_collapsed;
    public static final int accessibility_bottom_sheet_expanded;
    public static final int accessibility_close_icon;
    public static final int accessibility_close_icon_role;
    public static final int accessibility_close_icon_with_bottom_sheet_state;
    public static final int accessibility_upgrade_info_screen_image;
    public static final int app_upgrade_app_store_description;
    public static final int app_upgrade_app_store_title;
    public static final int app_upgrade_close_button;
    public static final int app_upgrade_exit_app;
    /**
     * This is the only field initialized with a literal at its declaration, which makes it a
     * compile-time constant. The compiler copies its value into every class that reads it, so
     * changing it needs those readers recompiled.
     */
    public static final int app_upgrade_i_understand = 2132018908;
    public static final int app_upgrade_mandatory_description;
    public static final int app_upgrade_maybe_later;
    public static final int app_upgrade_normal_description;
    public static final int app_upgrade_os_drop_description;
    public static final int app_upgrade_os_drop_title;
    public static final int app_upgrade_title;
    public static final int app_upgrade_update;
    public static final int app_upgrade_update_with;
    public static final int app_upgrade_whats_new;
    public static final int app_upgrade_why_we_did;
    public static final int upgrade_app_store_description;
    public static final int upgrade_app_store_title;
    public static final int upgrade_info_desc_screen_html_view;
    public static final int upgrade_info_desc_screen_title;
    public static final int upgrade_info_msg_screen_image;
    public static final int upgrade_info_msg_screen_long_desc_link;
    public static final int upgrade_info_msg_screen_short_desc;
    public static final int upgrade_info_msg_screen_title;

    static {
        accessibility_app_upgrade_whats_new = 2132018880;
        accessibility_app_upgrade_why_we_did = 2132018881;
        accessibility_back_icon = 2132018882;
        accessibility_back_icon_role = 2132018883;
        accessibility_back_icon_with_bottom_sheet_state = 2132018884;
        accessibility_bottom_sheet_collapsed = 2132018885;
        accessibility_bottom_sheet_expanded = 2132018886;
        accessibility_close_icon = 2132018887;
        accessibility_close_icon_role = 2132018888;
        accessibility_close_icon_with_bottom_sheet_state = 2132018889;
        accessibility_upgrade_info_screen_image = 2132018890;
        // The run from 2132018904 to 2132018918 skips 2132018908, which app_upgrade_i_understand
        // takes inline above.
        app_upgrade_app_store_description = 2132018904;
        app_upgrade_app_store_title = 2132018905;
        app_upgrade_close_button = 2132018906;
        app_upgrade_exit_app = 2132018907;
        app_upgrade_mandatory_description = 2132018909;
        app_upgrade_maybe_later = 2132018910;
        app_upgrade_normal_description = 2132018911;
        app_upgrade_os_drop_description = 2132018912;
        app_upgrade_os_drop_title = 2132018913;
        app_upgrade_title = 2132018914;
        app_upgrade_update = 2132018915;
        app_upgrade_update_with = 2132018916;
        app_upgrade_whats_new = 2132018917;
        app_upgrade_why_we_did = 2132018918;
        upgrade_app_store_description = 2132020038;
        upgrade_app_store_title = 2132020039;
        upgrade_info_desc_screen_html_view = 2132020040;
        upgrade_info_desc_screen_title = 2132020041;
        upgrade_info_msg_screen_image = 2132020042;
        upgrade_info_msg_screen_long_desc_link = 2132020043;
        upgrade_info_msg_screen_short_desc = 2132020044;
        upgrade_info_msg_screen_title = 2132020045;
    }
}
