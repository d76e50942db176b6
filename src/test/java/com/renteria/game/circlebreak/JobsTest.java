/*
 * Drives the whole game headless, one test a job. Each test launches through GameHarness, reaches
 * screens by clicks, keys or back(name), and checks the screen shown, the stored Prefs and what
 * the stage holds. Progress written through Prefs survives relaunch(), which is how storage across
 * restarts is tested. Billing is either the desktop purchase manager, under which no purchase
 * pays, or PaidPurchaseManager, which pays on a later frame.
 */
package com.renteria.game.circlebreak;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.renteria.game.circlebreak.desktop.DesktopPurchaseManager;
import com.renteria.game.circlebreak.helpers.AssetLoader;
import com.renteria.game.circlebreak.helpers.Prefs;
import com.renteria.game.circlebreak.screens.GameScreen;
import com.renteria.game.circlebreak.screens.HighScoreScreen;
import com.renteria.game.circlebreak.screens.LevelScreen;
import com.renteria.game.circlebreak.screens.MarketScreen;
import com.renteria.game.circlebreak.screens.MenuScreen;
import com.renteria.game.circlebreak.screens.SettingsScreen;
import com.renteria.game.circlebreak.stages.GameStage;
import com.renteria.game.circlebreak.stages.ui.CBGameControl;
import com.renteria.game.circlebreak.stages.ui.CBMarketItem;
import com.renteria.game.circlebreak.stages.ui.CBObjectivePanel;
import com.renteria.game.circlebreak.stages.ui.LevelItem;
import com.renteria.game.circlebreak.stages.ui.MarketDialog;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** One test a job, through the screens as CircleBreak joins them. */
class JobsTest extends GameHarness {

    /**
     * The fill of level 1's winning row in the table below.
     */
    private static final Color RED = Color.valueOf("e53935");
    /** A level of the tests': one second to play, an objective out of reach, no time rules. */
    private static final String SHORT_LEVEL = "levels/9.json";
    /** The dark blue-grey the screens clear to, behind their backgrounds. */
    private static final Color BACKDROP = Color.valueOf("2a3e4d");

    /**
     * Finds the first shown Image drawing the named skin drawable; throws when none is shown.
     */
    private Image image(String drawable) {
        return all(Image.class, i -> i.getDrawable() == AssetLoader.cbSkin.getDrawable(drawable)).get(0);
    }

    /**
     * The child at this index of the game control bar: the tests use 0 for rotate, 1 for shuffle,
     * 2 for pause.
     */
    private Actor control(int index) {
        return find(CBGameControl.class).getChildren().get(index);
    }

    @Test
    void startInstallsBillingAndReachesTheMenu() {
        // launch() has already run four one-second frames, past the splash to the menu.
        launch();
        assertInstanceOf(MenuScreen.class, game.getScreen());
        assertTrue(game.purchaseManager.installed());
    }

    @Test
    void menuButtonsOpenTheirScreensAndBackReturns() {
        launch();
        Map<String, Class<?>> routes = Map.of("Play", LevelScreen.class, "High Score", HighScoreScreen.class,
                "Settings", SettingsScreen.class, "Market", MarketScreen.class);
        routes.forEach((text, screen) -> {
            click(text);
            assertInstanceOf(screen, game.getScreen(), text);
            assertEquals(BACKDROP, clearColor, text);
            backKey();
            assertInstanceOf(MenuScreen.class, game.getScreen(), text);
            assertEquals(BACKDROP, clearColor, text);
        });
        // The menu has disposed its stage: Exit leaves no screen for the next frame to draw.
        tap(button("Exit"));
        // Checked before any frame; the frame that follows has to render with no screen, and
        // Gdx.app.exit() is verified after it.
        assertNull(game.getScreen());
        frame();
        verify(app).exit();
    }

