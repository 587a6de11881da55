package app.core.tasks;

import app.ui.attrs.ErrorFragment;

/** An operation on a fragment: the fragment whose animations the operation's effects load. */
public class FragmentOperation extends Operation {
    /**
     * Public and unset until assigned, so it may be null before then.
     */
    public ErrorFragment fragment;
}
