/*
 * Queues session database requests on a TaskHandler and later runs them against a
 * SessionContainer, reporting each result to the caller's callback. Each public request method
 * builds a Message whose arg1 is a HelperConstants request id and whose obj is a list of this
 * helper, the caller callback, the content resolver and then that request's own arguments, and
 * passes it to taskHandler.addMessages. onResponse expects such a list with its request id: it
 * casts the arguments out of fixed positions from index 3 on, calls the matching SessionContainer
 * query or update with the resolver it is given, and passes the result to the callback at index 1
 * under the same request id. Each request method and its switch case must therefore agree on
 * argument order and boxed types. One SessionContainer is created at construction and reused for
 * every request.
 */
package com.philips.cdp.ohc.utility.datamodel.model.session;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Message;

import com.philips.cdp.ohc.utility.datamodel.model.CallerDataCallback;
import com.philips.cdp.ohc.utility.datamodel.model.ContainerHelperCallback;
import com.philips.cdp.ohc.utility.datamodel.model.SessionDataWithSummary;
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler;
import com.philips.cdp.ohc.utility.datamodel.model.profile.Profile;
import com.philips.cdp.ohc.utility.datamodel.model.provider.HelperConstants;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.util.ArrayList;
import java.util.List;

public class SessionContainerHelper implements ContainerHelperCallback {
	/**
	 * The one container that every switch case in onResponse queries; it is set once by the
	 * constructor through createNewSessionContainer and exposed by getSessionContainer.
	 */
	protected SessionContainer sessionContainer; 
	/**
	 * Receives every request Message built below; it is not null-checked, so a null handler fails
	 * with a NullPointerException on the first request, not here.
	 */
	protected TaskHandler taskHandler;

	/**
	 * The container is built here, so it exists before any request can be queued.
	 */
	public SessionContainerHelper(TaskHandler taskHandler) {
		this.taskHandler = taskHandler;
		sessionContainer=createNewSessionContainer();
	}

	/**
	 * Hook that lets a subclass supply its own container; it is called from the base constructor,
	 * so an override runs before the subclass's own field initializers have run.
	 */
	protected SessionContainer createNewSessionContainer() {
		return new SessionContainer();
	}

