/*
 * Base class for screens: subclasses supply update, draw, load and unload, while static fields
 * share the screen and buffer graphics, the font and the frame timer.
 */
import javax.microedition.lcdui.Graphics;

public abstract class GameState {
    public static Graphics mainGraphics = null;
    public static Graphics bufferGraphics = null;
    public static int frameDelta = 0;
    public static long lastTime = 0;
    private static long prevTime = 0;

    public static BitmapFont font;

    private int frameCount = 0;
    private int accumTime = 0;

    public abstract void update();
    public abstract void draw();
    public abstract void load();
    public abstract void unload();

    /**
     * frameDelta is the number of milliseconds since the previous call.
     */
    public final void measureFrame() {
        prevTime = lastTime;
        lastTime = System.currentTimeMillis();
        frameDelta = (int)(lastTime - prevTime);
        accumTime += frameDelta;
        frameCount++;
        if (accumTime >= 1000) {
            accumTime -= 1000;
            frameCount = 0;
        }
    }

    /**
     * Called after loading so the first delta leaves out the loading time.
     */
    public static void resetTimer() {
        prevTime = System.currentTimeMillis();
        lastTime = prevTime;
        frameDelta = 0;
    }
}
