/*
 * Rewraps a registrar's components so that building each named component is traced under its name.
 * Unnamed components pass through unchanged, and the output keeps the registrar's order.
 */
package firebase.components;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.tracing.FirebaseTrace;

import java.util.ArrayList;
import java.util.List;

public class TracingComponentProcessor implements ComponentRegistrarProcessor {

  // Wraps the factory of every named component so that its creation runs inside a trace section.
  @Override
  public List<Component<?>> processRegistrar(ComponentRegistrar base) {
    List<Component<?>> traced = new ArrayList<>();
    for (Component<?> component : base.getComponents()) {
      final String tag = component.getName();
      // A component without a name keeps its own factory and is added as it is.
      if (tag != null) {
        @SuppressWarnings("unchecked")
        final Component<Object> original = (Component<Object>) component;
        // The lambda calls the factory of original because component is reassigned here and so
        // cannot be captured.
        component = original.withFactory(container -> {
            try {
              FirebaseTrace.pushTrace(tag);
              return original.getFactory().create(container);
            } finally {
              // Runs in finally so the pop still happens when the factory throws, keeping every
              // push paired with a pop.
              FirebaseTrace.popTrace();
            }
        });
      }
      traced.add(component);
    }
    return traced;
  }

}
