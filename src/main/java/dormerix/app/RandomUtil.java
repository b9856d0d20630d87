package dormerix.app;

import java.util.Random;

public final class RandomUtil {

    private static final Random random = new Random();

    // Over the whole int range, negative values included
    public static int nextInt() {
        return random.nextInt();
    }
}
