/*
 * Wraps a loaded image and reports its size; Renderer draws from the image field directly.
 */
package dormerix.gfx;

import java.awt.image.BufferedImage;

public class Texture {

    public static int scaleX, scaleY;
    final BufferedImage image;

    public Texture(BufferedImage image) {
        this.image = image;
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }
}
