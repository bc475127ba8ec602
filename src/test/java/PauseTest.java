import static org.junit.Assert.*;

import org.junit.Test;

public class PauseTest {
    /** Pixels in the font's colour on row 126 of the back buffer, which crosses line 11. */
    private static int textPixels() {
        int[] row = new int[320];
        GameScreen.backBuffer.getRGB(row, 0, 320, 0, 126, 320, 1);
        int n = 0;
        for (int i = 0; i < row.length; i++) {
            if ((row[i] & 0xFFFFFF) == 0xF8F8F8) {
                n++;
            }
        }
        return n;
    }

    /** pauseApp shows line 11 centred on black and a key release resumes; hideNotify pauses the music, a tap resumes it. */
    @Test
    public void systemPauseShowsMessageAndResumes() throws Exception {
        MainMIDlet midlet = Emu.live();
        midlet.pauseApp();
        assertEquals(3, Emu.stage());
        Thread.sleep(200);
        int[] corner = new int[1];
        GameScreen.backBuffer.getRGB(corner, 0, 1, 2, 2, 1, 1);
        assertEquals(0, corner[0] & 0xFFFFFF);
        assertTrue(textPixels() > 20);
        Game.screen.keyReleased(-5);
        assertEquals(0, Emu.stage());

        GameScene.volume = 50;
        Emu.fresh();
        Emu.toMenu(-7);
        assertEquals(2, GameScene.state);
        Emu.screen.hideNotify();
        Emu.frames(1);
        assertEquals(3, Emu.stage());
        assertEquals(1, GameScene.state);
        Emu.screen.pointerReleased(100, 100);
        assertEquals(0, Emu.stage());
        assertEquals(2, GameScene.state);
    }
}
