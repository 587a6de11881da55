/*
 * Mutable record of one pager page: its fragment, position, offset, weight and scroll flag.
 */
package app.pager;

import androidx.fragment.app.Fragment;

public final class ItemInfo {
    public Fragment object;
    public float offset;
    public int position;
    public boolean scrolled;
    public float weight;
}
