import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {
    @Before
    public void toMenu() throws Exception {
        Emu.fresh();
        Emu.toMenu(-7);
    }

    private static int menu() throws Exception {
        return Emu.num(MainMenuScreen.class, "currentState");
    }

    private static void open(int row) throws Exception {
        for (int i = 0; i < row; i++) {
            Emu.key(-2);
        }
        Emu.key(-5);
        Emu.frames(1);
    }

    /** Five rows; up and down wrap; fire or the right soft key opens the selected row. */
    @Test
    public void mainMenuWrapsAndOpensRows() throws Exception {
        MainMenuScreen m = (MainMenuScreen) Emu.state();
        assertEquals(0, menu());
        Emu.key(-1);
        assertEquals(4, Emu.num(m, "selectedIndex"));
        Emu.key(-2);
        assertEquals(0, Emu.num(m, "selectedIndex"));
        Emu.key(-2);
        Emu.key(-2);
        Emu.key(-7);
        Emu.frames(1);
        assertEquals(3, menu());
    }

    /** A tap on a row opens it; a tap beside the rows does nothing. */
    @Test
    public void tapOnRowOpensIt() throws Exception {
        Emu.tap(20, 125);
        Emu.frames(1);
        assertEquals(0, menu());
        // rows start at y 60, 30 px apart, 24 tall: row 3 is About
        Emu.tap(160, 155);
        Emu.frames(1);
        assertEquals(4, menu());
    }

    /** Left and right move the volume by 25 within 0..100; at 0 the music stops; back returns. */
    @Test
    public void optionsVolumeBoundsAndStopAtZero() throws Exception {
        open(1);
        assertEquals(2, menu());
        assertEquals(2, GameScene.state);
        Emu.key(-4);
        Emu.key(-4);
        Emu.key(-4);
        assertEquals(100, GameScene.volume);
        for (int i = 0; i < 5; i++) {
            Emu.key(-3);
        }
        assertEquals(0, GameScene.volume);
        assertEquals(1, GameScene.state);
        Emu.key(-4);
        assertEquals(25, GameScene.volume);
        Emu.key(-6);
        Emu.frames(1);
        assertEquals(0, menu());
    }

    /** Up scrolls the help 3 rows at a time until the text has ended, down scrolls back; back returns. */
    @Test
    public void helpScrollsUntilTextEnds() throws Exception {
        open(2);
        assertEquals(3, menu());
        MainMenuScreen m = (MainMenuScreen) Emu.state();
        assertFalse(((Boolean) Emu.get(m, "scrolledToEnd")).booleanValue());
        int last = Emu.scrollToEnd(m, "scrollOffset");
        assertTrue(last > 0);
        assertEquals(last, Emu.num(m, "scrollOffset"));
        assertTrue(((Boolean) Emu.get(m, "scrolledToEnd")).booleanValue());
        Emu.key(-2);
        assertEquals(last - 3, Emu.num(m, "scrollOffset"));
        Emu.key(-6);
        Emu.frames(1);
        assertEquals(0, menu());
    }

    /** About shows lines 20-27; back returns. */
    @Test
    public void aboutAndBack() throws Exception {
        open(3);
        assertEquals(4, menu());
        Emu.key(-5);
        Emu.frames(1);
        assertEquals(4, menu());
        Emu.key(-6);
        Emu.frames(1);
        assertEquals(0, menu());
    }

    /** Back leaves the exit page; confirm ends the MIDlet through exitGame. */
    @Test
    public void exitConfirmEndsMidlet() throws Exception {
        open(4);
        assertEquals(5, menu());
        Emu.key(-6);
        Emu.frames(1);
        assertEquals(0, menu());
        Emu.key(-1);
        Emu.key(-5);
        Emu.frames(1);
        assertEquals(5, menu());
        Emu.key(-5);
        assertTrue(((Boolean) Emu.get(javax.microedition.midlet.MIDlet.class, "destroyed", Emu.midlet)).booleanValue());
    }

    /** Game mode's two rows wrap; each list's rows set the level and play mode and open the puzzle; back goes one menu up. */
    @Test
    public void gameModeListsOpenThePuzzle() throws Exception {
        open(0);
        assertEquals(1, menu());
        MainMenuScreen m = (MainMenuScreen) Emu.state();
        Emu.key(-1);
        assertEquals(1, Emu.num(m, "selectedIndex"));
        Emu.key(-2);
        assertEquals(0, Emu.num(m, "selectedIndex"));
        Emu.key(-5);
        Emu.frames(1);
        assertEquals(6, menu());
        Emu.key(-6);
        Emu.frames(1);
        assertEquals(1, menu());
        open(1);
        assertEquals(7, menu());
        Emu.key(-1);
        Emu.key(-5);
        assertEquals(3, Game.level);
        assertEquals(1, PlayScreen.playMode);
        Emu.loaded();
        assertTrue(Emu.state() instanceof PlayScreen);
    }

    /** A tap on a mode list row picks it at once: the third row of the first list is level 1, free play. */
    @Test
    public void tapOnModeListRowOpensPuzzle() throws Exception {
        open(0);
        Emu.key(-5);
        Emu.frames(1);
        assertEquals(6, menu());
        // rows start at y 70, 30 px apart
        Emu.tap(160, 135);
        assertEquals(1, Game.level);
        assertEquals(0, PlayScreen.playMode);
        assertEquals(1, Emu.stage());
    }
}
