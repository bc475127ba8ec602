/*
 * Runs the front-end menu as a small state machine held in the static currentState. State 0 is the
 * root list, whose five rows lead to states 1 to 5, and state 1 leads on to the four-row lists in
 * states 6 and 7. update() reads the key bits in GameScreen.lastKeys and the tap in
 * Game.pointerX/Y, and draw() paints the same state into GameState.bufferGraphics from what
 * update() left, so both compute row positions with the same formulas and must stay in step. State
 * changes go through pendingState and take effect at the start of the next update. load() must run
 * before the first update, which fills optionValues, and confirming a row in state 6 or 7 sets
 * Game.level and PlayScreen.playMode and calls Game.screen.setMode(2).
 */
import javax.microedition.lcdui.Image;

public final class MainMenuScreen extends GameState
{
	/**
	 * Row under the cursor in the current list. update() wraps it within that list's length (5, 2
	 * or 4) and resets it to 0 whenever a pending state is applied.
	 */
	private int selectedIndex;
	/**
	 * State to enter on the next update, or -1 for none. The constructor sets it to 0, so the
	 * first update enters the root menu.
	 */
	private int pendingState;
	private int[] optionValues;
	/**
	 * Its height sets the row pitch of every list: height plus a quarter of it, so a 40 px image
	 * gives rows 50 px apart. States 0 and 1 also draw it over the selected row.
	 */
	private Image highlightImage;
	/**
	 * Drawn behind the lower-left or lower-right corner button while a back or confirm key bit is
	 * set.
	 */
	private Image okGlowImage;
	private Image yesImage;
	private Image noImage;
	private Image backImage;
	private Image stripImage;
	private Image stripBigImage;
	private Image selectionBigImage;
	/**
	 * First layer of every frame, repeated over the whole screen.
	 */
	private Image backgroundTile;
	/**
	 * Indexed by currentState, so it needs one entry for each of the states 0 to 7.
	 */
	private Image[] menuTitleImages;
	/**
	 * Help-text scroll position, passed to drawWrapped as an int. It moves in steps of 3 from 0,
	 * so the rule of lowering it only while it is above 0 never takes it below 0.
	 */
	private float scrollOffset;
	/**
	 * Holds the result of the last drawWrapped call in draw(). While it is true, update() refuses
	 * to raise scrollOffset.
	 */
	private boolean scrolledToEnd;
	/**
	 * Static, so it keeps its value across instances. A new instance still returns to the root on
	 * its first update because pendingState starts at 0.
	 */
	private static int currentState;

	public MainMenuScreen() {
		this.scrollOffset = 0.0f;
		this.selectedIndex = 0;
		this.pendingState = 0;
		Game.sound.reset();
		Game.sound.play(1);
	}

