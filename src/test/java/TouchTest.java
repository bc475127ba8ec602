import static org.junit.Assert.*;

import org.junit.Test;

public class TouchTest {
    /** A drag from one point of the game space to another, one frame between press and release. */
    private static void swipe(int x0, int y0, int x1, int y1) {
        GameScreen s = Emu.screen;
        s.pointerPressed(Game.screenHeight - y0, x0);
        s.pointerDragged(Game.screenHeight - y1, x1);
        s.runFrame();
        s.pointerReleased(Game.screenHeight - y1, x1);
    }

    /** MathUtil.atan, built from sqrt and a series, agrees with the arctangent across its range. */
    @Test
    public void atanMatchesArctangent() {
        double[] xs = {0, 0.1, -0.5, 1, -1, 2.5, 35, -1e6};
        for (int i = 0; i < xs.length; i++) {
            assertEquals(Math.atan(xs[i]), MathUtil.atan(xs[i]), 1e-12);
        }
    }

    /** Drags are sent as Up, Down, Left and Right; taps in the bottom corners are the soft keys. */
    @Test
    public void swipesAndCornerTapsDriveTheMenus() throws Exception {
        GameScene.volume = 50;
        Emu.fresh();
        MainMenuScreen m = Emu.toMenu(-7);
        swipe(30, 160, 32, 100);
        assertEquals(4, Emu.num(m, "selectedIndex"));
        swipe(30, 100, 32, 160);
        assertEquals(0, Emu.num(m, "selectedIndex"));
        swipe(30, 100, 32, 160);
        Emu.tap(300, 230);
        Emu.frames(1);
        assertEquals(2, Emu.num(MainMenuScreen.class, "currentState"));
        swipe(30, 100, 100, 102);
        assertEquals(75, GameScene.volume);
        swipe(100, 100, 30, 98);
        assertEquals(50, GameScene.volume);
        Emu.tap(10, 230);
        Emu.frames(1);
        assertEquals(0, Emu.num(MainMenuScreen.class, "currentState"));
    }
}
