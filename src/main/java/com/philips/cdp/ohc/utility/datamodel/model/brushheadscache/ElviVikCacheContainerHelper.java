package com.philips.cdp.ohc.utility.datamodel.model.brushheadscache;

import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler;
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.ElviVikContainer;
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.ElviVikContainerHelper;

/**
 * Runs the brush head tasks against the brush head cache table instead of the main table.
 */
public class ElviVikCacheContainerHelper extends ElviVikContainerHelper {

    public ElviVikCacheContainerHelper(TaskHandler taskHandler) {
        super(taskHandler);
    }

    @Override
    protected ElviVikContainer createNewElviVikContainer() {
        return new ElviVikCacheContainer();
    }
}
