/*
 * Drives GameStage through its public calls to check the level rules. These cover score feeding
 * party coins toward a target, time won on breaks and lost on misses, the objective colour, the
 * record of cleared levels, the release of the objective texture on reload, and how level paths
 * resolve. Every test starts from level(), and some read Prefs back afterwards to see what a win
 * wrote there.
 */
package com.renteria.game.circlebreak.stages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.renteria.game.circlebreak.GameHarness;
import com.renteria.game.circlebreak.helpers.Prefs;
import com.renteria.game.circlebreak.screens.ScreenInfo;
import com.renteria.game.circlebreak.stages.ui.CBCircleSegment;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Score, party coins, objectives and time in GameStage, and how it finds its level files. */
class GameStageRulesTest extends GameHarness {

    private GameStage level(String scene) {
        launch();
        // Prefs is static, so currentScene is set again for each test before the stage is built; a
        // win moves it on to the next level.
        Prefs.currentScene = scene;
        return GameStage.newInstance(new StretchViewport(ScreenInfo.gameWidth, ScreenInfo.gameHeight), scene);
    }

    @Test
    void partyCoinsGrowByFourFifthsOfTheScoreAndMustPassTheTarget() {
        GameStage stage = level("levels/2.json");
        stage.incrementScore(125);
        stage.incrementScore(125);
        // 250 points at four fifths gives 200 coins on top of the 100 the level starts with.
        assertEquals(250, stage.getScore());
        assertFalse(stage.checkGameOver(), "100 + 200 party coins only reach the 300 asked");
        // One more point lifts the coins past 300, so the level is won, recorded as "2;", and
        // level 3 becomes the current scene.
        stage.incrementScore(1);
        assertTrue(stage.checkGameOver());
        assertTrue(Prefs.clearedLevels.contains("2;"));
        assertEquals("levels/3.json", Prefs.currentScene);
    }

    @ParameterizedTest
    @CsvSource({"levels/1.json, 1, 0", "levels/2.json, 1, -6", "levels/3.json, 0, -6"})
    void breaksAddTimeAndMissesTakeItWhereTheLevelSaysSo(String scene, int gain, int loss) {
        GameStage stage = level(scene);
        float before = stage.getRemainTime();
        // A break of 4 points adds 1 s on levels 1 and 2 and nothing on level 3.
        stage.incrementScore(4);
        assertEquals(before + gain, stage.getRemainTime(), "4 / 2.5 s, cut to whole seconds");
        // plain() leaves no run on the board, so both turns are misses: level 1 takes no time for
        // them, levels 2 and 3 take 6 s over the two.
        plain(stage.getGameBox());
        turn(stage.getGameBox());
        turn(stage.getGameBox());
        assertEquals(before + gain + loss, stage.getRemainTime(), "the second miss in a row costs 4 s more");
    }

    @ParameterizedTest
    @CsvSource({"e53935, true", "1e88e5, false"})
    void onlyRunsOfTheObjectiveColourCount(String fill, boolean wins) {
        GameStage stage = level("levels/1.json");
        // Every segment of every ring gets the same fill, so the turn breaks runs of that colour,
        // and only e53935 meets level 1's objective.
        for (CBCircleSegment ring : stage.getGameBox().getCBCircleSegments()) {
            ring.getSegments().forEach(segment -> paint(segment, Color.valueOf(fill)));
        }
        turn(stage.getGameBox());
        assertEquals(wins, stage.checkGameOver());
    }

    @Test
    void aReplayedFirstWinClearsNoOtherLevel() {
        GameStage stage = level("levels/2.json");
        stage.incrementScore(400);
        assertTrue(stage.checkGameOver());
        // replay() restarts level 2; a second win must neither append "2;" again nor move
        // currentScene past level 3.
        stage.replay();
        stage.incrementScore(400);
        assertTrue(stage.checkGameOver());
        assertEquals("2;", Prefs.clearedLevels);
        assertEquals("levels/3.json", Prefs.currentScene);
    }

    @Test
    void eachLevelLoadedReleasesTheLastObjectiveSwatch() {
        GameStage stage = level("levels/1.json");
        // The harness counts live textures; loading creates a new objective swatch, so the count
        // holds only if the previous one is disposed.
        int before = textures;
        assertTrue(stage.load("levels/1.json"));
        assertEquals(before, textures);
    }

    @Test
    void levelsAreReadUnderTheBase64OfTheirNames() {
        GameStage stage = level("levels/1.json");
        assertTrue(stage.load("levels/9.json"));
        // The bare file name loads the same level as the path with the levels/ folder.
        assertTrue(stage.load("9.json"));
        // A file that is not JSON makes load() return false rather than throw.
        assertFalse(stage.load("levels/bad.json"), "a file that is no JSON");
    }
}