	/**
	 * The result reaches the caller only through onContainerResponse, tagged with the same
	 * requestId so one callback can tell several requests apart. A payload that is not an
	 * ArrayList, or an element whose runtime type differs from the cast for its slot, throws
	 * ClassCastException before the container is called.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void onResponse(Object ob, int requestId,
			ContentResolver contentResolver) {

		// Logs the request id and the whole payload list at verbose level before dispatch.
		TuscanyLog.v("DBTaskHandler", "Request Received  " + requestId + " " + ob );
		// message payload: [0] helper, [1] caller callback, [2] resolver, [3..] request arguments
		ArrayList<Object> mListObject = (ArrayList<Object>) ob;
		// Case labels must be compile-time constants, so every HelperConstants id used here has to
		// stay a constant.
		switch (requestId) {
		case HelperConstants.GET_PROFILE_SESSIONS:
			Profile profile = (Profile) mListObject.get(3);
			// getSessionsForProfile adds an int, which is boxed to Integer, so this cast holds; a
			// Long in this slot would throw.
			int limit = (Integer)mListObject.get(4);
			List<Session> sessionList = sessionContainer
			.getSessionsForProfile(contentResolver, profile , limit);

			((CallerDataCallback) mListObject.get(1)).onContainerResponse(requestId,
					sessionList);
			break;

		case HelperConstants.GET_SESSION_WITHIN_TIMESTAMP_BY_PROFILE_ID:
			// profileID is declared here and assigned again in later cases, because all cases of a
			// switch share one scope; removing this case would leave those later assignments
			// without a declaration.
			String profileID = (String) mListObject.get(3);
			// Example: getSessionsByProfileWithinTimeStamp("p1", 1000L, 2000L, cb, r) queues
			// [helper, cb, r, "p1", 1000L, 2000L], so indexes 3, 4 and 5 give back "p1", 1000 and
			// 2000.
			long startDate = (Long) mListObject.get(4);
			long endDate = (Long) mListObject.get(5);

			List<Session> mSessionList =
				sessionContainer.getSessionsByProfileWithinTimeStamp(
						contentResolver, profileID, startDate, endDate);

			((CallerDataCallback) mListObject.get(1)).onContainerResponse(requestId, mSessionList);

			break;

		case HelperConstants.GET_SESSION_BY_SESSION_IN_TIME:

			// Cast to Integer because getSessionBySessionInTime takes an int id, unlike
			// GET_SESSION_BY_ID below, which carries a long.
			int sessionID = (Integer) mListObject.get(3);
			long sumStartDate = (Long) mListObject.get(4);
			long sumEndDate = (Long) mListObject.get(5);
			Session mSession = sessionContainer.getSessionByIdInTime(
					contentResolver, sessionID, sumStartDate, sumEndDate);
			((CallerDataCallback) mListObject.get(1)).onContainerResponse(requestId, mSession);
			break;

		case HelperConstants.GET_TONGUE_CLEAN_SESSIONS_WITHIN_TIMESTAMP_BY_PROFILE_ID:
			// This request carries no profile id, so its time bounds sit at indexes 3 and 4 rather
			// than 4 and 5.
			long statrtTime = (Long) mListObject.get(3);
			long endTime = (Long) mListObject.get(4);
			List<Session> mTCSessionList = sessionContainer
			.getTongueCleanSessionsByProfileWithinTimeStamp(
					contentResolver, statrtTime, endTime);
			((CallerDataCallback) mListObject.get(1)).onContainerResponse(requestId, mTCSessionList);
			break;

		case HelperConstants.GET_SESSIONS_TO_UPLOAD_TO_CLOUD:
			String profileId = (String) mListObject.get(3);
			List<Session> mTSessionList = sessionContainer
			.getSessionsToUploadToCloud(contentResolver, profileId);
			((CallerDataCallback) mListObject.get(1)).onContainerResponse(requestId, mTSessionList);
			break;

		case HelperConstants.UPDATE_SESSION_BY_ID:
			Session mSessionUpdate = (Session) mListObject.get(3);
			// A Long boxed from the long parameter of updateSessionByID; it is passed as the id to
			// update, separately from the Session object.
			long sesionId = (Long) mListObject.get(4);
			int updateSessionSuccess=sessionContainer
			.updateSessionBySessionId(contentResolver,
					mSessionUpdate, (sesionId));
			((CallerDataCallback) mListObject.get(1)).onContainerResponse(requestId,
					updateSessionSuccess);

			break;

		case HelperConstants.STORE_SESSION:
			Session session_store = (Session) mListObject
			.get(3);
			// The Uri of the stored record is what the caller receives for STORE_SESSION.
			Uri recordURI = sessionContainer
			.storeSession(contentResolver, session_store);
			((CallerDataCallback) mListObject.get(1)).onContainerResponse(requestId, recordURI);
			break;

		case HelperConstants.GET_SESSION_BY_ID:
			long sessionId = (Long) mListObject.get(3);
			Session mRSession = sessionContainer.getSessionById(
					contentResolver, sessionId);
			((CallerDataCallback) mListObject.get(1)).onContainerResponse(requestId, mRSession);
			break;

		case HelperConstants.DELETE_SESSION_BY_SESSION_ID:
			// Cast to Integer because deleteSessionBySessionId takes an int id; the container's
			// return value goes back to the caller.
			int sessionsId = (Integer) mListObject.get(3);
			int delsession = sessionContainer.deleteSessionBySessionId(
					contentResolver, sessionsId);
			((CallerDataCallback) mListObject.get(1)).onContainerResponse(requestId, delsession);
			break;

		case HelperConstants.UPDATE_SESSION_FOR_CLOUD:
			Session mSessionDataWithOutDate = (Session) mListObject.get(3);
			int cloudUpdateStatus=sessionContainer.updateSessionWithCloudData(contentResolver,mSessionDataWithOutDate);
			((CallerDataCallback) mListObject.get(1)).onContainerResponse(requestId,cloudUpdateStatus);
			break;

		case HelperConstants.GET_LAST_BUTONE_SESSION_ON_MODE:
			// Four arguments are read here, with the reference date last at index 6, matching the
			// order in getLastButOneSessionOnMode.
			String mODEProfileID = (String) mListObject.get(3);
			boolean isRandomBrushing = (Boolean) mListObject.get(4);
			String brushMode = (String) mListObject.get(5);
			long mdate=(Long) mListObject.get(6);

			Session mSessionModel = sessionContainer.getLastButOneSessionBasedOnMode(
					contentResolver, mODEProfileID, isRandomBrushing, brushMode,mdate);

			((CallerDataCallback) mListObject.get(1)).onContainerResponse(requestId, mSessionModel);

			break;
		case HelperConstants.GET_FIRST_ONLINE_BRUSHING_SESSION:
			// The lower bound here is a String rather than a long timestamp, as
			// getFirstOnlineBrushingSession takes it.
			String lowestDate=(String) mListObject.get(3);

			Session mSessionInstance = sessionContainer.getFirstOnlineBrushingSession(
					contentResolver, lowestDate);

			((CallerDataCallback) mListObject.get(1)).onContainerResponse(requestId, mSessionInstance);

			break;
		case HelperConstants.GET_LAST_SESSION_ON_MODE:

			// Same three arguments as the last-but-one case, without its date.
			String profileID1 = (String) mListObject.get(3);
			boolean israndom = (Boolean) mListObject.get(4);
			String brush_Mode = (String) mListObject.get(5);
			Session mSessionData = sessionContainer.getLastSessionBasedOnMode(
					contentResolver, profileID1, israndom, brush_Mode);

			((CallerDataCallback) mListObject.get(1)).onContainerResponse(requestId, mSessionData);

			break;
		case HelperConstants.GET_SESSIONS_COUNT:
			String id = (String) mListObject.get(3);
			// The count returned by the container is passed to the caller as the result.
			int count = sessionContainer.getSessionsCount(contentResolver, id);
			((CallerDataCallback) mListObject.get(1)).onContainerResponse(requestId, count);
			break;
		case HelperConstants.GET_CONSOLIDATED_SESSIONS_FOR_EACHDAY_WITHIN_TIMESTAMP:
			String mprofileID = (String) mListObject.get(3);
			long startDateToLoad = (Long) mListObject.get(4);
			long endDateToLoad = (Long) mListObject.get(5);

			List<Session> mTwoMinSesssionList = sessionContainer
			.getTwoMinBrushingForEachDayWithInTimeStamp(
					contentResolver, mprofileID, startDateToLoad, endDateToLoad);

			((CallerDataCallback) mListObject.get(1)).onContainerResponse(requestId,
					mTwoMinSesssionList);

			break;

		case HelperConstants.GET_CONSOLIDATED_SESSIONS:
			// Assigns the profileID declared in an earlier case; no new variable is introduced.
			profileID = (String) mListObject.get(3);
			long conStartDate = (Long) mListObject.get(4);
			long conendDate = (Long) mListObject.get(5);
			List<Session> mConSession =sessionContainer.getConsolidatedSessionByProfileWithinTimeStamp(
					contentResolver, profileID, conStartDate, conendDate);

			((CallerDataCallback) mListObject.get(1)).onContainerResponse(requestId, mConSession);

			break;

		case HelperConstants.GET_LAST_SESSION:
			String proID = (String) mListObject.get(3);
			Session mSessionLast =sessionContainer.getLastSession(contentResolver, proID);

			((CallerDataCallback) mListObject.get(1)).onContainerResponse(requestId, mSessionLast);

			break;
		case HelperConstants.GET_CONSOLIDATED_SESSIONS_FOR_BH:
			String profilesId=(String) mListObject.get(3);
			// The serial number is at index 4 in the message but is passed last to the container,
			// after the two time bounds.
			String serialNumber=(String)mListObject.get(4);
			long startSysTime=(Long) mListObject.get(5);
			long endSysTime=(Long)mListObject.get(6);
			List<Session> consolidatedSessions=sessionContainer.getConsolidatedSessionByBHSerialNumber(contentResolver,profilesId,startSysTime,endSysTime,serialNumber);
			((CallerDataCallback) mListObject.get(1)).onContainerResponse(requestId, consolidatedSessions);
			break;
		case HelperConstants.UPDATE_SESSION_INACTIVE:
			// The container's update status for marking the session inactive is returned to the
			// caller.
			Session session=(Session) mListObject.get(3);
			int updateSessionAsInActive=sessionContainer.updateSessionAsInactive(contentResolver, session);
			((CallerDataCallback) mListObject.get(1)).onContainerResponse(requestId, updateSessionAsInActive);
			break;
		case HelperConstants.GET_LAST_SESSION_ON_SERIAL_NUMBER:
			String proId=(String) mListObject.get(3);
			String serialNumberValue=(String)mListObject.get(4);
			Session mLSession=sessionContainer.getLastSessionOnSerialNumber(contentResolver,proId,serialNumberValue);
			((CallerDataCallback) mListObject.get(1)).onContainerResponse(requestId, mLSession);
			break;
		case HelperConstants.GET_PR_BRUSHING_SESSION_INFO:
			// Reuses profileID again; the boolean at index 6 is the last argument of
			// getPRBrushingInfoWithInTimeStamp, even though it is declared after the callback and
			// resolver there.
			profileID = (String) mListObject.get(3);
			long groupStartDate = (Long) mListObject.get(4);
			long groupEndDate = (Long) mListObject.get(5);
			boolean isConsolidatedSessionNeeded=(Boolean)mListObject.get(6);
			List<SessionDataWithSummary> mSessionDataList=sessionContainer.getPRBrushingSessionInfoWithInTimeStamp(contentResolver,profileID,groupStartDate,groupEndDate,isConsolidatedSessionNeeded);
			((CallerDataCallback) mListObject.get(1)).onContainerResponse(requestId, mSessionDataList);
			break;
		case HelperConstants.GET_SESSIONS_LOWEST_TIME_STAMP:
			profileID = (String) mListObject.get(3);
			// Returns a long time value instead of a Session or a list.
			long date=sessionContainer.getSessionTimeWithLowestTimeStamp(contentResolver, profileID);
			((CallerDataCallback) mListObject.get(1)).onContainerResponse(requestId, date);
			break;
		case HelperConstants.GET_SESSION_BY_ID_AND_SERIAL_NUMBER:
			String profId = (String) mListObject.get(3);
			// sesId is declared here and reused by the next case.
			long sesId = (Long) mListObject.get(4);
			String uniqueSerialNumber = (String) mListObject.get(5);
			// max is the last argument queued by getSessionByIdForUniqueSerialNumber, boxed to
			// Integer.
			int max = (Integer) mListObject.get(6);
			Session rSession = sessionContainer.getSessionByIdAndSerialNumber(contentResolver, profId, sesId, uniqueSerialNumber, max);
			((CallerDataCallback) mListObject.get(1)).onContainerResponse(requestId, rSession);
			break;
		case HelperConstants.GET_THRESHOLD_SESSION:
			// Here sesId holds the lastCallDate argument from getSessionIdsPostDate, not a session
			// id.
			sesId = (Long) mListObject.get(3);
			// The limit passed by getSessionIdsPostDate as maxAllowedFiles; the caller receives a
			// list of integers.
			int maxFiles = (Integer) mListObject.get(4);
			List<Integer> sessionIdsdummy = sessionContainer.getThresholdData(contentResolver, sesId, maxFiles);
			((CallerDataCallback) mListObject.get(1)).onContainerResponse(requestId, sessionIdsdummy);
			break;
		case HelperConstants.GET_SESSIONS_WITHOUT_TIMEZONES:

			// This request has no arguments beyond the three fixed entries.
			List<Session> mSessionListDataWithOutTimeZone =
				sessionContainer.getSessionsWithoutTimeZone(contentResolver);

			((CallerDataCallback) mListObject.get(1)).onContainerResponse(requestId,mSessionListDataWithOutTimeZone);

			break;
		case HelperConstants.UPDATE_SESSION_TIMEZONE_BY_ID:
			// The updated status for the session's time zone is returned to the caller.
			Session timeZoneSession = (Session) mListObject.get(3);
			int updateSessionTimeZoneStatus=sessionContainer.updateSessionTimeZoneByID(contentResolver,timeZoneSession);
			((CallerDataCallback) mListObject.get(1)).onContainerResponse(requestId,updateSessionTimeZoneStatus);
			break;

		// Unknown ids are only logged, and the callback at index 1 is never called, so a caller
		// waiting on that request gets no response.
		default:
			TuscanyLog.v("DBTaskHandler","ProfileContainerHelper no matching case");
			break;
		}
	}

	/**
	 * Queues a STORE_SESSION request and returns at once; the caller later receives the stored
	 * record's Uri.
	 */
	public void storeSession(Session session, CallerDataCallback caller,
			ContentResolver contentResolver, Context context) {
		Message message = new Message();
		message.arg1 = HelperConstants.STORE_SESSION;
		List<Object> list = new ArrayList<Object>();

		// The first three entries are the same in every request method below, and onResponse
		// relies on that layout.
		list.add(this);
		list.add(caller);
		list.add(contentResolver);
		list.add(session);
		list.add(context);

		message.obj = list;
		taskHandler.addMessages(message);
	}



