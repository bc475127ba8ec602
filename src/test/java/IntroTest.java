import static org.junit.Assert.*;

import org.junit.Test;

public class IntroTest {
    /** Right soft key or fire turns the sound on at 50, the left soft key leaves it off; then two splashes of 1.2 s and the poster. */
    @Test
    public void soundPromptThenSplashesThenPoster() throws Exception {
        GameScene.volume = 0;
        Emu.fresh();
        Emu.key(-6);
        assertEquals(0, GameScene.volume);
        assertEquals(1, Emu.num(Emu.state(), "state"));

        Emu.fresh();
        Emu.frames(3);
        assertEquals(0, Emu.num(Emu.state(), "state"));
        Emu.key(GameScreen.KEY_NUM5);
        assertEquals(50, GameScene.volume);
        assertEquals(1, Emu.num(Emu.state(), "state"));
        Emu.after(900);
        assertEquals(1, Emu.num(Emu.state(), "state"));
        Emu.after(400);
        assertEquals(2, Emu.num(Emu.state(), "state"));
        Emu.after(1300);
        assertEquals(3, Emu.num(Emu.state(), "state"));
        Emu.frames(5);
        assertEquals(3, Emu.num(Emu.state(), "state"));
    }

    /** A key on the poster opens the main menu through the loading screen, which reveals 120 rows of wine first. */
    @Test
    public void keyLeavesIntroThroughLoadingScreen() throws Exception {
        Emu.fresh();
        MainMenuScreen menu = Emu.toMenu(-7);
        assertNotNull(menu);
        assertTrue(LoadingScreen.wineReveal >= 120);
        LoadingScreen loading = (LoadingScreen) Emu.get(Emu.screen, "loadingScreen");
        assertFalse(loading.running);
    }

    /** A tap on the poster leaves the intro too; one before the poster does not. */
    @Test
    public void tapOnPosterLeavesIntro() throws Exception {
        Emu.fresh();
        Emu.key(-7);
        Emu.tap(160, 120);
        assertEquals(0, Emu.stage());
        Emu.after(1300);
        Emu.after(1300);
        Emu.tap(160, 120);
        assertEquals(1, Emu.stage());
    }
}
