/*
 * Shows text in a bitmap font, possibly over several lines. Its bounds are the font's measured
 * width and the line height times the number of lines. setText updates the bounds and asks for
 * repaints of the old and new areas.
 */
package unnamed;

import java.awt.Graphics2D;

/**
 * A simple text display component.
 */
public final class TextLabel extends Widget {

    private BitmapFont font;
    private String text;
    private int lineCount;

    public TextLabel(ComponentHost host,
                     BitmapFont font, String text, int x, int y, int lineCount) {

        super(host, 2);
        this.font = font;
        this.text = text;

        minX = x;
        minY = y;

        // The line count is always taken from the text itself.
        this.lineCount = countLines();
        layoutText();
    }

    public final void setText(String text) {

        if (this.text.equals(text)) {
            return;
        }

        // Repainting once before and once after the bounds change covers both the old area and the
        // new one, which can differ in size.
        repaintRegion();
        this.text = text;
        lineCount = countLines();
        layoutText();
        repaintRegion();
    }

    protected final void paint(Graphics2D g) {
        font.drawText(g, text, minX, minY);
    }

    private void layoutText() {
        maxX = minX + font.measureText(text);
        maxY = minY + (font.getLineHeight() * lineCount);
    }

    private int countLines() {

        // Counts newlines plus one: an empty string gives 1 and "a\nb" gives 2.
        int lineCount = 1;
        for (int i = 0, count = text.length(); i < count; i++) {
            if (text.charAt(i) == '\n') {
                lineCount++;
            }
        }

        return lineCount;
    }
}