	/**
	 * Queues UPDATE_SESSION_INACTIVE with the session at index 3; the callback receives the
	 * container's update status.
	 */
	public void updateSessionAsInactive(Session sessionRecord, CallerDataCallback callback,
			ContentResolver cResolver) {
		Message message = new Message();
		message.arg1 = HelperConstants.UPDATE_SESSION_INACTIVE;
		List<Object> list = new ArrayList<Object>();
		list.add(this);
		list.add(callback);
		list.add(cResolver);
		list.add(sessionRecord);
		message.obj = list;
		taskHandler.addMessages(message);

	}
	/**
	 * The session goes at index 3 and its id at index 4, in the order the UPDATE_SESSION_BY_ID
	 * case reads them.
	 */
	public void updateSessionByID(Session session, long sessionId,
			CallerDataCallback caller, ContentResolver contentResolver) {
		Message message = new Message();
		message.arg1 = HelperConstants.UPDATE_SESSION_BY_ID;
		List<Object> list = new ArrayList<Object>();

		list.add(this);
		list.add(caller);
		list.add(contentResolver);
		list.add(session);
		list.add(sessionId);

		message.obj = list;
		taskHandler.addMessages(message);

	}

	/**
	 * Queues UPDATE_SESSION_FOR_CLOUD with only the session as an argument; the callback receives
	 * the update status.
	 */
	public void updateSessionForCloud(Session session, CallerDataCallback caller,
			ContentResolver contentResolver) {
		Message message = new Message();
		message.arg1 = HelperConstants.UPDATE_SESSION_FOR_CLOUD;
		List<Object> list = new ArrayList<Object>();

		list.add(this);
		list.add(caller);
		list.add(contentResolver);
		list.add(session);
		message.obj = list;
		taskHandler.addMessages(message);
	}

