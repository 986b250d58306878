package app.inject;

import com.google.firebase.perf.FirebasePerformance;

/**
 * The performance-monitoring component: hands out the FirebasePerformance it builds from its
 * module.
 */
public interface ComponentFactory {

    FirebasePerformance getSessionComponent();
}
