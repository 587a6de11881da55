/*
 * Holds one Source, assigned once at construction and never reassigned.
 */
package app.core2;

import config.Source;

public final class SourceHolder {
   public final Source source;

   public SourceHolder(Source c) {
      source = c;
   }
}
