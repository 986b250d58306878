package com.philips.cdp.ohc.tuscany.mouthgl.opengl;

import com.philips.cdp.ohc.tuscany.mouthgl.loaders.Jaw;
import com.philips.cdp.ohc.tuscany.mouthgl.loaders.OnResult;
import com.philips.cdp.ohc.tuscany.mouthgl.model.Mesh;
import com.philips.cdp.ohc.tuscany.mouthgl.scene.Defaults;

import java.util.ArrayList;
import java.util.List;

/**
 * The mouth model as the screens change it: the upper and lower jaw transforms and the twelve
 * mouth sections (subs) whose materials show coverage, pressure or scrubbing. This stand-in draws
 * no model; it keeps the state and tells its listeners once it is ready.
 */
public class MouthmapRenderer {

    /**
     * Jaw Y rotation limits; reset() opens the jaws to ±60.
     */
    private static final float JAW_MIN = -60.0f;
    private static final float JAW_MAX = 60.0f;

    public final Mesh[] subs = new Mesh[12];

    private final Jaw upper = new Jaw(JAW_MIN, JAW_MAX);
    private final Jaw lower = new Jaw(JAW_MIN, JAW_MAX);
    private final Defaults defaults = new Defaults();
    private final List<OnResult<MouthmapRenderer>> onReadyListeners = new ArrayList<>();
    private boolean ready = false;

    public MouthmapRenderer() {
        for (int i = 0; i < subs.length; i++) {
            subs[i] = new Mesh("sub" + (i + 1), null, null, null, null, 0);
            subs[i].setMaterial(defaults.getBase());
        }
    }

    public Jaw getUpper() {
        return upper;
    }

    public Jaw getLower() {
        return lower;
    }

    public Defaults getDefaults() {
        return defaults;
    }

    /**
     * Called at once when the renderer is already ready, otherwise when it becomes ready.
     */
    public void registerOnReady(OnResult<MouthmapRenderer> onReady) {
        if (ready) {
            onReady.onResult(this, null);
        } else {
            onReadyListeners.add(onReady);
        }
    }

    void onReady() {
        if (ready) {
            return;
        }
        ready = true;
        for (OnResult<MouthmapRenderer> onReady : onReadyListeners) {
            onReady.onResult(this, null);
        }
        onReadyListeners.clear();
    }

    public void destroy() {
        upper.destroy();
        lower.destroy();
        for (Mesh sub : subs) {
            sub.destroy();
        }
        onReadyListeners.clear();
    }
}
