/*
 * Queues insurance requests on a TaskHandler and later carries each one out against
 * InsuranceContainer. Each public method builds a list of this helper, the callback, the resolver
 * and then its arguments, sets one private request code as arg1 and enqueues the message.
 * onResponse handles the store and the four updates itself and hands every other id to
 * handleRestOfTheResponse, which covers the five lookups. Each case casts index 1 to
 * CallerDataCallback and reports its result under the same id. An id that neither switch knows is
 * logged as an error, and no callback is made.
 */
package com.philips.cdp.ohc.utility.datamodel.model.insurance;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Message;

import com.philips.cdp.ohc.utility.datamodel.model.CallerDataCallback;
import com.philips.cdp.ohc.utility.datamodel.model.ContainerHelperCallback;
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.util.ArrayList;
import java.util.List;

public class InsuranceContainerHelper implements ContainerHelperCallback {

    /**
     * The queue that every request method posts to, which later drives onResponse.
     */
    private final TaskHandler taskHandler;

    /**
     * Each code goes out as arg1 and comes back as the id in onContainerResponse. The ten values
     * from 801 to 810 are distinct, so a callback can tell which request a result belongs to.
     */
    private static final int STORE_INSURANCE = 801;

    private static final int GET_INS_NAME_ID = 805;

    private static final int GET_INS_FOR_BACKEND = 806;

    private static final int UPDATE_DC = 803;

    private static final int UPDATE_BCBS = 808;

    private static final int UPDATE_ONBG_TIMESTAMP = 810;

    private static final int GET_UNSYNCED = 804;

    private static final int UPDATE_CONSENT = 802;

    private static final int GET_INS_PROGRAM_CODE = 807;

    private static final int GET_INS_PROGRAM = 809;

    /**
     * Created in the constructor and used only from the two dispatch methods.
     */
    private final InsuranceContainer insuranceContainer;

    public InsuranceContainerHelper(TaskHandler taskHandler) {
        this.taskHandler = taskHandler;
        insuranceContainer = new InsuranceContainer();
    }


