package app.state;

import app.util.StringUtils;

/**
 * Identity comes from the fixed string returned by toString, not from any field.
 */
public final class SuccessState extends StringUtils {
  @Override
  public final String toString() {
    return "SUCCESS";
  }
}