	public final void update() {
		// a pending state change is applied on the next update before any input is handled
		if (this.pendingState != -1) {
			// Only states 0, 1, 3 and 6 need set-up. Entering 2, 4, 5 or 7 only switches the
			// state.
			switch (this.pendingState) {
			case 0: {
				for (int i = 0; i < 5; ++i) {
					this.optionValues[i] = i;
				}
				break;
			}
			case 1: {
				for (int j = 0; j < 2; ++j) {
					this.optionValues[j] = j;
				}
				break;
			}
			case 3: {
				this.scrollOffset = 0.0f;
				this.scrolledToEnd = false;
				break;
			}
			case 6: {
				for (int k = 0; k < 9; ++k) {
					this.optionValues[k] = k;
				}
				break;
			}
			}
			MainMenuScreen.currentState = this.pendingState;
			this.selectedIndex = 0;
			this.pendingState = -1;
			// Returning here means this call handles no keys or taps, so the input that caused the
			// change is not also applied to the new state in the same update.
			return;
		}
		switch (MainMenuScreen.currentState) {
		case 0: {
			// Tap hit-test against the row rectangles that draw() paints for state 0.
			for (int row = 0; row < 5; ++row) {
				// Each row spans one highlight height and starts at screenHeight/4 plus row times 1.25
				// highlight heights. With a 320 px screen and 40 px rows, row 2 covers y 180 to
				// 220.
				if (Game.pointerX >= (Game.screenWidth >> 1) - (this.stripImage.getWidth() >> 1) && Game.pointerX <= (Game.screenWidth >> 1) - (this.stripImage.getWidth() >> 1) + this.stripImage.getWidth() && Game.pointerY >= (Game.screenHeight >> 2) + row * (this.highlightImage.getHeight() + (this.highlightImage.getHeight() >> 2)) && Game.pointerY <= (Game.screenHeight >> 2) + row * (this.highlightImage.getHeight() + (this.highlightImage.getHeight() >> 2)) + this.highlightImage.getHeight()) {
					this.pendingState = row + 1;
					this.selectedIndex = row;
					// Clearing the pointer stops the same coordinates from matching a row again on
					// later updates.
					Game.pointerX = -1;
					Game.pointerY = -1;
				}
			}
			// Only one key bit is acted on per update, tested in the order 0x1, 0x2, confirm. 0x1
			// moves the selection one row up and 0x2 one row down, and both wrap: 0 goes to 4 and
			// 4 goes to 0.
			if ((GameScreen.lastKeys & 0x1) != 0x0) {
				--this.selectedIndex;
				if (this.selectedIndex < 0) {
					this.selectedIndex = 4;
					break;
				}
				break;
			}
			else if ((GameScreen.lastKeys & 0x2) != 0x0) {
				++this.selectedIndex;
				if (this.selectedIndex > 4) {
					this.selectedIndex = 0;
					break;
				}
				break;
			}
			else {
				if ((GameScreen.lastKeys & 0x10) == 0x0 && (GameScreen.lastKeys & 0x40) == 0x0) {
					break;
				}
				// Row k opens state k+1. For example, row 0 opens the two-row list in state 1 and
				// row 4 opens state 5, which exits on confirm.
				this.pendingState = this.selectedIndex + 1;
				break;
			}
		}
		case 2: {
			// 0x20 returns to the root. 0x4 and 0x8 lower and raise GameScene.volume by 25.
			if ((GameScreen.lastKeys & 0x20) != 0x0) {
				this.pendingState = 0;
				break;
			}
			if ((GameScreen.lastKeys & 0x4) != 0x0) {
				// From 25 one press gives 0, applies the volume and then stops the sound. At 0 the
				// decrease is skipped and the press only calls stop() again.
				if (GameScene.volume > 0) {
					GameScene.volume -= 25;
					Game.sound.applyVolume();
				}
				if (GameScene.volume <= 0) {
					Game.sound.stop();
					break;
				}
				break;
			}
			else {
				if ((GameScreen.lastKeys & 0x8) == 0x0) {
					break;
				}
				// At 100 the press is ignored. From 75 it reaches 100, which fills the whole bar
				// drawn in draw().
				if (GameScene.volume < 100) {
					GameScene.volume += 25;
					Game.sound.applyVolume();
				}
				if (GameScene.volume <= 0) {
					Game.sound.stop();
					break;
				}
				break;
			}
		}
		case 3: {
			// Bit 0x2 lowers the offset and bit 0x1 raises it. Clearing scrolledToEnd first lets
			// the text move back after the end was hit, and the next draw sets the flag again from
			// drawWrapped.
			if ((GameScreen.lastKeys & 0x2) != 0x0) {
				if (this.scrolledToEnd && this.scrollOffset > 0.0f) {
					this.scrolledToEnd = false;
				}
				if (!this.scrolledToEnd && this.scrollOffset > 0.0f) {
					this.scrollOffset -= 3.0f;
					break;
				}
				break;
			}
			else if ((GameScreen.lastKeys & 0x1) != 0x0) {
				// Raising is blocked while the last drawWrapped call returned true. With the flag
				// set and the offset at 0, neither key moves the text.
				if (!this.scrolledToEnd) {
					this.scrollOffset += 3.0f;
					break;
				}
				break;
			}
			else {
				if ((GameScreen.lastKeys & 0x20) != 0x0) {
					this.pendingState = 0;
					break;
				}
				break;
			}
		}
		case 4: {
			// Only the back bit does anything here.
			if ((GameScreen.lastKeys & 0x20) != 0x0) {
				this.pendingState = 0;
				break;
			}
			break;
		}
		case 5: {
			// Back returns to the root menu. Confirm (0x10 or 0x40) calls
			// GameScreen.midlet.exitGame().
			if ((GameScreen.lastKeys & 0x20) != 0x0) {
				this.pendingState = 0;
				break;
			}
			if ((GameScreen.lastKeys & 0x10) == 0x0 && (GameScreen.lastKeys & 0x40) == 0x0) {
				break;
			}
			GameScreen.midlet.exitGame();
			break;
		}
		case 1: {
			for (int line = 38; line <= 39; ++line) {
				if (Game.pointerX >= (Game.screenWidth >> 1) - (this.stripImage.getWidth() >> 1) && Game.pointerX <= (Game.screenWidth >> 1) - (this.stripImage.getWidth() >> 1) + this.stripImage.getWidth() && Game.pointerY >= (Game.screenHeight >> 1) - (Game.screenHeight >> 3) + 10 + (line - 38) * (this.highlightImage.getHeight() + (this.highlightImage.getHeight() >> 2)) && Game.pointerY <= (Game.screenHeight >> 1) - (Game.screenHeight >> 3) + 10 + (line - 38) * (this.highlightImage.getHeight() + (this.highlightImage.getHeight() >> 2)) + this.highlightImage.getHeight()) {
					this.pendingState = line - 38 + 6;
					this.selectedIndex = line - 38;
					Game.pointerX = -1;
					Game.pointerY = -1;
				}
			}
			if ((GameScreen.lastKeys & 0x1) != 0x0) {
				--this.selectedIndex;
				if (this.selectedIndex < 0) {
					this.selectedIndex = 1;
					break;
				}
				break;
			}
			else if ((GameScreen.lastKeys & 0x2) != 0x0) {
				++this.selectedIndex;
				if (this.selectedIndex > 1) {
					this.selectedIndex = 0;
					break;
				}
				break;
			}
			else if ((GameScreen.lastKeys & 0x10) != 0x0 || (GameScreen.lastKeys & 0x40) != 0x0) {
				this.pendingState = this.selectedIndex + 6;
				break;
			}
			else {
				if ((GameScreen.lastKeys & 0x20) != 0x0) {
					this.pendingState = 0;
				}
				break;
			}
		}
		case 6: {
			// a tap selects the entry and is treated as a fire key press
			for (int line = 40; line <= 43; ++line) {
				// The first row's top is screenHeight/4 + 10: on a 320 px screen the rows start at
				// 90, 140, 190 and 240 with a 40 px highlight.
				if (Game.pointerX >= (Game.screenWidth >> 1) - (this.stripBigImage.getWidth() >> 1) && Game.pointerX <= (Game.screenWidth >> 1) - (this.stripBigImage.getWidth() >> 1) + this.stripBigImage.getWidth() && Game.pointerY >= (Game.screenHeight >> 1) - (Game.screenHeight >> 2) + 10 + (line - 40) * (this.highlightImage.getHeight() + (this.highlightImage.getHeight() >> 2)) && Game.pointerY <= (Game.screenHeight >> 1) - (Game.screenHeight >> 2) + 10 + (line - 40) * (this.highlightImage.getHeight() + (this.highlightImage.getHeight() >> 2)) + this.highlightImage.getHeight()) {
					this.selectedIndex = line - 40;
					// Setting lastKeys to 16 drops every other bit. The up and down branches below
					// are then skipped, and the confirm branch starts the chosen entry in this
					// same update.
					GameScreen.lastKeys = 16;
					Game.pointerX = -1;
					Game.pointerY = -1;
				}
			}
			if ((GameScreen.lastKeys & 0x1) != 0x0) {
				--this.selectedIndex;
				if (this.selectedIndex < 0) {
					this.selectedIndex = 3;
					break;
				}
				break;
			}
			else if ((GameScreen.lastKeys & 0x2) != 0x0) {
				++this.selectedIndex;
				if (this.selectedIndex > 3) {
					this.selectedIndex = 0;
					break;
				}
				break;
			}
			else {
				if ((GameScreen.lastKeys & 0x20) != 0x0) {
					// Back from here returns to the state 1 list, not to the root.
					this.pendingState = 1;
					break;
				}
				if ((GameScreen.lastKeys & 0x10) == 0x0 && (GameScreen.lastKeys & 0x40) == 0x0) {
					break;
				}
				// Row i gives level i>>1 and playMode i&1, so row 2 gives level 1 and mode 0.
				switch (this.selectedIndex) {
				case 0: {
					Game.level = 0;
					PlayScreen.playMode = 0;
					break;
				}
				case 1: {
					Game.level = 0;
					PlayScreen.playMode = 1;
					break;
				}
				case 2: {
					Game.level = 1;
					PlayScreen.playMode = 0;
					break;
				}
				case 3: {
					Game.level = 1;
					PlayScreen.playMode = 1;
					break;
				}
				}
				// Level and playMode are set before this call, so they are already in place when
				// mode 2 is entered.
				Game.screen.setMode(2);
				break;
			}
		}
		case 7: {
			for (int line = 44; line <= 47; ++line) {
				if (Game.pointerX >= (Game.screenWidth >> 1) - (this.stripBigImage.getWidth() >> 1) && Game.pointerX <= (Game.screenWidth >> 1) - (this.stripBigImage.getWidth() >> 1) + this.stripBigImage.getWidth() && Game.pointerY >= (Game.screenHeight >> 1) - (Game.screenHeight >> 2) + 10 + (line - 44) * (this.highlightImage.getHeight() + (this.highlightImage.getHeight() >> 2)) && Game.pointerY <= (Game.screenHeight >> 1) - (Game.screenHeight >> 2) + 10 + (line - 44) * (this.highlightImage.getHeight() + (this.highlightImage.getHeight() >> 2)) + this.highlightImage.getHeight()) {
					this.selectedIndex = line - 44;
					GameScreen.lastKeys = 16;
					Game.pointerX = -1;
					Game.pointerY = -1;
				}
			}
			if ((GameScreen.lastKeys & 0x1) != 0x0) {
				--this.selectedIndex;
				if (this.selectedIndex < 0) {
					this.selectedIndex = 3;
					break;
				}
				break;
			}
			else if ((GameScreen.lastKeys & 0x2) != 0x0) {
				++this.selectedIndex;
				if (this.selectedIndex > 3) {
					this.selectedIndex = 0;
					break;
				}
				break;
			}
			else {
				if ((GameScreen.lastKeys & 0x20) != 0x0) {
					this.pendingState = 1;
					break;
				}
				if ((GameScreen.lastKeys & 0x10) == 0x0 && (GameScreen.lastKeys & 0x40) == 0x0) {
					break;
				}
				switch (this.selectedIndex) {
				case 0: {
					Game.level = 2;
					PlayScreen.playMode = 0;
					break;
				}
				case 1: {
					Game.level = 2;
					PlayScreen.playMode = 1;
					break;
				}
				case 2: {
					Game.level = 3;
					PlayScreen.playMode = 0;
					break;
				}
				case 3: {
					Game.level = 3;
					PlayScreen.playMode = 1;
					break;
				}
				}
				Game.screen.setMode(2);
				break;
			}
		}
		}
	}

