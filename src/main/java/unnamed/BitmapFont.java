/*
 * Renders and measures text from one image strip that holds every glyph side by side. The public
 * constructor works out each glyph's x offset in the strip from a running sum of the widths.
 * drawText copies the slice for each known character onto the target graphics. drawText and
 * measureText both use kerningBetween to step from one character to the next, so they agree on how
 * far the pen moves; measureText adds the full width of only the last character.
 */
package unnamed;

import java.awt.Graphics2D;

/**
 * A font drawn from a strip of bitmap glyphs.
 */
public final class BitmapFont {

    private ImageRegion glyphImage;
    private int[] glyphWidths;
    private int[] kerning;
    private int lineSpacing;
    private int spaceWidth;
    private int lineHeight;
    private String glyphChars;
    private int[] glyphOffsets;
    private Glyph[] glyphs;

    private static final Glyph[] NO_GLYPHS = {};

    /**
     * Glyphs must sit in the strip left to right, with no gaps and in the order of glyphChars,
     * because their positions come from the widths alone.
     */
    public BitmapFont(ImageRegion glyphImage, int[] glyphWidths,
                      int lineSpacing, String glyphChars, int[] kerning) {

        this(glyphImage, computeOffsets(glyphWidths), glyphWidths, 10, glyphChars,
                kerning, NO_GLYPHS, glyphImage.height);
    }

    private BitmapFont(
            ImageRegion glyphImage, int[] glyphOffsets, int[] glyphWidths, int spaceWidth,
            String glyphChars, int[] kerning, Glyph[] glyphs, int lineSpacing) {

        this.glyphImage = glyphImage;
        this.glyphWidths = glyphWidths;
        this.spaceWidth = spaceWidth;
        lineHeight = this.glyphImage.height;

        this.glyphOffsets = glyphOffsets;

        this.glyphChars = glyphChars;
        this.kerning = kerning;

        this.glyphs = glyphs;
        this.lineSpacing = lineSpacing;
    }

    /**
     * Draws characters in the text on the image, starting at the coordinates.
     */
    public final void drawText(Graphics2D g, String text, int textX, int textY) {

        int x = textX;
        int y = textY;
        for (int c = 0, count = text.length(); c < count; c++) {

            char glyphCode;
            // A newline moves down by lineSpacing and goes back to the starting x; it draws
            // nothing and skips the kerning step.
            if ((glyphCode = text.charAt(c)) == '\n') {
                y += lineSpacing;
                x = textX;
            } else {
                // The following character is passed on to kerningBetween; at the last character it
                // is 0.
                char nextGlyphCode = c < count - 1 ? text.charAt(c + 1) : 0;
                if (glyphCode != ' ') {
                    int index;
                    // A character missing from glyphChars draws nothing, and kerningBetween then
                    // returns 0 for it, so it takes no room.
                    if ((index = glyphChars.indexOf(glyphCode)) >= 0) {
                        int width = glyphWidths[index];
                        int left = glyphOffsets[index];
                        // Source and destination rectangles are the same size, so the glyph is
                        // copied 1:1 from its slice starting at left + srcX.
                        g.drawImage(
                                glyphImage.image,
                                x,
                                y,
                                x + width,
                                y + lineHeight,
                                left + glyphImage.srcX,
                                glyphImage.srcY,
                                left + glyphImage.srcX + width,
                                glyphImage.srcY + lineHeight,
                                null);
                    }
                }

                x += kerningBetween(glyphCode, nextGlyphCode);
            }
        }
    }

    /**
     * Returns the height of one line of glyphs.
     */
    public final int getLineHeight() {
        return lineHeight;
    }

    public final int measureText(String text) {

        int length = text.length();
        int width = 0;
        // Every character except the last adds its advance, so an advance of 30 for A and a width
        // of 32 for B give "AB" a width of 30 + 32 = 62.
        for (int trailer = 0; trailer < text.length() - 1; trailer++) {
            width += kerningBetween(text.charAt(trailer), text.charAt(trailer + 1));
        }

        // An empty string measures 0; a trailing space counts spaceWidth and an unknown last
        // character counts 0.
        if (text.length() > 0) {
            char lastChar = text.charAt(text.length() - 1);
            int index;
            width +=
                    lastChar == ' ' ? spaceWidth : (index = glyphChars.indexOf(lastChar)) < 0 ? 0 : glyphWidths[index];
        }

        return width;
    }

    ////////////////////////////////////////////////////////////////////////
    // Internals
    ////////////////////////////////////////////////////////////////////////

    /**
     * Returns the horizontal advance from one character to the next.
     */
    private int kerningBetween(char trailer, char leader) {

        if (trailer == ' ') {
            return spaceWidth;
        }

        for (int i = 0; i < glyphs.length; i++) {
            Glyph glyph = glyphs[i];
            int pairAdvance;
            if ((pairAdvance = ('\0' == trailer && '\0' == leader) ? 0 : -1) != -1) {
                return pairAdvance;
            }
        }

        int index;
        // Unknown characters advance 0; known ones advance by their kerning entry, not by their
        // width.
        if ((index = glyphChars.indexOf(trailer)) == -1) {
            return 0;
        }

        return kerning[index];
    }

    /**
     * Returns the x offset of each glyph within the glyph image.
     */
    private static int[] computeOffsets(int[] widths) {

        // Running sum of the widths: widths {38, 32, 36} give offsets {0, 38, 70}.
        int[] offsets = new int[widths.length];
        int offset = 0;
        for (int i = 0; i < widths.length; i++) {
            offsets[i] = offset;
            offset += widths[i];
        }

        return offsets;
    }
}
