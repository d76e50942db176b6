package com.renteria.game.circlebreak;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.renteria.game.circlebreak.desktop.DesktopAdsController;
import com.renteria.game.circlebreak.desktop.DesktopPurchaseManager;
import com.renteria.game.circlebreak.desktop.DesktopSocialSharer;
import com.renteria.game.circlebreak.helpers.Prefs;
import com.renteria.game.circlebreak.objects.MPoint;
import com.renteria.game.circlebreak.screens.ScreenInfo;
import com.renteria.game.circlebreak.stages.GameStage;
import com.renteria.game.circlebreak.stages.ui.CBCircleBox;
import com.renteria.game.circlebreak.stages.ui.CBCircleSegment;
import com.renteria.game.circlebreak.stages.ui.CBSegment;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.stubbing.Answer;

import java.nio.IntBuffer;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Runs the game without a window: libGDX's headless files and audio, a Mockito GL20 that reports
 * every shader and program as compiled, a 540x960 screen, and an input that keeps the processor the
 * screens set. Frames are driven by the test, with the runnables the game posts run before each.
 */
public abstract class GameHarness {

    protected static Application app;
    private static float delta = 1 / 60f;
    private static InputProcessor input;
    private static Preferences preferences;
    private static final List<Runnable> posted = new ArrayList<>();
    /** What the last frame cleared the screen to. */
    protected static Color clearColor;
    /** How many textures are made and not yet released. */
    protected static int textures;

    @TempDir
    Path home;
    protected CircleBreak game;

    @BeforeAll
    static void headless() {
        GdxNativesLoader.load();
        GL20 gl = mock(GL20.class, withSettings().stubOnly());
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        Answer<Void> compiled = call -> {
            int name = call.getArgument(1);
            boolean ok = name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS;
            call.getArgument(2, IntBuffer.class).put(0, ok ? 1 : 0);
            return null;
        };
        doAnswer(compiled).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
        doAnswer(compiled).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
        doAnswer(call -> clearColor = new Color(call.getArgument(0), call.getArgument(1), call.getArgument(2),
                call.getArgument(3))).when(gl).glClearColor(anyFloat(), anyFloat(), anyFloat(), anyFloat());
        when(gl.glGenTexture()).thenAnswer(call -> ++textures);
        doAnswer(call -> textures--).when(gl).glDeleteTexture(anyInt());
        Gdx.gl = Gdx.gl20 = gl;
        Graphics graphics = mock(Graphics.class, withSettings().stubOnly());
        when(graphics.getWidth()).thenReturn(540);
        when(graphics.getHeight()).thenReturn(960);
        when(graphics.getBackBufferWidth()).thenReturn(540);
        when(graphics.getBackBufferHeight()).thenReturn(960);
        when(graphics.getDeltaTime()).thenAnswer(call -> delta);
        Gdx.graphics = graphics;
        Gdx.files = new HeadlessFiles();
        Gdx.audio = new MockAudio();
        Input keys = mock(Input.class, withSettings().stubOnly());
        doAnswer(call -> input = call.getArgument(0)).when(keys).setInputProcessor(any());
        Gdx.input = keys;
        app = mock(Application.class);
        when(app.getPreferences(anyString())).thenAnswer(call -> preferences);
        doAnswer(call -> posted.add(call.getArgument(0))).when(app).postRunnable(any());
        Gdx.app = app;
    }

    /** A new player: empty stored progress, and the defaults Prefs.load falls back on. */
    @BeforeEach
    void newPlayer() {
        preferences = new HeadlessPreferences(Gdx.files.absolute(home.resolve("CircleBreak").toString()));
        posted.clear();
        clearInvocations(app);
        delta = 1 / 60f;
        forgetPrefs();
    }

    private static void forgetPrefs() {
        Prefs.coinsNumber = 0;
        Prefs.highScore = 0;
        Prefs.clearedLevels = "";
        Prefs.currentScene = "levels/1.json";
        Prefs.enableSound = true;
        Prefs.enableRotationSound = true;
        Prefs.useMagic1Number = Prefs.useMagic2Number = Prefs.useMagic3Number = 0;
        // The first-run assistant is left out of play: the tests play as a returning player.
        Prefs.firstRun = false;
        preferences.putBoolean("firstRun", false).flush();
    }

    /** What DesktopLauncher hands the game, then its create() and the splash, up to the menu. */
    protected void launch(PurchaseManager billing) {
        game = new CircleBreak();
        CircleBreak.adsController = new DesktopAdsController();
        CircleBreak.socialSharer = new DesktopSocialSharer();
        game.purchaseManager = billing;
        game.create();
        frames(4, 1f);
    }

    protected void launch() {
        launch(new DesktopPurchaseManager());
    }

