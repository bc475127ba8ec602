import static org.junit.Assert.*;

import org.junit.Test;

public class PuzzleTest {
    private static final int[] GLASS_KEYS = {GameScreen.KEY_NUM1, GameScreen.KEY_NUM2, GameScreen.KEY_NUM3, GameScreen.KEY_NUM4};

    private static int[] counts(PlayScreen p) throws Exception {
        return (int[]) Emu.get(p, "currentCounts");
    }

    /** Keys 1-3 pick source then target, the wine pours a pixel a frame, each pour counts a move; the goal opens the finish overlay and confirm returns to the menu. */
    @Test
    public void freePlayPoursToTheGoalOnThreeGlasses() throws Exception {
        PlayScreen p = Emu.puzzle(0, 0);
        assertArrayEquals(new int[] {40, 0, 0}, counts(p));
        Emu.key(GameScreen.KEY_NUM1);
        assertTrue(((Boolean) Emu.get(p, "holdingPiece")).booleanValue());
        Emu.key(GameScreen.KEY_NUM2);
        assertArrayEquals(new int[] {39, 1, 0}, counts(p));
        Emu.frames(10);
        assertArrayEquals(new int[] {29, 11, 0}, counts(p));
        Emu.pour();
        assertArrayEquals(new int[] {15, 25, 0}, counts(p));
        assertEquals(1, Emu.num(p, "moveCount"));
        int[] moves = {2, 3, 3, 1, 2, 3, 1, 2, 2, 3, 3, 1};
        for (int i = 0; i < moves.length; i += 2) {
            assertEquals(0, PlayScreen.gameState);
            Emu.key(GLASS_KEYS[moves[i] - 1]);
            Emu.key(GLASS_KEYS[moves[i + 1] - 1]);
            Emu.pour();
        }
        assertArrayEquals(new int[] {20, 20, 0}, counts(p));
        assertEquals(7, Emu.num(p, "moveCount"));
        assertEquals(4, PlayScreen.gameState);
        Emu.key(-5);
        Emu.loaded();
        assertTrue(Emu.state() instanceof MainMenuScreen);
    }

    /** Taps on the glasses of a four-glass level pick source and target; a tap beside them picks nothing. */
    @Test
    public void tapsPickGlassesOnFourGlasses() throws Exception {
        PlayScreen p = Emu.puzzle(2, 0);
        Emu.tap(160, 30);
        assertEquals(-1, Emu.num(p, "selectedFrom"));
        // glass 1 at x 34, glass 4 at x 247, both 36 wide, standing on the strip at y 210
        Emu.tap(50, 200);
        Emu.tap(265, 200);
        Emu.pour();
        assertArrayEquals(new int[] {95, 0, 0, 25}, counts(p));
        Emu.key(GameScreen.KEY_NUM4);
        Emu.key(-3);
        assertEquals(3, Emu.num(p, "selectedFrom"));
        assertEquals(-1, Emu.num(p, "selectedTo"));
    }

    /** Banners 54 (same glass), 48 (empty source) and 49 (full target) show, keep or drop the source as they should, and clear after 4 s. */
    @Test
    public void bannersForSameEmptyAndFullGlasses() throws Exception {
        PlayScreen p = Emu.puzzle(0, 0);
        Emu.key(GameScreen.KEY_NUM1);
        Emu.key(GameScreen.KEY_NUM1);
        assertEquals(0, Emu.num(p, "messageType"));
        assertEquals(0, Emu.num(p, "selectedFrom"));
        Emu.key(GameScreen.KEY_NUM3);
        Emu.pour();
        assertEquals(-1, Emu.num(p, "messageType"));

        Emu.key(GameScreen.KEY_NUM2);
        assertEquals(1, Emu.num(p, "messageType"));
        assertEquals(-1, Emu.num(p, "selectedFrom"));

        Emu.key(GameScreen.KEY_NUM1);
        Emu.key(GameScreen.KEY_NUM3);
        assertEquals(2, Emu.num(p, "messageType"));
        assertEquals(0, Emu.num(p, "selectedFrom"));
        assertEquals(-1, Emu.num(p, "selectedTo"));
        assertEquals(1, Emu.num(p, "moveCount"));
        Emu.after(3500);
        assertEquals(2, Emu.num(p, "messageType"));
        Emu.after(600);
        assertEquals(-1, Emu.num(p, "messageType"));
    }

    /** In hint mode fire or a tap plays the next pair of the solution; on every level the last pair reaches the finish overlay. */
    @Test
    public void hintModeSolvesEveryLevel() throws Exception {
        for (int level = 0; level < 4; level++) {
            PlayScreen p = Emu.puzzle(level, 1);
            int pairs = ((int[]) Emu.get(p, "solutionMoves")).length / 2;
            Emu.tap(160, 100);
            Emu.pour();
            assertEquals(1, Emu.num(p, "hintCount"));
            for (int i = 1; i < pairs; i++) {
                assertEquals(0, PlayScreen.gameState);
                Emu.key(-5);
                Emu.pour();
            }
            assertEquals("level " + level, 4, PlayScreen.gameState);
            assertEquals(pairs, Emu.num(p, "moveCount"));
        }
    }

