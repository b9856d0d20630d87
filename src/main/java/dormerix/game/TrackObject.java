package dormerix.game;

// An object placed along the track; type 0 is a line across the road, -1 is not drawn
public class TrackObject extends SplitStreetObject {

    public int type;
    public long position;

    public static TrackObject create(int type, long x, long y, long z) {
        TrackObject o = new TrackObject();
        o.type = type;
        o.x = x;
        o.y = y;
        o.z = z;
        return o;
    }
}