    /**
     * The object is the list built by a request method, and index 3 holds the Insurance in all
     * five write cases. Store reports the Uri from the insert, while each update reports the int
     * its container method returns.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(Object object, int id, ContentResolver contentResolver) {
        TuscanyLog.v("DBTaskHandler", "Request Received  " + id + " " + object);

        ArrayList<Object> dataList = (ArrayList<Object>) object;
        switch (id) {

            case STORE_INSURANCE:
                Insurance insurance = (Insurance) dataList.get(3);
                Uri uri = insuranceContainer.storeInsurance(contentResolver, insurance);
                ((CallerDataCallback) dataList.get(1)).onContainerResponse(id,
                        uri);
                break;
            case UPDATE_CONSENT:
                insurance = (Insurance) dataList.get(3);
                int rowsUpdated = insuranceContainer.updateConsentEdit(contentResolver, insurance);
                ((CallerDataCallback) dataList.get(1)).onContainerResponse(id,
                        rowsUpdated);
                break;
            case UPDATE_DC:
                insurance = (Insurance) dataList.get(3);
                int rowsUpdatedDC = insuranceContainer.updateInsuranceDataCore(contentResolver, insurance);
                ((CallerDataCallback) dataList.get(1)).onContainerResponse(id,
                        rowsUpdatedDC);
                break;

            // Reached from updateUserState. It writes the behaviour values and marks the object
            // unsynced.
            case UPDATE_BCBS:
                insurance = (Insurance) dataList.get(3);
                int bcbsRowsUpdated = insuranceContainer.updateBcbsUserstate(contentResolver, insurance);
                ((CallerDataCallback) dataList.get(1)).onContainerResponse(id,
                        bcbsRowsUpdated);
                break;

            // Updates every row sharing this insurance's program code, so the count can exceed
            // one.
            case UPDATE_ONBG_TIMESTAMP:
                insurance = (Insurance) dataList.get(3);
                int result = insuranceContainer.updateOnboardTime(contentResolver, insurance);
                ((CallerDataCallback) dataList.get(1)).onContainerResponse(id,
                        result);
                break;
            // The lookups fall through to here, so a new read code must be added to the second
            // switch.
            default:
                handleRestOfTheResponse(id, contentResolver, dataList);
                break;
        }
    }

    /**
     * Each lookup passes the container's list straight to the callback, and that list is null when
     * no row matched.
     */
    private void handleRestOfTheResponse(int id, ContentResolver contentResolver, ArrayList<?> dataList) {
        switch (id) {
            // A null profileId at index 3 returns all insurance rows rather than only unsynced
            // ones.
            case GET_UNSYNCED:
                String profileId = (String) dataList.get(3);
                List<Insurance> insuranceList = insuranceContainer.getUnsyncedInsurance(contentResolver, profileId);
                ((CallerDataCallback) dataList.get(1)).onContainerResponse(id,
                        insuranceList);
                break;
            case GET_INS_NAME_ID:
                String insName = (String) dataList.get(3);
                String insId = (String) dataList.get(4);
                List<Insurance> listNameId = insuranceContainer.getInsuranceForNameId(contentResolver, insName, insId);
                ((CallerDataCallback) dataList.get(1)).onContainerResponse(id,
                        listNameId);
                break;

            case GET_INS_FOR_BACKEND:
                String insurance_Id = (String) dataList.get(3);
                List<Insurance> listInsuranceId = insuranceContainer.getInsuranceForBackend(contentResolver, insurance_Id);
                ((CallerDataCallback) dataList.get(1)).onContainerResponse(id,
                        listInsuranceId);
                break;
            // A null program code yields null without running a query.
            case GET_INS_PROGRAM_CODE:
                String programCode = (String) dataList.get(3);
                List<Insurance> insuranceListOfPrograms
                		= insuranceContainer.getInsuranceByProgramCode(contentResolver, programCode);
                ((CallerDataCallback) dataList.get(1)).onContainerResponse(id,
                        insuranceListOfPrograms);
                break;

            // This request's list has only three entries, and the case reads nothing from index 3.
            case GET_INS_PROGRAM:
                insuranceListOfPrograms = insuranceContainer.getInsuranceOfPrograms(contentResolver);
                ((CallerDataCallback) dataList.get(1)).onContainerResponse(id,
                        insuranceListOfPrograms);
                break;

            // Reached only for ids that neither switch handles; no callback is invoked for them.
            default:
                TuscanyLog.e("DBTaskHandler", "Request ID not implemented:: " + id);
                break;
        }
    }

    /**
     * The callback later receives the Uri returned for the inserted row.
     */
    public void storeInsurance(Insurance insurance, CallerDataCallback callback, ContentResolver contentResolver) {
        Message msg = new Message();
        msg.arg1 = STORE_INSURANCE;
        List<Object> dataList = new ArrayList<>();
        dataList.add(this);
        dataList.add(callback);
        dataList.add(contentResolver);
        dataList.add(insurance);
        msg.obj = dataList;
        taskHandler.addMessages(msg);
    }

    /**
     * Takes the callback first and the insurance last, unlike storeInsurance, but builds the same
     * list layout. The container marks the object unsynced before writing.
     */
    public void updateConsentEdit(CallerDataCallback callback, ContentResolver contentResolver, Insurance insurance) {
        Message msg = new Message();
        msg.arg1 = UPDATE_CONSENT;
        List<Object> dataList = new ArrayList<>();
        dataList.add(this);
        dataList.add(callback);
        dataList.add(contentResolver);
        dataList.add(insurance);
        msg.obj = dataList;
        taskHandler.addMessages(msg);

    }

    /**
     * Unlike the other updates, this request leaves the object's synced flag unchanged.
     */
    public void updateInsuranceDataCore(CallerDataCallback callback, ContentResolver contentResolver, Insurance insurance) {
        Message msg = new Message();
        msg.arg1 = UPDATE_DC;
        List<Object> dataList = new ArrayList<>();
        dataList.add(this);
        dataList.add(callback);
        dataList.add(contentResolver);
        dataList.add(insurance);
        msg.obj = dataList;
        taskHandler.addMessages(msg);

    }

