import java.lang.reflect.Field;

import org.microemu.app.Headless;

/**
 * Test helper: boots MicroEmulator headless with MainMIDlet (as org.microemu.app.Headless does,
 * with the system class loader, so the game's statics are the ones the tests see), then lets the
 * tests step a GameScreen's frames and send its keys and taps themselves.
 */
final class Emu {
    static MainMIDlet midlet;
    static GameScreen screen;

    /** Starts the emulator and MainMIDlet once in this JVM; its frame thread runs the game. */
    static MainMIDlet boot() throws Exception {
        if (midlet == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320", "MainMIDlet"});
            for (int i = 0; i < 500 && GameScreen.midlet == null; i++) {
                Thread.sleep(10);
            }
            midlet = GameScreen.midlet;
        }
        return midlet;
    }

    /** The booted MIDlet's own GameScreen, its frame thread running, once the intro runs. */
    static MainMIDlet live() throws Exception {
        boot();
        screen = Game.screen;
        for (int i = 0; i < 300 && stage() != 0; i++) {
            Thread.sleep(10);
        }
        return midlet;
    }

    /** A new GameScreen of the booted MIDlet, whose frames the test steps: the intro's sound prompt. */
    static GameScreen fresh() throws Exception {
        boot().destroyApp(true);
        screen = new GameScreen(midlet);
        Game.screen = screen;
        loaded();
        return screen;
    }

    /** Frames, 20 ms apart, until the stage machine runs the new state (stage 0), as the loading screen's reveal allows. */
    static void loaded() throws Exception {
        for (int i = 0; i < 500; i++) {
            if (stage() == 0) {
                return;
            }
            screen.runFrame();
            Thread.sleep(20);
        }
        throw new AssertionError("timed out in stage " + stage() + ", reveal " + LoadingScreen.wineReveal);
    }

    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            screen.runFrame();
        }
    }

    /** One frame as if ms had passed since the last. */
    static void after(int ms) {
        GameState.lastTime -= ms;
        screen.runFrame();
    }

    /** A key pressed before a frame and released after it. */
    static void key(int keyCode) {
        screen.keyPressed(keyCode);
        screen.runFrame();
        screen.keyReleased(keyCode);
    }

    /** A tap at a point of the 320x240 game space, held for one frame. */
    static void tap(int x, int y) {
        screen.pointerPressed(Game.screenHeight - y, x);
        screen.runFrame();
        screen.pointerReleased(Game.screenHeight - y, x);
    }

    /** From the sound prompt (sound on or off) through the splashes and the loading to the menu. */
    static MainMenuScreen toMenu(int softKey) throws Exception {
        key(softKey);
        after(1300);
        after(1300);
        key(GameScreen.KEY_NUM0);
        loaded();
        frames(1);
        return (MainMenuScreen) state();
    }

    /** From the sound prompt (sound on) straight to a level in play mode 0 (free) or 1 (hint), as the mode lists start it. */
    static PlayScreen puzzle(int level, int playMode) throws Exception {
        fresh();
        key(-7);
        Game.level = level;
        PlayScreen.playMode = playMode;
        screen.setMode(2);
        loaded();
        return (PlayScreen) state();
    }

    /** Frames until the pour under way, if any, has ended. */
    static void pour() throws Exception {
        do {
            screen.runFrame();
        } while (((Boolean) get(state(), "animatingMove")).booleanValue());
    }

    /** Presses Up until the help offset in the named field stops moving (at most 30 times); returns where it stopped. */
    static int scrollToEnd(Object o, String offset) throws Exception {
        int last = -1;
        for (int i = 0; i < 30 && num(o, offset) != last; i++) {
            last = num(o, offset);
            key(-1);
        }
        return last;
    }

    static int stage() throws Exception {
        return ((Integer) get(screen, "stage")).intValue();
    }

    static GameState state() throws Exception {
        return (GameState) get(screen, "gameState");
    }

    /** A private field of o, or a static one where o is a class. */
    static Object get(Object o, String name) throws Exception {
        return o instanceof Class ? get((Class) o, name, null) : get(o.getClass(), name, o);
    }

    static Object get(Class c, String name, Object o) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static int num(Object o, String name) throws Exception {
        Object v = get(o, name);
        return v instanceof Float ? ((Float) v).intValue() : ((Integer) v).intValue();
    }
}
