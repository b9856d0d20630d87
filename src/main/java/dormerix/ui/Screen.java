package dormerix.ui;

import dormerix.app.GameCanvas;
import dormerix.app.TextRenderer;
import dormerix.gfx.Renderer;

// A screen shown instead of the race: its lines centred down the screen
public class Screen {

    protected char[][] lines = new char[0][];

    public void draw() {
        Renderer.fillRect(0x000000, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        for (int i = 0; i < lines.length; i++)
            TextRenderer.drawString(lines[i], GameCanvas.screenWidth / 2, GameCanvas.font.getHeight() * (2 * i + 3), 17, 0);
    }
}
