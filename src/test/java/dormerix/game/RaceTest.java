/*
 * Drives the race headlessly the way the canvas does, asserting on game state and on pixels of an
 * off-screen image. Since game state is static, every test starts with level, which resets screen
 * size, text, keys, touch areas, mode and track choice before building the level. frames replays
 * 40 ms ticks, drive adds throttle with steering back to the centre, and white and objects count
 * drawn pixels and placed track objects.
 */
package dormerix.game;

import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.DataInputStream;

import org.junit.jupiter.api.Test;

import dormerix.app.GameCanvas;
import dormerix.app.TextRenderer;
import dormerix.gfx.Renderer;
import dormerix.screens.DragResults;
import dormerix.screens.TimeTrialResults;
import dormerix.screens.TournamentResults;
import dormerix.system.Language;
import dormerix.ui.ScreenManager;

class RaceTest {

    static BufferedImage image;

    // A level set up as the canvas does it, on a fresh track and with no key held
    static RaceWorld level(int mode, boolean shortTrack) {
        GameCanvas.screenWidth = 240;
        GameCanvas.screenHeight = 320;
        GameCanvas.gameState = 0;
        GameCanvas.font = new TextRenderer();
        GameCanvas.strings = new Language();
        clear();
        // Key flags are static and would otherwise carry over from an earlier test.
        for (int key : new int[] { VK_LEFT, VK_RIGHT, VK_UP, VK_DOWN })
            GameCanvas.key(key, false);
        TouchPad.touchLeft = TouchPad.touchRight = TouchPad.touchUp = TouchPad.touchDown = false;
        RaceGameplay.gameMode = mode;
        TrackConfig.shortTrack = shortTrack;
        // RaceWorld.load skips reading when this matches the requested track, so -1 forces fresh
        // sections.
        TrackScenery.currentTrack = -1;
        RaceGameplay.init();
        load();
        return RaceGameplay.raceWorld;
    }

    static void load() {
        RaceGameplay.createLevel(new DataInputStream(RaceGameplay.class.getResourceAsStream("/tracks.dat")));
        RaceGameplay.initLevel();
    }

    static void clear() {
        image = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
        Renderer.g = image.createGraphics();
    }

    // 40 ms frames of the canvas loop, until the results are up
    static void frames(int n) {
        // Stops once the results are up, as the canvas stops updating then.
        for (int i = 0; i < n && GameCanvas.gameState != 3; i++) {
            RaceGameplay.update(40);
            RaceGameplay.raceWorld.render();
            RaceGameplay.render();
        }
    }

    // Frames at full throttle, steering back to the road centre as a player would
    static void drive(int n) {
        for (int i = 0; i < n; i++) {
            long x = RaceGameplay.raceWorld.getPlayer().x;
            GameCanvas.key(VK_UP, true);
            // Steers back once more than 200 off centre: x = 500 holds left, and x = -500 holds
            // right.
            GameCanvas.key(VK_LEFT, x > 200);
            GameCanvas.key(VK_RIGHT, x < -200);
            frames(1);
        }
    }

    /**
     * Counts pixels whose colour is exactly white in rows top to bottom - 1.
     */
    static int white(int top, int bottom) {
        int n = 0;
        for (int y = top; y < bottom; y++)
            for (int x = 0; x < 240; x++)
                if ((image.getRGB(x, y) & 0xffffff) == 0xffffff)
                    n++;
        return n;
    }

    /**
     * A negative lineAt counts every object; otherwise only type-0 lines at exactly that position
     * count.
     */
    static int objects(Track track, long lineAt) {
        int n = 0;
        for (int i = 0; i < track.sections.length; i++)
            for (int k = 0; k < track.sections[i].objects.size(); k++) {
                TrackObject o = (TrackObject) track.sections[i].objects.elementAt(k);
                if (lineAt < 0 || o.type == 0 && o.position == lineAt)
                    n++;
            }
        return n;
    }

