package dormerix.system.display;

// The soft-key bar at the bottom of the screen; this build draws none
public final class SoftKeys {

    public static int getHeight() {
        return 0;
    }
}
