package dormerix.game;

import java.io.DataInputStream;
import java.io.IOException;

import dormerix.gfx.Renderer;

public class RaceWorld {

    // frameTime: seconds << 12; state: 0 countdown, 1 racing, 2 the player has finished
    public int frameTime, state, trackState, carCount;
    private int playerCount, width, height, startLimit, endLimit, facadeDelta, scale, strips;
    private int[] depth, top, centre, half;
    private SplitStreet[] stripSections;
    private Track track = new Track();
    private Car[] cars = new Car[0];
    SplitStreetObject point = new SplitStreetObject();
    SplitPoint at = new SplitPoint();

    public void init(int width, int height, int startLimit, int endLimit, int facadeDelta, int scale, int strips) {
        this.width = width;
        this.height = height;
        this.startLimit = startLimit;
        this.endLimit = endLimit;
        this.facadeDelta = facadeDelta;
        this.scale = scale;
        this.strips = strips;
        depth = new int[strips + 1];
        top = new int[strips + 1];
        centre = new int[strips + 1];
        half = new int[strips + 1];
        stripSections = new SplitStreet[strips + 1];
    }

    // Track data: for each world index 0..14 in order, a short section count, then for each
    // section a short length (<< 12 gives track units) and a signed byte curve.
    // The track already set up keeps its sections and their objects.
    public void load(DataInputStream dis, int wi) {
        if ((wi % 3 == 1 ? 10 : wi / 3) == TrackScenery.currentTrack)
            return;
        try {
            for (int t = 0; t <= wi; t++) {
                track.sections = new SplitStreet[dis.readShort()];
                for (int i = 0; i < track.sections.length; i++) {
                    SplitStreet s = track.sections[i] = new SplitStreet();
                    s.length = (long) dis.readShort() << 12;
                    s.curve = dis.readByte();
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public Track getTrack() {
        return track;
    }

    public int getRaceState() {
        return state;
    }

    public Car getCar(int k) {
        return cars[k];
    }

    public Car getPlayer() {
        return cars[0];
    }

    public void setPlayerCount(int count) {
        playerCount = count;
    }

    // Fresh cars for the countdown: the player last, the others ahead, each in its own lane
    public void setCarCount(int count) {
        carCount = count;
        cars = new Car[count];
        for (int k = 0; k < count; k++) {
            cars[k] = new Car();
            if (k > 0) {
                cars[k].x = (k - 4) * 800;
                cars[k].distance = k << 17;
            }
        }
        state = 0;
    }

    // The opponents' pace comes from the stage tables, measured against the player's car
    public void start() {
        state = 1;
        Car p = cars[0];
        for (int k = playerCount; k < carCount; k++) {
            cars[k].acceleration = p.acceleration;
            cars[k].topSpeed = p.topSpeed - RaceGameplay.stageSpeeds[k - 1];
            cars[k].delay = RaceGameplay.stageDelays[k - 1 + RaceGameplay.stageIndex];
            cars[k].throttle = 1;
        }
    }

    public void update() {
        if (state == 0)
            return;
        for (int k = 0; k < carCount; k++)
            cars[k].update(this, k < playerCount);
        if (state == 1 && cars[0].distance >= track.finishPosition)
            state = 2;
    }

    // The screen row where the road lies at depth z
    private int groundY(int z) {
        return endLimit + (height - endLimit) * facadeDelta / z;
    }

    private int project(long lateral, int z) {
        return (int) (lateral * scale * facadeDelta / 30 / z >> 12);
    }

    // Sky, ground, and the road as strips facadeDelta deep, bending with the curves ahead
    public void render() {
        Renderer.fillRect(0x6090d0, 0, 0, width, startLimit);
        Renderer.fillRect(0x307030, 0, startLimit, width, height - startLimit);
        // Depths are in track units >> 12, seen from a camera behind the player
        long camera = (cars[0].distance >> 12) - facadeDelta * 5 / 4;
        int offset = (int) Math.floorMod(camera, (long) facadeDelta);
        long bend = 0, turn = 0;
        for (int i = 0; i <= strips; i++) {
            depth[i] = facadeDelta * (i + 1) - offset;
            stripSections[i] = track.findSection(camera + depth[i] << 12, 0, null, point, at);
            top[i] = groundY(depth[i]);
            centre[i] = width / 2 + project(bend, depth[i]);
            half[i] = project(Car.ROAD, depth[i]);
            turn += stripSections[i].curve << 3;
            bend += turn;
        }
        for (int i = 0; i < strips; i++)
            Renderer.fillPolygon((Math.floorDiv(camera, facadeDelta) + i & 1) == 0 ? 0x707070 : 0x5c5c5c,
                    new int[] { centre[i] - half[i], centre[i] + half[i], centre[i + 1] + half[i + 1], centre[i + 1] - half[i + 1] },
                    new int[] { top[i], top[i], top[i + 1], top[i + 1] });
        // Objects and cars from far to near
        for (int i = strips - 1; i >= 0; i--) {
            for (int s = i; s <= i + 1; s++)
                if (s == i || stripSections[s] != stripSections[i])
                    for (int n = 0; n < stripSections[s].objects.size(); n++) {
                        TrackObject o = (TrackObject) stripSections[s].objects.elementAt(n);
                        if (o.type == 0)
                            drawBox(0xffffff, 0, (o.position >> 12) - camera, i, 2 * Car.ROAD, 200);
                        else if (o.type > 0)
                            drawBox(o.type >= 3 && o.type <= 6 ? 0xf0d020 : 0x805030, o.x, (o.position >> 12) - camera, i, 800, 2400);
                    }
            for (int k = carCount - 1; k >= 0; k--)
                drawBox(k == 0 ? 0xe02020 : 0x2040e0, cars[k].x, (cars[k].distance >> 12) - camera, i, 1200, 600);
        }
    }

    // A box standing on the road at depth z, drawn when z lies in strip i
    private void drawBox(int rgb, long lateral, long z, int i, int w, int h) {
        if (z < depth[i] || z >= depth[i + 1])
            return;
        int x = centre[i] + project(lateral, (int) z), bw = project(w, (int) z), bh = project(h, (int) z);
        Renderer.fillRect(rgb, x - bw / 2, groundY((int) z) - bh, bw, bh + 1);
    }
}
