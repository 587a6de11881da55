/*
 * Holds two shared Tokenizers that split on ':' and '*', built once in the static initializer.
 * Each instance also has a count, a depth starting at 0 and an initially empty pending list.
 */
package app.media2;

import splitting.SplitStrategy;

import strings.CharMatch;
import strings.Tokenizer;

import java.util.ArrayList;

public final class Splitters {
    public static final Tokenizer asteriskSplitter;
    public static final Tokenizer colonSplitter;

    static {
        colonSplitter = new Tokenizer(new SplitStrategy(new CharMatch(':'), 19));
        asteriskSplitter = new Tokenizer(new SplitStrategy(new CharMatch('*'), 19));
    }

    public int count;
    public final ArrayList pending;
    public int depth;

    public Splitters() {
        this.pending = new ArrayList();
        this.depth = 0;
    }
}
