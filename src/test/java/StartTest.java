import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
    /** The emulator starts MainMIDlet; stages 5, 4, 2, 6 make the shared objects and the intro runs frame after frame. */
    @Test
    public void emulatorStartsTheIntro() throws Exception {
        MainMIDlet midlet = Emu.live();
        assertSame(midlet, GameScreen.midlet);
        assertEquals(0, Emu.stage());
        assertNotNull(Game.sound);
        assertNotNull(GameState.font);
        assertNotNull(Emu.get(Game.screen, "loadingScreen"));
        assertTrue(Emu.state() instanceof IntroScreen);
        long t = GameState.lastTime;
        Thread.sleep(200);
        assertTrue(GameState.lastTime > t);
        assertEquals(320, Game.screenWidth);
        assertEquals(240, Game.screenHeight);
    }
}
