// Stands in for the component framework's listener that a launched component sets the title through.
package com.philips.platform.uappframework.listener;

import java.io.Serializable;

public interface ActionBarListener extends Serializable {
    void updateActionBar(int resId, boolean enableBackKey);

    void updateActionBar(String title, boolean enableBackKey);
}
