/*
 * Checks game helper rules: time formatting, wrap-around section lookup, anchored drawing of
 * images, regions and text into RaceTest's image, and the first race frame. Each test reads values
 * or pixels back against fixed expectations.
 */
package dormerix.game;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import dormerix.app.TextRenderer;
import dormerix.gfx.Renderer;
import dormerix.gfx.Texture;

class RulesTest {

    @Test
    void formatTimeGivesMinutesSecondsAndHundredths() {
        assertEquals("00:00:00", TextRenderer.formatTime(0));
        // 205079 is 3 minutes, 25 seconds and 79 thousandths, so hundredths read 07.
        assertEquals("03:25:07", TextRenderer.formatTime(205079));
    }

    @Test
    void sectionsRepeatPastTheEndOfTheTable() {
        Track track = RaceTest.level(0, false).getTrack();
        // Sum of all section lengths, after which the table starts over.
        long loop = 0;
        for (int i = 0; i < track.sections.length; i++)
            loop += track.sections[i].length;
        SplitStreetObject out = new SplitStreetObject();
        assertSame(track.sections[track.sections.length - 1], track.findSection(loop - 1, 0, null, out, new SplitPoint()));
        // One loop plus the first section's length lands in the second section, and out keeps the
        // given x and z.
        assertSame(track.sections[1], track.findSection(loop + track.sections[0].length, -700, null, out, new SplitPoint()));
        assertEquals(-700, out.x);
        assertEquals(loop + track.sections[0].length, out.z);
    }

    @Test
    void anchorsAndRegionsPlaceImagesAndText() {
        RaceTest.clear();
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 4; y++)
            for (int x = 0; x < 4; x++)
                image.setRGB(x, y, y < 2 ? 0xff0000 : 0x0000ff);
        Texture texture = new Texture(image);
        // Anchor 3 centres the 4x4 image on 10,10, covering 8 to 11; anchor 40 puts its lower
        // right corner at 30,30.
        Renderer.drawImage(texture, 10, 10, 3);
        Renderer.drawImage(texture, 30, 30, 40);
        // Only the blue lower half is copied, four wide and two high, top left at 50,50.
        Renderer.drawRegion(texture, 0, 2, 4, 4, 50, 50, 0);
        int[][] pixels = { { 8, 8, 0xff0000 }, { 11, 11, 0x0000ff }, { 12, 12, 0 }, { 26, 26, 0xff0000 }, { 29, 29, 0x0000ff },
                { 30, 30, 0 }, { 50, 50, 0x0000ff }, { 53, 51, 0x0000ff }, { 50, 52, 0 } };
        for (int i = 0; i < pixels.length; i++)
            assertEquals(pixels[i][2], RaceTest.image.getRGB(pixels[i][0], pixels[i][1]) & 0xffffff);

        TextRenderer.drawString("GO".toCharArray(), 120, 100, 17, 0);
        TextRenderer.drawString("GO".toCharArray(), 120, 200, 3, 0);
        // The outermost white pixels of the first string must have their midpoint within two
        // pixels of x 120.
        int left = 240, right = 0;
        for (int y = 100; y < 120; y++)
            for (int x = 0; x < 240; x++)
                if ((RaceTest.image.getRGB(x, y) & 0xffffff) == 0xffffff) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
        assertTrue(left < 120 && right > 120 && Math.abs(left + right - 240) < 4);
        assertEquals(0, RaceTest.white(80, 100));
        // With anchor 3, white shows both above and below row 200.
        assertTrue(RaceTest.white(190, 200) > 0 && RaceTest.white(200, 210) > 0);
    }

    @Test
    void aCountdownPictureThatDoesNotLoadFallsBackToText() {
        RaceTest.level(0, false);
        RaceGameplay.render();
        assertTrue(RaceTest.white(150, 170) > 0);
    }
}
