// Stands in for the consent settings component's listener of a consent's help link.
package com.philips.platform.csw.permission;

public interface HelpClickListener {

    void onHelpClicked(String helpText);
}
