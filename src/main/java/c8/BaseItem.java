package c8;

/** Base of the five item kinds in app.view2 (PrimaryBase ... QuinaryBase); they add nothing to it. */
public abstract class BaseItem {
}
