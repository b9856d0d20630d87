package dormerix.game;

public final class TrackScenery {
    // Track whose objects are placed; -1 until the first level
    public static int currentTrack = -1;
}