    /** The game started again: only what was stored survives. */
    protected void relaunch() {
        game.dispose();
        forgetPrefs();
        launch();
    }

    protected void frames(int count, float seconds) {
        float saved = delta;
        delta = seconds;
        for (int i = 0; i < count; i++) {
            List<Runnable> due = new ArrayList<>(posted);
            posted.clear();
            due.forEach(Runnable::run);
            game.render();
        }
        delta = saved;
    }

    protected void frame() {
        frames(1, delta);
    }

    protected void go(String screen) {
        game.back(screen);
        frame();
    }

    /** The stage of the current screen, as its input processor. */
    protected Stage stage() {
        return (Stage) ((InputMultiplexer) input).getProcessors().get(1);
    }

    protected void backKey() {
        input.keyDown(Input.Keys.ESCAPE);
        frame();
    }

    /** A tap at the middle of the actor, through the screen's input. */
    protected void tap(Actor actor) {
        Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        actor.getStage().stageToScreenCoordinates(at);
        input.touchDown((int) at.x, (int) at.y, 0, Input.Buttons.LEFT);
        input.touchUp((int) at.x, (int) at.y, 0, Input.Buttons.LEFT);
    }

    /** A tap and the frame after it. */
    protected void click(Actor actor) {
        tap(actor);
        frame();
    }

    protected void click(String text) {
        click(button(text));
    }

    /** The shown actors of the current stage that are of the type and pass the test. */
    protected <T extends Actor> List<T> all(Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<>();
        collect(stage().getRoot(), type, test, found);
        return found;
    }

    private static <T extends Actor> void collect(Actor actor, Class<T> type, Predicate<T> test, List<T> found) {
        if (!actor.isVisible()) {
            return;
        }
        if (type.isInstance(actor) && test.test(type.cast(actor))) {
            found.add(type.cast(actor));
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                collect(child, type, test, found);
            }
        }
    }

    protected <T extends Actor> T find(Class<T> type) {
        List<T> found = all(type, actor -> true);
        return found.isEmpty() ? null : found.get(0);
    }

    protected TextButton button(String text) {
        List<TextButton> found = all(TextButton.class, b -> b.getText().toString().equals(text));
        return found.isEmpty() ? null : found.get(0);
    }

    protected Label label(String text) {
        return all(Label.class, l -> l.getText().toString().equals(text)).get(0);
    }

    protected boolean shows(String text) {
        return !all(Label.class, l -> l.getText().toString().contains(text)).isEmpty();
    }

    /**
     * Opens the level as the level list does and closes its story; with a fill, every segment of
     * the board gets it.
     */
    protected GameStage play(String scene, Color fill) {
        Prefs.currentScene = scene;
        go("PLAY");
        if (fill != null) {
            paint(fill);
        }
        click("Skip");
        frames(5, 1f);
        return (GameStage) stage();
    }

    /** Gives every segment made from now on this fill. */
    protected static void paint(Color fill) {
        CBCircleSegment.COLORS = new Color[]{fill};
        CBCircleSegment.SCORE_MAP.putIfAbsent(fill, 5);
    }

    protected static void paint(CBSegment segment, Color fill) {
        paint(fill);
        segment.reset();
    }

    /** One colour a ring, for boxes of up to four rings. */
    protected static final Color[] RINGS = {Color.valueOf("7f7f7f"), Color.valueOf("8b4513"), Color.valueOf("6b8e23"),
            Color.valueOf("b03060")};

    /** Each ring its own colour, so no position holds a run or a near run. */
    protected static void plain(CBCircleBox box) {
        for (int ring = 0; ring < box.getNumSegments(); ring++) {
            for (CBSegment segment : box.getCBCircleSegments().get(ring).getSegments()) {
                paint(segment, RINGS[ring]);
            }
        }
    }

    /** A drag on the outer ring and its release: one turn of the box. */
    protected static void turn(CBCircleBox box) {
        MPoint center = box.getCenter();
        float x = center.getX() + (box.getNumSegments() - 0.5f) * box.getInterRadius();
        box.onTouchDown(x, center.getY());
        box.onTouchDragged(1, 1, ScreenInfo.ROT_RIGHT);
        box.onTouchUp(x, center.getY());
    }

    /** Billing that a test alone sets to paid: every purchase goes through, on a later frame. */
    protected static class PaidPurchaseManager extends DesktopPurchaseManager {
        private PurchaseObserver observer;

        @Override
        public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
            this.observer = observer;
            super.install(observer, config, autoFetchInformation);
        }

        @Override
        public void purchase(String identifier) {
            Transaction transaction = new Transaction();
            transaction.setIdentifier(identifier);
            Gdx.app.postRunnable(() -> observer.handlePurchase(transaction));
        }
    }
}