    @Test
    void levelListOpensClearedAndCurrentLevelsOnly() {
        launch();
        // Written through Prefs, then relaunched, so the level list reads them back from storage:
        // level 1 cleared, level 2 current.
        Prefs.clearLevel("1");
        Prefs.updateCurrentScene("levels/2.json");
        relaunch();
        go("LEVELS");
        List<LevelItem> items = all(LevelItem.class, item -> true);
        // Levels 1 (cleared) and 2 (current) open; level 3 does not, and tapping it leaves the
        // list shown.
        assertEquals(List.of("ENABLED", "ENABLED", "DISABLED"), items.stream().map(LevelItem::getState).toList());
        click(items.get(2));
        assertInstanceOf(LevelScreen.class, game.getScreen());
        click(items.get(0));
        assertInstanceOf(GameScreen.class, game.getScreen());
        assertEquals(BACKDROP, clearColor);
        assertEquals("levels/1.json", Prefs.currentScene);
    }

    /**
     * Each row gives scene, level id, one fill for every segment, a coin floor and the next scene;
     * the empty last field gives null, so level 3 checks no next level.
     */
    @ParameterizedTest
    @CsvSource({"levels/1.json, 1, e53935, 500, levels/2.json", "levels/2.json, 2, fdd835, 800, levels/3.json",
            "levels/3.json, 3, fb8c00, 1000,"})
    void breakingTheWholeBoardWinsEachObjective(String scene, String id, String fill, int reward, String next) {
        launch();
        // With every segment one colour, the whole board breaks and the objective is met.
        GameStage world = play(scene, Color.valueOf(fill));
        assertTrue(world.isGameOver());
        assertTrue(shows("Excellent"));
        assertTrue(Prefs.clearedLevels.contains(id + ";"));
        assertTrue(Prefs.coinsNumber > reward, "the reward and the party coins");
        if (next != null) {
            assertEquals(next, Prefs.currentScene);
            click("Next");
            assertTrue(world.isInDialog(), "the next level's story");
        }
    }

    @Test
    void runningOutOfTimeLosesTheLevel() throws InterruptedException {
        launch();
        GameStage world = play(SHORT_LEVEL, null);
        assertTrue(world.isRunning());
        // Sleeps 2.1 s in real time, past the level's one second, before the frame that has to end
        // it.
        Thread.sleep(2100);
        frame();
        assertTrue(world.isGameOver());
        assertTrue(shows("GAMEOVER"));
        // A loss pays nothing and clears no level.
        assertEquals(0, Prefs.coinsNumber);
        assertEquals("", Prefs.clearedLevels);
        click("Retry");
        assertTrue(world.isRunning());
    }

    @Test
    void pauseHoldsTheClockUntilContinue() throws InterruptedException {
        launch();
        GameStage world = play(SHORT_LEVEL, null);
        click(control(2));
        assertTrue(world.isPaused());
        // Its wrapped labels have no width, and keep their text on one line.
        assertEquals(1, label("MoloCoins: " + Prefs.coinsNumber).getGlyphLayout().runs.size);
        // These 2.1 s would end the level if the clock ran; after Continue the elapsed time is
        // still 0.
        Thread.sleep(2100);
        click("Continue");
        assertTrue(world.isRunning());
        assertEquals(0, world.getElapsedTime());
    }

    @Test
    void boostsChargeCoinsAndRefuseWhenShort() {
        launch();
        // The costs follow from the checks: rotate 1000 (8000 to 7000), shuffle 5000 (7000 to
        // 2000), assist 2000 (2000 to 0).
        Prefs.setCoinsNumber(8000);
        GameStage world = play(SHORT_LEVEL, null);
        Actor rotate = control(0);
        Actor shuffle = control(1);
        Actor assist = find(CBObjectivePanel.class).getChildren().get(0);
        click(rotate);
        click("Yes");
        assertEquals(7000, world.getCoins());
        frames(4, 1f);
        click(shuffle);
        click("Yes");
        assertEquals(2000, world.getCoins());
        click(assist);
        click("Yes");
        assertEquals(0, world.getCoins());
        // At 0 coins each boost shows the shortage message with no Yes, and closing it resumes
        // play.
        for (Actor boost : List.of(rotate, shuffle, assist)) {
            click(boost);
            assertNull(button("Yes"));
            assertTrue(shows("You do not have enough MCoins."));
            click("Close");
            assertTrue(world.isRunning());
        }
        assertEquals(0, world.getCoins());
    }