    @Test
    void levelSetUpInEachMode() {
        // Stage lengths in track units are 60000 << 12 for tournament and time trial and 5000 <<
        // 12 for the drag. 2048000 is 500 << 12, where one line must lie besides the one at the
        // finish.
        long[] lengths = { 245760000L, 20480000L, 245760000L };
        int[] cars = { 8, 2, 1 };
        for (int mode = 0; mode < 3; mode++) {
            RaceWorld world = level(mode, false);
            assertEquals(lengths[mode], world.getTrack().finishPosition);
            assertEquals(1, objects(world.getTrack(), 2048000L));
            assertEquals(1, objects(world.getTrack(), lengths[mode]));
            assertEquals(cars[mode], world.carCount);
            assertEquals(mode == 1, world.getPlayer().isManualGear());
        }
        // The short track is 3000 << 12 long, and loading mode 2 after it must not place its
        // objects a second time.
        RaceWorld world = level(0, true);
        assertEquals(12288000L, world.getTrack().length);
        int placed = objects(world.getTrack(), -1);
        RaceGameplay.gameMode = 2;
        load();
        assertEquals(placed, objects(world.getTrack(), -1));
        assertEquals(1, world.carCount);
    }

    @Test
    void countdownLastsThreeSecondsThenTheClockStartsFromZero() {
        RaceWorld world = level(0, false);
        GameCanvas.key(VK_UP, true);
        // 74 ticks are 2960 ms, still the countdown. The 75th reaches 3000 ms, starts the race and
        // already counts 40 ms.
        frames(74);
        assertEquals(0, world.state);
        assertEquals(0, world.getPlayer().distance);
        frames(1);
        assertEquals(1, world.getRaceState());
        assertEquals(40, world.getPlayer().getRaceTime());
    }

    @Test
    void throttleBrakeCoastSteeringCurveAndRoadside() {
        RaceWorld world = level(2, false);
        Car car = world.getPlayer();
        frames(75);
        GameCanvas.key(VK_UP, true);
        frames(50);
        long fast = car.speed;
        GameCanvas.key(VK_UP, false);
        frames(10);
        long coasted = fast - car.speed;
        GameCanvas.key(VK_DOWN, true);
        frames(10);
        GameCanvas.key(VK_DOWN, false);
        // fast - coasted - car.speed is the loss over 10 braking ticks, which must beat the loss
        // over 10 coasting ticks.
        assertTrue(coasted > 0 && fast - coasted - car.speed > coasted);

        GameCanvas.key(VK_LEFT, true);
        frames(5);
        GameCanvas.key(VK_LEFT, false);
        long left = car.x;
        TouchPad.touchRight = true;
        frames(5);
        TouchPad.touchRight = false;
        // Keys and the touch pad steer alike.
        assertTrue(left < 0 && car.x > left);

        SplitStreet[] sections = world.getTrack().sections;
        int i = 0;
        // Puts the player at the start of the first curved section at top speed; the curve must
        // then push x against the curve's sign.
        for (car.distance = 0; sections[i].curve == 0; i++)
            car.distance += sections[i].length;
        car.x = 0;
        car.speed = car.topSpeed;
        frames(10);
        assertTrue(car.x * sections[i].curve < 0);

        // Twice the half-width is off the road, where 80 ticks of throttle must end at a third of
        // top speed or below.
        car.x = 2 * Car.ROAD;
        GameCanvas.key(VK_UP, true);
        frames(80);
        assertTrue(car.speed <= car.topSpeed / 3);
    }

    @Test
    void passingCarsLowersThePlaceAndEachFrameOfGainScores15() {
        RaceWorld world = level(0, false);
        frames(76);
        RaceGameplay.render();
        assertEquals(0, RaceGameplay.score);
        // A render whose place improves scores 15, and a second render with the place unchanged
        // adds nothing.
        world.getPlayer().distance = world.getCar(2).distance + 1;
        RaceGameplay.render();
        RaceGameplay.render();
        assertEquals(15, RaceGameplay.score);
        world.getPlayer().distance = world.getCar(3).distance + 1;
        RaceGameplay.render();
        assertEquals(30, RaceGameplay.score);
    }

    @Test
    void dragDrivesItselfAndShiftsUpOnTheHint() {
        RaceWorld world = level(1, false);
        Car car = world.getPlayer();
        // 100 ticks leave the drag below the shift point, with no hint in rows 32 to 47. 60 more
        // cap first gear at a fifth of top speed, where the hint appears and an up press shifts.
        frames(100);
        assertTrue(car.speed > 0);
        assertFalse(car.canShiftUp());
        clear();
        RaceGameplay.render();
        assertEquals(0, white(32, 48));
        frames(60);
        assertEquals(car.topSpeed / Car.GEARS, car.speed);
        assertTrue(car.canShiftUp());
        clear();
        RaceGameplay.render();
        assertTrue(white(32, 48) > 0);
        GameCanvas.key(VK_UP, true);
        frames(10);
        assertTrue(car.speed > car.topSpeed / Car.GEARS);
    }