	/**
	 * The parameters take the resolver first, but the list still uses the fixed helper, callback,
	 * resolver order.
	 */
	public void getSessionById(ContentResolver contentResolver, CallerDataCallback caller,
			long sessionId) {
		Message message = new Message();
		message.arg1 = HelperConstants.GET_SESSION_BY_ID;
		List<Object> list = new ArrayList<Object>();

		list.add(this);
		list.add(caller);
		list.add(contentResolver);
		list.add(sessionId);
		message.obj = list;
		taskHandler.addMessages(message);
	}

	/**
	 * The profile goes at index 3 and the limit, boxed to Integer, at index 4.
	 */
	public void getSessionsForProfile(Profile profile, int limit, CallerDataCallback caller,
			ContentResolver contentResolver) {
		Message message = new Message();
		message.arg1 = HelperConstants.GET_PROFILE_SESSIONS;
		List<Object> list = new ArrayList<Object>();

		list.add(this);
		list.add(caller);
		list.add(contentResolver);
		list.add(profile);
		list.add(limit);
		message.obj = list;
		taskHandler.addMessages(message);

	}

	/**
	 * The int id is boxed to Integer, which matches the cast in the DELETE_SESSION_BY_SESSION_ID
	 * case.
	 */
	public void deleteSessionBySessionId(int sessionId, CallerDataCallback caller,
			ContentResolver contentResolver) {
		Message message = new Message();
		message.arg1 = HelperConstants.DELETE_SESSION_BY_SESSION_ID;
		List<Object> list = new ArrayList<Object>();

		list.add(this);
		list.add(caller);
		list.add(contentResolver);
		list.add(sessionId);

		message.obj = list;
		taskHandler.addMessages(message);

	}

