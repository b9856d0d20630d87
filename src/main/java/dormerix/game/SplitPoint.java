package dormerix.game;

// Where on its section a found point lies; the world reads no field of it
public class SplitPoint {
}
