package dormerix.gfx;

import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public final class ImageLoader {

    // A PNG from the classpath, or null where there is none
    public static Texture load(String path) {
        try (InputStream in = ImageLoader.class.getResourceAsStream(path)) {
            return in == null ? null : new Texture(ImageIO.read(in));
        } catch (IOException e) {
            return null;
        }
    }
}
