/*
 * Restores insurance moments from the backend into local storage one at a time. startRestore
 * requests them through the backend client; onMomentsResponse keeps the array and starts a chain
 * in which each moment is parsed into an Insurance, looked up by name and id, and then inserted or
 * merged into the existing record. Each storage callback, and each skipped or failed moment, calls
 * storeNextMoment, which advances momentIndex. Once the array is exhausted the restore state moves
 * to the brush-head state and the communicator checks for the next moment type.
 */
package app.moment.restore;

import android.content.Context;

import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator;
import com.philips.cdp.ohc.tuscany.backend.communication.DataRestoreManager;
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Detail;
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.MomentResponse;
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Moments;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.restorestate.RestoreState;
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker;
import com.philips.cdp.ohc.utility.datamodel.model.insurance.Insurance;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.util.ArrayList;
import java.util.HashMap;

import app.elvivik.support.AppCacheHelper;
import app.elvivik.support.TimeUtils;

public class InsuranceRestoreHandler extends BaseMomentRestorer {

	private Moments[] momentsList;
	/**
	 * Shared cursor into momentsList, incremented before a moment is stored so each callback
	 * continues with the following entry.
	 */
	private int momentIndex;

	public InsuranceRestoreHandler(final Context mContext,
	                               DataRestoreManager backendCommunicator) {
		super(mContext, backendCommunicator, MomentResponse.class);
	}

	@Override
	public void startRestore() {
		final BackendCommunicator mRestorer = AppCacheHelper
				.getBackendClient(mContext);
		mRestorer.fetchInsuranceMoment(this.restorer);

	}

	@Override
	protected void onMomentsResponse(final Object response) {
		final MomentResponse momentResponse = (MomentResponse) response;
		momentsList = momentResponse.getMoments();
		// A null or empty array ends this step through onEmptyResponse without starting the chain.
		if (momentsList == null || momentsList.length <= 0) {
			onEmptyResponse();
			return;
		}
		processNextMoment();
	}

	/**
	 * Inserts a new record; its completion callback continues the chain through onInsuranceStored.
	 */
	private void storeInsurance2(final Insurance rinseMomentInstance) {
		TuscanyLog.v("Backend",
		             "storeInsuranceMomentLocally ");
		AppCacheHelper.getTaskHandlerFor(mContext)
		              .getInsuranceContainerHelper()
		              .storeInsurance(rinseMomentInstance, (code, data) -> onInsuranceStored(code, data),
		                              mContext.getContentResolver());

	}

	/**
	 * Advances the chain whatever code is returned.
	 */
	private void onInsuranceStored(int code, Object data) {
		TuscanyLog.v("Backend",
		             "storeInsuranceMomentLocally inserted ");
		storeNextMoment();
	}

	/**
	 * Completion of the update path; advances the chain whatever code is returned.
	 */
	private void continueAfterStore(int code, Object data) {
		storeNextMoment();
	}

	/**
	 * A null result or empty list means no record with this name and id exists, so the moment is
	 * inserted; otherwise it is merged into the first match and updated.
	 */
	private void onInsuranceFound(Insurance rinseMomentInstance, int code, Object data) {
		if (data == null) {
			storeInsurance2(rinseMomentInstance);
		} else {
			@SuppressWarnings("unchecked") final ArrayList<Insurance> insuranceList = (ArrayList<Insurance>) data;
			if (insuranceList == null || insuranceList.isEmpty()) {
				storeInsurance2(rinseMomentInstance);
			} else {
				Insurance insurance = mergeInsurance(insuranceList, rinseMomentInstance);
				AppCacheHelper.getTaskHandlerFor(mContext)
				              .getInsuranceContainerHelper()
				              .updateInsuranceDataCore((code1, data1) -> continueAfterStore(code1, data1),
				                                       mContext.getContentResolver(), insurance);
			}
		}

	}

	/**
	 * Only guid, version, user state and the two appointment fields come from the restored moment;
	 * the existing record keeps its other fields, consent included.
	 */
	private static Insurance mergeInsurance(ArrayList<?>
			                                        insuranceList, Insurance rinseMomentInstance) {
		final Insurance insurance = (Insurance) insuranceList
				.get(0);
		insurance.setGuid(rinseMomentInstance.getGuid());
		insurance.setVersion(rinseMomentInstance.getVersion());
		insurance.setUserState(rinseMomentInstance.getUserState());
		insurance.setDpAppointmentStatus(rinseMomentInstance.getDpAppointmentStatus());
		insurance.setDpAppointmentResponse(rinseMomentInstance
				                                   .getDpAppointmentResponse());
		// synced is true when both records agree on consent being nonzero: local 1 with restored 0
		// gives false, while 0 with 0 gives true.
		final boolean IsConsentChanged = insurance.getConsent() != 0;
		insurance.setSynced(IsConsentChanged == (rinseMomentInstance
				.getConsent() != 0));
		return insurance;
	}

	private void setVersionFromString(final Insurance rinseMomentInstance,
	                                  final String tscany_moment_version) {
		// A version that is not an integer is logged and left unset, and the moment is still
		// stored.
		try {
			rinseMomentInstance
					.setVersion(Integer
							            .parseInt(tscany_moment_version));
		} catch (final NumberFormatException e) {
			TuscanyLog.printStackTrace(e);
		}
	}

	private void storeMomentLocally(final Moments mMoments) {
		TuscanyLog.v("Backend",
		             "storeDataCoreMomentLocally ");
		// A moment without details is skipped, but the chain still moves on.
		if (mMoments == null || mMoments.getDetails() == null) {
			storeNextMoment();
			return;
		}
		storeInsuranceMoment(mMoments);
	}

