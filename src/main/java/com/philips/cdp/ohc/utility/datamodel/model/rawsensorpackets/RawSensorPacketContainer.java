package com.philips.cdp.ohc.utility.datamodel.model.rawsensorpackets;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.philips.cdp.ohc.utility.datamodel.model.provider.DBConstants;
import com.philips.cdp.ohc.utility.datamodel.model.watsonresults.WatsonResult;
import com.philips.cdp.ohc.watson.model.WatsonCorrectionModel;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the raw sensor packets of a session in the RawSensorPackets table. The packet
 * list, the Watson results and the correction model are each kept as a JSON blob in the session's
 * row.
 */
public class RawSensorPacketContainer {

    private static final Type PACKET_LIST_TYPE = new TypeToken<List<RawSensorPackets>>() { }.getType();
    private static final Type RESULT_LIST_TYPE = new TypeToken<List<WatsonResult>>() { }.getType();

    private final Gson gson = new Gson();

    /** Stores the packets of one session; true when a row was inserted. */
    public boolean insertRawPackets(ContentResolver contentResolver, RawSensorPacketsContent rawSensorPacketsContent) {
        ContentValues values = new ContentValues();
        values.put("session_id", rawSensorPacketsContent.getSessionID());
        values.put("RawSensorData", toBlob(rawSensorPacketsContent.getRawSensorPacketsList()));
        values.put("WatsonResult", toBlob(rawSensorPacketsContent.getWatsonResultList()));
        values.put("CorrectionModel", toBlob(rawSensorPacketsContent.getWatsonCorrectionModel()));
        Uri uri = contentResolver.insert(DBConstants.RAWPACKETS_CONTENT_URI, values);
        return uri != null;
    }

    /** The packets stored for the session, or null without any. */
    public RawSensorPacketsContent getRawPackets(ContentResolver contentResolver, int sessionID) {
        List<RawSensorPacketsContent> list = query(contentResolver, "session_id = ?", String.valueOf(sessionID));
        return list.isEmpty() ? null : list.get(0);
    }

    /** Deletes the packets of the session; returns the number of rows deleted. */
    public int deleteRawPacketsContent(ContentResolver contentResolver, long sessionId) {
        return contentResolver.delete(DBConstants.RAWPACKETS_CONTENT_URI, "session_id = ?",
                new String[]{String.valueOf(sessionId)});
    }

    /**
     * sessionIds is a parenthesised id list such as "(3,7)"; each id is bound as a parameter.
     * Returns the number of rows deleted.
     */
    public int deleteRawSensorPacketBySessionIds(ContentResolver contentResolver, String sessionIds) {
        String[] ids = sessionIds.replace("(", "").replace(")", "").split(",");
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ids[i].trim();
            placeholders.append(i == 0 ? "?" : ",?");
        }
        return contentResolver.delete(DBConstants.RAWPACKETS_CONTENT_URI, "session_id IN (" + placeholders + ")", ids);
    }

    /** All stored packet sets whose synced column holds syncState (0 not yet uploaded). */
    public List<RawSensorPacketsContent> getRawPacketsBySyncState(ContentResolver contentResolver, int syncState) {
        return query(contentResolver, "synced = ?", String.valueOf(syncState));
    }

    private List<RawSensorPacketsContent> query(ContentResolver contentResolver, String whereClause, String arg) {
        List<RawSensorPacketsContent> list = new ArrayList<>();
        Cursor cursor = contentResolver.query(DBConstants.RAWPACKETS_CONTENT_URI, null, whereClause, new String[]{arg}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                RawSensorPacketsContent content = new RawSensorPacketsContent();
                content.setSessionID(cursor.getLong(cursor.getColumnIndexOrThrow("session_id")));
                content.setRawSensorPacketsList(fromBlob(cursor.getBlob(cursor.getColumnIndexOrThrow("RawSensorData")), PACKET_LIST_TYPE));
                content.setWatsonResultList(fromBlob(cursor.getBlob(cursor.getColumnIndexOrThrow("WatsonResult")), RESULT_LIST_TYPE));
                content.setWatsonCorrectionModel(fromBlob(cursor.getBlob(cursor.getColumnIndexOrThrow("CorrectionModel")), WatsonCorrectionModel.class));
                list.add(content);
            }
            cursor.close();
        }
        return list;
    }

    private byte[] toBlob(Object value) {
        return value == null ? null : gson.toJson(value).getBytes(StandardCharsets.UTF_8);
    }

    private <T> T fromBlob(byte[] blob, Type type) {
        return blob == null ? null : gson.fromJson(new String(blob, StandardCharsets.UTF_8), type);
    }
}
