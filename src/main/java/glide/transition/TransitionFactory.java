package glide.transition;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.request.transition.Transition;

/**
 * Builds a transition for a given data source.
 *
 * @param <R> The resource type that will be transitioned.
 */
public interface TransitionFactory<R> {
  /**
   * Returns a transition for the given dataSource and isFirstResource.
   *
   * @param dataSource the DataSource for the resource.
   * @param isFirstResource true if this is the first resource for a given request.
   */
  Transition<R> build(DataSource dataSource, boolean isFirstResource);
}
