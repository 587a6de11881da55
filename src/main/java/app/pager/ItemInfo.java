package app.pager;

import app.core.tasks.ContentPanel;

/**
 * Plain mutable holder for one page: its panel, position, offset, weight and scrolled flag.
 */
public final class ItemInfo {
    public ContentPanel object;
    public float offset;
    public int position;
    public boolean scrolled;
    public float weight;
}
