/*
 * Empty abstract subclass of BaseItem; it adds no fields or methods.
 */
package app.view2;

import c8.BaseItem;

public abstract class PrimaryBase extends BaseItem {

}
