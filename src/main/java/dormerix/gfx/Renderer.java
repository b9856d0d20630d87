package dormerix.gfx;

import java.awt.Color;
import java.awt.Graphics2D;

// Draws on the frame that the canvas hands in
public final class Renderer {

    public static Graphics2D g;

    // Left or top edge of a box of size w anchored at x: the centre bit or the far-edge bit
    public static int anchor(int x, int w, int anchor, int centre, int far) {
        return (anchor & centre) != 0 ? x - w / 2 : (anchor & far) != 0 ? x - w : x;
    }

    public static void drawImage(Texture t, int x, int y, int anchor) {
        drawRegion(t, 0, 0, t.getWidth(), t.getHeight(), x, y, anchor);
    }

    // The source rectangle is given by its corners
    public static void drawRegion(Texture t, int x1, int y1, int x2, int y2, int dx, int dy, int anchor) {
        dx = anchor(dx, x2 - x1, anchor, 1, 8);
        dy = anchor(dy, y2 - y1, anchor, 2, 32);
        g.drawImage(t.image, dx, dy, dx + x2 - x1, dy + y2 - y1, x1, y1, x2, y2, null);
    }

    public static void drawLine(int rgb, int x1, int y1, int x2, int y2) {
        g.setColor(new Color(rgb));
        g.drawLine(x1, y1, x2, y2);
    }

    public static void fillRect(int rgb, int x, int y, int w, int h) {
        g.setColor(new Color(rgb));
        g.fillRect(x, y, w, h);
    }

    public static void fillPolygon(int rgb, int[] xs, int[] ys) {
        g.setColor(new Color(rgb));
        g.fillPolygon(xs, ys, xs.length);
    }
}
