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
     * About 30 frames a second; each frame works out its own frameDelta.
     */
    public void run() {
        while (running) {
            screen.runFrame();
            try {
                Thread.sleep(33);
            } catch (InterruptedException ex) {
            }
        }
    }

    protected void pauseApp() {
        screen.pause();
    }

    /**
     * The frame thread ends before the screen is destroyed, unless the frame thread itself is the
     * caller (exitGame from a menu).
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
        if (screen != null) {
            screen.destroy();
        }
    }

    public void exitGame() {
        destroyApp(true);
        notifyDestroyed();
    }
}
