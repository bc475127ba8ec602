/*
 * Runs a glass-pouring puzzle screen. load reads the art and calls initLevel, which sets each
 * glass's capacity, starting fill and, in guided mode, a list of solution moves for the current
 * Game.level. update switches on the static gameState (0 play, 1 pause menu, 3 help, 4 solved) and
 * turns taps and the key bits in GameScreen.lastKeys into a chosen source and target glass. It
 * then pours one pixel per call until the target is full or the source is empty, and checks the
 * level's goal when each pour ends. draw reads the same fields to paint glasses, fills, counters,
 * banners and menus into bufferGraphics; in state 0 it also changes gameState on the pause and
 * help keys. Fills are stored in pixels, stepSize pixels per unit of capacity, and shown as units
 * by dividing by stepSize.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Every field belongs to the instance except gameState and playMode, which are static, so their
 * values outlive one screen and are visible to any code that reads them.
 */
public final class PlayScreen extends GameState{
    private Image pauseGlowImage;
    private Image okGlowImage;
    private Image glassesImage;
    private Image wineImage;
    private Image movesImage;
    private Image yesImage;
    private Image noImage;
    private Image backImage;
    private Image optionSelectionImage;
    private Image stripImage;
    private Image patternImage;
    private Image numberFontImage;
    private Image helpImage;
    private Image pauseImage;
    private Image stripTileLeft;
    private Image stripTileRight;
    private Image fillNumberImage;
    private Image helpIconImage;
    private Image menuIconImage;
    private Image maxFillingImage;
    private Image puzzleEndImage = null;
    private Image solveEndImage = null;
    /**
     * Phase that update and draw both switch on: 0 play, 1 pause menu, 2 does nothing, 3 help
     * text, 4 puzzle solved. The constructor puts it back to 0.
     */
    public static int gameState = 0;
    /**
     * Width of one glass in pixels, used for the touch box, the glass art region and the offsets
     * of the labels under each glass.
     */
    private int pieceWidth = 36;
    /**
     * Pixels of glass below the liquid. Fills start this far above the floor strip, and each glass
     * rises pieceOffset plus capacity times stepSize above the strip.
     */
    private int pieceOffset = 37;
    /**
     * Pixels per unit of capacity. Counts are kept in pixels, so a fill of 40 with stepSize 5 is
     * shown as 8.
     */
    private int stepSize = 5;
    /**
     * Capacities in units of glasses 0 to 3, set by initLevel and drawn above each glass;
     * stackHeight3 is 0 on three-glass levels.
     */
    private int stackHeight0 = 0;
    private int stackHeight1 = 0;
    private int stackHeight2 = 0;
    private int stackHeight3 = 0;
    /**
     * Number of glasses in the level, 3 or 4. Key bit 4 selects glass 3 only when this is 4, and
     * draw picks its layout from it.
     */
    private int columnCount = 0;
    /**
     * Fill at which each glass counts as full, in pixels: capacity times stepSize, so a capacity
     * of 13 gives 65.
     */
    private int[] targetCounts = null;
    /**
     * Current fill of each glass in pixels. A running pour moves one pixel from source to target
     * on each update.
     */
    private int[] currentCounts = null;
    /**
     * 0 lets the player choose glasses; 1 plays back solutionMoves as hints and skips player
     * selection.
     */
    protected static int playMode = 0;
    /**
     * Pairs of 1-based glass numbers, source then target, read two entries at a time; initLevel
     * sets it to null unless playMode is 1.
     */
    private int[] solutionMoves = null;
    /**
     * Index of the source glass, or -1 for none; selectedTo holds the target the same way. A pour
     * runs for as long as both are set.
     */
    private int selectedFrom = -1;
    private int selectedTo = -1;
    /**
     * True after a source is chosen and before a target is. draw flashes the source's labels while
     * it is set.
     */
    private boolean holdingPiece;
    /**
     * Number of solution pairs already handed out in guided mode; it indexes solutionMoves at 2 *
     * hintCount.
     */
    private int hintCount = 0;
    /**
     * Open page of the pause menu. It takes the row index that was chosen, so each value means a
     * different page in the two play modes.
     */
    private int menuState = 0;
    /**
     * Highlighted row of the pause menu list; it wraps between 0 and maxMenuIndex.
     */
    private int menuCursor = 0;
    /**
     * Banner to show: -1 none, 0 the source was chosen again as target, 1 the source holds one
     * pixel or less, 2 the target is already full. update sets it and clears it when messageTimer
     * runs out.
     */
    private int messageType = -1;
    /**
     * Set by draw while a banner is up and by a hint request in guided mode. Guided mode shows the
     * flashing hint prompt only while this is false.
     */
    private boolean showMessage;
    /**
     * Page titles: index 0 heads the volume page and index 1 the exit page.
     */
    private Image []menuImages;
    /**
     * Completed pours. It is shown at the top right and on the solved page, and reset only by the
     * restart page.
     */
    private int moveCount = 0;
    /**
     * True while a pour is in progress. In play mode it blocks new selections until the pour ends.
     */
    private boolean animatingMove;
    /**
     * The overlay tile is half the screen in each direction, so four tiles cover the whole screen.
     */
    private int bufferWidth = Game.screenWidth >> 1;
    private int bufferHeight = Game.screenHeight >> 1;
    /**
     * ARGB pixels of the solved-state overlay, bufferWidth by bufferHeight, filled once in load.
     */
    private int[] pixelBuffer;
    /**
     * Help text scroll position passed to drawWrapped as an int. It changes by 3 per key press and
     * resets to 0 when help is opened from play.
     */
    private float scrollOffset = 0;
    /**
     * Last value drawWrapped returned. While it is true, scrolling further down is refused.
     */
    private boolean scrolledToEnd;
    /**
     * Last row index of the pause menu list: 3 in play mode (four rows) and 2 in guided mode
     * (three rows).
     */
    private int maxMenuIndex = 0;
    /**
     * Capacities copied from the stackHeight fields, used to size the touch box of each glass.
     */
    private int[] columnHeights;
    /**
     * Left edge of each glass for touch tests. The values match the x positions draw uses for the
     * glass art.
     */
    private int[] columnX;
    /**
     * Room left in the target, in pixels, recomputed on every pour step.
     */
    private int moveDelta;
    /**
     * Sum of frameDelta while a banner is up; the banner clears once it passes 4000.
     */
    private float messageTimer = 0;
    /**
     * Blink clock shared by every drawMessage call.
     */
    private int flashTimer = 0;

