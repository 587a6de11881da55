package app.fragments;

/** Provides fragments; held by the delegate that serves it. */
public class FragmentProvider {
}