	/**
	 * Draws from the state fields that update() left. The help state also writes scrolledToEnd
	 * back for the next update.
	 */
	public final void draw() {
		// Both loops run to the integer quotient inclusive, so a partial tile covers any
		// remainder. A 240 px width with 64 px tiles gives 4 columns, reaching 256 px.
		for (int i = 0; i <= Game.screenWidth / this.backgroundTile.getWidth(); ++i) {
			for (int j = 0; j <= Game.screenHeight / this.backgroundTile.getHeight(); ++j) {
				GameState.bufferGraphics.drawImage(this.backgroundTile, i * this.backgroundTile.getWidth(), j * this.backgroundTile.getHeight(), 0);
			}
		}
		// Every title is centred horizontally and placed at a quarter of menuTitleImages[0]'s
		// height from the top, so titles of different heights share a top edge.
		GameState.bufferGraphics.drawImage(this.menuTitleImages[MainMenuScreen.currentState], (Game.screenWidth >> 1) - (this.menuTitleImages[MainMenuScreen.currentState].getWidth() >> 1), this.menuTitleImages[0].getHeight() >> 2, 0);
		switch (MainMenuScreen.currentState) {
		case 0: {
			for (int k = 0; k < 5; ++k) {
				GameState.bufferGraphics.drawImage(this.stripImage, (Game.screenWidth >> 1) - (this.stripImage.getWidth() >> 1), (Game.screenHeight >> 2) + k * (this.highlightImage.getHeight() + (this.highlightImage.getHeight() >> 2)), 0);
				if (this.selectedIndex == k) {
					GameState.bufferGraphics.drawImage(this.highlightImage, (Game.screenWidth >> 1) - (this.highlightImage.getWidth() >> 1), (Game.screenHeight >> 2) + k * (this.highlightImage.getHeight() + (this.highlightImage.getHeight() >> 2)), 0);
				}
				// The label sits 5 px below the row top and is centred using measureLine for the
				// same line.
				GameState.font.drawLineRaw(this.optionValues[k] + 3, (Game.screenWidth >> 1) - (GameState.font.measureLine(this.optionValues[k] + 3) >> 1), 5 + (Game.screenHeight >> 2) + k * (this.highlightImage.getHeight() + (this.highlightImage.getHeight() >> 2)));
			}
			// The glow is drawn before yesImage so the button paints over it. It shows only while
			// a confirm bit is set.
			if ((GameScreen.lastKeys & 0x10) != 0x0 || (GameScreen.lastKeys & 0x40) != 0x0) {
				GameState.bufferGraphics.drawImage(this.okGlowImage, Game.screenWidth - (this.okGlowImage.getWidth() - (this.yesImage.getHeight() - 12)), Game.screenHeight - 1 - (this.okGlowImage.getHeight() - (this.yesImage.getHeight() - 10)), 0);
			}
			GameState.bufferGraphics.drawImage(this.yesImage, Game.screenWidth - (this.yesImage.getWidth() - 2), Game.screenHeight - (this.yesImage.getHeight() + 2), 0);
			break;
		}
		case 2: {
			GameState.font.drawLineRaw(0, (Game.screenWidth >> 1) - (GameState.font.measureLine(0) >> 1), (Game.screenHeight >> 2) + 2 * BitmapFont.lineHeight);
			GameState.bufferGraphics.setColor(15007584);
			// The outline is 101 px wide. The fill starts 1 px inside and is volume pixels wide,
			// so 100 fills it.
			GameState.bufferGraphics.drawRoundRect((Game.screenWidth >> 1) - 50, Game.screenHeight >> 1, 101, 15, 10, 10);
			GameState.bufferGraphics.setColor(16711879);
			// The fill width is GameScene.volume itself in pixels, so a volume of 50 fills half
			// the bar.
			GameState.bufferGraphics.fillRoundRect((Game.screenWidth >> 1) - 49, (Game.screenHeight >> 1) + 1, GameScene.volume, 14, 10, 10);
			if ((GameScreen.lastKeys & 0x20) != 0x0) {
				// The back-bit glow sits at the lower left, behind backImage, which is drawn next.
				GameState.bufferGraphics.drawImage(this.okGlowImage, -(this.yesImage.getHeight() - 10), Game.screenHeight - 1 - (this.okGlowImage.getHeight() - (this.yesImage.getHeight() - 10)), 0);
			}
			GameState.bufferGraphics.drawImage(this.backImage, 2, Game.screenHeight - (this.backImage.getHeight() + 2), 0);
			break;
		}
		case 3: {
			// The call both draws the help text at offset scrollOffset and sets the flag that
			// limits scrolling.
			this.scrolledToEnd = GameState.font.drawWrapped(31, Game.screenWidth >> 4, 20 + (Game.screenHeight >> 3), Game.screenHeight - (Game.screenHeight >> 3) - 20, (int)this.scrollOffset);
			if ((GameScreen.lastKeys & 0x20) != 0x0) {
				GameState.bufferGraphics.drawImage(this.okGlowImage, -(this.yesImage.getHeight() - 10), Game.screenHeight - 1 - (this.okGlowImage.getHeight() - (this.yesImage.getHeight() - 10)), 0);
			}
			GameState.bufferGraphics.drawImage(this.backImage, 2, Game.screenHeight - (this.backImage.getHeight() + 2), 0);
			break;
		}
		case 4: {
			for (int line = 20; line <= 27; ++line) {
				GameState.font.drawLineRaw(line, (Game.screenWidth >> 1) - (GameState.font.measureLine(line) >> 1), (Game.screenHeight >> 2) + (line - 21) * (BitmapFont.lineHeight + 1));
			}
			if ((GameScreen.lastKeys & 0x20) != 0x0) {
				GameState.bufferGraphics.drawImage(this.okGlowImage, -(this.yesImage.getHeight() - 10), Game.screenHeight - 1 - (this.okGlowImage.getHeight() - (this.yesImage.getHeight() - 10)), 0);
			}
			GameState.bufferGraphics.drawImage(this.backImage, 2, Game.screenHeight - (this.backImage.getHeight() + 2), 0);
			break;
		}
		case 5: {
			// Unlike the other states, this text is drawn with drawLine at a fixed x of 20 rather
			// than centred with drawLineRaw.
			GameState.font.drawLine(9, 20, (Game.screenHeight >> 1) - BitmapFont.lineHeight);
			// A set confirm bit puts the glow at the right, behind yes. Only when no confirm bit
			// is set does a back bit put it at the left, behind no.
			if ((GameScreen.lastKeys & 0x10) == 0x0 && (GameScreen.lastKeys & 0x40) == 0x0) {
				if ((GameScreen.lastKeys & 0x20) != 0x0) {
					GameState.bufferGraphics.drawImage(this.okGlowImage, -(this.yesImage.getHeight() - 10), Game.screenHeight - 1 - (this.okGlowImage.getHeight() - (this.yesImage.getHeight() - 10)), 0);
				}
			}
			else {
				GameState.bufferGraphics.drawImage(this.okGlowImage, Game.screenWidth - (this.okGlowImage.getWidth() - (this.yesImage.getHeight() - 12)), Game.screenHeight - 1 - (this.okGlowImage.getHeight() - (this.yesImage.getHeight() - 10)), 0);
			}
			GameState.bufferGraphics.drawImage(this.noImage, 2, Game.screenHeight - (this.noImage.getHeight() + 2), 0);
			GameState.bufferGraphics.drawImage(this.yesImage, Game.screenWidth - (this.yesImage.getWidth() - 2), Game.screenHeight - (this.yesImage.getHeight() + 2), 0);
			break;
		}
		case 1: {
			for (int line = 38; line <= 39; ++line) {
				// Uses the same row formula as the state 1 hit-test in update(), so both must be
				// changed together.
				GameState.bufferGraphics.drawImage(this.stripImage, (Game.screenWidth >> 1) - (this.stripImage.getWidth() >> 1), (Game.screenHeight >> 1) - (Game.screenHeight >> 3) + 10 + (line - 38) * (this.highlightImage.getHeight() + (this.highlightImage.getHeight() >> 2)), 0);
				if (this.selectedIndex == line - 38) {
					GameState.bufferGraphics.drawImage(this.highlightImage, (Game.screenWidth >> 1) - (this.highlightImage.getWidth() >> 1), (Game.screenHeight >> 1) - (Game.screenHeight >> 3) + 10 + (line - 38) * (this.highlightImage.getHeight() + (this.highlightImage.getHeight() >> 2)), 0);
				}
				GameState.font.drawLineRaw(line, (Game.screenWidth >> 1) - (GameState.font.measureLine(line) >> 1), 5 + (Game.screenHeight >> 1) - (Game.screenHeight >> 3) + 10 + (line - 38) * (this.highlightImage.getHeight() + (this.highlightImage.getHeight() >> 2)));
			}
			if ((GameScreen.lastKeys & 0x10) != 0x0 || (GameScreen.lastKeys & 0x40) != 0x0) {
				GameState.bufferGraphics.drawImage(this.okGlowImage, Game.screenWidth - (this.okGlowImage.getWidth() - (this.yesImage.getHeight() - 12)), Game.screenHeight - 1 - (this.okGlowImage.getHeight() - (this.yesImage.getHeight() - 10)), 0);
			}
			else if ((GameScreen.lastKeys & 0x20) != 0x0) {
				GameState.bufferGraphics.drawImage(this.okGlowImage, -(this.yesImage.getHeight() - 10), Game.screenHeight - 1 - (this.okGlowImage.getHeight() - (this.yesImage.getHeight() - 10)), 0);
			}
			GameState.bufferGraphics.drawImage(this.backImage, 2, Game.screenHeight - (this.backImage.getHeight() + 2), 0);
			GameState.bufferGraphics.drawImage(this.yesImage, Game.screenWidth - (this.yesImage.getWidth() - 2), Game.screenHeight - (this.yesImage.getHeight() + 2), 0);
			break;
		}
		case 6: {
			for (int line = 40; line <= 43; ++line) {
				// The big strip and selection images are drawn here, but the row pitch still comes
				// from highlightImage, matching the hit-test in update().
				GameState.bufferGraphics.drawImage(this.stripBigImage, (Game.screenWidth >> 1) - (this.stripBigImage.getWidth() >> 1), (Game.screenHeight >> 1) - (Game.screenHeight >> 2) + 10 + (line - 40) * (this.highlightImage.getHeight() + (this.highlightImage.getHeight() >> 2)), 0);
				if (this.selectedIndex == line - 40) {
					GameState.bufferGraphics.drawImage(this.selectionBigImage, (Game.screenWidth >> 1) - (this.selectionBigImage.getWidth() >> 1), (Game.screenHeight >> 1) - (Game.screenHeight >> 2) + 10 + (line - 40) * (this.highlightImage.getHeight() + (this.highlightImage.getHeight() >> 2)), 0);
				}
				GameState.font.drawLineRaw(line, (Game.screenWidth >> 1) - (GameState.font.measureLine(line) >> 1), 5 + (Game.screenHeight >> 1) - (Game.screenHeight >> 2) + 10 + (line - 40) * (this.highlightImage.getHeight() + (this.highlightImage.getHeight() >> 2)));
			}
			if ((GameScreen.lastKeys & 0x10) != 0x0 || (GameScreen.lastKeys & 0x40) != 0x0) {
				GameState.bufferGraphics.drawImage(this.okGlowImage, Game.screenWidth - (this.okGlowImage.getWidth() - (this.yesImage.getHeight() - 12)), Game.screenHeight - 1 - (this.okGlowImage.getHeight() - (this.yesImage.getHeight() - 10)), 0);
			}
			else if ((GameScreen.lastKeys & 0x20) != 0x0) {
				GameState.bufferGraphics.drawImage(this.okGlowImage, -(this.yesImage.getHeight() - 10), Game.screenHeight - 1 - (this.okGlowImage.getHeight() - (this.yesImage.getHeight() - 10)), 0);
			}
			GameState.bufferGraphics.drawImage(this.backImage, 2, Game.screenHeight - (this.backImage.getHeight() + 2), 0);
			GameState.bufferGraphics.drawImage(this.yesImage, Game.screenWidth - (this.yesImage.getWidth() - 2), Game.screenHeight - (this.yesImage.getHeight() + 2), 0);
			break;
		}
		case 7: {
			for (int line = 44; line <= 47; ++line) {
				GameState.bufferGraphics.drawImage(this.stripBigImage, (Game.screenWidth >> 1) - (this.stripBigImage.getWidth() >> 1), (Game.screenHeight >> 1) - (Game.screenHeight >> 2) + 10 + (line - 44) * (this.highlightImage.getHeight() + (this.highlightImage.getHeight() >> 2)), 0);
				if (this.selectedIndex == line - 44) {
					GameState.bufferGraphics.drawImage(this.selectionBigImage, (Game.screenWidth >> 1) - (this.selectionBigImage.getWidth() >> 1), (Game.screenHeight >> 1) - (Game.screenHeight >> 2) + 10 + (line - 44) * (this.highlightImage.getHeight() + (this.highlightImage.getHeight() >> 2)), 0);
				}
				GameState.font.drawLineRaw(line, (Game.screenWidth >> 1) - (GameState.font.measureLine(line) >> 1), 5 + (Game.screenHeight >> 1) - (Game.screenHeight >> 2) + 10 + (line - 44) * (this.highlightImage.getHeight() + (this.highlightImage.getHeight() >> 2)));
			}
			if ((GameScreen.lastKeys & 0x10) != 0x0 || (GameScreen.lastKeys & 0x40) != 0x0) {
				GameState.bufferGraphics.drawImage(this.okGlowImage, Game.screenWidth - (this.okGlowImage.getWidth() - (this.yesImage.getHeight() - 12)), Game.screenHeight - 1 - (this.okGlowImage.getHeight() - (this.yesImage.getHeight() - 10)), 0);
			}
			else if ((GameScreen.lastKeys & 0x20) != 0x0) {
				GameState.bufferGraphics.drawImage(this.okGlowImage, -(this.yesImage.getHeight() - 10), Game.screenHeight - 1 - (this.okGlowImage.getHeight() - (this.yesImage.getHeight() - 10)), 0);
			}
			GameState.bufferGraphics.drawImage(this.backImage, 2, Game.screenHeight - (this.backImage.getHeight() + 2), 0);
			GameState.bufferGraphics.drawImage(this.yesImage, Game.screenWidth - (this.yesImage.getWidth() - 2), Game.screenHeight - (this.yesImage.getHeight() + 2), 0);
			break;
		}
		}
	}

