/*
 * Shows a loading animation on its own thread while GameScreen loads a state: each loop draws into
 * the shared back buffer, rotates it onto the canvas, flushes and sleeps 20 ms. GameScreen starts
 * the thread and later calls stop, and it polls wineReveal to decide when loading may end.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class LoadingScreen implements Runnable {
    private Thread thread = null;

    private GameScreen canvas;

    public boolean running = false;

    private Image wineImage = null;
    private Image loadingImage = null;

    private int dotCount = 1;

    public static int wineReveal = 0;

    public LoadingScreen(GameScreen canvas_) {
        canvas = canvas_;
        try {
            loadingImage = Image.createImage("/7s_loadingImg.png");

            wineImage = Image.createImage("/7s_wineImg.png");
        } catch (Exception ex) {

        }
    }

    /**
     * Resets wineReveal before the thread starts, so GameScreen's check waits for a fresh
     * animation.
     */
    public final void start() {
        running = true;
        wineReveal = 0;
        thread = new Thread(this);

        thread.start();
    }

    /**
     * Uses the GameScreen buffers and font, so those must be set up before start.
     */
    public final void run() {
        while (running) {

            GameState.bufferGraphics.setColor(0);
            GameState.bufferGraphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);

            GameState.bufferGraphics.setColor(255, 255, 255);

            GameState.bufferGraphics.drawLine(0, (Game.screenHeight>>2) + loadingImage.getHeight(), Game.screenWidth, (Game.screenHeight>>2) + loadingImage.getHeight());

            GameState.font.drawLineRaw(29, Game.screenWidth>>2, (Game.screenHeight>>1) - BitmapFont.lineHeight);

            // Borrows GameState.frameDelta as a dot timer: each drawn dot adds 10, and at 100 the
            // dot count moves on, cycling from 1 to 4, while the timer resets to 0.
            for (int n = 0; n < dotCount; ++n) {
                GameState.frameDelta += 10;

                if (GameState.frameDelta < 100) {
                    GameState.font.drawMark((byte)14, (Game.screenWidth>>2) + GameState.font.measureLine(29) + (n*7), (Game.screenHeight>>1) - BitmapFont.lineHeight);
                } else {
                    ++dotCount;

                    if (dotCount > 4) {
                        dotCount = 1;
                    }

                    GameState.frameDelta = 0;
                }
            }

            // Reveals one more row per loop, capped at the image height.
            ++wineReveal;

            if (wineReveal > wineImage.getHeight()) {
                wineReveal = wineImage.getHeight();
            }

            // Draws the first wineReveal rows flipped, with the lower edge fixed at screenHeight/4
            // plus the image height, so the image grows upward.
            GameState.bufferGraphics.drawRegion(wineImage, 0, 0, wineImage.getWidth(), wineReveal, Sprite.TRANS_MIRROR_ROT180, 1+(Game.screenWidth>>1)+(Game.screenWidth>>3), (Game.screenHeight>>2) + wineImage.getHeight() - wineReveal, 0);//TRANS_MIRROR_ROT180

            GameState.bufferGraphics.drawImage(loadingImage, (Game.screenWidth>>1)+(Game.screenWidth>>3), Game.screenHeight>>2, 0);

            try {
                GameState.mainGraphics.drawRegion(GameScreen.backBuffer, 0, 0, canvas.getHeight(), canvas.getWidth(), Sprite.TRANS_ROT90, 0, 0, 0);

                canvas.flushGraphics();

                Thread.sleep(20);
            } catch (Exception ex) {
                System.out.println("loading   "+ex);
            }
        }
    }

    /**
     * The loop ends after its current pass; nothing waits for the thread to finish.
     */
    public final void stop() {
        running = false;
    }

    public final void release() {
        thread = null;
        loadingImage = null;
        wineImage = null;
        canvas = null;
    }
}
