import static org.junit.Assert.*;

import org.junit.Test;

public class DestroyTest {
    /** destroyApp ends the frame thread, which unloads the state, releases the loading screen and the sound. */
    @Test
    public void destroyAppReleasesEverything() throws Exception {
        MainMIDlet midlet = Emu.live();
        GameScreen screen = Game.screen;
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
