package com.philips.cdp.ohc.utility.datamodel.model.rawsensorpackets;

import com.philips.cdp.ohc.utility.datamodel.model.watsonresults.WatsonResult;
import com.philips.cdp.ohc.watson.model.WatsonCorrectionModel;

import java.util.List;

/**
 * What is stored of a session's motion data: its raw packets, the analysis results, the gyroscope
 * correction in use, and the _id of the session row they belong to.
 */
public class RawSensorPacketsContent {
    private long sessionID;
    private List<RawSensorPackets> rawSensorPacketsList;
    private List<WatsonResult> watsonResultList;
    private WatsonCorrectionModel watsonCorrectionModel;

    public long getSessionID() {
        return sessionID;
    }

    public void setSessionID(long sessionID) {
        this.sessionID = sessionID;
    }

    public List<RawSensorPackets> getRawSensorPacketsList() {
        return rawSensorPacketsList;
    }

    public void setRawSensorPacketsList(List<RawSensorPackets> rawSensorPacketsList) {
        this.rawSensorPacketsList = rawSensorPacketsList;
    }

    public List<WatsonResult> getWatsonResultList() {
        return watsonResultList;
    }

    public void setWatsonResultList(List<WatsonResult> watsonResultList) {
        this.watsonResultList = watsonResultList;
    }

    public WatsonCorrectionModel getWatsonCorrectionModel() {
        return watsonCorrectionModel;
    }

    public void setWatsonCorrectionModel(WatsonCorrectionModel watsonCorrectionModel) {
        this.watsonCorrectionModel = watsonCorrectionModel;
    }
}
