package animation;

/** A fixed value handed to an animation property callback (StateHolder kind 21 returns it for every frame). */
public interface AnimationValue {
}