    /**
     * Queued under UPDATE_BCBS. The callback later receives the updated row count.
     */
    public void updateUserState(CallerDataCallback callback, ContentResolver contentResolver, Insurance insurance) {
        Message msg = new Message();
        msg.arg1 = UPDATE_BCBS;
        List<Object> dataList = new ArrayList<>();
        dataList.add(this);
        dataList.add(callback);
        dataList.add(contentResolver);
        dataList.add(insurance);
        msg.obj = dataList;
        taskHandler.addMessages(msg);

    }

    /**
     * Matches rows by program code rather than _id, so several rows can change.
     */
    public void updateOnbgTimestamp(CallerDataCallback callback, ContentResolver contentResolver, Insurance insurance) {
        Message msg = new Message();
        msg.arg1 = UPDATE_ONBG_TIMESTAMP;
        List<Object> dataList = new ArrayList<>();
        dataList.add(this);
        dataList.add(callback);
        dataList.add(contentResolver);
        dataList.add(insurance);
        msg.obj = dataList;
        taskHandler.addMessages(msg);
    }

    /**
     * Passing null for profileId asks for every insurance row.
     */
    public void getUnsyncedInsurance(CallerDataCallback callback, ContentResolver contentResolver, String profileId) {
        Message msg = new Message();
        msg.arg1 = GET_UNSYNCED;
        List<Object> dataList = new ArrayList<>();
        dataList.add(this);
        dataList.add(callback);
        dataList.add(contentResolver);
        dataList.add(profileId);
        msg.obj = dataList;
        taskHandler.addMessages(msg);

    }

    /**
     * insName goes to index 3 and insId to index 4, the order in which GET_INS_NAME_ID reads them.
     */
    public void getInsuranceForNameId(CallerDataCallback callback, ContentResolver contentResolver,
                                      String insName, String insId) {
        Message msg = new Message();
        msg.arg1 = GET_INS_NAME_ID;
        List<Object> dataList = new ArrayList<>();
        dataList.add(this);
        dataList.add(callback);
        dataList.add(contentResolver);
        dataList.add(insName);
        dataList.add(insId);
        msg.obj = dataList;
        taskHandler.addMessages(msg);

    }


    /**
     * Matches on InsuranceId only, so it can return rows with different insurance names.
     */
    public void getInsuranceDetailsForBackend(CallerDataCallback callback, ContentResolver contentResolver,
                                              String insId) {
        Message msg = new Message();
        msg.arg1 = GET_INS_FOR_BACKEND;
        List<Object> dataList = new ArrayList<>();
        dataList.add(this);
        dataList.add(callback);
        dataList.add(contentResolver);
        dataList.add(insId);
        msg.obj = dataList;
        taskHandler.addMessages(msg);
    }

    /**
     * The callback later receives null either when programCode is null or when no row has that
     * code.
     */
    public void getInsuranceByProgramCode(CallerDataCallback callback, ContentResolver contentResolver, String programCode) {
        Message msg = new Message();
        msg.arg1 = GET_INS_PROGRAM_CODE;
        List<Object> dataList = new ArrayList<>();
        dataList.add(this);
        dataList.add(callback);
        dataList.add(contentResolver);
        dataList.add(programCode);
        msg.obj = dataList;
        taskHandler.addMessages(msg);
    }

    /**
     * No argument follows the resolver. The result holds only rows with a program code, ordered by
     * onboardTimeStamp.
     */
    public void getInsuranceOfPrograms(CallerDataCallback callback, ContentResolver contentResolver) {
        Message msg = new Message();
        msg.arg1 = GET_INS_PROGRAM;
        List<Object> dataList = new ArrayList<>();
        dataList.add(this);
        dataList.add(callback);
        dataList.add(contentResolver);
        msg.obj = dataList;
        taskHandler.addMessages(msg);

    }

}
