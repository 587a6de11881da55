package data.loader;

/**
 * The shop subscription check run at app start (TaggedCallback kind 17): it finds a purchase whose
 * subscription still grants access past its expiry and refreshes it from the shop.
 */
public final class CacheLock {
}
