/*
 * Callback that delivers a list of BrushHead objects through its single method.
 */
package elvivik.listener;

import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead;

import java.util.List;

public interface BrushHeadsCallback {
    void onBrushHeads(List<BrushHead> brushHeads);
}
