package app.view2;

import android.view.View;

/**
 * Single-method predicate over views, so a lambda can implement it.
 */
public interface ViewFilter {

  /**
   * Accept or exclude {@link View}
   *
   * @param view the {@link View}
   * @return true if accepted
   */
  boolean accept(View view);
}
