/*
 * Builds the time-trial results lines: the player's time and the award it earns.
 */
package dormerix.screens;

import dormerix.app.GameCanvas;
import dormerix.app.TextRenderer;
import dormerix.game.RaceGameplay;
import dormerix.system.Language;
import dormerix.ui.Screen;

public class TimeTrialResults extends Screen {

    public final String award;

    public TimeTrialResults() {
        int time = RaceGameplay.raceWorld.getCar(0).getRaceTime(), wi = RaceGameplay.stageIndex * 3 + RaceGameplay.gameMode;
        // Each threshold is strict, so a time equal to the gold time earns silver. The tables are
        // indexed by stage * 3 + mode.
        award = time < RaceGameplay.goldTimes[wi] ? "TID_GOLD_AWARD" : time < RaceGameplay.silverTimes[wi] ? "TID_SILVER_AWARD"
                : time < RaceGameplay.bronzeTimes[wi] ? "TID_BRONZE_AWARD" : "TID_NO_AWARD";
        lines = new char[][] { GameCanvas.font.encode(TextRenderer.formatTime(time)), GameCanvas.strings.get(Language.current, award) };
    }
}