	/**
	 * Queues a profile id and two long bounds at indexes 3 to 5.
	 */
	public void getSessionsByProfileWithinTimeStamp(String profileId, long start,
			long end, CallerDataCallback caller, ContentResolver contentResolver) {
		Message message = new Message();
		message.arg1 = HelperConstants.GET_SESSION_WITHIN_TIMESTAMP_BY_PROFILE_ID;
		List<Object> list = new ArrayList<Object>();

		list.add(this);
		list.add(caller);
		list.add(contentResolver);
		list.add(profileId);
		list.add(start);
		list.add(end);
		message.obj = list;
		taskHandler.addMessages(message);
	}

	/**
	 * Queues only the profile id; the callback receives the list of sessions returned for it.
	 */
	public void getSessionsToUploadToCloud(String profileId, CallerDataCallback caller,
			ContentResolver contentResolver) {
		Message message = new Message();
		message.arg1 = HelperConstants.GET_SESSIONS_TO_UPLOAD_TO_CLOUD;
		List<Object> list = new ArrayList<Object>();

		list.add(this);
		list.add(caller);
		list.add(contentResolver);
		list.add(profileId);

		message.obj = list;
		taskHandler.addMessages(message);
	}

	/**
	 * Despite the request id's name, no profile id is queued, only the two time bounds.
	 */
	public void getTongueCleanSessionsByWithinTimeStamp(long startDate, long endDate,
			CallerDataCallback caller, ContentResolver contentResolver) {
		Message message = new Message();
		message.arg1 = HelperConstants.GET_TONGUE_CLEAN_SESSIONS_WITHIN_TIMESTAMP_BY_PROFILE_ID;
		List<Object> list = new ArrayList<Object>();

		list.add(this);
		list.add(caller);
		list.add(contentResolver);
		list.add(startDate);
		list.add(endDate);

		message.obj = list;
		taskHandler.addMessages(message);
	}

