/*
 * Builds the tournament results lines: place among all cars, race time and score.
 */
package dormerix.screens;

import dormerix.app.GameCanvas;
import dormerix.app.TextRenderer;
import dormerix.game.RaceGameplay;
import dormerix.game.RaceWorld;
import dormerix.system.Language;
import dormerix.ui.Screen;

public class TournamentResults extends Screen {

    public final int place;

    // Place by race time: each car with a longer time lowers it by one
    public TournamentResults() {
        RaceWorld world = RaceGameplay.raceWorld;
        // Starting from last place, each car with a strictly longer time moves the player up one,
        // and ties do not count. Example: with 8 cars of which 4 are slower, the place is 4.
        int time = world.getCar(0).getRaceTime(), p = world.carCount;
        for (int k = 1; k < world.carCount; k++)
            if (time < world.getCar(k).getRaceTime())
                p--;
        place = p;
        lines = new char[][] { GameCanvas.strings.get(Language.current, "TID_PLACE"), GameCanvas.font.encode(place + " / " + world.carCount),
                GameCanvas.font.encode(TextRenderer.formatTime(time)), GameCanvas.strings.get(Language.current, "TID_SCORE"),
                GameCanvas.font.encode("" + RaceGameplay.score) };
    }
}