    @Test
    void theVideoAfterAWinAddsItsCoins() {
        launch();
        play("levels/1.json", RED);
        int coins = Prefs.coinsNumber;
        click(image("ic-video"));
        // The video's reward adds 250 coins to the stored total.
        assertEquals(coins + 250, Prefs.coinsNumber);
    }

    @Test
    void theBestScoreIsKeptAcrossRestarts() {
        launch();
        play("levels/1.json", RED);
        int best = Prefs.highScore;
        assertTrue(best > 0);
        // Only the stored best score survives the relaunch; the screen formats it with the
        // highscore.bestscore text.
        relaunch();
        go("HIGHSCORE");
        assertTrue(shows(AssetLoader.translateBundle.format("highscore.bestscore", best)));
    }

    @Test
    void settingsAreSavedOnLeaving() {
        launch();
        go("SETTINGS");
        // Music turns sound off; the back button stores it, so the relaunch reads false.
        click("Music");
        click("back");
        assertInstanceOf(MenuScreen.class, game.getScreen());
        relaunch();
        assertFalse(Prefs.enableSound);
        assertTrue(Prefs.enableRotationSound);
        // The back key saves too, and lets go of the stage it leaves.
        go("SETTINGS");
        Stage settings = stage();
        click("Turning and breaking sounds");
        backKey();
        assertFalse(Prefs.enableRotationSound);
        assertEquals(0, settings.getActors().size);
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void theMarketCreditsOnlyPaidCoins(boolean paid) {
        // Paid billing pays for the first offer on a later frame; under the desktop manager the
        // tap ends in "Purchase cancelled".
        launch(paid ? new PaidPurchaseManager() : new DesktopPurchaseManager());
        go("MARKET");
        List<CBMarketItem> offers = all(CBMarketItem.class, item -> true);
        // One item for each cb.buy offer that CircleBreak installs.
        assertEquals(6, offers.size());
        click(offers.get(0));
        // The extra frame runs the purchase result that PaidPurchaseManager posts.
        frame();
        assertEquals(paid ? 1000 : 0, Prefs.coinsNumber);
        assertEquals(!paid, shows("Purchase cancelled"));
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void theInGameMarketCreditsOnlyPaidCoins(boolean paid) {
        launch(paid ? new PaidPurchaseManager() : new DesktopPurchaseManager());
        GameStage world = play(SHORT_LEVEL, null);
        // The rotate boost's dialog offers Buy MCoins, which opens the market as a dialog over the
        // level.
        click(control(0));
        click(label("Buy MCoins"));
        assertNotNull(find(MarketDialog.class));
        click(all(CBMarketItem.class, item -> true).get(0));
        frame();
        assertEquals(paid ? 1000 : 0, world.getCoins());
        // A paid purchase reaches both the level's coin count and the stored total, and play
        // resumes.
        assertEquals(paid ? 1000 : 0, Prefs.coinsNumber);
        if (paid) {
            assertTrue(world.isRunning());
        }
    }

    @Test
    void theShareIconHandsTheGameToTheSharer() {
        launch();
        List<Map<String, Object>> shared = new ArrayList<>();
        // A lambda replaces the sharer so the test sees the map handed over.
        CircleBreak.socialSharer = shared::add;
        click(image("ic_share"));
        assertEquals(1, shared.size());
        assertEquals("Circle Break: Alouba's Adventure", shared.get(0).get("appName"));
    }
}
