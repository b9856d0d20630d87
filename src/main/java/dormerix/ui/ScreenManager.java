/*
 * Holds the current screen; setScreen must run before draw.
 */
package dormerix.ui;

public final class ScreenManager {

    public static Screen screen;

    public static void setScreen(Screen s) {
        screen = s;
    }

    public static void draw() {
        screen.draw();
    }
}
