package elvivik.listener;

import com.philips.cdp.ohc.utility.datamodel.model.brushheads.ElviVik;

import java.util.List;

/**
 * Receives a list of brush heads from whoever loads them.
 */
public interface BrushHeadsCallback {
    void onBrushHeads(List<ElviVik> brushHeads);
}
