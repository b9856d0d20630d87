package dormerix.game;

// A point on the track: x across from the road centre, y the height, z the position
public class SplitStreetObject {
    public long x, y, z;
}
