package glide.transition;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.request.transition.Transition;

/**
 * A transition that never matches (always returns false).
 *
 * @param <R> The type of resource being transitioned.
 */
public class NeverMatch<R> implements Transition<R> {
  /**
   * Both are single shared instances with no R-typed state, which is what lets the unchecked casts
   * below serve every R.
   */
  private static final TransitionFactory<?> neverFactory = new NeverMatchFactory<>();
  static final NeverMatch<?> neverMatch = new NeverMatch<>();

  /**
   * Returns a factory that produces a {@link NeverMatch}.
   *
   * @param <R> The type of resource being transitioned.
   */
  @SuppressWarnings({"unchecked", "WeakerAccess"})
  public static <R> TransitionFactory<R> factory() {
    // One factory instance serves every resource type.
    return (TransitionFactory<R>) neverFactory;
  }

  @Override
  public boolean transition(Object current, Transition.ViewAdapter viewAdapter) {
    return false;
  }

  /**
   * A never match factory.
   *
   * @param <R> The type of resource being transitioned.
   */
  public static class NeverMatchFactory<R> implements TransitionFactory<R> {
    @SuppressWarnings("unchecked")
    @Override
    public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
      // The same instance is returned whatever the data source or first-resource flag.
      return (Transition<R>) neverMatch;
    }
  }

}
