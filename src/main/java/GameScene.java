import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * The music player, held in Game.sound. Track 1 is the menu's and track 2 the puzzle's; a loaded
 * track plays only while volume is above 0.
 */
public final class GameScene {
    /**
     * 0 nothing loaded, 1 a track loaded, 2 started. Above 0, a pause or a load is followed by
     * resume().
     */
    public static int state = 0;

    /**
     * Music volume 0 to 100, the level of the player's VolumeControl. 0 until the player chooses
     * sound at the intro's prompt.
     */
    public static int volume = 0;

    private Player player;
    private VolumeControl volumeControl;

    /**
     * Closes the loaded track, if any.
     */
    public final void reset() {
        if (player != null) {
            player.close();
        }
        player = null;
        volumeControl = null;
        state = 0;
    }

    /**
     * Loads a track, looping, without starting it.
     */
    public final void load(int track) {
        reset();
        try {
            InputStream is = getClass().getResourceAsStream(new StringBuffer("/track").append(track).append(".mid").toString());
            player = Manager.createPlayer(is, "audio/midi");
            player.realize();
            player.prefetch();
            player.setLoopCount(-1);
            volumeControl = (VolumeControl) player.getControl("VolumeControl");
            state = 1;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void play(int track) {
        load(track);
        play();
    }

    /**
     * Starts the loaded track at the current volume; at volume 0 it stays silent.
     */
    public final void play() {
        applyVolume();
    }

    public final void stop() {
        if (player == null) {
            return;
        }
        try {
            player.stop();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        state = 1;
    }

    /**
     * Sets the player's level to volume and, above 0, keeps the track playing.
     */
    public final void applyVolume() {
        if (player == null) {
            return;
        }
        try {
            if (volumeControl != null) {
                volumeControl.setLevel(volume);
            }
            if (volume > 0) {
                player.start();
                state = 2;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void pause() {
        stop();
    }

    public final void resume() {
        play();
    }

    public final void release() {
        reset();
    }
}
