import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: shows one GameScreen and runs its frames on a thread of its own.
 */
public final class MainMIDlet extends MIDlet implements Runnable {
    private GameScreen screen;
    private Thread thread;
    private volatile boolean running;

    protected void startApp() {
        if (screen == null) {
            screen = new GameScreen(this);
            Game.screen = screen;
        }
        Display.getDisplay(this).setCurrent(screen);
        if (thread == null) {
            running = true;
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * About 30 frames a second; each frame works out its own frameDelta. Once destroyApp stops the
     * loop, the screen is destroyed here, after the last frame has ended.
     */
    public void run() {
        while (running) {
            screen.runFrame();
            try {
                Thread.sleep(33);
            } catch (InterruptedException ex) {
            }
        }
        screen.destroy();
    }

    protected void pauseApp() {
        screen.pause();
    }

    /**
     * Stops the frame thread and waits for it to destroy the screen, unless the frame thread itself
     * is the caller (exitGame from a menu): then the screen goes when that frame ends.
     */
    protected void destroyApp(boolean unconditional) {
        running = false;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException ex) {
            }
        }
        thread = null;
    }

    public void exitGame() {
        destroyApp(true);
        notifyDestroyed();
    }
}
