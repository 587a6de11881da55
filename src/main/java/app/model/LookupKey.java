/*
 * Immutable lookup key whose hash mixes only the separator, tag and title, so two keys with
 * different items or weight can still hash alike.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

import util.ObjectUtil;

public final class LookupKey {

    public final List items;

    public final char separator;

    public final double weight;

    public final String title;

    public final String tag;

    public LookupKey(ArrayList items, char separator, double weight, String title, String tag) {
        this.items = items;
        this.separator = separator;
        this.weight = weight;
        this.title = title;
        this.tag = tag;
    }

    /**
     * Seeds the tag's hash with separator * 31 and adds the title's hash; a null title throws
     * here.
     */
    public static int combineHash(char separator, String tag, String title) {
        int hash = ObjectUtil.hashWithSeed(tag, separator * 31, 31);
        return title.hashCode() + hash;
    }

    @Override
    public int hashCode() {
        String tag = this.tag;
        String title = this.title;
        return combineHash(this.separator, tag, title);
    }
}
