package unnamed;

/**
 * Unused constructor argument that only limits who can create the event listeners.
 */
final class AccessTag {
    private AccessTag() {
    }
}
