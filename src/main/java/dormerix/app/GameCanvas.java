/*
 * Runs the game in a 240 by 320 Swing window. main reads mode, stage and track length from the
 * arguments into static game settings and builds the level from the tracks.dat resource. It then
 * starts a timer whose every 40 ms tick updates and draws one frame into an off-screen image that
 * paintComponent copies out. Keys set static flags that the race reads through the getters, while
 * mouse presses set the TouchPad flags.
 */
package dormerix.app;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.Timer;

import dormerix.game.RaceGameplay;
import dormerix.game.TouchPad;
import dormerix.game.TrackConfig;
import dormerix.gfx.Renderer;
import dormerix.system.Language;
import dormerix.ui.ScreenManager;

// The window, the keys and the frame loop; start with [mode 0..2] [stage 0..4] [short]
public final class GameCanvas extends JComponent implements ActionListener {

    /**
     * gameState 3 means the results screen is up: each tick then draws only that screen and stops
     * updating the race.
     */
    public static int screenWidth, screenHeight, gameState;
    public static TextRenderer font;
    public static Language strings;
    private static boolean left, right, up, down;
    private static BufferedImage buffer;
    /**
     * Time of the previous tick in milliseconds; each tick passes the gap since then to the race.
     */
    private static long lastTime;

    public static boolean isLeftKey() {
        return left;
    }

    public static boolean isRightKey() {
        return right;
    }

    public static boolean isUpKey() {
        return up;
    }

    public static boolean isDownKey() {
        return down;
    }

    public static long getTime() {
        return System.currentTimeMillis();
    }

    public static void main(String[] args) {
        if (args.length > 0)
            RaceGameplay.gameMode = Integer.parseInt(args[0]);
        if (args.length > 1)
            RaceGameplay.stageIndex = Integer.parseInt(args[1]);
        // Only the exact word short picks the short track; any other third argument, or none,
        // keeps the stage length.
        TrackConfig.shortTrack = args.length > 2 && args[2].equals("short");

        screenWidth = 240;
        screenHeight = 320;
        buffer = new BufferedImage(screenWidth, screenHeight, BufferedImage.TYPE_INT_RGB);
        Renderer.g = buffer.createGraphics();
        font = new TextRenderer();
        strings = new Language();
        RaceGameplay.init();
        RaceGameplay.createLevel(new DataInputStream(GameCanvas.class.getResourceAsStream("/tracks.dat")));
        RaceGameplay.initLevel();

        GameCanvas canvas = new GameCanvas();
        canvas.setPreferredSize(new Dimension(screenWidth, screenHeight));
        canvas.setFocusable(true);
        canvas.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                key(e.getKeyCode(), true);
            }

            public void keyReleased(KeyEvent e) {
                key(e.getKeyCode(), false);
            }
        });
        canvas.addMouseListener(new MouseAdapter() {
            // Left and right thirds steer, the middle third's upper half drives, its lower half brakes
            public void mousePressed(MouseEvent e) {
                // Example on the 240-pixel width: x = 100 gives 100 * 3 / 240 = 1, the middle
                // third, and x = 200 gives 2, the right third.
                int third = e.getX() * 3 / screenWidth;
                TouchPad.touchLeft = third == 0;
                TouchPad.touchRight = third == 2;
                TouchPad.touchUp = third == 1 && e.getY() < screenHeight / 2;
                TouchPad.touchDown = third == 1 && e.getY() >= screenHeight / 2;
            }

            public void mouseReleased(MouseEvent e) {
                TouchPad.touchLeft = TouchPad.touchRight = TouchPad.touchUp = TouchPad.touchDown = false;
            }
        });
        JFrame frame = new JFrame("Race");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setResizable(false);
        frame.add(canvas);
        frame.pack();
        frame.setVisible(true);
        canvas.requestFocusInWindow();
        // Set just before the timer starts, so the first tick's elapsed time is the short gap
        // since now rather than the whole clock value.
        lastTime = getTime();
        new Timer(40, canvas).start();
    }

    /**
     * Arrows record both press and release, while P and space act on presses only, toggling pause
     * or trying nitro. An up press in manual gear also tries one upshift, which Car.shiftUp
     * ignores below its rev threshold.
     */
    public static void key(int code, boolean pressed) {
        if (code == KeyEvent.VK_LEFT)
            left = pressed;
        else if (code == KeyEvent.VK_RIGHT)
            right = pressed;
        else if (code == KeyEvent.VK_DOWN)
            down = pressed;
        else if (code == KeyEvent.VK_UP) {
            up = pressed;
            // Drag shifts by hand
            if (pressed && RaceGameplay.raceWorld.getPlayer().isManualGear())
                RaceGameplay.raceWorld.getPlayer().shiftUp();
        } else if (pressed && code == KeyEvent.VK_P)
            RaceGameplay.paused = !RaceGameplay.paused;
        else if (pressed && code == KeyEvent.VK_SPACE)
            RaceGameplay.raceWorld.getPlayer().fireNitro();
    }

    // One frame: the race, or the results screen once update has opened it
    public void actionPerformed(ActionEvent e) {
        long now = getTime();
        if (gameState == 3)
            ScreenManager.draw();
        else {
            // About 40 ms per tick drive the simulation. RaceGameplay.render runs after the road
            // is drawn, so its output lands on top.
            RaceGameplay.update((int) (now - lastTime));
            RaceGameplay.raceWorld.render();
            RaceGameplay.render();
        }
        lastTime = now;
        repaint();
    }

    protected void paintComponent(Graphics g) {
        g.drawImage(buffer, 0, 0, null);
    }
}
