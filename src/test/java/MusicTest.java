import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;

public class MusicTest {
    private static int player() throws Exception {
        return ((Player) Emu.get(Game.sound, "player")).getState();
    }

    /** The menu's track plays only above volume 0 and a volume change starts or stops it; the puzzle's track is loaded, then started once loading is over. */
    @Test
    public void musicFollowsScreensAndVolume() throws Exception {
        GameScene.volume = 0;
        Emu.fresh();
        Emu.toMenu(-6);
        assertEquals(1, GameScene.state);
        assertEquals(Player.PREFETCHED, player());
        Emu.key(-2);
        Emu.key(-5);
        Emu.frames(1);
        Emu.key(-4);
        assertEquals(2, GameScene.state);
        assertEquals(Player.STARTED, player());
        Emu.key(-3);
        assertEquals(Player.PREFETCHED, player());
        Emu.key(-4);

        Game.screen.setMode(2);
        Emu.frames(2);
        assertEquals(6, Emu.stage());
        assertEquals(1, GameScene.state);
        assertEquals(Player.PREFETCHED, player());
        Emu.loaded();
        assertEquals(2, GameScene.state);
        assertEquals(Player.STARTED, player());
    }
}
