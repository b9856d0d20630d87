package dormerix.screens;

import dormerix.app.GameCanvas;
import dormerix.app.TextRenderer;
import dormerix.game.RaceGameplay;
import dormerix.system.Language;
import dormerix.ui.Screen;

public class DragResults extends Screen {

    public final boolean won;

    // The shorter race time wins; a car still running has the longer one
    public DragResults() {
        int time = RaceGameplay.raceWorld.getCar(0).getRaceTime();
        won = time < RaceGameplay.raceWorld.getCar(1).getRaceTime();
        lines = new char[][] { GameCanvas.strings.get(Language.current, won ? "TID_WON" : "TID_LOST"),
                GameCanvas.font.encode(TextRenderer.formatTime(time)) };
    }
}
