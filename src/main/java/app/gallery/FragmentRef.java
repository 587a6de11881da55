/*
 * Holds a final reference to a SelectImageFragment so it can be passed around as one object.
 */
package app.gallery;

public final class FragmentRef {

	public final SelectImageFragment fragment;

	public FragmentRef(SelectImageFragment fragment) {
		super();
		this.fragment = fragment;
	}

}