    /** Fire during a pour neither starts the next hint pair nor cuts the pour short; in free play it leaves the pour running. */
    @Test
    public void fireDuringAPourKeepsThePour() throws Exception {
        PlayScreen p = Emu.puzzle(0, 1);
        Emu.key(-5);
        Emu.key(-5);
        assertEquals(1, Emu.num(p, "hintCount"));
        Emu.pour();
        assertArrayEquals(new int[] {15, 25, 0}, counts(p));
        assertEquals(1, Emu.num(p, "moveCount"));

        p = Emu.puzzle(0, 0);
        Emu.key(GameScreen.KEY_NUM1);
        Emu.key(GameScreen.KEY_NUM2);
        Emu.key(-5);
        assertArrayEquals(new int[] {38, 2, 0}, counts(p));
    }

    /** Free play's pause list: Restart (after its confirm, here in mid-pour) rebuilds the level and glasses can be picked again, Volume moves by 25 and stops at 0, Main menu (after its confirm) leaves; taps pick rows. */
    @Test
    public void freePlayPauseMenu() throws Exception {
        PlayScreen p = Emu.puzzle(0, 0);
        Emu.key(GameScreen.KEY_NUM1);
        Emu.key(GameScreen.KEY_NUM2);
        Emu.key(-7);
        assertEquals(1, PlayScreen.gameState);
        assertEquals(3, Emu.num(p, "maxMenuIndex"));
        Emu.key(-2);
        Emu.key(-5);
        assertEquals(1, Emu.num(p, "menuState"));
        Emu.key(-6);
        assertEquals(0, Emu.num(p, "menuState"));
        Emu.key(-2);
        Emu.key(-5);
        Emu.key(-5);
        assertEquals(0, PlayScreen.gameState);
        assertArrayEquals(new int[] {40, 0, 0}, counts(p));
        assertEquals(0, Emu.num(p, "moveCount"));
        Emu.key(GameScreen.KEY_NUM1);
        Emu.key(GameScreen.KEY_NUM2);
        assertArrayEquals(new int[] {39, 1, 0}, counts(p));

        Emu.key(-7);
        // rows start at y 48, 36 px apart: row 2 is Volume
        Emu.tap(160, 125);
        assertEquals(2, Emu.num(p, "menuState"));
        Emu.key(-3);
        Emu.key(-3);
        Emu.key(-3);
        assertEquals(0, GameScene.volume);
        assertEquals(1, GameScene.state);
        Emu.key(-4);
        assertEquals(25, GameScene.volume);
        assertEquals(2, GameScene.state);
        Emu.key(-6);
        assertEquals(0, Emu.num(p, "menuState"));
        Emu.key(-1);
        Emu.key(-5);
        assertEquals(3, Emu.num(p, "menuState"));
        Emu.key(-5);
        assertEquals(1, Emu.stage());
    }

    /** Hint mode's pause list has Resume, Volume and Main menu; the cursor wraps over three rows and returns to 0 after a confirm. */
    @Test
    public void hintModePauseMenu() throws Exception {
        PlayScreen p = Emu.puzzle(1, 1);
        Emu.key(-7);
        assertEquals(1, PlayScreen.gameState);
        assertEquals(2, Emu.num(p, "maxMenuIndex"));
        Emu.key(-1);
        assertEquals(2, Emu.num(p, "menuCursor"));
        Emu.key(-2);
        Emu.key(-2);
        Emu.key(-5);
        assertEquals(1, Emu.num(p, "menuState"));
        assertEquals(0, Emu.num(p, "menuCursor"));
        Emu.key(-4);
        assertEquals(75, GameScene.volume);
        Emu.key(-6);
        // rows start at y 60, 36 px apart: row 0 is Resume
        Emu.tap(160, 70);
        assertEquals(0, PlayScreen.gameState);
        Emu.key(-7);
        Emu.key(-1);
        Emu.key(-5);
        assertEquals(2, Emu.num(p, "menuState"));
        Emu.key(-7);
        assertEquals(1, Emu.stage());
    }

    /** The left soft key opens help; up scrolls until the text has ended, down scrolls back; back returns to play. */
    @Test
    public void helpInPlayScrollsAndReturns() throws Exception {
        PlayScreen p = Emu.puzzle(0, 0);
        Emu.key(-6);
        assertEquals(3, PlayScreen.gameState);
        int last = Emu.scrollToEnd(p, "scrollOffset");
        assertTrue(last > 0);
        assertTrue(((Boolean) Emu.get(p, "scrolledToEnd")).booleanValue());
        Emu.key(-2);
        assertEquals(last - 3, Emu.num(p, "scrollOffset"));
        Emu.key(-6);
        assertEquals(0, PlayScreen.gameState);
        Emu.key(GameScreen.KEY_NUM1);
        assertEquals(0, Emu.num(p, "selectedFrom"));
    }
}
