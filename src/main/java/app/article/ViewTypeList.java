/*
 * Raw ArrayList holding the adapter's view type strings by index.
 */
package app.article;

import java.util.ArrayList;

public final class ViewTypeList extends ArrayList {}
