package com.philips.cdp.ohc.utility.datamodel.model.dpvisit;

import android.content.ContentValues;

/**
 * One row of the DentalProfessionalVisit table: a calendar event id stored for a profile. id is
 * the row's _id, which the database assigns on insert.
 */
public class Event {

    private int id;
    private String eventId;
    private String profileId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    /**
     * The values of a new row; _id is left out so the database assigns it.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("eventID", eventId);
        values.put("profileID", profileId);
        return values;
    }
}
