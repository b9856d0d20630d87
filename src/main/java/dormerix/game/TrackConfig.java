package dormerix.game;

public final class TrackConfig {
    // Races run on the 3000 << 12 short track instead of the stage length
    public static boolean shortTrack = false;
}