	/**
	 * The int session id is boxed to Integer, then the two long bounds follow.
	 */
	public void getSessionBySessionInTime(int sessionId, long start,
			long end, CallerDataCallback caller, ContentResolver contentResolver) {
		Message message = new Message();
		message.arg1 = HelperConstants.GET_SESSION_BY_SESSION_IN_TIME;
		List<Object> list = new ArrayList<Object>();

		list.add(this);
		list.add(caller);
		list.add(contentResolver);
		list.add(sessionId);
		list.add(start);
		list.add(end);
		message.obj = list;
		taskHandler.addMessages(message);
	}

	/**
	 * Only the profile id follows the fixed entries; the callback receives an int count.
	 */
	public void getSessionsCount(ContentResolver contentResolver, CallerDataCallback caller, String profileID) {
		Message message = new Message();
		message.arg1 = HelperConstants.GET_SESSIONS_COUNT;
		List<Object> list = new ArrayList<Object>();

		list.add(this);
		list.add(caller);
		list.add(contentResolver);

		list.add(profileID);

		message.obj = list;
		taskHandler.addMessages(message);

	}

	/**
	 * Queues the profile id, random-mode flag and mode at indexes 3 to 5.
	 */
	public void getLastSessionOnMode(String profileId, boolean isRandomMode,
			String mode, CallerDataCallback caller, ContentResolver contentResolver) {
		Message message = new Message();
		message.arg1 = HelperConstants.GET_LAST_SESSION_ON_MODE;
		List<Object> list = new ArrayList<Object>();

		list.add(this);
		list.add(caller);
		list.add(contentResolver);
		list.add(profileId);
		list.add(isRandomMode);
		list.add(mode);

		message.obj = list;
		taskHandler.addMessages(message);


	}
	/**
	 * The String lower bound is queued as given at index 3.
	 */
	public void getFirstOnlineBrushingSession(String lowestSysDate, CallerDataCallback caller,
			ContentResolver contentResolver) {
		Message message = new Message();
		message.arg1 = HelperConstants.GET_FIRST_ONLINE_BRUSHING_SESSION;
		List<Object> list = new ArrayList<Object>();

		list.add(this);
		list.add(caller);
		list.add(contentResolver);
		list.add(lowestSysDate);

		message.obj = list;
		taskHandler.addMessages(message);
	}

