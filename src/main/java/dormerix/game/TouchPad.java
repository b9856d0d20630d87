package dormerix.game;

// Touch areas held down, set by the canvas
public final class TouchPad {
    public static boolean touchLeft, touchRight, touchUp, touchDown;
}