    @Test
    void nitroFillsFiresOnlyWhenFullLiftsTheSpeedAndDrains() {
        RaceWorld world = level(2, false);
        Car car = world.getPlayer();
        // 175 ticks are the countdown plus 4 s, so the tank is partly full and the space press
        // below does nothing; 200 more ticks fill it at top speed. Once fired, the reading rises
        // above 4096 but, scaled by 270 / 4096, stays inside the 360-entry Trig table, and 60
        // ticks, 2.4 s, drain it.
        drive(175);
        assertTrue(car.getNitro() > 0 && car.getNitro() < 4096);
        GameCanvas.key(VK_SPACE, true);
        drive(200);
        assertEquals(4096, car.getNitro());
        assertEquals(4096, car.getSpeed());
        GameCanvas.key(VK_SPACE, true);
        drive(40);
        assertTrue(car.getSpeed() > 4096 && car.getSpeed() * 270 / 4096 < Trig.cos.length);
        drive(20);
        assertFalse(car.nitroOn);
        drive(100);
        assertEquals(4096, car.getSpeed());
    }

    @Test
    void finishThenTheModesResultsTwoSecondsLater() {
        Class[] screens = { TournamentResults.class, DragResults.class, TimeTrialResults.class };
        for (int mode = 0; mode < 3; mode++) {
            RaceWorld world = level(mode, true);
            while (world.state < 2)
                drive(1);
            // The results open 2000 ms after the finish: not after 49 ticks, but on the 50th.
            frames(49);
            assertEquals(0, GameCanvas.gameState);
            frames(1);
            assertEquals(3, GameCanvas.gameState);
            assertInstanceOf(screens[mode], ScreenManager.screen);
        }
    }

    @Test
    void fullThrottleEarnsGoldPassesOpponentsAndWinsTheDragWithShifts() {
        // Full throttle must beat last place in the tournament, win the drag and earn gold in the
        // time trial.
        for (int mode = 0; mode < 3; mode++) {
            level(mode, false);
            while (GameCanvas.gameState != 3)
                drive(1);
            if (mode == 0)
                assertTrue(((TournamentResults) ScreenManager.screen).place < 8);
            else if (mode == 1)
                assertTrue(((DragResults) ScreenManager.screen).won);
            else
                assertEquals("TID_GOLD_AWARD", ((TimeTrialResults) ScreenManager.screen).award);
        }
    }

    @Test
    void resultsPlaceDragOutcomeAndAwards() {
        RaceWorld world = level(0, false);
        // Three cars faster and four slower than the player give place 4.
        for (int k = 0; k < 8; k++)
            world.getCar(k).raceTime = k == 0 ? 100000 : k < 4 ? 90000 : 110000;
        assertEquals(4, new TournamentResults().place);

        world = level(1, false);
        world.getCar(0).raceTime = 19000;
        world.getCar(1).raceTime = 20000;
        assertTrue(new DragResults().won);
        world.getCar(1).raceTime = 18000;
        assertFalse(new DragResults().won);

        world = level(2, false);
        // A time equal to each threshold falls to the next award, and 199999 must be under the
        // gold time.
        int[] times = { 199999, RaceGameplay.goldTimes[2], RaceGameplay.silverTimes[2], RaceGameplay.bronzeTimes[2] };
        String[] awards = { "TID_GOLD_AWARD", "TID_SILVER_AWARD", "TID_BRONZE_AWARD", "TID_NO_AWARD" };
        for (int i = 0; i < 4; i++) {
            world.getCar(0).raceTime = times[i];
            assertEquals(awards[i], new TimeTrialResults().award);
        }
    }

    @Test
    void pauseStopsUpdateAndRender() {
        RaceWorld world = level(0, false);
        GameCanvas.key(VK_UP, true);
        frames(100);
        // P toggles the pause on each press. While paused, update leaves the distance alone and
        // render draws no white pixel; a second press resumes.
        GameCanvas.key(VK_P, true);
        long distance = world.getPlayer().distance;
        clear();
        RaceGameplay.update(40);
        RaceGameplay.render();
        assertEquals(distance, world.getPlayer().distance);
        assertEquals(0, white(0, 320));
        GameCanvas.key(VK_P, true);
        RaceGameplay.update(40);
        assertTrue(world.getPlayer().distance > distance);
    }
}