	/**
	 * The long date is queued after the mode at index 6, though the callback and resolver come
	 * after it in the parameter list.
	 */
	public void getLastButOneSessionOnMode(String profileId, boolean isRandomMode,
			String mode,long sysDateObj,CallerDataCallback caller,
			ContentResolver contentResolver) {
		Message message = new Message();
		message.arg1 = HelperConstants.GET_LAST_BUTONE_SESSION_ON_MODE;
		List<Object> list = new ArrayList<Object>();

		list.add(this);
		list.add(caller);
		list.add(contentResolver);
		list.add(profileId);
		list.add(isRandomMode);
		list.add(mode);
		list.add(sysDateObj);

		message.obj = list;
		taskHandler.addMessages(message);


	}

	/**
	 * Shares its argument layout with getConsolidatedSessionInTime but uses a different request
	 * id, so a different container query runs.
	 */
	public void getTwoMinBrushingForEachDayWithInTimeStamp(String profileId, long starttime, long endtime, CallerDataCallback caller, ContentResolver contentResolver) {
		Message message = new Message();
		message.arg1 = HelperConstants.GET_CONSOLIDATED_SESSIONS_FOR_EACHDAY_WITHIN_TIMESTAMP;
		List<Object> list = new ArrayList<Object>();

		list.add(this);
		list.add(caller);
		list.add(contentResolver);
		list.add(profileId);
		list.add(starttime);
		list.add(endtime);
		message.obj = list;
		taskHandler.addMessages(message);
	}

	/**
	 * Queues a profile id and two long bounds for GET_CONSOLIDATED_SESSIONS.
	 */
	public void getConsolidatedSessionInTime(String profileId, long start,
			long end, CallerDataCallback caller, ContentResolver contentResolver) {
		Message message = new Message();
		message.arg1 = HelperConstants.GET_CONSOLIDATED_SESSIONS;
		List<Object> list = new ArrayList<Object>();

		list.add(this);
		list.add(caller);
		list.add(contentResolver);
		list.add(profileId);
		list.add(start);
		list.add(end);
		message.obj = list;
		taskHandler.addMessages(message);
	}

	/**
	 * Only the profile id follows the fixed entries.
	 */
	public void getLastSession(String proId, CallerDataCallback caller,
			ContentResolver contentResolver) {
		Message message = new Message();
		message.arg1= HelperConstants.GET_LAST_SESSION;
		List<Object> list = new ArrayList<Object>();
		list.add(this);
		list.add(caller);
		list.add(contentResolver);

		list.add(proId);

		message.obj = list;
		taskHandler.addMessages(message);
	}

	/**
	 * The serial number is queued before the time bounds, as the GET_CONSOLIDATED_SESSIONS_FOR_BH
	 * case expects.
	 */
	public void getConsolidatedSessionsForBrushHead(String profilesId, String serialNumber,
			long startTime, long endTime, CallerDataCallback caller, ContentResolver contentResolver) {
		Message message = new Message();
		message.arg1= HelperConstants.GET_CONSOLIDATED_SESSIONS_FOR_BH;
		List<Object> list = new ArrayList<Object>();
		list.add(this);
		list.add(caller);
		list.add(contentResolver);
		list.add(profilesId);
		list.add(serialNumber);
		list.add(startTime);
		list.add(endTime);

		message.obj = list;
		taskHandler.addMessages(message);
	}
	/**
	 * Queues the profile id and the serial number at indexes 3 and 4.
	 */
	public void getLastSessionOnSerialNumber(String proId, String serialNo,
			CallerDataCallback caller, ContentResolver contentResolver) {
		Message message = new Message();
		message.arg1= HelperConstants.GET_LAST_SESSION_ON_SERIAL_NUMBER;
		List<Object> list = new ArrayList<Object>();
		list.add(this);
		list.add(caller);
		list.add(contentResolver);

		list.add(proId);
		list.add(serialNo);

		message.obj = list;
		taskHandler.addMessages(message);
	}

