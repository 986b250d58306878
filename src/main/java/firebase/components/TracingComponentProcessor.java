package firebase.components;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import u9.c_2;
import u9.i_2;

public class TracingComponentProcessor implements i_2 {

  // Wraps the factory of every named component so that its creation runs inside a trace section.
  @Override
  public List<c_2<?>> a(ComponentRegistrar base) {
    // Output keeps the registrar's component order, one entry per input component.
    List<c_2<?>> traced = new ArrayList<>();
    for (c_2<?> component : base.getComponents()) {
      final String tag = component.i();
      // Components with a null name are added unchanged.
      if (tag != null) {
        // Captured copy: component is reassigned below, so it cannot be used inside the lambda.
        final c_2<?> original = component;
        component = component.r(container -> {
            try {
              rb.c_2.b(tag);
              return original.h().a(container);
            } finally {
              rb.c_2.a();
            }
        });
      }
      traced.add(component);
    }
    return traced;
  }

}
