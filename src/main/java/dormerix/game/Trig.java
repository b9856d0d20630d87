/*
 * The tables fill only when init runs; before that every entry reads 0.
 */
package dormerix.game;

// Sine and cosine of whole degrees 0..359, 4096 = 1.0
public final class Trig {

    public static int[] cos = new int[360];
    public static int[] sin = new int[360];

    public static void init() {
        for (int a = 0; a < 360; a++) {
            // Degree 90 gives cos 0 and sin 4096.
            cos[a] = (int) Math.round(Math.cos(a * Math.PI / 180) * 4096);
            sin[a] = (int) Math.round(Math.sin(a * Math.PI / 180) * 4096);
        }
    }
}