	/**
	 * The boolean flag is the last parameter, and it is queued last at index 6.
	 */
	public void getPRBrushingInfoWithInTimeStamp(String profileId, long start,
			long end, CallerDataCallback caller,
			ContentResolver contentResolver,
			boolean isConsolidatedSessionNeeded) {
		Message message = new Message();

		message.arg1 = HelperConstants.GET_PR_BRUSHING_SESSION_INFO;
		List<Object> list = new ArrayList<Object>();

		list.add(this);
		list.add(caller);
		list.add(contentResolver);
		list.add(profileId);
		list.add(start);
		list.add(end);
		list.add(isConsolidatedSessionNeeded);
		message.obj = list;
		taskHandler.addMessages(message);
	}

	/**
	 * Returns the same container instance that onResponse uses, so direct calls on it bypass the
	 * task queue.
	 */
	public SessionContainer getSessionContainer(){
		return sessionContainer;
	}


	/**
	 * Queues only the profile id; the callback receives a long.
	 */
	public void getSessionTimeWithLowestTimeStamp(ContentResolver contentResolver, CallerDataCallback caller,
			String profileId) {
		Message message = new Message();
		message.arg1 = HelperConstants.GET_SESSIONS_LOWEST_TIME_STAMP;
		List<Object> list = new ArrayList<Object>();

		list.add(this);
		list.add(caller);
		list.add(contentResolver);
		list.add(profileId);
		message.obj = list;
		taskHandler.addMessages(message);
	}

	/**
	 * The order profile id, session id, serial number, max here must match the casts at indexes 3
	 * to 6.
	 */
	public void getSessionByIdForUniqueSerialNumber(ContentResolver contentResolver, CallerDataCallback caller,
			String profileId, long sessionId, String serialNo, int max) {
		Message message = new Message();
		message.arg1 = HelperConstants.GET_SESSION_BY_ID_AND_SERIAL_NUMBER;
		List<Object> list = new ArrayList<Object>();

		list.add(this);
		list.add(caller);
		list.add(contentResolver);
		list.add(profileId);
		list.add(sessionId);
		list.add(serialNo);
		list.add(max);
		message.obj = list;
		taskHandler.addMessages(message);
	}
	/**
	 * The date goes at index 3 as a Long and the file limit at index 4 as an Integer.
	 */
	public void getSessionIdsPostDate(CallerDataCallback caller, ContentResolver contentResolver, long lastCallDate, int maxAllowedFiles) {
		Message message = new Message();
		message.arg1 = HelperConstants.GET_THRESHOLD_SESSION;
		List<Object> list = new ArrayList<Object>();

		list.add(this);
		list.add(caller);
		list.add(contentResolver);
		list.add(lastCallDate);
		list.add(maxAllowedFiles);

		message.obj = list;
		taskHandler.addMessages(message);
	}
	/**
	 * Queues a request with no arguments beyond the three fixed entries.
	 */
	public void getSessionsWithoutTimeZone(CallerDataCallback caller,
			ContentResolver contentResolver){
		Message message = new Message();
		message.arg1 = HelperConstants.GET_SESSIONS_WITHOUT_TIMEZONES;
		List<Object> list = new ArrayList<Object>();

		list.add(this);
		list.add(caller);
		list.add(contentResolver);
		message.obj = list;
		taskHandler.addMessages(message);

	}
	/**
	 * The session is queued at index 3; the callback receives the container's update status.
	 */
	public void updateSessionTimeZoneByID(CallerDataCallback caller,
			ContentResolver contentResolver,Session sessionObject){
		Message message = new Message();
		message.arg1 = HelperConstants.UPDATE_SESSION_TIMEZONE_BY_ID;
		List<Object> list = new ArrayList<Object>();

		list.add(this);
		list.add(caller);
		list.add(contentResolver);
		list.add(sessionObject);

		message.obj = list;

		taskHandler.addMessages(message);
	}
}
