package dormerix.game;

import java.util.Vector;

// A section of the track: its length, its curve (> 0 bends right) and the objects placed on it
public class SplitStreet {

    public long length;
    public int curve;
    public Vector objects = new Vector();
}
