/*
 * Hands MomentContainerHelper the tongue clean moment content URI along with the caller's
 * TaskHandler, so the inherited moment operations work on that table.
 */
package com.philips.cdp.ohc.utility.datamodel.model.tonguecleanmoment;

import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler;
import com.philips.cdp.ohc.utility.datamodel.model.moment.MomentContainerHelper;
import com.philips.cdp.ohc.utility.datamodel.model.provider.DBConstants;

/**
 * Runs the moment tasks against the tongue clean moment table.
 */
public class TongueCleanMomentContainerHelper extends MomentContainerHelper {

    public TongueCleanMomentContainerHelper(TaskHandler taskHandler) {
        super(taskHandler, DBConstants.TONGUE_CLEAN_MOMENT_CONTENT_URI);
    }
}
