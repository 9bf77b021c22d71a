package unnamed;

/**
 * A glyph with its own advance; BitmapFont is built with none.
 */
final class Glyph {
}
