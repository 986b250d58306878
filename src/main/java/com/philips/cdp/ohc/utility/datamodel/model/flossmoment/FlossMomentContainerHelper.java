/*
 * Binds the shared moment task logic to the floss moment content URI; the class adds nothing else,
 * so only the URI passed up differs from MomentContainerHelper.
 */
package com.philips.cdp.ohc.utility.datamodel.model.flossmoment;

import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler;
import com.philips.cdp.ohc.utility.datamodel.model.moment.MomentContainerHelper;
import com.philips.cdp.ohc.utility.datamodel.model.provider.DBConstants;

/**
 * Runs the moment tasks against the floss moment table.
 */
public class FlossMomentContainerHelper extends MomentContainerHelper {

    public FlossMomentContainerHelper(TaskHandler taskHandler) {
        super(taskHandler, DBConstants.FLOSSMOMENT_CONTENT_URI);
    }
}
