/*
 * Draws white text in one fixed bold sans-serif font on Renderer.g, and formats race times.
 */
package dormerix.app;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;

import dormerix.gfx.Renderer;

public class TextRenderer {

    private static final Font font = new Font(Font.SANS_SERIF, Font.BOLD, 13);

    public char[] encode(String text) {
        return text.toCharArray();
    }

    public int getHeight() {
        return 16;
    }

    // Draws in white, the only style
    public static void drawString(char[] text, int x, int y, int anchor, int style) {
        Renderer.g.setFont(font);
        Renderer.g.setColor(Color.WHITE);
        FontMetrics m = Renderer.g.getFontMetrics();
        // Anchor bits 1 and 8 pick the horizontal centre or right edge, and bits 2 and 32 the
        // vertical centre or bottom. The ascent is added because drawChars takes the baseline.
        Renderer.g.drawChars(text, 0, text.length, Renderer.anchor(x, m.charsWidth(text, 0, text.length), anchor, 1, 8),
                Renderer.anchor(y, m.getHeight(), anchor, 2, 32) + m.getAscent());
    }

    // MM:SS:CC
    public static String formatTime(int ms) {
        // Example: 83456 ms gives 01:23:45.
        return two(ms / 60000) + ":" + two(ms / 1000 % 60) + ":" + two(ms / 10 % 100);
    }

    private static String two(int n) {
        return n < 10 ? "0" + n : "" + n;
    }
}
