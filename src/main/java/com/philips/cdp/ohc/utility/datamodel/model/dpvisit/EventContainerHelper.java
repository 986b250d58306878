/*
 * Queues dental-visit event requests on a TaskHandler and carries them out later in onResponse.
 * Each request method builds a list and stores it in message.obj, with its HelperConstants code in
 * message.arg1. The list holds this helper at index 0, the caller's callback at 1, the resolver at
 * 2 and the arguments from 3 on. onResponse gets that list back with the code, runs the matching
 * EventContainer call and passes the result to the index-1 callback under the same code. The list
 * layout is therefore a contract between the request methods and onResponse.
 */
package com.philips.cdp.ohc.utility.datamodel.model.dpvisit;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Message;

import com.philips.cdp.ohc.utility.datamodel.model.CallerDataCallback;
import com.philips.cdp.ohc.utility.datamodel.model.ContainerHelperCallback;
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler;
import com.philips.cdp.ohc.utility.datamodel.model.provider.HelperConstants;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.util.ArrayList;
import java.util.List;

public class EventContainerHelper implements ContainerHelperCallback {
	private TaskHandler taskHandler;
	/**
	 * Created in the constructor and used only by onResponse to do the database work.
	 */
	private EventContainer eventContainer;

	public EventContainerHelper(TaskHandler taskHandler) {
		this.taskHandler = taskHandler;
		this.eventContainer = new EventContainer();
	}

	/**
	 * Puts profileId at index 3 and eventId at index 4, the order the delete case reads them. The
	 * callback later receives the number of deleted rows.
	 */
	public void deleteEventFromDB(String profileId, CallerDataCallback callerDataCallback, ContentResolver contentResolver, String eventId) {
		Message message = new Message();
		message.arg1 = HelperConstants.DELETE_DP_VISIT_EVENT;
		ArrayList<Object> objectList = new ArrayList<>();
		objectList.add(this);
		objectList.add(callerDataCallback);
		objectList.add(contentResolver);
		objectList.add(profileId);
		objectList.add(eventId);
		message.obj = objectList;
		taskHandler.addMessages(message);
	}

	/**
	 * The callback later receives a List<Event> for the profile, which is empty when nothing
	 * matches.
	 */
	public void getAllEvent(String profileId, CallerDataCallback callerDataCallback, ContentResolver contentResolver) {
		Message message = new Message();
		message.arg1 = HelperConstants.GET_DP_VISIT_EVENT_ID_DATA;
		ArrayList<Object> objectList = new ArrayList<>();
		objectList.add(this);
		objectList.add(callerDataCallback);
		objectList.add(contentResolver);
		objectList.add(profileId);
		message.obj = objectList;
		taskHandler.addMessages(message);
	}

	/**
	 * The id chooses the operation, and the contentResolver parameter is the one handed to the
	 * container call. Every known case reports back through onContainerResponse with that same id.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(Object object, int id, ContentResolver contentResolver) {
		TuscanyLog.v("DBTaskHandler", "Request Received  " + id + " " + object);
		ArrayList<Object> objectArrayList = (ArrayList<Object>) object;
		switch (id) {
			case HelperConstants.GET_DP_VISIT_EVENT_ID_DATA:
				String profileId = (String) objectArrayList.get(3);
				List<Event> eventList = eventContainer.getEventListByProfileId(contentResolver, profileId);
				((CallerDataCallback) objectArrayList.get(1)).onContainerResponse(id, eventList);
				break;
			case HelperConstants.STORE_DP_VISIT_EVENT_ID:
				Event event = (Event) objectArrayList.get(3);
				Uri uri = eventContainer.insertEvent(contentResolver, event);
				((CallerDataCallback) objectArrayList.get(1)).onContainerResponse(id, uri);
				break;
			case HelperConstants.DELETE_DP_VISIT_EVENT:
				// Reuses the profileId variable declared in the first case, since all switch cases
				// share one scope.
				profileId = (String) objectArrayList.get(3);
				String eventId = (String) objectArrayList.get(4);

				int selectedRow = eventContainer.deleteEventFromDB(contentResolver, profileId, eventId);
				((CallerDataCallback) objectArrayList.get(1)).onContainerResponse(id, selectedRow);
				break;
			// An unknown code is only logged, and no callback is invoked.
			default:
				TuscanyLog.v("DBTaskHandler", "Event Helper no matching case");
				break;
		}

	}

	/**
	 * Puts the Event at index 3. The callback later receives the Uri that the resolver returns for
	 * the insert.
	 */
	public void storeEvent(Event event, CallerDataCallback callerDataCallback, ContentResolver contentResolver) {
		Message message = new Message();
		message.arg1 = HelperConstants.STORE_DP_VISIT_EVENT_ID;
		ArrayList<Object> objectList = new ArrayList<>();
		objectList.add(this);
		objectList.add(callerDataCallback);
		objectList.add(contentResolver);
		objectList.add(event);
		message.obj = objectList;
		taskHandler.addMessages(message);
	}
}
