/*
 * Builds a Moments record that describes one BrushHead. build stores a new Moments and the given
 * brush head in fields. It then sets the type, the timestamp and an optional version, and appends
 * seven details in a fixed order. Because that state lives in fields, one instance should not run
 * two builds at once, but each build returns its own Moments.
 */
package ohc.tuscany.moments;

import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Detail;
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Moments;
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead;
import com.philips.cdp.ohc.utility.helper.TuscanyConstants;

import app.elvivik.support.TimeUtils;

public class MomentBuilder {

    /**
     * Both fields are replaced on every build, and setBaseFields and addDetails read them, so
     * build must set them first.
     */
    Moments moment;
    BrushHead brushHead;

    private void setBaseFields() {
        moment.setType("ElviVik");
        String ts = TimeUtils.currentTimestamp();
        moment.setTimestamp(ts);

        // The version stays unset when it is zero or negative; for example, version 3 becomes "3".
        if (brushHead.getVersion() > 0)
            moment.setVersion(String.valueOf(brushHead.getVersion()));
    }

    /**
     * Appends exactly seven entries to the details of the current moment, always in this order.
     */
    private void addDetails() {
        Detail serialDetail = new Detail();
        // These type strings must match the cases in BrushHeadRecordRestorer.applyDetail exactly,
        // including casing, or the value is dropped on restore.
        serialDetail.type = "SerialNumber";
        serialDetail.value = brushHead.getSerialNumber();
        moment.details.add(serialDetail);

        Detail modelDetail = new Detail();
        modelDetail.type = "Type";
        // Stores the display name from modelName, not the numeric id.
        modelDetail.value = modelName(brushHead.getModelId());
        moment.details.add(modelDetail);

        Detail ringDetail = new Detail();
        ringDetail.type = "RingId";
        ringDetail.value = String.valueOf(brushHead.getRingId());
        moment.details.add(ringDetail);

        Detail usageDetail = new Detail();
        usageDetail.type = "LifetimeUsage";
        // Numbers are stored as decimal text; for example, a usage of 120 becomes "120".
        usageDetail.value = String.valueOf(brushHead.getLifeTimeUsage());
        moment.details.add(usageDetail);

        Detail statusDetail = new Detail();
        statusDetail.type = "Status";
        statusDetail.value = String.valueOf(brushHead.getStatus());
        moment.details.add(statusDetail);

        Detail connectedDetail = new Detail();
        connectedDetail.type = "LastConnectedTime";
        connectedDetail.value = TimeUtils.formatTimestamp(brushHead.getLastConnectedTime());
        moment.details.add(connectedDetail);

        Detail limitDetail = new Detail();
        limitDetail.type = "LifeTimeLimit";
        limitDetail.value = String.valueOf(brushHead.getLifeTimeLimit());
        moment.details.add(limitDetail);
    }

    private String modelName(int modelId) {
        // Stays empty if the constant matches none of the seven cases below.
        String typeName = "";

        // modelId is used as an index into the enum's declared constants. For example, 0 picks the
        // first one, while a negative id, or one at or beyond the number of constants, throws
        // ArrayIndexOutOfBoundsException.
        final TuscanyConstants.BRUSH_HEAD_TYPES model = TuscanyConstants.BRUSH_HEAD_TYPES.values()[modelId];
        switch (model) {
            case ADAPTIVE_CLEAN:
                typeName = "Adaptive Clean";
                break;
            case ADAPTIVE_WHITE:
                typeName = "Adaptive White";
                break;
            case TONGUE_CLEAN:
                typeName =  "Tongue Care";
                break;
            case ADAPTIVE_GUMS:
                typeName = "Adaptive Gums";
                break;
            case PREMIUM_ALL_IN_ONE:
                typeName = "Premium All In One";
                break;
            case SENSITIVE:
                typeName = "Sensitive";
                break;
            case NON_RFID:
                typeName = "Non-smart";
                break;
        }

        return typeName;
    }


    /**
     * brushHead must not be null, since setBaseFields calls its getters at once; each call starts
     * from a new Moments, so results from earlier builds are left unchanged.
     */
    public Moments build(BrushHead brushHead) {
        moment = new Moments();
        this.brushHead = brushHead;

        setBaseFields();
        addDetails();

        return moment;
    }
}
