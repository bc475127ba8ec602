/*
 * Runs the game's main canvas as a stage machine in which each runFrame call advances one step: it
 * sets up shared resources, loads the GameState chosen by mode behind a LoadingScreen thread, then
 * updates and draws that state every frame until it is paused. All drawing goes into backBuffer,
 * which is laid out in landscape, and each frame is copied to the portrait canvas rotated 90
 * degrees. Key and touch events become bit flags in keyState and newKeys. Touches are first mapped
 * into the rotated coordinates and then turned into soft-key presses or direction presses from
 * swipes.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public final class GameScreen extends GameCanvas {
    /**
     * Bits of keys currently held: set on press and flipped back on release; static, so shared
     * across instances.
     */
    private static int keyState = 0;
    public static int lastKeys = 0;
    /**
     * Bits of keys pressed since the last running frame; runFrame moves them into lastKeys and
     * clears them.
     */
    private int newKeys = 0;

    public static MainMIDlet midlet;
    private GameState gameState;
    private LoadingScreen loadingScreen;
    /**
     * Stage codes: 5 first call, 4 create shared resources, 1 unload old state, 2 build and load
     * new state, 6 wait for loading to finish, 0 running, 3 paused.
     */
    private int stage;
    /**
     * Picks the state built in stage 2: 0 IntroScreen, 1 MainMenuScreen, 2 PlayScreen.
     */
    private int mode = 0;

    /**
     * Last swipe direction in degrees, from -180 to 180; pointerReleased reads it to release the
     * key that the swipe pressed.
     */
    private static float swipeAngle;

    public static Image backBuffer;

    public GameScreen(MainMIDlet midlet_) {
        // Passing false keeps keyPressed and keyReleased events coming to this canvas.
        super(false);

        super.setFullScreenMode(true);

        midlet = midlet_;
        stage = 5;
        mode = 0;

        // Width and height are swapped because the game is drawn landscape on a portrait canvas.
        Game.screenWidth = getHeight();
        Game.screenHeight = getWidth();

        GameState.mainGraphics = getGraphics();

        try {
            // If creating the buffer fails, backBuffer and bufferGraphics stay null.
            backBuffer = Image.createImage(getHeight(), getWidth());

            GameState.bufferGraphics = backBuffer.getGraphics();
        } catch (Exception ex) {

        }
    }

    /**
     * Stage 1 unloads the current state on the next frame, then stage 2 loads the one for mode_.
     */
    public final void setMode(int mode_) {
        mode = mode_;
        stage = 1;
    }

    public final void sizeChanged(int w, int h) {
        GameState.mainGraphics = getGraphics();
    }

    /**
     * Pausing only happens from the running stage, so an interruption during loading leaves
     * loading to continue.
     */
    public final void pause() {
        if (stage == 0) {
            stage = 3;

            if (Game.sound != null) {
                Game.sound.pause();
            }
        }
    }

    public final void hideNotify() {
        pause();
    }

    public final void runFrame() {
        switch(stage) {
        case 0:
            // lastKeys thus holds the presses made since the previous frame, and each press is
            // seen for exactly one frame.
            lastKeys = newKeys;
            newKeys = 0;

            try {
                gameState.measureFrame();

                gameState.update();
                gameState.draw();

                // Rotating the landscape buffer by 90 degrees fills the whole portrait canvas.
                GameState.mainGraphics.drawRegion(backBuffer, 0, 0, getHeight(), getWidth(), Sprite.TRANS_ROT90, 0, 0, 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            break;
        // Starts the loading animation before unloading, so the screen keeps drawing while the old
        // state is freed.
        case 1:
            if (gameState != null) {
                if (loadingScreen != null) {
                    if (!loadingScreen.running) {
                        loadingScreen.start();
                    }
                }
                gameState.unload();
                System.gc();
            }

            stage = 2;
            break;
        // Returns without flushGraphics; the loading thread, when it is running, does its own
        // flushing.
        case 2:
            switch (mode) {
            case 0:
                gameState = new IntroScreen();
                break;
            case 1:
                gameState = new MainMenuScreen();
                break;
            case 2:
                gameState = new PlayScreen();
                break;
            }
            gameState.load();
            stage = 6;
            newKeys = 0;
            return;
        case 3:
            GameState.bufferGraphics.setColor(0);
            GameState.bufferGraphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);

            if (GameState.font.measureLine(11) > Game.screenWidth) {
                GameState.font.drawLine(11, 5, (Game.screenHeight >> 1) - 8);
            } else {
                GameState.font.drawLineRaw(11, (Game.screenWidth >> 1) - (GameState.font.measureLine(11) >> 1), (Game.screenHeight >> 1));
            }
            GameState.mainGraphics.drawRegion(backBuffer, 0, 0, getHeight(), getWidth(), Sprite.TRANS_ROT90, 0, 0, 0);
            break;
        // Created once: sound, font and loading screen are shared by every later state, and the
        // font must exist before the loading thread draws text.
        case 4:
            Game.sound = new GameScene();

            GameState.font = new BitmapFont(GameState.mainGraphics, "7s_Font", 1);

            loadingScreen = new LoadingScreen(this);

            stage = 2;
            break;
        // The first call only moves on to stage 4 and flushes.
        case 5:
            stage = 4;
            break;
        // The intro (mode 0) starts at once; the other modes wait until the loading thread's
        // reveal counter, raised by one each loop of about 20 ms, reaches 120.
        case 6:
            if (mode == 0) {
                loadingScreen.stop();
                System.gc();
                lastKeys = 0;
                newKeys = 0;
                stage = 0;
                GameState.resetTimer();
            } else {
                if (LoadingScreen.wineReveal >= 120) {
                    loadingScreen.stop();
                    System.gc();
                    lastKeys = 0;
                    newKeys = 0;
                    stage = 0;
                    GameState.resetTimer();

                    // Sound resumes only when GameScene.state is positive.
                    if (GameScene.state > 0) {
                        Game.sound.resume();
                    }
                }
            }
            break;
        }
        flushGraphics();
    }

    /**
     * Each key sets the same bit in both keyState and newKeys; key presses are ignored while
     * paused.
     */
    public final void keyPressed(int keyCode) {
        if (stage == 3) {
            return;
        }

        // Negative codes are device key codes for soft keys and the direction pad; KEY_NUM
        // constants are the keypad digits.
        switch(keyCode) {
        case -7:
        case -22://right soft key
            keyState |= 0x40;
            newKeys |= 0x40;
            break;
        case -6:
        case -21://left soft key
            keyState |= 0x20;
            newKeys |= 0x20;
            break;
        case KEY_NUM5:
        case -5://middle
            keyState |= 0x10;
            newKeys |= 0x10;
            break;
        case -1://Up
            // While PlayScreen.gameState is 0 in mode 2, Up and Left both report bit 8, the same as
            // Right.
            if(PlayScreen.gameState == 0 && mode == 2) {
                keyState |= 8;
                newKeys |= 8;
            } else {
                keyState |= 1;
                newKeys |= 1;
            }
            break;
        case KEY_NUM2:
            keyState |= 1;
            newKeys |= 1;
            break;
        case KEY_NUM8:
        case -2: //Down
            keyState |= 2;
            newKeys |= 2;
            break;
        case KEY_NUM6:
        case -4: //right
            keyState |= 8;
            newKeys |= 8;
            break;
        case -3: //left
            if(PlayScreen.gameState == 0 && mode == 2) {
                keyState |= 8;
                newKeys |= 8;
            } else {
                keyState |= 4;
                newKeys |= 4;
            }
            break;
        case KEY_NUM4:
            keyState |= 4;
            newKeys |= 4;
            break;
        case KEY_STAR:
            keyState |= 0x100;
            newKeys |= 0x100;
            break;
        case KEY_POUND:
            keyState |= 0x80;
            newKeys |= 0x80;
            break;
        case KEY_NUM0:
            keyState |= 0x200;
            newKeys |= 0x200;
            break;
        case KEY_NUM1:
            keyState |= 0x400;
            newKeys |= 0x400;
            break;
        case KEY_NUM3:
            keyState |= 0x800;
            newKeys |= 0x800;
            break;
        case KEY_NUM7:
            keyState |= 0x1000;
            newKeys |= 0x1000;
            break;
        case KEY_NUM9:
            keyState |= 0x2000;
            newKeys |= 0x2000;
            break;
        }
    }

    public final void keyReleased(int keyCode) {
        // While paused, any release with a nonzero code resumes play instead of being handled as a
        // key.
        if(stage == 3 && keyCode != 0){
            if (GameScene.state > 0) {
                Game.sound.resume();
            }
            stage = 0;
            // Setting lastTime to now keeps the time spent paused out of the next frameDelta.
            GameState.lastTime = System.currentTimeMillis();
            return;
        }
        // XOR flips the bit that keyPressed set, clearing it as long as the press was recorded.
        switch(keyCode) {
        case -7:
        case -22://right soft key
            keyState ^= 0x40;
            break;
        case -6:
        case -21://left soft key
            keyState ^= 0x20;
            break;
        case KEY_NUM5:
        case -5://middle
            keyState ^= 0x10;
            break;
        case -1://Up
            if(PlayScreen.gameState == 0 && mode == 2) {
                keyState ^= 8;
            } else {
                keyState ^= 1;
            }
            break;
        case KEY_NUM2:
            keyState ^= 1;
            break;
        case KEY_NUM8:
        case -2: //Down
            keyState ^= 2;
            break;
        case KEY_NUM6:
        case -4: //right
            keyState ^= 8;
            break;
        case -3: //left
            if(PlayScreen.gameState == 0 && mode == 2) {
                keyState ^= 8;
            } else {
                keyState ^= 4;
            }
            break;
        case KEY_NUM4:
            keyState ^= 4;
            break;
        case KEY_STAR:
            keyState ^= 0x100;
            break;
        case KEY_POUND:
            keyState ^= 0x80;
            break;
        case KEY_NUM0:
            keyState ^= 0x200;
            break;
        case KEY_NUM1:
            keyState ^= 0x400;
            break;
        case KEY_NUM3:
            keyState ^= 0x800;
            break;
        case KEY_NUM7:
            keyState ^= 0x1000;
            break;
        case KEY_NUM9:
            keyState ^= 0x2000;
            break;
        }
    }

    /**
     * Touches in a 45-pixel bottom corner press a soft key: the bottom left is the left soft key
     * and the bottom right the right one. With screenWidth 320, pointerX 300 is at least 275, so
     * it presses -7.
     */
    public final void pointerPressed(int x, int y) {
        // the screen is drawn rotated, so map the touch into game coordinates
        Game.pointerX = y;
        // With screenHeight 240, a touch at canvas x 10 gives pointerY 230, the bottom edge.
        Game.pointerY = Game.screenHeight-x;

        // Lets the next drag produce one swipe key press for this touch.
        Game.swipeReady = true;

        if (stage == 3) {
            return;
        }

        if (Game.pointerX >= 0 && Game.pointerX <= 45 && Game.pointerY >= Game.screenHeight-45 && Game.pointerY <= Game.screenHeight) {
            keyPressed(-6);
        } else if (Game.pointerX >= Game.screenWidth-45 && Game.pointerX <= Game.screenWidth && Game.pointerY >= Game.screenHeight-45 && Game.pointerY <= Game.screenHeight) {
            keyPressed(-7);
        }

    }

    /**
     * Turns a drag into a single direction key press based on the angle from the touch-down point
     * to the current drag point.
     */
    public final void pointerDragged(int x, int y) {
        Game.dragX = y;
        Game.dragY = Game.screenHeight-x;

        // A drag along only one axis is not handled, because both coordinates must differ.
        if(Game.pointerX != Game.dragX && Game.pointerY != Game.dragY) {
            double deltaX = Game.pointerX-Game.dragX;
            double deltaY = Game.pointerY-Game.dragY;

            double angle = 0f;

            // deltaY is zero here, so atan(deltaX/deltaY) cannot be used.
            if(deltaX + deltaY == deltaX) {//y-axis case...
            //undefined and infinity case
                if(deltaX >= 0) {
                    angle = +1.5707963267948966d;
                } else {
                    angle = -1.5707963267948966d;
                }
            } else {
                // atan only covers -90 to 90 degrees; angles with negative deltaY are moved into
                // the other half, giving -180 to 180.
                angle = MathUtil.atan(deltaX/deltaY);

                if(deltaY < 0.0d) {
                    if(angle <= 0.0d) {
                        angle += Math.PI;
                    } else {
                        angle -= Math.PI;
                    }
                }
            }

            swipeAngle = (float)angle;

            // Converts radians to degrees.
            swipeAngle = (float)(swipeAngle * 180f / Math.PI);

            if(Game.dragX <= 0) {
                Game.dragX = 0;
            }
            if(Game.dragX >= Game.screenWidth) {
                Game.dragX = Game.screenWidth;
            }
            // Example: deltaX -30 and deltaY 5 give atan(-6), about -80.5 degrees, which falls
            // between -140 and -40 and presses -4 (right); from 40 to 140 presses left, beyond 140
            // either way presses down, and anything else presses up.
            if(Game.swipeReady) {
                if (swipeAngle > 40f && swipeAngle < 140f) {//+90
                    keyPressed(-3);
                } else if (swipeAngle < -40f && swipeAngle > -140f) {//-90
                    keyPressed(-4);
                } else if ((swipeAngle > 140f && swipeAngle <= 180f) || (swipeAngle < -140f && swipeAngle >= -180f)) {//+-180
                    keyPressed(-2);
                } else {
                    keyPressed(-1);
                }
                Game.swipeReady = false;
            }
        }

        // The drag point is reset to the touch-down point, so the angle is always measured from
        // where the touch began.
        Game.dragX = Game.pointerX;
        Game.dragY = Game.pointerY;
    }

    /**
     * A release while paused only resumes play. Otherwise it releases a soft key when the touch
     * began in that key's corner.
     */
    public final void pointerReleased(int x, int y) {
        if (stage == 3) {
            if (GameScene.state > 0) {
                Game.sound.resume();
            }
            Game.pointerX = -1;
            Game.pointerY = -1;

            Game.dragX = -1;
            Game.dragY = -1;

            stage = 0;
            GameState.lastTime = System.currentTimeMillis();
            return;
        }

        if (Game.pointerX >= 0 && Game.pointerX <= 45 && Game.pointerY >= Game.screenHeight-45 && Game.pointerY <= Game.screenHeight) {
            keyReleased(-6);
        } else if (Game.pointerX >= Game.screenWidth-45 && Game.pointerX <= Game.screenWidth && Game.pointerY >= Game.screenHeight-45 && Game.pointerY <= Game.screenHeight) {
            keyReleased(-7);
        }

        // Outside mode 2 the direction key pressed by the last swipe is released here; in mode 2
        // that bit stays set in keyState.
        if (mode != 2) {
            if (swipeAngle > 40f && swipeAngle < 140f) {//+90
                keyReleased(-3);
            } else if (swipeAngle < -40f && swipeAngle > -140f) {//-90
                keyReleased(-4);
            } else if ((swipeAngle > 140f && swipeAngle <= 180f) || (swipeAngle < -140f && swipeAngle >= -180f)) {//+-180
                keyReleased(-2);
            } else {
                keyReleased(-1);
            }
        }

        // -1 marks that no touch is active.
        Game.pointerX = -1;
        Game.pointerY = -1;

        Game.dragX = -1;
        Game.dragY = -1;

    }

    /**
     * Frees the current state, the loading screen and the sound, and clears the shared Game
     * references.
     */
    public final void destroy() {
        midlet = null;
        if (gameState != null) {
            gameState.unload();
        }
        gameState = null;
        if (loadingScreen != null) {
            loadingScreen.release();
        }
        loadingScreen = null;

        Game.sharedResources = null;
        if (Game.sound != null) {
            Game.sound.release();
        }
        Game.sound = null;
        Game.sharedState = null;
    }
}
