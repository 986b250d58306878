package app.brushing2;

import android.content.Context;

import com.philips.cdp.ohc.utility.log.TuscanyLog;

import app.elvivik.support.AppCacheHelper;
import app.elvivik.support.CrashLogUtils;

/**
 * Records a tongue care session: it is opened when the handle reports its session id and stored
 * in the local database when the brushing ends, complete or not.
 */
public class TongueCareSessionStore extends BaseSessionHelper {

    public TongueCareSessionStore(Context context, SessionManager2 stateMachine) {
        super(context, stateMachine);
    }

    /**
     * Tongue care is never a clean sweep, so the purpose is always 0.
     */
    @Override
    protected int resolvePurpose(boolean isBaseLine) {
        return 0;
    }

    public void updateSession(int sessionId, boolean isBaseLine) {
        setCurrentSession2(sessionId, isBaseLine);
    }

    /**
     * Does nothing before updateSession has opened a session.
     */
    public void saveSessionValue(int sessionId) {
        if (session != null) {
            setSessionId(sessionId);
        }
    }

    public void storeSession2(int brushingTime) {
        storeSession(brushingTime);
    }

    public void endIncompleteSession(int brushingTime) {
        storeSession(brushingTime);
    }

    /**
     * Ends the session now with the given brushing time and inserts it. Does nothing before
     * updateSession has opened a session.
     */
    private void storeSession(int brushingTime) {
        if (session == null) {
            return;
        }
        CrashLogUtils.logLabeled("sessiondbhelper_line_64", "TongueCareSessionStore:storeSession(): BT = " + brushingTime);
        updateDeviceDetails2();
        updateBrushHead();
        session.setEndTime(System.currentTimeMillis());
        session.setDuration(brushingTime);
        AppCacheHelper.getTaskHandlerFor(context).getSessionContainerHelper().storeSession(session,
                (statusCode, uri) -> TuscanyLog.i("Buffer", "Tongue care session stored uri = " + uri),
                context.getContentResolver(), context);
    }
}