    /**
     * Resets the sound player, loads sound 2 and puts the screen into the play phase. playMode is
     * not touched, so it keeps whatever value it already had.
     */
    PlayScreen() {
        Game.sound.reset();
        Game.sound.load(2);
        gameState = 0;
    }
    /**
     * Creates the touch arrays before the try block, so initLevel can still write to them if an
     * image load throws. Any exception is printed and skips the rest of the loads, but initLevel
     * still runs afterwards.
     */
    public final void load() {
        columnHeights = new int[4];
        columnX = new int[4];
        try {
            glassesImage = Image.createImage("/7s_glasses.png");
            wineImage = Image.createImage("/7s_wineImg.png");
            pauseImage = Image.createImage("/7s_pause_img.png");
            pauseGlowImage = Image.createImage("/7s_pauseglow_img.png");
            movesImage = Image.createImage("/7s_moves_img.png");
            yesImage = Image.createImage("/7s_yes_img.png");
            okGlowImage = Image.createImage("/okglow_img.png");
            noImage = Image.createImage("/7s_no_img.png");
            optionSelectionImage = Image.createImage("/7s_Option_Selection_img.png");
            backImage = Image.createImage("/7s_back_img.png");
            stripImage = Image.createImage("/7s_strip_img.png");
            maxFillingImage = Image.createImage("/MaxFilling_img.png");
            menuImages = new Image[3];
            menuImages[0] = Image.createImage("/7s_options.png");
            menuImages[1] = Image.createImage("/7s_menu.png");
            menuImages[2] = Image.createImage("/7s_exit.png");
            patternImage = Image.createImage("/Pattern.png");
            numberFontImage = Image.createImage("/7s_numberfont.png");
            stripTileLeft = Image.createImage("/stripImg1.png");
            stripTileRight = Image.createImage("/stripImg2.png");
            helpIconImage = Image.createImage("/7s_help_icon.png");
            menuIconImage = Image.createImage("/7s_menu_icon.png");
            fillNumberImage = Image.createImage("/fillNumber_img.png");
            helpImage = Image.createImage("/7s_help.png");
            puzzleEndImage = Image.createImage("/puzzleendImg.png");
            solveEndImage = Image.createImage("/solveendImg.png");
            // Half the width by half the height, a quarter of the screen; draw repeats it to cover
            // the screen in the solved state.
            pixelBuffer = new int[bufferWidth * bufferHeight];
            // Every pixel gets the same ARGB value. draw passes processAlpha true, so its alpha
            // byte blends the tint over the scene.
            for (int i = 0; i < pixelBuffer.length; i++) {
                pixelBuffer[i] = 0x77335257;
            }
            Image.createRGBImage(pixelBuffer, 10, 10, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try, so the level is set up even when an image failed to load.
        initLevel();
    }

    /**
     * Advances one frame for the current gameState. In play it maps input to glass choices, runs
     * one step of any pour, checks for a win and times banners; the other states handle menu, help
     * and end-screen input. It reads and rewrites the shared GameScreen.lastKeys and
     * Game.pointerX/Y, and sets the pointer to -1 once a tap is used so the same tap is not acted
     * on again.
     */
    public final void update() {
        switch(gameState) {
            case 0:
                // Player input is read only in play mode and while no pour is running. Otherwise
                // control goes to the guided branch, which does nothing unless playMode is not 0,
                // so in play mode input is ignored for the whole pour.
                if(playMode == 0 && !animatingMove) {
                    // a touch on a glass is turned into that glass's key
                    for(int i = 0; i < columnCount; i++){
                        // The box spans the glass width and runs from the glass top, capacity
                        // times stepSize plus pieceOffset above the floor strip, down to the
                        // strip. For example, capacity 8 gives 8 * 5 + 37 = 77 pixels of height.
                        if(Game.pointerX >= columnX[i] && Game.pointerX <= columnX[i] + pieceWidth
                                && Game.pointerY >= Game.screenHeight - stripTileLeft.getHeight() - ((columnHeights[i] * stepSize)+pieceOffset)
                                && Game.pointerY <= Game.screenHeight - stripTileLeft.getHeight() - ((columnHeights[i] * stepSize)+pieceOffset) +  ((columnHeights[i] * stepSize) + pieceOffset)) {
                            // Glasses 0, 1, 2 and 3 map to key bits 0x400, 1, 0x800 and 4, which
                            // are the bits tested below. The pointer is reset so later glasses in
                            // the loop skip the miss branch.
                            switch (i){
                                case 0:
                                    GameScreen.lastKeys = 1024;
                                    Game.pointerX = -1;
                                    Game.pointerY = -1;
                                    break;
                                case 1:
                                    GameScreen.lastKeys =  1;
                                    Game.pointerX = -1;
                                    Game.pointerY = -1;
                                    break;
                                case 2:
                                    GameScreen.lastKeys = 2048;
                                    Game.pointerX = -1;
                                    Game.pointerY = -1;
                                    break;
                                case 3:
                                    GameScreen.lastKeys = 4;
                                    Game.pointerX = -1; Game.pointerY = -1;
                                    break;
                            }
                        }
                        else if(Game.pointerX != -1 && Game.pointerY != -1 && GameScreen.lastKeys != 32 && GameScreen.lastKeys != 64) {
                            GameScreen.lastKeys = 256;
                        }
                    }
                    // Selection for glass 0. With no source held, the glass becomes the source.
                    // With a source held, it becomes the target and the hold ends, which starts
                    // the pour further down in this same update. The branches for glasses 1 to 3
                    // repeat this with their own index.
                    if((GameScreen.lastKeys & 0x400) != 0) {
                        if(!holdingPiece && selectedTo != 0) {
                            selectedFrom = 0;
                            holdingPiece = true;
                            messageType = -1;
                        } else if(holdingPiece) {
                            selectedTo = 0;
                            holdingPiece = false;
                            messageType = -1;
                        }
                        // Choosing the held source again as the target is refused: banner 0 shows,
                        // the hold is kept and the target is cleared, so the player can still pick
                        // another glass.
                        if(selectedFrom == selectedTo) {
                            messageType = 0;
                            messageTimer = 0;
                            holdingPiece = true;
                            selectedTo = -1;
                        }
                        else if(selectedTo != -1 && currentCounts[selectedTo] == targetCounts[selectedTo]) {
                            messageType = 2;
                            messageTimer = 0;
                            selectedTo = -1;
                            holdingPiece = true;
                        }
                    }
                    else if((GameScreen.lastKeys & 1) != 0) {
                        if(!holdingPiece && selectedTo != 1) {
                            selectedFrom = 1;
                            holdingPiece = true;
                            messageType = -1;
                        } else if(holdingPiece) {
                            selectedTo = 1;
                            holdingPiece = false;
                            messageType = -1;
                        }
                        if(selectedFrom == selectedTo) {
                            messageType = 0;
                            messageTimer = 0;
                            holdingPiece = true;
                            selectedTo = -1;
                        }
                        else if(selectedTo != -1 && currentCounts[selectedTo] == targetCounts[selectedTo]) {
                            messageType = 2;
                            messageTimer = 0;
                            selectedTo = -1;
                            holdingPiece = true;
                        }
                    }
                    else if((GameScreen.lastKeys & 0x800) != 0) {
                        if(!holdingPiece && selectedTo != 2) {
                            selectedFrom = 2;
                            holdingPiece = true;
                            messageType = -1;
                        } else if(holdingPiece) {
                            selectedTo = 2;
                            holdingPiece = false;
                            messageType = -1;
                        }
                        if(selectedFrom == selectedTo) {
                            messageType = 0;
                            messageTimer = 0;
                            holdingPiece = true;
                            selectedTo = -1;
                        }
                        else if(selectedTo != -1 && currentCounts[selectedTo] == targetCounts[selectedTo]) {
                            messageType = 2;
                            messageTimer = 0;
                            selectedTo = -1;
                            holdingPiece = true;
                        }
                    }
                    else if((GameScreen.lastKeys & 4) != 0) {
                        // Glass 3 exists only on four-glass levels; on three-glass levels bit 4
                        // changes nothing here.
                        if(columnCount == 4) {
                            if(!holdingPiece && selectedTo != 3) {
                                selectedFrom = 3;
                                holdingPiece = true;
                                messageType = -1;
                            } else if(holdingPiece) {
                                selectedTo = 3;
                                holdingPiece = false;
                                messageType = -1;
                            }
                            if(selectedFrom == selectedTo) {
                                messageType = 0;
                                messageTimer = 0;
                                holdingPiece = true;
                                selectedTo = -1;
                            }
                            else if(selectedTo != -1 && currentCounts[selectedTo] == targetCounts[selectedTo]) {
                                messageType = 2;
                                messageTimer = 0;
                                selectedTo = -1;
                                holdingPiece = true;
                            }
                        }
                    }
                    // Any key press while a banner is up clears showMessage. draw sets it again on
                    // each frame for as long as messageType is not -1.
                    if(GameScreen.lastKeys != 0 && messageType != -1 && showMessage && playMode == 0) {
                        showMessage = false;
                    }
                }
                else {
                    // Hint step. A fire press (0x10), or a tap above the yes button, triggers it
                    // in hint mode while no step is showing. Each step loads the next 1-based pair
                    // as 0-based indexes; level 0's first pair 1,2 gives source 0 and target 1.
                    // After the last pair, a request only sets showMessage.
                    if(((GameScreen.lastKeys & 0x10) != 0 ||
                            (Game.pointerX >= 0 && Game.pointerX <= Game.screenWidth &&
                                    Game.pointerY >= 0 && Game.pointerY <= Game.screenHeight - yesImage.getHeight())) && playMode != 0 && !showMessage) {
                        showMessage = true;
                        // Two entries make one move, so length / 2 is the number of moves: level 0
                        // has 14 entries, which is 7 moves.
                        if(hintCount < solutionMoves.length/2) {
                            selectedFrom = solutionMoves[2*hintCount] - 1;
                            selectedTo = solutionMoves[(2*hintCount) + 1] - 1;
                            // The pointer is reset so the tap that asked for this hint is not read
                            // as another request once showMessage clears.
                            Game.pointerX = -1;
                            Game.pointerY = -1;
                            hintCount++;
                        }
                    }
                }
                // 0x20 is also the key draw uses to open help, so each time help is opened from
                // play the text starts at the top.
                if((GameScreen.lastKeys & 0x20) != 0) {
                    scrollOffset = 0;
                } else if((GameScreen.lastKeys & 0x40) != 0) {
                    if(playMode == 0) {
                        maxMenuIndex = 3;
                    } else {
                        maxMenuIndex = 2;
                    }
                    menuCursor = 0;
                    menuState = 0;
                    gameState = 1;
                }
                // One pour step per update while both source and target are set, in either play
                // mode. Each step moves one pixel, so pouring 3 units with stepSize 5 takes 15
                // updates.
                if (selectedFrom != -1 && selectedTo != -1) {
                    // Room left in the target in pixels. For example, a 5-unit target holding 15
                    // pixels gives 25 - 15 = 10, and the pour continues.
                    moveDelta = targetCounts[selectedTo] - currentCounts[selectedTo];
                    if (moveDelta > 0 && currentCounts[selectedFrom] > 0) {
                        animatingMove = true;
                        currentCounts[selectedFrom]--;
                        currentCounts[selectedTo]++;
                    } else if (moveDelta <= 1 || currentCounts[selectedFrom] <= 1) {
                        animatingMove = false;
                        selectedFrom = -1;
                        selectedTo = -1;
                        moveCount++;
                        // In guided mode a finished pour lets the next hint be requested and
                        // brings back the prompt. After the last pair, showMessage stays set.
                        if (playMode == 1 && showMessage && hintCount < solutionMoves.length / 2) {
                            showMessage = false;
                        }
                        // Goal per level in pixels, checked only when a pour ends. Level 0 needs 4
                        // units in each of glasses 0 and 1; level 1 needs 10 and 10; level 2 needs
                        // 8 in each of the first three; level 3 needs 12 and 12. Any other level
                        // never reaches state 4 from here.
                        switch (Game.level) {
                            case 0:
                                if ((currentCounts[0] == 4 * stepSize) && (currentCounts[1] == 4 * stepSize)) {
                                    gameState = 4;
                                    break;
                                }
                                break;
                            case 1:
                                if ((currentCounts[0] == 10 * stepSize) && (currentCounts[1] == 10 * stepSize)) {
                                    gameState = 4;
                                    break;
                                }
                                break;
                            case 2:
                                if ((currentCounts[0] == 8 * stepSize) && (currentCounts[1] == 8 * stepSize) && (currentCounts[2] == 8 * stepSize)) {
                                    gameState = 4;
                                    break;
                                }
                                break;
                            case 3:
                                if ((currentCounts[0] == 12 * stepSize) && (currentCounts[1] == 12 * stepSize)) {
                                    gameState = 4;
                                    break;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                // A held source with one pixel or less is dropped with banner 1. A pour clears
                // holdingPiece when it starts, so this only catches a source that was chosen while
                // already empty.
                if(selectedFrom != -1 && currentCounts[selectedFrom] <= 1 && holdingPiece) {
                    messageType = 1;
                    messageTimer = 0;
                    holdingPiece = false;
                    selectedFrom = -1;
                    selectedTo = -1;
                }
                // Banner lifetime: frameDelta is added on each update, and the banner clears once
                // the total passes 4000.
                if (messageType != -1) {
                    messageTimer += frameDelta;
                    if (messageTimer > 4000) {
                        messageTimer = 0;
                        messageType = -1;
                    }
                }

                return;
            // Pause menu. It has two parallel layouts, rows 0 to 3 in play mode and rows 0 to 2 in
            // guided mode. menuState 0 is the row list, and any other value is the page of the row
            // that was opened.
            case 1:
                if(playMode == 0) {
                    switch (menuState) {
                        case 0:
                            // Rows stack from a quarter of the screen height, 1.5 times the
                            // selection image height apart and shifted up by half that height;
                            // draw uses the same offsets. With a 20-pixel image, row i starts at
                            // H/4 - 10 + 30i. A tap on a row moves the cursor there and sets
                            // lastKeys to 16, a fire press, so the row opens in this same update.
                            for(int i = 0; i <= maxMenuIndex; i++) {
                                if(Game.pointerX >= (Game.screenWidth >> 1) - (stripImage.getWidth() >> 1) &&
                                        Game.pointerX <= (Game.screenWidth >> 1) - (stripImage.getWidth() >> 1) + stripImage.getWidth() &&
                                        Game.pointerY >= (Game.screenHeight >> 2) - (optionSelectionImage.getHeight() >> 1) +
                                                (i * (optionSelectionImage.getHeight() + (optionSelectionImage.getHeight() >> 1))) &&
                                        Game.pointerY <= (Game.screenHeight >> 2) - (optionSelectionImage.getHeight()  >> 1) +
                                                (i * (optionSelectionImage.getHeight() + (optionSelectionImage.getHeight() >> 1))) +
                                                optionSelectionImage.getHeight()) {
                                    menuCursor = i;
                                    Game.pointerX = -1;
                                    Game.pointerY = -1;
                                    GameScreen.lastKeys = 16;
                                }
                            }
                            // Bits 1 and 2 move the cursor up and down with wrap-around: up from
                            // row 0 goes to maxMenuIndex, and down from the last row goes to 0.
                            if((GameScreen.lastKeys & 1) != 0) {
                                menuCursor = menuCursor - 1;
                                if (menuCursor < 0) {
                                    menuCursor = maxMenuIndex;
                                }
                            } else if ((GameScreen.lastKeys & 2) != 0) {
                                menuCursor = menuCursor + 1;
                                if (menuCursor > maxMenuIndex) {
                                    menuCursor = 0;
                                }
                            } else if((GameScreen.lastKeys & 0x10) != 0 || (GameScreen.lastKeys & 0x40) != 0) {
                                menuState = menuCursor;
                                if(menuCursor == 0 && menuState == 0) {
                                    gameState = 0;
                                    if(GameScene.volume > 0) {
                                        Game.sound.play();
                                    } else {
                                        Game.sound.stop();
                                    }
                                    GameScreen.lastKeys = 0;
                                }
                                Game.pointerX = -1;
                                Game.pointerY = -1;
                            }
                            break;
                        // Restart page: 0x20 goes back to the list. Fire or 0x40 rebuilds the
                        // level with initLevel and clears the selection, pour, hint and move
                        // counters before play resumes.
                        case 1:
                            if((GameScreen.lastKeys & 0x20) != 0) {
                                menuState = 0;
                                menuCursor = 0;
                            } else if((GameScreen.lastKeys & 0x10) != 0 || (GameScreen.lastKeys & 0x40) != 0) {
                                messageType = -1;
                                initLevel();
                                selectedFrom = -1;
                                selectedTo = -1;
                                holdingPiece = false;
                                animatingMove = false;
                                hintCount = 0;
                                moveCount = 0;
                                gameState = 0;
                                if(GameScene.volume > 0) {
                                    Game.sound.play();
                                } else {
                                    Game.sound.stop();
                                }
                                GameScreen.lastKeys = 0;
                            }
                            break;
                        // Volume page: bit 4 lowers GameScene.volume by 25 while it is above 0,
                        // and bit 8 raises it by 25 while it is below 100. The sound stops
                        // whenever the result is 0 or less. Here 0x20 only resets the cursor; draw
                        // sets menuState back to 0 on the same key.
                        case 2:
                            if((GameScreen.lastKeys & 0x20) != 0) {
                                menuCursor = 0;
                            } else if((GameScreen.lastKeys & 4) != 0) {
                                if (GameScene.volume > 0) {
                                    GameScene.volume -= 25;
                                    Game.sound.play();
                                }
                                if (GameScene.volume <= 0) {
                                    Game.sound.stop();
                                }
                            } else if((GameScreen.lastKeys & 8) != 0) {
                                if (GameScene.volume < 100) {
                                    GameScene.volume += 25;
                                    Game.sound.play();
                                }
                                if (GameScene.volume <= 0) {
                                    Game.sound.stop();
                                }
                            }
                            break;
                        // Exit page: fire or 0x40 hands over to Game.screen.setMode(1); 0x20
                        // resets the cursor, and draw returns to the list.
                        case 3:
                            if((GameScreen.lastKeys & 0x20) != 0) {
                                menuCursor = 0;
                            } else if((GameScreen.lastKeys & 0x10) != 0 || (GameScreen.lastKeys & 0x40) != 0) {
                                Game.screen.setMode(1);
                            }
                            break;
                    }
                } else {
                    // Guided-mode menu: row 0 resumes, row 1 is the volume page and row 2 the exit
                    // page. There is no restart row.
                    switch (menuState) {
                        case 0:
                            for(int i = 0; i <= maxMenuIndex; i++) {
                                // Guided rows start at a quarter of the screen height without the
                                // half-row upward shift used in play mode, which matches the
                                // guided draw code.
                                if(Game.pointerX >= (Game.screenWidth >> 1) - (stripImage.getWidth() >> 1) &&
                                        Game.pointerX <= (Game.screenWidth >> 1) - (stripImage.getWidth() >> 1) + stripImage.getWidth() &&
                                        Game.pointerY >= (Game.screenHeight >> 2) + (i * (optionSelectionImage.getHeight() + (optionSelectionImage.getHeight() >> 1))) &&
                                        Game.pointerY <= (Game.screenHeight >> 2) + (i * (optionSelectionImage.getHeight() + (optionSelectionImage.getHeight() >> 1))) +
                                                optionSelectionImage.getHeight()) {
                                    menuCursor = i;
                                    Game.pointerX = -1;
                                    Game.pointerY = -1;
                                    GameScreen.lastKeys = 16;
                                }
                            }
                            if((GameScreen.lastKeys & 1) != 0) {
                                menuCursor = menuCursor - 1;
                                if (menuCursor < 0) {
                                    menuCursor = maxMenuIndex;
                                }
                            } else if ((GameScreen.lastKeys & 2) != 0) {
                                menuCursor = menuCursor + 1;
                                if (menuCursor > maxMenuIndex) {
                                    menuCursor = 0;
                                }
                            } else if((GameScreen.lastKeys & 0x10) != 0 || (GameScreen.lastKeys & 0x40) != 0) {
                                menuState = menuCursor;
                                if(menuCursor == 0 && menuState == 0) {
                                    gameState = 0;
                                    if(GameScene.volume > 0) {
                                        Game.sound.play();
                                    } else {
                                        Game.sound.stop();
                                    }
                                    GameScreen.lastKeys = 0;
                                }
                                Game.pointerX = -1;
                                Game.pointerY = -1;
                                // The cursor goes back to row 0 when a page opens, so it sits on
                                // the first row after returning to the list.
                                menuCursor = 0;
                            }
                            break;
                        case 1:
                            if((GameScreen.lastKeys & 0x20) != 0) {
                                menuCursor = 0;
                            } else if((GameScreen.lastKeys & 4) != 0) {
                                if (GameScene.volume > 0) {
                                    GameScene.volume -= 25;
                                    Game.sound.play();
                                }
                                if (GameScene.volume <= 0) {
                                    Game.sound.stop();
                                }
                            } else if((GameScreen.lastKeys & 8) != 0) {
                                if (GameScene.volume < 100) {
                                    GameScene.volume += 25;
                                    Game.sound.play();
                                }
                                if (GameScene.volume <= 0) {
                                    Game.sound.stop();
                                }
                            }
                            break;
                        case 2:
                            if((GameScreen.lastKeys & 0x20) != 0) {
                                menuCursor = 0;
                            } else if((GameScreen.lastKeys & 0x10) != 0 || (GameScreen.lastKeys & 0x40) != 0) {
                                Game.screen.setMode(1);
                            }
                            break;
                    }
                }
                return;
            case 2:
                return;
            // Help text. Bit 2 scrolls back 3 at a time while above 0. Bit 1 scrolls on unless
            // scrolledToEnd is set; it holds what drawWrapped returned on the last draw. Back
            // returns to play and clears lastKeys and any banner.
            case 3:
                if((GameScreen.lastKeys & 2) != 0) {
                    if(scrolledToEnd && scrollOffset > 0) {
                        scrolledToEnd = false;
                    }
                    // Scrolling back is allowed even after the end was reached. The flag is
                    // cleared first so the offset can go down by 3 while it is above 0.
                    if(!scrolledToEnd && scrollOffset > 0) {
                        scrollOffset -= 3;
                    }
                } else if((GameScreen.lastKeys & 1) != 0) {
                    if(!scrolledToEnd) {
                        scrollOffset += 3;
                    }
                }
                if((GameScreen.lastKeys & 0x20) != 0) {
                    gameState = 0;
                    GameScreen.lastKeys = 0;
                    messageType = -1;
                }
                return;
            // Solved page: fire or 0x40 hands over to Game.screen.setMode(1).
            case 4:
                if((GameScreen.lastKeys & 0x10) != 0 || (GameScreen.lastKeys & 0x40) != 0) {
                    Game.screen.setMode(1);
                }
                return;
            default:
                return;
        }
    }

    /**
     * Paints the current state into bufferGraphics. The tiled background goes first; the play and
     * solved states then share the glass scene, while the pause and help states draw over the
     * background only. In play it also changes gameState while the pause or help key bit is set,
     * so drawing has side effects on the state machine.
     */
    public final void draw() {
        try {
            // The inclusive bounds add one extra tile row and column, so sizes that are not a
            // multiple of the tile are still covered. A 300-pixel height with a 64-pixel tile
            // draws rows 0 to 4 and reaches 320. Any exception while tiling is ignored.
            for(int j = 0; j <= Game.screenHeight / patternImage.getHeight(); j++) {
                for(int k = 0; k <= Game.screenWidth / patternImage.getWidth(); k++) {
                    bufferGraphics.drawImage(patternImage, patternImage.getWidth() * k,patternImage.getHeight() * j, 0);
                }
            }
        }
        catch(Exception exception) { }
        switch (gameState) {
            case 0:
            case 4:
                // Floor strip: the left tile, then as many whole right tiles as fit in the
                // remaining width, then the left tile mirrored to close the right end.
                int x = stripTileLeft.getWidth() - 4;
                int y = Game.screenHeight - stripTileLeft.getHeight();
                int totalWidth = Game.screenWidth - (stripTileLeft.getWidth() - 7);
                bufferGraphics.drawImage(stripTileLeft,x - 8,y,0);
                for (int i = 0 ; i < (totalWidth - stripTileLeft.getWidth())/stripTileRight.getWidth(); i++) {
                    bufferGraphics.drawImage(stripTileRight,(x - 8) + stripTileLeft.getWidth() + (i * stripTileRight.getWidth()),y,0);
                }
                bufferGraphics.drawRegion(stripTileLeft,0,0,stripTileLeft.getWidth(),stripTileLeft.getHeight(),Sprite.TRANS_MIRROR,x + totalWidth - 15 ,y,0);
                // Liquid is drawn before the glasses, so the glass art is painted over it. Each
                // fill takes currentCounts pixels of wine art, flipped vertically, with its bottom
                // pieceOffset above the strip, so it rises as the count grows. A full 8-unit glass
                // holds 40 pixels and reaches from 37 to 77 pixels above the strip, the top of
                // that glass.
                if(columnCount == 3) {
                    bufferGraphics.drawRegion(wineImage, 0, 0, pieceWidth - 2, currentCounts[0], Sprite.TRANS_MIRROR_ROT180,(Game.screenWidth >> 3) + 1,
                            Game.screenHeight - stripTileLeft.getHeight() - pieceOffset - currentCounts[0], 0);
                    bufferGraphics.drawRegion(wineImage, 0, 0, pieceWidth - 2, currentCounts[1], Sprite.TRANS_MIRROR_ROT180,(Game.screenWidth >> 1) - ((Game.screenWidth >> 4) + 2),
                            Game.screenHeight - stripTileLeft.getHeight() - pieceOffset - currentCounts[1], 0);
                    bufferGraphics.drawRegion(wineImage, 0, 0, pieceWidth - 2, currentCounts[2], Sprite.TRANS_MIRROR_ROT180,Game.screenWidth - ((Game.screenWidth >> 2) + 6),
                            Game.screenHeight - stripTileLeft.getHeight() - pieceOffset - currentCounts[2], 0);
                } else if(columnCount == 4) {
                    bufferGraphics.drawRegion(wineImage, 0, 0, pieceWidth - 2, currentCounts[0], Sprite.TRANS_MIRROR_ROT180,(Game.screenWidth >> 4) + 5 + (2*stepSize),
                            Game.screenHeight - stripTileLeft.getHeight() - pieceOffset - currentCounts[0], 0);
                    bufferGraphics.drawRegion(wineImage, 0, 0, pieceWidth - 2, currentCounts[1], Sprite.TRANS_MIRROR_ROT180,(Game.screenWidth >> 2) + ((pieceWidth >> 1) - 4) + (2*stepSize),
                            Game.screenHeight - stripTileLeft.getHeight() - pieceOffset - currentCounts[1], 0);
                    bufferGraphics.drawRegion(wineImage, 0, 0, pieceWidth - 2, currentCounts[2], Sprite.TRANS_MIRROR_ROT180,(Game.screenWidth >> 1) + ((Game.screenWidth >> 4) - 4),
                            Game.screenHeight - stripTileLeft.getHeight() - pieceOffset - currentCounts[2], 0);
                    bufferGraphics.drawRegion(wineImage, 0, 0, pieceWidth - 2, currentCounts[3], Sprite.TRANS_MIRROR_ROT180,Game.screenWidth - ((Game.screenWidth >> 2) - 8),
                            Game.screenHeight - stripTileLeft.getHeight() - pieceOffset - currentCounts[3], 0);
                }
                // Glass art: each region is capacity times stepSize plus stepSize plus pieceOffset
                // tall, with its top at the same height as the touch box top, so larger glasses
                // stand taller and reach stepSize below the strip top. The source origins differ
                // per level and glass, and levels 2 and 3 share one four-glass layout. The
                // fillNumberImage plate goes under each glass and the maxFillingImage plate above
                // it.
                switch (Game.level) {
                    case 0:
                        bufferGraphics.drawRegion(glassesImage, 156, 104, pieceWidth, (stackHeight0  * stepSize) + stepSize + pieceOffset, Sprite.TRANS_NONE, Game.screenWidth >> 3,
                                Game.screenHeight - stripTileLeft.getHeight() - ((stackHeight0 * stepSize) + pieceOffset), 0);
                        bufferGraphics.drawRegion(glassesImage, 228, 119, pieceWidth, (stackHeight1 * stepSize) + stepSize + pieceOffset, Sprite.TRANS_NONE, (Game.screenWidth >> 1) - ((Game.screenWidth >> 4) + 3),
                                Game.screenHeight - stripTileLeft.getHeight() - ((stackHeight1 * stepSize) + pieceOffset), 0);
                        bufferGraphics.drawRegion(glassesImage, 264, 129, pieceWidth, (stackHeight2 * stepSize) + stepSize + pieceOffset, Sprite.TRANS_NONE, Game.screenWidth - ((Game.screenWidth >> 2) + 7),
                                Game.screenHeight - stripTileLeft.getHeight() - ((stackHeight2 * stepSize) + pieceOffset), 0);
                        bufferGraphics.drawImage(fillNumberImage, Game.screenWidth >> 3, Game.screenHeight - (stripTileLeft.getHeight() - 6), 0);
                        bufferGraphics.drawImage(fillNumberImage, (Game.screenWidth >> 1) - ((Game.screenWidth >> 4) + 3), Game.screenHeight - (stripTileLeft.getHeight() - 6), 0);
                        bufferGraphics.drawImage(fillNumberImage, Game.screenWidth - ((Game.screenWidth >> 2) + 7), Game.screenHeight - (stripTileLeft.getHeight() - 6), 0);
                        bufferGraphics.drawImage(maxFillingImage,  Game.screenWidth >> 3, Game.screenHeight - (Game.screenHeight >> 3) - ((stackHeight0 * stepSize) + (maxFillingImage.getHeight() >> 2) + (2* pieceOffset)), 0);
                        bufferGraphics.drawImage(maxFillingImage,  (Game.screenWidth >> 1) - ((Game.screenWidth >> 4) + 3), Game.screenHeight - (Game.screenHeight >> 3) - ((stackHeight1 * stepSize) + (maxFillingImage.getHeight() >> 2) + (2* pieceOffset)), 0);
                        bufferGraphics.drawImage(maxFillingImage,  Game.screenWidth - ((Game.screenWidth >> 2) + 7), Game.screenHeight - (Game.screenHeight >> 3) - ((stackHeight2 * stepSize) + (maxFillingImage.getHeight() >> 2) + (2* pieceOffset)), 0);
                        break;
                    case 1:
                        bufferGraphics.drawRegion(glassesImage, 48, 49, pieceWidth, (stackHeight0 * stepSize) + stepSize + pieceOffset, Sprite.TRANS_NONE, Game.screenWidth >> 3,
                                Game.screenHeight - stripTileLeft.getHeight() - ((stackHeight0 * stepSize) + pieceOffset), 0);
                        bufferGraphics.drawRegion(glassesImage, 84, 79  , pieceWidth, (stackHeight1 * stepSize) + stepSize + pieceOffset, Sprite.TRANS_NONE, (Game.screenWidth >> 1) - ((Game.screenWidth >> 4) + 3),
                                Game.screenHeight - stripTileLeft.getHeight() - ((stackHeight1 * stepSize) + pieceOffset), 0);
                        bufferGraphics.drawRegion(glassesImage, 192, 109, pieceWidth,(stackHeight2 * stepSize) + stepSize + pieceOffset, Sprite.TRANS_NONE, Game.screenWidth - ((Game.screenWidth >> 2) + 7),
                                Game.screenHeight - stripTileLeft.getHeight() - ((stackHeight2 * stepSize) + pieceOffset), 0);
                        bufferGraphics.drawImage(fillNumberImage, Game.screenWidth >> 3, Game.screenHeight - (stripTileLeft.getHeight() - 6), 0);
                        bufferGraphics.drawImage(fillNumberImage, (Game.screenWidth >> 1) - ((Game.screenWidth >> 4) + 3), Game.screenHeight - (stripTileLeft.getHeight() - 6), 0);
                        bufferGraphics.drawImage(fillNumberImage, Game.screenWidth - ((Game.screenWidth >> 2) + 7), Game.screenHeight - (stripTileLeft.getHeight() - 6), 0);
                        bufferGraphics.drawImage(maxFillingImage,  Game.screenWidth >> 3, Game.screenHeight - (Game.screenHeight >> 3) - ((stackHeight0 * stepSize) + (maxFillingImage.getHeight() >> 2) + (2* pieceOffset)), 0);
                        bufferGraphics.drawImage(maxFillingImage,  (Game.screenWidth >> 1) - ((Game.screenWidth >> 4) + 3), Game.screenHeight - (Game.screenHeight >> 3) - ((stackHeight1 * stepSize) + (maxFillingImage.getHeight() >> 2) + (2* pieceOffset)), 0);
                        bufferGraphics.drawImage(maxFillingImage,  Game.screenWidth - ((Game.screenWidth >> 2) + 7), Game.screenHeight - (Game.screenHeight >> 3) - ((stackHeight2 * stepSize) + (maxFillingImage.getHeight() >> 2) + (2* pieceOffset)), 0);
                        break;
                    case 2:
                    case 3:
                        bufferGraphics.drawRegion(glassesImage, 12, 24, pieceWidth, (stackHeight0 * stepSize) + stepSize + pieceOffset, Sprite.TRANS_NONE, (Game.screenWidth >> 4) + 4 + (2*stepSize),
                                Game.screenHeight - stripTileLeft.getHeight() - ((stackHeight0 * stepSize) + pieceOffset), 0);
                        bufferGraphics.drawRegion(glassesImage, 84, 79, pieceWidth, (stackHeight1 * stepSize) + stepSize + pieceOffset, Sprite.TRANS_NONE, (Game.screenWidth >> 2) + ((pieceWidth >> 1) - 5) + (2*stepSize),
                                Game.screenHeight - stripTileLeft.getHeight() - ((stackHeight1 * stepSize) + pieceOffset), 0);
                        bufferGraphics.drawRegion(glassesImage, 120, 89, pieceWidth, (stackHeight2 * stepSize) + stepSize + pieceOffset, Sprite.TRANS_NONE, (Game.screenWidth >> 1) + ((Game.screenWidth >> 4) - 5),
                                Game.screenHeight - stripTileLeft.getHeight() - ((stackHeight2 * stepSize) + pieceOffset), 0);
                        bufferGraphics.drawRegion(glassesImage, 228, 119, pieceWidth,(stackHeight3 * stepSize) + stepSize + pieceOffset, Sprite.TRANS_NONE, Game.screenWidth - ((Game.screenWidth >> 2) - 7),
                                Game.screenHeight - stripTileLeft.getHeight() - ((stackHeight3 * stepSize) + pieceOffset), 0);
                        bufferGraphics.drawImage(fillNumberImage, (Game.screenWidth >> 4) + 4 + (2*stepSize), Game.screenHeight - (stripTileLeft.getHeight() - 6), 0);
                        bufferGraphics.drawImage(fillNumberImage, (Game.screenWidth >> 2) + ((pieceWidth>>1) - 5) + (2*stepSize) , Game.screenHeight - (stripTileLeft.getHeight() - 6), 0);
                        bufferGraphics.drawImage(fillNumberImage, (Game.screenWidth >> 1) + ((Game.screenWidth >> 4) - 5), Game.screenHeight - (stripTileLeft.getHeight() - 6), 0);
                        bufferGraphics.drawImage(fillNumberImage, Game.screenWidth - ((Game.screenWidth >> 2) - 7), Game.screenHeight - (stripTileLeft.getHeight() - 6), 0);
                        bufferGraphics.drawImage(maxFillingImage,  (Game.screenWidth >> 4) + 4 + (2*stepSize), Game.screenHeight - ((Game.screenHeight >> 3) + (pieceOffset >> 1)) - ((stackHeight0 * stepSize) + (2*stepSize) + (maxFillingImage.getHeight() >> 2) + pieceOffset), 0);
                        bufferGraphics.drawImage(maxFillingImage,  (Game.screenWidth >> 2) + ((pieceWidth >> 1) - 5) + (2*stepSize) , Game.screenHeight - ((Game.screenHeight >> 3) + (pieceOffset >> 1)) - ((stackHeight1 * stepSize) + stepSize + (maxFillingImage.getHeight() >> 2) + (2* pieceOffset)), 0);
                        bufferGraphics.drawImage(maxFillingImage,  (Game.screenWidth >> 1) + ((Game.screenWidth >> 4) - 5), Game.screenHeight - ((Game.screenHeight >> 3) + (pieceOffset >> 1)) - ((stackHeight2 * stepSize) + stepSize + (maxFillingImage.getHeight() >> 2) + (2* pieceOffset)), 0);
                        bufferGraphics.drawImage(maxFillingImage,  Game.screenWidth - ((Game.screenWidth >> 2) - 7), Game.screenHeight - ((Game.screenHeight >> 3) + (pieceOffset >> 1)) - ((stackHeight3 * stepSize) + stepSize + (maxFillingImage.getHeight() >> 2) + (2* pieceOffset)), 0);
                        break;
                }
                // Labels for three glasses: the capacity in font digits above each glass, then the
                // 1-based glass number and the current fill in units from drawNumber. For the held
                // source, both flash through drawMessage style 2. A fill of 15 pixels with
                // stepSize 5 shows as 3.
                if(columnCount == 3) {
                    font.drawNumber(stackHeight0, (Game.screenWidth >> 3) + (pieceWidth - 8), Game.screenHeight - (Game.screenHeight >> 3) - ((stackHeight0  * stepSize) + (2*pieceOffset)));
                    font.drawNumber(stackHeight1, ((Game.screenWidth >> 1) - ((Game.screenWidth >> 4) + 3)) + (pieceWidth - 8), Game.screenHeight - (Game.screenHeight >> 3) - ((stackHeight1  * stepSize) + (2*pieceOffset)));
                    font.drawNumber(stackHeight2, (Game.screenWidth - ((Game.screenWidth >> 2) + 7)) + (pieceWidth - 8), Game.screenHeight - (Game.screenHeight >> 3) - ((stackHeight2  * stepSize) + (2*pieceOffset)));
                    if(holdingPiece && selectedFrom == 0) {
                        drawMessage(1, (Game.screenWidth >> 3) + 2, Game.screenHeight - (stripTileLeft.getHeight() + (pieceWidth >> 1)), 2);
                        drawMessage(currentCounts[0]/stepSize, (Game.screenWidth >> 3) + (pieceWidth - 9), Game.screenHeight - (stripTileLeft.getHeight() - (fillNumberImage.getHeight() >> 1)), 2);
                    } else {
                        drawNumber(1, (Game.screenWidth >> 3) + 2, Game.screenHeight - (stripTileLeft.getHeight() + (pieceWidth >> 1)));
                        drawNumber(currentCounts[0]/stepSize, (Game.screenWidth >> 3) + (pieceWidth - 9),  Game.screenHeight - (stripTileLeft.getHeight() - (fillNumberImage.getHeight() >> 1)));
                    }
                    if(holdingPiece && selectedFrom == 1) {
                        drawMessage(2, (Game.screenWidth >> 1) - ((Game.screenWidth >> 4) + 3), Game.screenHeight - (stripTileLeft.getHeight() + (pieceWidth >> 1)), 2);
                        drawMessage(currentCounts[1]/stepSize, ((Game.screenWidth >> 1) - ((Game.screenWidth >> 4) + 3)) + (pieceWidth - 9),  Game.screenHeight - (stripTileLeft.getHeight() - (fillNumberImage.getHeight() >> 1)), 2);
                    } else {
                        drawNumber(2, (Game.screenWidth >> 1) - ((Game.screenWidth >> 4) + 3), Game.screenHeight - (stripTileLeft.getHeight() + (pieceWidth >> 1)));
                        drawNumber(currentCounts[1]/stepSize, ((Game.screenWidth >> 1) - ((Game.screenWidth >> 4) + 3)) + (pieceWidth - 9),  Game.screenHeight - (stripTileLeft.getHeight() - (fillNumberImage.getHeight() >> 1)));
                    }
                    if(holdingPiece && selectedFrom == 2) {
                        drawMessage(3, Game.screenWidth - ((Game.screenWidth >> 2) + 7), Game.screenHeight - (stripTileLeft.getHeight() + (pieceWidth >> 1)), 2);
                        drawMessage(currentCounts[2]/stepSize, (Game.screenWidth - ((Game.screenWidth >> 2) + 7)) + (pieceWidth - 9),  Game.screenHeight - (stripTileLeft.getHeight() - (fillNumberImage.getHeight() >> 1)), 2);
                    } else {
                        drawNumber(3, Game.screenWidth - ((Game.screenWidth >> 2) + 7), Game.screenHeight - (stripTileLeft.getHeight() + (pieceWidth >> 1)));
                        drawNumber(currentCounts[2]/stepSize, (Game.screenWidth - ((Game.screenWidth >> 2) + 7)) + (pieceWidth - 9),  Game.screenHeight - (stripTileLeft.getHeight() - (fillNumberImage.getHeight() >> 1)));
                    }
                } else {
                    // The four-glass labels use the columnX positions of levels 2 and 3, with
                    // their own offsets for the capacity digits.
                    font.drawNumber(stackHeight0, (Game.screenWidth >> 4) + 4 + (pieceWidth - 5) + (2*stepSize), Game.screenHeight - ((Game.screenHeight >> 3) + (pieceOffset >> 1)) - ((stackHeight0 * stepSize) + (2*stepSize) + pieceOffset));
                    font.drawNumber(stackHeight1,  (Game.screenWidth >> 2) + ((pieceWidth >> 1) - 5) + (pieceWidth - 8) + (2*stepSize), Game.screenHeight - ((Game.screenHeight >> 3) + (pieceOffset >> 1)) - ((stackHeight1 * stepSize) + stepSize + (2* pieceOffset)));
                    font.drawNumber(stackHeight2,  (Game.screenWidth >> 1) + ((Game.screenWidth >> 4) - 5) + (pieceWidth - 10), Game.screenHeight - ((Game.screenHeight >> 3) + (pieceOffset >> 1)) - ((stackHeight2 * stepSize) + stepSize + (2* pieceOffset)));
                    font.drawNumber(stackHeight3, (Game.screenWidth - ((Game.screenWidth >> 2) - 7)) + (pieceWidth - 10), Game.screenHeight - ((Game.screenHeight >> 3) + (pieceOffset >> 1)) - ((stackHeight3 * stepSize) + stepSize + (2* pieceOffset)));

                    if(holdingPiece && selectedFrom == 0) {
                        drawMessage(1, (Game.screenWidth >> 4) + 4 + (2*stepSize), Game.screenHeight - (stripTileLeft.getHeight() + (pieceWidth >> 1)), 2);
                        drawMessage(currentCounts[0]/stepSize, ((Game.screenWidth >> 4) + 4) + (pieceWidth - 8) + (2*stepSize),  Game.screenHeight - (stripTileLeft.getHeight() - (fillNumberImage.getHeight() >> 1)), 2);
                    } else {
                        drawNumber(1, (Game.screenWidth >> 4) + 4 + (2*stepSize), Game.screenHeight - (stripTileLeft.getHeight() + (pieceWidth >> 1)));
                        drawNumber(currentCounts[0]/stepSize, ((Game.screenWidth >> 4) + 4) + (pieceWidth - 8) + (2*stepSize),  Game.screenHeight - (stripTileLeft.getHeight() - (fillNumberImage.getHeight() >> 1)));
                    }
                    if(holdingPiece && selectedFrom == 1) {
                        drawMessage(2, (Game.screenWidth >> 2) + ((pieceWidth >> 1) - 5) + (2*stepSize), Game.screenHeight - (stripTileLeft.getHeight() + (pieceWidth >> 1)), 2);
                        drawMessage(currentCounts[1]/stepSize, ((Game.screenWidth >> 2) + ((pieceWidth>>1) - 5)) + (pieceWidth - 8) + (2*stepSize),  Game.screenHeight - (stripTileLeft.getHeight() - (fillNumberImage.getHeight() >> 1)), 2);
                    } else {
                        drawNumber(2, (Game.screenWidth >> 2) + ((pieceWidth >> 1) - 5) + (2*stepSize), Game.screenHeight - (stripTileLeft.getHeight() + (pieceWidth >> 1)));
                        drawNumber(currentCounts[1]/stepSize, ((Game.screenWidth >> 2) + ((pieceWidth>>1) - 5)) + (pieceWidth - 8) + (2*stepSize),  Game.screenHeight - (stripTileLeft.getHeight() - (fillNumberImage.getHeight() >> 1)));
                    }
                    if(holdingPiece && selectedFrom == 2) {
                        drawMessage(3, (Game.screenWidth >> 1) + ((Game.screenWidth >> 4) - 5),  Game.screenHeight - (stripTileLeft.getHeight() + (pieceWidth >> 1)), 2);
                        drawMessage(currentCounts[2]/stepSize, ((Game.screenWidth >> 1) + ((Game.screenWidth >> 4) - 5)) + (pieceWidth - 8),  Game.screenHeight - (stripTileLeft.getHeight() - (fillNumberImage.getHeight() >> 1)), 2);
                    } else {
                        drawNumber(3, (Game.screenWidth >> 1) + ((Game.screenWidth >> 4) - 5),  Game.screenHeight - (stripTileLeft.getHeight() + (pieceWidth >> 1)));
                        drawNumber(currentCounts[2]/stepSize, ((Game.screenWidth >> 1) + ((Game.screenWidth >> 4) - 5)) + (pieceWidth - 8),  Game.screenHeight - (stripTileLeft.getHeight() - (fillNumberImage.getHeight() >> 1)));
                    }
                    if(holdingPiece && selectedFrom == 3) {
                        drawMessage(4, (Game.screenWidth - ((Game.screenWidth >> 2) - 7)),  Game.screenHeight - (stripTileLeft.getHeight() + (pieceWidth >> 1)), 2);
                        drawMessage(currentCounts[3]/stepSize, ((Game.screenWidth - ((Game.screenWidth >> 2) - 7)) + (pieceWidth - 8)),  Game.screenHeight - (stripTileLeft.getHeight() - (fillNumberImage.getHeight() >> 1)), 2);
                    } else {
                        drawNumber(4, (Game.screenWidth - ((Game.screenWidth >> 2) - 7)),  Game.screenHeight - (stripTileLeft.getHeight() + (pieceWidth >> 1)));
                        drawNumber(currentCounts[3]/stepSize, ((Game.screenWidth - ((Game.screenWidth >> 2) - 7)) + (pieceWidth - 8)),  Game.screenHeight - (stripTileLeft.getHeight() - (fillNumberImage.getHeight() >> 1)));
                    }
                }

//                Pause Game
                if(gameState == 0) {
                    // While the pause bit is set, the pause corner glows and the state moves to
                    // the menu. While the help bit is set, the left corner glows and the state
                    // moves to help, which is entered only from here.
                    if((GameScreen.lastKeys & 0x40) != 0) {
                        bufferGraphics.drawImage(pauseGlowImage, Game.screenWidth + 2 - (pauseGlowImage.getWidth() - (pauseImage.getWidth() >> 1)),
                                Game.screenHeight + 3 - (pauseGlowImage.getHeight() - (pauseImage.getHeight() >> 1)), 0);
                        gameState = 1;
                    } else if((GameScreen.lastKeys & 0x20) != 0){
                        bufferGraphics.drawImage(pauseGlowImage, -(pauseImage.getWidth() >> 1),
                                Game.screenHeight + 3 - (pauseGlowImage.getHeight() - (pauseImage.getHeight() >> 1)), 0);
                        gameState = 3;
                    }
                    bufferGraphics.drawImage(pauseImage,Game.screenWidth - pauseImage.getWidth(), Game.screenHeight - pauseImage.getHeight(), 0);
                    bufferGraphics.drawImage(helpIconImage, 1, Game.screenHeight - helpIconImage.getHeight(), 0);
                }
                bufferGraphics.drawImage(movesImage,0,1,0);
                bufferGraphics.drawImage(movesImage,Game.screenWidth - ((movesImage.getWidth() >> 2) + font.measureLine(57)),1,0);
                font.drawLineRaw(56,3, (movesImage.getHeight() >> 1) - (BitmapFont.lineHeight >> 1));
                font.drawLineRaw(57,Game.screenWidth - ((movesImage.getWidth() >> 1) + (font.measureLine(57) >> 1)), (movesImage.getHeight() >> 1) - (BitmapFont.lineHeight >> 1));
                drawNumber(moveCount, Game.screenWidth - 2,3);
                font.drawLineRaw(59 + Game.level, movesImage.getWidth() - font.measureLine(59 + Game.level), 0);

                if (gameState == 0 && playMode == 0 && messageType == -1) {
                    if (selectedFrom == -1 && selectedTo == -1) {
                        bufferGraphics.setColor(0xCC66CC);
                        bufferGraphics.fillRect((Game.screenWidth >> 1) - (font.measureLine(12) >>1) - 5, movesImage.getHeight() + stepSize,
                                font.measureLine(12) + 10, BitmapFont.lineHeight + 5);
                        font.drawLineRaw(12, (Game.screenWidth >> 1) - (font.measureLine(12) >>1), movesImage.getHeight() + stepSize);
                    } else if (selectedFrom != -1 && selectedTo == -1) {
                        bufferGraphics.setColor(0xCC66CC);
                        bufferGraphics.fillRect((Game.screenWidth >> 1) - (font.measureLine(1) >>1) - 5, movesImage.getHeight() + stepSize,
                                font.measureLine(1) + 10, BitmapFont.lineHeight + 5);
                        font.drawLineRaw(1, (Game.screenWidth >> 1) - (font.measureLine(1) >>1), movesImage.getHeight() + stepSize);
                    }
                }
                // Banners by messageType, drawn in the same strip as the prompt. Drawing one sets
                // showMessage, which update uses to decide whether a key press should clear it.
                if(messageType == 0) {
                    showMessage = true;
                    bufferGraphics.setColor(0xCC66CC);
                    bufferGraphics.fillRect((Game.screenWidth >> 1) - (font.measureLine(54) >>1), movesImage.getHeight() + stepSize,
                            font.measureLine(54) + 4, BitmapFont.lineHeight + 5);
                    font.drawLine(54, (Game.screenWidth >> 1) - (font.measureLine(54) >>1), movesImage.getHeight() + stepSize);
                } else if(messageType == 1) {
                    showMessage = true;
                    bufferGraphics.setColor(0xCC66CC);
                    bufferGraphics.fillRect((Game.screenWidth >> 1) - (font.measureLine(48) >>1) - 5, movesImage.getHeight() + stepSize,
                            font.measureLine(48) + 10, BitmapFont.lineHeight + 5);
                    font.drawLineRaw(48, (Game.screenWidth >> 1) - (font.measureLine(48) >>1), movesImage.getHeight() + stepSize);
                } else if(messageType == 2) {
                    showMessage = true;
                    bufferGraphics.setColor(0xCC66CC);
                    bufferGraphics.fillRect((Game.screenWidth >> 1) - (font.measureLine(49) >>1) - 5, movesImage.getHeight() + stepSize,
                            font.measureLine(49) + 10, BitmapFont.lineHeight + 5);
                    font.drawLineRaw(49, (Game.screenWidth >> 1) - (font.measureLine(49) >>1), movesImage.getHeight() + stepSize);
                } else if(messageType == 3) {
                    showMessage = true;
                    bufferGraphics.setColor(0xCC66CC);
                    bufferGraphics.fillRect((Game.screenWidth >> 1) - (font.measureLine(50) >>1) - 5, movesImage.getHeight() + stepSize,
                            font.measureLine(50) + 10, BitmapFont.lineHeight + 5);
                    font.drawLine(50, (Game.screenWidth >> 1) - (font.measureLine(50) >>1), movesImage.getHeight() + stepSize);
                }
                if (playMode == 1 && !showMessage) {
                        drawMessage(58, (Game.screenWidth >> 1) - (font.measureLine(58) >>1), movesImage.getHeight() + stepSize, 0);
                }
                // Solved state: the quarter-screen overlay is drawn as a top and a bottom tile in
                // each of the screenWidth / bufferWidth columns, normally 2, followed by the end
                // art. Play mode shows the move total; guided mode shows a fixed line and image.
                if (gameState == 4) {
                    for (int i = 0; i < Game.screenWidth / bufferWidth; i++) {
                        bufferGraphics.drawRGB(pixelBuffer, 0, bufferWidth, bufferWidth * i, 0, bufferWidth, bufferHeight, true);
                        bufferGraphics.drawRGB(pixelBuffer, 0, bufferWidth, bufferWidth * i, bufferHeight, bufferWidth, bufferHeight, true);

                        bufferGraphics.drawImage(menuIconImage, Game.screenWidth - (menuIconImage.getWidth() + 1), Game.screenHeight - (menuIconImage.getHeight() + 1), 0);
                        if(playMode == 0) {
                            bufferGraphics.drawImage(puzzleEndImage, (Game.screenWidth >> 1) - (puzzleEndImage.getWidth() >> 1), Game.screenHeight >> 3, 0);
                            font.drawLine(51, 10, (Game.screenHeight >> 3) + puzzleEndImage.getHeight() + 10);
                            font.drawLineRaw(52, 10, ((Game.screenHeight >> 3) + puzzleEndImage.getHeight() + 10) + 40);
                            font.drawNumber(moveCount, font.measureLine(52) + (font.measureLine(52) >> 1), ((Game.screenHeight >> 3) + puzzleEndImage.getHeight() + 10) + 40);
                        } else {
                            font.drawLineRaw(63, (Game.screenWidth >> 1) - (font.measureLine(63) >> 1), (Game.screenHeight >> 2) - BitmapFont.lineHeight);
                            bufferGraphics.drawImage(solveEndImage,(Game.screenWidth >> 1) - (solveEndImage.getWidth() >> 1),(Game.screenHeight >> 2) + (solveEndImage.getHeight() >> 2),0);
                        }
                    }
                    return;
                }
                break;
            // Pause menu drawing follows the update layout. The ok corner glows while fire or 0x40
            // is set.
            case 1:
                if(playMode == 0) {
                    switch (menuState) {
                        case 0:
                            if((GameScreen.lastKeys & 0x10) != 0 || (GameScreen.lastKeys & 0x40) != 0) {
                                bufferGraphics.drawImage(okGlowImage, Game.screenWidth - (okGlowImage.getWidth() - (yesImage.getHeight() - 12)),
                                        Game.screenHeight - 1 - (okGlowImage.getHeight() - (yesImage.getHeight() - 10)), 0);
                            }
                            for(int i = 0; i <= maxMenuIndex; i++) {
                                bufferGraphics.drawImage(stripImage,(Game.screenWidth >> 1) - (stripImage.getWidth() >> 1),
                                        ((Game.screenHeight >> 2) - (optionSelectionImage.getHeight() >> 1)) +
                                                (i * (optionSelectionImage.getHeight() + (optionSelectionImage.getHeight() >> 1))),0);
                                if(menuCursor == i) {
                                    bufferGraphics.drawImage(optionSelectionImage,(Game.screenWidth >> 1) - (optionSelectionImage.getWidth() >> 1),
                                            ((Game.screenHeight >> 2) - (optionSelectionImage.getHeight() >> 1)) +
                                                    (i * (optionSelectionImage.getHeight() + (optionSelectionImage.getHeight() >> 1))),0);
                                }
                                font.drawLineRaw(i+32, (Game.screenWidth >> 1) - (font.measureLine(i+32) >>1),
                                        ((Game.screenHeight >> 2) - (optionSelectionImage.getHeight() >> 1)) +
                                                (i * (optionSelectionImage.getHeight() + (optionSelectionImage.getHeight() >> 1))));
                            }
                            bufferGraphics.drawImage(yesImage, Game.screenWidth - (yesImage.getWidth() - 2), Game.screenHeight - (yesImage.getHeight() + 2), 0);
                            break;
                        case 1:
                            font.drawLine(2,20,(Game.screenHeight >> 1) - (BitmapFont.lineHeight));
                            bufferGraphics.drawImage(noImage,2,Game.screenHeight - (noImage.getHeight() + 2),0);
                            bufferGraphics.drawImage(yesImage,Game.screenWidth - (yesImage.getWidth() - 2), Game.screenHeight - (yesImage.getHeight() + 2), 0);
                            break;
                        case 2:
                            // On 0x20 the back corner glows and menuState returns to the list
                            // here, while update only resets the cursor.
                            if((GameScreen.lastKeys & 0x20) != 0) {
                                bufferGraphics.drawImage(okGlowImage, -(yesImage.getHeight() - 10), Game.screenHeight - 1 - (okGlowImage.getHeight() - (yesImage.getHeight() - 10)), 0);
                                menuState = 0;
                            }
                            bufferGraphics.drawImage(menuImages[0],(Game.screenWidth >> 1) - (menuImages[0].getWidth()>>1), menuImages[0].getHeight() >> 2, 0);
                            font.drawLineRaw(0, (Game.screenWidth >> 1) - (font.measureLine(0) >> 1), (Game.screenHeight >> 2) + (2*BitmapFont.lineHeight));
                            bufferGraphics.setColor(0xE4FF60);
                            // Volume bar: a 101 by 15 outline and a fill as wide as
                            // GameScene.volume, so values 0 to 100 span the inside. A volume of 50
                            // fills half of it.
                            bufferGraphics.drawRoundRect((Game.screenWidth >> 1) - 50,Game.screenHeight >> 1,101,15,10,10);
                            bufferGraphics.setColor(0xFF00C7);
                            bufferGraphics.fillRoundRect((Game.screenWidth >> 1) - 49,(Game.screenHeight >> 1) + 1,GameScene.volume,14,10,10);
                            bufferGraphics.drawImage(backImage, 2, Game.screenHeight - (backImage.getHeight() + 2), 0);
                            break;
                        case 3:
                            bufferGraphics.drawImage(menuImages[1],(Game.screenWidth >> 1) - (menuImages[1].getWidth()>>1), menuImages[0].getHeight() >> 2, 0);
                            font.drawLine(10, 20, (Game.screenHeight >> 1) - (BitmapFont.lineHeight));
                                if((GameScreen.lastKeys & 0x10) != 0 || (GameScreen.lastKeys & 0x40) != 0) {
                                    bufferGraphics.drawImage(okGlowImage, Game.screenWidth - (okGlowImage.getWidth() - (yesImage.getHeight() - 12)),
                                            Game.screenHeight - 1 - (okGlowImage.getHeight() - (yesImage.getHeight() - 10)), 0);
                                } else if((GameScreen.lastKeys & 0x20) != 0) {
                                    bufferGraphics.drawImage(okGlowImage, -(yesImage.getHeight() - 10), Game.screenHeight - 1 - (okGlowImage.getHeight() - (yesImage.getHeight() - 10)), 0);
                                    menuState = 0;
                                }
                            bufferGraphics.drawImage(noImage,2,Game.screenHeight - (noImage.getHeight() + 2),0);
                            bufferGraphics.drawImage(yesImage,Game.screenWidth - (yesImage.getWidth() - 2), Game.screenHeight - (yesImage.getHeight() + 2), 0);
                            break;
                        default:
                            return;
                    }
                } else {
                    switch (menuState) {
                        case 0:
                            if((GameScreen.lastKeys & 0x10) != 0 || (GameScreen.lastKeys & 0x40) != 0) {
                                bufferGraphics.drawImage(okGlowImage, Game.screenWidth - (okGlowImage.getWidth() - (yesImage.getHeight() - 12)),
                                        Game.screenHeight - 1 - (okGlowImage.getHeight() - (yesImage.getHeight() - 10)), 0);
                            }
                            for(int i = 0; i <= maxMenuIndex; i++) {
                                bufferGraphics.drawImage(stripImage,(Game.screenWidth >> 1) - (stripImage.getWidth() >> 1),
                                        (Game.screenHeight >> 2) + (i * (optionSelectionImage.getHeight() + (optionSelectionImage.getHeight() >> 1))),0);
                                if(menuCursor == i) {
                                    bufferGraphics.drawImage(optionSelectionImage,(Game.screenWidth >> 1) - (optionSelectionImage.getWidth() >> 1),
                                            (Game.screenHeight >> 2) + (i * (optionSelectionImage.getHeight() + (optionSelectionImage.getHeight() >> 1))),0);
                                }
                                font.drawLineRaw(i+65, (Game.screenWidth >> 1) - (font.measureLine(i+65) >>1),
                                        (Game.screenHeight >> 2) + (i * (optionSelectionImage.getHeight() + (optionSelectionImage.getHeight() >> 1))));
                            }
                            bufferGraphics.drawImage(yesImage, Game.screenWidth - (yesImage.getWidth() - 2), Game.screenHeight - (yesImage.getHeight() + 2), 0);
                            break;
                        case 1:
                            if((GameScreen.lastKeys & 0x20) != 0) {
                                bufferGraphics.drawImage(okGlowImage, -(yesImage.getHeight() - 10), Game.screenHeight - 1 - (okGlowImage.getHeight() - (yesImage.getHeight() - 10)), 0);
                                menuState = 0;
                            }
                            bufferGraphics.drawImage(menuImages[0],(Game.screenWidth >> 1) - (menuImages[0].getWidth()>>1), menuImages[0].getHeight() >> 2, 0);
                            font.drawLineRaw(0, (Game.screenWidth >> 1) - (font.measureLine(0) >> 1), (Game.screenHeight >> 2) + (2*BitmapFont.lineHeight));
                            bufferGraphics.setColor(0xE4FF60);
                            bufferGraphics.drawRoundRect((Game.screenWidth >> 1) - 50,Game.screenHeight >> 1,101,15,10,10);
                            bufferGraphics.setColor(0xFF00C7);
                            bufferGraphics.fillRoundRect((Game.screenWidth >> 1) - 49,(Game.screenHeight >> 1) + 1,GameScene.volume,14,10,10);
                            bufferGraphics.drawImage(backImage, 2, Game.screenHeight - (backImage.getHeight() + 2), 0);
                            break;
                        case 2:
                            bufferGraphics.drawImage(menuImages[1],(Game.screenWidth >> 1) - (menuImages[1].getWidth()>>1), menuImages[0].getHeight() >> 2, 0);
                            font.drawLine(10, 20, (Game.screenHeight >> 1) - (BitmapFont.lineHeight));
                            if((GameScreen.lastKeys & 0x10) != 0 || (GameScreen.lastKeys & 0x40) != 0) {
                                bufferGraphics.drawImage(okGlowImage, Game.screenWidth - (okGlowImage.getWidth() - (yesImage.getHeight() - 12)),
                                        Game.screenHeight - 1 - (okGlowImage.getHeight() - (yesImage.getHeight() - 10)), 0);
                            } else if((GameScreen.lastKeys & 0x20) != 0) {
                                bufferGraphics.drawImage(okGlowImage, -(yesImage.getHeight() - 10), Game.screenHeight - 1 - (okGlowImage.getHeight() - (yesImage.getHeight() - 10)), 0);
                                menuState = 0;
                            }
                            bufferGraphics.drawImage(noImage,2,Game.screenHeight - (noImage.getHeight() + 2),0);
                            bufferGraphics.drawImage(yesImage,Game.screenWidth - (yesImage.getWidth() - 2), Game.screenHeight - (yesImage.getHeight() + 2), 0);
                            break;
                    }
                }
                return;
            case 2:
                return;
            // drawWrapped receives the text line, the left margin, the top and bottom bounds and
            // the scroll offset. Its result decides whether update allows more forward scrolling.
            case 3:
                if((GameScreen.lastKeys & 0x20) != 0) {
                    bufferGraphics.drawImage(okGlowImage, -(yesImage.getHeight() - 10), Game.screenHeight - 1 - (okGlowImage.getHeight() - (yesImage.getHeight() - 10)), 0);
                }
                bufferGraphics.drawImage(helpImage, (Game.screenWidth >> 1) - (helpImage.getWidth() >> 1),helpImage.getHeight() >> 2, 0);
                scrolledToEnd = font.drawWrapped(31, Game.screenWidth >> 4, (Game.screenHeight >> 3) + 20, Game.screenHeight - (Game.screenHeight >> 3) - 20, (int) scrollOffset);
                bufferGraphics.drawImage(backImage, 2, Game.screenHeight - (backImage.getHeight() + 2), 0);
                return;
        }
    }

    /**
     * Draws a non-negative value with 11 by 13 glyphs cut from numberFontImage, digit d at x = d *
     * 11 (the character minus '0', code 48). The number is right-aligned, so its last digit ends
     * at posX. The leading space puts the digits at index 1 onward, and the loop stops before
     * index 0. Value 45 at posX 100 builds " 45" and draws 5 at 89, then 4 at 78.
     */
    private void drawNumber(int value, int posX, int posY) {
        int posX2 = posX;
        String number = new StringBuffer(" ").append(value).toString();
        for(int i = (number.length() - 1); i >0 ; i--) {
            posX2 -= 11;
            bufferGraphics.drawRegion(numberFontImage,
                    (number.charAt(i) - 48) * 11, 0, 11, 13,
                    Sprite.TRANS_NONE, posX2, posY, 0);
        }
    }

    /**
     * Draws an item that flashes: shown while flashTimer is under 500, hidden from 500 up to 1000,
     * then the cycle restarts. Every call adds frameDelta, so two calls in one frame advance the
     * shared timer twice. style picks the drawing kind: 0 boxed line, 1 plain line, 2 number.
     */
    private void drawMessage(int messageIndex, int posX, int posY, int style) {
        flashTimer += frameDelta;
        if (flashTimer < 500) {
            if (style == 0) {
                bufferGraphics.setColor(0xCC66CC);
                // Style 0 centres the box on the screen under the top bar from the text width, but
                // draws the text at posX, so callers pass a centred posX to keep text and box
                // aligned.
                bufferGraphics.fillRect((Game.screenWidth >> 1) - (font.measureLine(messageIndex) >>1) - 5, movesImage.getHeight() + stepSize,
                        font.measureLine(messageIndex) + 10, BitmapFont.lineHeight + 5);
                font.drawLineRaw(messageIndex, posX, posY);
            } else if (style == 1) {
                font.drawLine(messageIndex, posX, posY);
            } else if (style == 2) {
                drawNumber(messageIndex, posX, posY);
            }
        } else if(flashTimer > 1000) {
            flashTimer = 0;
        }
    }

    /**
     * Drops the image references so they can be reclaimed. load must run again before draw is
     * used.
     */
    public final void unload() {
        glassesImage = null;
        okGlowImage = null;
        wineImage = null;
        pauseGlowImage = null;
        movesImage = null;
        yesImage = null;
        noImage = null;
        backImage = null;
        optionSelectionImage = null;
        stripImage = null;
        patternImage = null;
        numberFontImage = null;
        helpImage = null;
        pauseImage = null;
        stripTileLeft = null;
        stripTileRight = null;
        fillNumberImage = null;
        helpIconImage = null;
        menuIconImage = null;
        menuImages = null;
        puzzleEndImage = null;
    }

    /**
     * Sets up Game.level: glass count, capacities in units (copied into columnHeights for touch),
     * glass x positions, full and starting fills in pixels, and the solution pairs, which are kept
     * only in guided mode. It clears the selection but not the move or hint counters; the restart
     * page resets those itself. A level outside 0 to 3 leaves these fields as they were.
     */
    private void initLevel() {
        selectedFrom = -1;
        selectedTo = -1;
        switch(Game.level) {
            case 0:
                // Capacities 8, 5 and 3, with all 8 units in glass 0 (40 pixels); the goal is 4
                // and 4.
                columnCount = 3;
                columnHeights[0] = stackHeight0 = 8;
                columnHeights[1] = stackHeight1 = 5;
                columnHeights[2] = stackHeight2 = 3;
                columnHeights[3] = stackHeight3 = 0;
                columnX[0] = Game.screenWidth >> 3;
                columnX[1] = (Game.screenWidth >> 1) - ((Game.screenWidth >> 4) + 3);
                columnX[2] = Game.screenWidth - ((Game.screenWidth >> 2) + 7);
                columnX[3] = 0;
                targetCounts = new int[]{stackHeight0*stepSize,stackHeight1*stepSize,stackHeight2*stepSize};
                currentCounts = new int[]{stackHeight0*stepSize,0,0};
                // Each pair pours until the target is full or the source is empty. In units from
                // 8,0,0: 1 to 2 gives 3,5,0; 2 to 3 gives 3,2,3; 3 to 1 gives 6,2,0; 2 to 3 gives
                // 6,0,2; 1 to 2 gives 1,5,2; 2 to 3 gives 1,4,3; 3 to 1 gives 4,4,0, the goal.
                solutionMoves = new int[]{1,2, 2,3, 3,1, 2,3, 1,2, 2,3, 3,1};
                if(playMode != 1) {
                    solutionMoves = null;
                }
                break;
            case 1:
                // Capacities 19, 13 and 7, starting at 0, 13 and 7; the goal is 10 in each of the
                // first two.
                columnCount = 3;
                columnHeights[0] = stackHeight0 = 19;
                columnHeights[1] = stackHeight1 = 13;
                columnHeights[2] = stackHeight2 = 7;
                columnHeights[3] = stackHeight3 = 0;
                columnX[0] = Game.screenWidth >> 3;
                columnX[1] = (Game.screenWidth >> 1) - ((Game.screenWidth >> 4) + 3);
                columnX[2] = Game.screenWidth - ((Game.screenWidth >> 2) + 7);
                columnX[3] = 0;
                stepSize = 5;
                targetCounts = new int[]{stackHeight0*stepSize,stackHeight1*stepSize,stackHeight2*stepSize};
                currentCounts = new int[]{0,stackHeight1*stepSize,stackHeight2*stepSize};
                // Sixteen pours. From 0,13,7 the first two give 7,13,0 and then 19,1,0, and the
                // last one turns 10,3,7 into 10,10,0.
                solutionMoves = new int[]{3,1, 2,1, 1,3, 3,2, 1,3, 3,2, 2,1, 3,2, 1,3, 3,2, 1,3, 3,2, 2,1, 3,2, 1,3, 3,2};
                if(playMode != 1) {
                    solutionMoves = null;
                }
                break;
            case 2:
                // Capacities 24, 13, 11 and 5, with 24 units in glass 0; the goal is 8 in each of
                // the first three.
                columnCount = 4;
                columnHeights[0] = stackHeight0 = 24;
                columnHeights[1] = stackHeight1 = 13;
                columnHeights[2] = stackHeight2 = 11;
                columnHeights[3] = stackHeight3 = 5;
                columnX[0] = (Game.screenWidth >> 4) + 4 + (2*stepSize);
                columnX[1] = (Game.screenWidth >> 2) + ((pieceWidth >> 1) - 5) + (2*stepSize);
                columnX[2] = (Game.screenWidth >> 1) + ((Game.screenWidth >> 4) - 5);
                columnX[3] = Game.screenWidth - ((Game.screenWidth >> 2) - 7);
                stepSize = 5;
                targetCounts = new int[]{stackHeight0*stepSize,stackHeight1*stepSize,stackHeight2*stepSize,stackHeight3*stepSize};
                currentCounts = new int[]{stackHeight0*stepSize,0,0,0};
                // In units from 24,0,0,0: 1 to 3 gives 13,0,11,0; 1 to 4 gives 8,0,11,5; 4 to 2
                // gives 8,5,11,0; 3 to 2 gives 8,13,3,0; 2 to 4 gives 8,8,3,5; 4 to 3 gives
                // 8,8,8,0.
                solutionMoves = new int[]{1,3, 1,4, 4,2, 3,2, 2,4, 4,3};
                if(playMode != 1) {
                    solutionMoves = null;
                }
                break;
            case 3:
                // Same glasses and start as level 2; the goal is 12 in each of the first two.
                columnCount = 4;
                columnHeights[0] = stackHeight0 = 24;
                columnHeights[1] = stackHeight1 = 13;
                columnHeights[2] = stackHeight2 = 11;
                columnHeights[3] = stackHeight3 = 5;
                columnX[0] = (Game.screenWidth >> 4) + 4 + (2*stepSize);
                columnX[1] = (Game.screenWidth >> 2) + ((pieceWidth >> 1) - 5) + (2*stepSize);
                columnX[2] = (Game.screenWidth >> 1) + ((Game.screenWidth >> 4) - 5);
                columnX[3] = Game.screenWidth - ((Game.screenWidth >> 2) - 7);
                stepSize = 5;
                targetCounts = new int[]{stackHeight0*stepSize,stackHeight1*stepSize,stackHeight2*stepSize,stackHeight3*stepSize};
                currentCounts = new int[]{stackHeight0*stepSize,0,0,0};
                // In units from 24,0,0,0: 11,13,0,0; 11,8,0,5; 11,8,5,0; 11,2,11,0; 11,2,6,5;
                // 11,7,6,0; 11,7,1,5; 12,7,0,5; and finally 12,12,0,0.
                solutionMoves = new int[]{1,2, 2,4, 4,3, 2,3, 3,4, 4,2, 3,4, 3,1, 4,2};
                if(playMode != 1) {
                    solutionMoves = null;
                }
                break;
        }
    }

}