	public final void load() {
		// Nine entries cover the largest fill, which happens when state 6 is entered.
		this.optionValues = new int[9];
		// If one createImage call throws, the later loads in this block are skipped and only the
		// stack trace is printed, so those fields stay null.
		try {
			this.highlightImage = Image.createImage("/7s_Option_Selection_img.png");
			this.yesImage = Image.createImage("/7s_yes_img.png");
			this.okGlowImage = Image.createImage("/okglow_img.png");
			this.noImage = Image.createImage("/7s_no_img.png");
			this.backImage = Image.createImage("/7s_back_img.png");
			this.stripImage = Image.createImage("/7s_strip_img.png");
			this.menuTitleImages = new Image[8];
			this.menuTitleImages[0] = Image.createImage("/7s_menu.png");
			this.menuTitleImages[1] = Image.createImage("/7s_gameMode.png");
			this.menuTitleImages[2] = Image.createImage("/7s_options.png");
			this.menuTitleImages[3] = Image.createImage("/7s_help.png");
			this.menuTitleImages[4] = Image.createImage("/7s_about.png");
			this.menuTitleImages[5] = Image.createImage("/7s_exit.png");
			this.menuTitleImages[6] = Image.createImage("/7s_jarMode.png");
			// States 6 and 7 share one title image.
			this.menuTitleImages[7] = Image.createImage("/7s_jarMode.png");
			this.stripBigImage = Image.createImage("/" + "7" + "s" + "_" + "stripBig" + "_" + "img" + ".png");
			this.selectionBigImage = Image.createImage("/" + "7" + "s" + "_" + "Option_SelectionBig" + "_" + "img" + ".png");
			this.backgroundTile = Image.createImage("/1.png");
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Drops the image references so they can be collected. load() must run again before the next
	 * draw, which dereferences them.
	 */
	public final void unload() {
		this.highlightImage = null;
		this.yesImage = null;
		this.noImage = null;
		this.backImage = null;
		this.okGlowImage = null;
		this.stripImage = null;
		this.stripBigImage = null;
		this.selectionBigImage = null;
		this.menuTitleImages = null;
	}

	static {
		// The first instance starts at the root menu.
		MainMenuScreen.currentState = 0;
	}
}