	private void storeInsuranceMoment(final Moments tuscany_moments) {

		try {

			final Insurance rinseMomentInstance = new Insurance();
			rinseMomentInstance.setGuid(tuscany_moments.getGuid());
			final String tscany_moment_version = tuscany_moments.getVersion();
			setVersionFromString(rinseMomentInstance, tscany_moment_version);
			// Details are flattened into a type-to-value map, and a repeated type keeps its last
			// value.
			final HashMap<String, String> mState = new HashMap<>(7);

			for (final Detail element : tuscany_moments.details) {
				mState.put(element.type, element.value);
			}

			String label;
			label = mState.get("company");
			TuscanyLog.d("Backend",
			             "Insurance Company:" + label);
			// A missing company becomes an empty name and is reported to analytics; id, subgroups,
			// user state, appointment values and program code are passed on as they are, null
			// included.
			if (label == null) {
				label = "";
				AnalyticsTracker.trackAction(
						"sendData",
						"technicalError",
						"Company name is null for Insurance moment.");
			}
			rinseMomentInstance.setInsuranceName(label);

			String value = mState.get("id");
			TuscanyLog.d("Backend",
			             "Insurance Id:" + value);
			rinseMomentInstance.setInsuranceId(value);

			value = mState.get("subgroup1");
			TuscanyLog.d("Backend",
			             "Insurance subgroup1:" + value);
			rinseMomentInstance.setSubGroup1(value);

			value = mState.get("subgroup2");
			TuscanyLog.d("Backend",
			             "Insurance subgroup2:" + value);
			rinseMomentInstance.setSubGroup2(value);

			value = mState.get("consent");
			TuscanyLog.d("Backend",
			             "Consent State:" + value);
			if (value != null) {
				// "true" in any case maps to 1, any other present value to 0, and a missing key
				// leaves consent unset.
				rinseMomentInstance.setConsent(value
						                               .equalsIgnoreCase("true") ? 1 : 0);
			}
			value = mState.get("consent_start");
			TuscanyLog.d("Backend",
			             "Consent Start:" + value);
			rinseMomentInstance.setConsentStart(TimeUtils
					                                    .parseTimestamp(value));

			value = mState.get("consent_edited");
			TuscanyLog.d("Backend",
			             "Consent Edited:" + value);
			rinseMomentInstance.setConsentEdited(TimeUtils
					                                     .parseTimestamp(value));

			value = mState.get("consent_end");
			TuscanyLog.d("Backend",
			             "Consent End:" + value);
			rinseMomentInstance.setConsentEnd(TimeUtils
					                                  .parseTimestamp(value));

			value = mState.get("2xUserState");
			TuscanyLog.d("Backend",
			             "Insurance 2xUserState:" + value);
			rinseMomentInstance.setUserState(value);

			value = mState.get("DpAppointmentStatus");
			TuscanyLog.d("Backend",
			             "Insurance DpAppointmentStatus:" + value);
			rinseMomentInstance.setDpAppointmentStatus(value);

			value = mState.get("DpAppointmentResponse");
			TuscanyLog.d("Backend",
			             "Insurance DpAppointmentResponse:" + value);
			rinseMomentInstance.setDpAppointmentResponse(value);

			value = mState.get("programCode");
			TuscanyLog.d("Backend",
			             "Insurance programCode:" + value);
			rinseMomentInstance.setProgramCode(value);


			value = mState.get("onboardTimeStamp");
			TuscanyLog.d("Backend",
			             "Insurance onboardTimeStamp:" + value);
			// Unlike the consent timestamps, onboardTimeStamp is parsed only when present.
			if (value != null) {
				rinseMomentInstance.setOnboardedTimeStamp(TimeUtils.parseTimestamp(value));
			}

			// Restored records are marked synced; the merge path sets synced from the consent
			// comparison instead.
			rinseMomentInstance.setSynced(true);
			rinseMomentInstance.setProfileId(AppCacheHelper.getCacheFor
					(mContext).getProfile().id);

			// The lookup by name and id decides between insert and update in onInsuranceFound.
			AppCacheHelper.getTaskHandlerFor(mContext)
			              .getInsuranceContainerHelper()
			              .getInsuranceForNameId((code, data) -> onInsuranceFound(rinseMomentInstance, code, data),
			                                     mContext.getContentResolver(),
			                                     rinseMomentInstance.getInsuranceName(),
			                                     rinseMomentInstance.getInsuranceId());
		} catch (Exception e) {
			// Any exception while building the record is logged and the chain moves to the next
			// moment, so one bad moment does not stop the restore.
			TuscanyLog.d("Backend",
			             "Error in Storing Insurance Moment:" + e);
			storeNextMoment();
		}
	}

	private void storeNextMoment() {
		// Moments are handled strictly in array order. Only a storage callback or a failed moment
		// calls back here, so at most one moment is in flight.
		if (momentsList.length > momentIndex) {
			TuscanyLog.v("Backend",
			             "storeNextMoments ");
			// Post-increment: the index already points past this moment before its storage starts.
			final Moments tuscany_moments = momentsList[momentIndex++];
			storeMomentLocally(tuscany_moments);
		}
		else {
			onNoMoreMoments();
		}

	}

	@Override
	public void processNextMoment() {
		storeNextMoment();
	}

	@Override
	public void onNoMoreMoments() {
		TuscanyLog.v("Backend",
		             "checkForNextMomentType ");
		// Hands over to the brush-head restore state and lets the communicator continue from
		// there.
		communicator.updateRestoreState(communicator.getBrushHeadState());
		communicator.checkForExistingMoment();
	}

	@Override
	public RestoreState getRestoreState() {
		return RestoreState.RESTORE_STATE_INSURANCE;
	}

}
