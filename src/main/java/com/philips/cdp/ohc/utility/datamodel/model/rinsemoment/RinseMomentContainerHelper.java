/*
 * Passes the caller's task handler and the rinse moment content URI up to MomentContainerHelper;
 * the class adds nothing else, so all of its behaviour is inherited.
 */
package com.philips.cdp.ohc.utility.datamodel.model.rinsemoment;

import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler;
import com.philips.cdp.ohc.utility.datamodel.model.moment.MomentContainerHelper;
import com.philips.cdp.ohc.utility.datamodel.model.provider.DBConstants;

/**
 * Runs the moment tasks against the mouthwash moment table.
 */
public class RinseMomentContainerHelper extends MomentContainerHelper {

    public RinseMomentContainerHelper(TaskHandler taskHandler) {
        super(taskHandler, DBConstants.RINSE_MOMENT_CONTENT_URI);
    }
}
