package com.philips.cdp.ohc.utility.datamodel.model.brushheadscache;

import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler;
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHeadContainer;
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHeadContainerHelper;

/**
 * Runs the brush head tasks against the brush head cache table instead of the main table.
 */
public class BrushHeadCacheContainerHelper extends BrushHeadContainerHelper {

    public BrushHeadCacheContainerHelper(TaskHandler taskHandler) {
        super(taskHandler);
    }

    @Override
    protected BrushHeadContainer createNewBrushHeadContainer() {
        return new BrushHeadCacheContainer();
    }
}
