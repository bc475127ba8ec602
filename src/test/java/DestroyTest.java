import static org.junit.Assert.*;

import org.junit.Test;

public class DestroyTest {
    /** Job 17: destroyApp ends the frame thread, which unloads the state, releases the loading screen and the sound. */
    @Test
    public void destroyAppReleasesEverything() throws Exception {
        MainMIDlet midlet = Emu.boot();
        GameScreen screen = Game.screen;
        Emu.screen = screen;
        for (int i = 0; i < 300 && Emu.stage() != 0; i++) {
            Thread.sleep(10);
        }
        assertNotNull(Game.sound);
        Thread frames = (Thread) Emu.get(midlet, "thread");
        midlet.destroyApp(true);
        assertFalse(frames.isAlive());
        assertNull(Emu.get(screen, "gameState"));
        assertNull(Emu.get(screen, "loadingScreen"));
        assertNull(Game.sound);
        assertNull(GameScreen.midlet);
    }
}
