/*
 * Runs the startup sequence as a state machine: a sound prompt (state 0), two timed splash images
 * (states 1 and 2), and a poster with a blinking text prompt (state 3) that waits for input.
 * update adds frameDelta to timer and reacts to keys and the pointer. draw renders the current
 * state and makes the menu and timed transitions itself, so both must run each frame. load must
 * run before draw, because each state draws images that load sets; unload drops them.
 */
import javax.microedition.lcdui.Image;

public final class IntroScreen extends GameState {

	/**
	 * Current intro step, 0 to 3; draw makes every change except leaving state 3, which update
	 * does.
	 */
	private int state;

	/**
	 * Accumulated frameDelta in the current state, reset on each transition.
	 */
	private int timer;

	private Image mobiImage;
	private Image glowImage;
	private Image logoImage;
	private Image posterImage;

	private Image yesImage;
	private Image noImage;
	private Image soundImage;

	/**
	 * Separate clock for the prompt blink in state 3, advanced in draw rather than update.
	 */
	private int posterTimer;

	public IntroScreen() {
		state = 0;
		timer = 0;
		posterTimer = 0;
		lastTime = System.currentTimeMillis();
	}

	public final void update() {
		timer += frameDelta;

		switch (state) {
		case 0:// Sound option menu

			// Keys 0x10 or 0x40 (the right-hand choice highlighted in draw) set GameScene.volume
			// to 50; 0x20 only resets timer. Leaving state 0 happens in draw, which reads the same
			// lastKeys bits.
			if ((GameScreen.lastKeys & 0x10) != 0
					|| (GameScreen.lastKeys & 0x40) != 0) {
				GameScene.volume = 50;
			} else if ((GameScreen.lastKeys & 0x20) != 0) {
				timer = 0;
			}

			break;

		case 3:
			// A pointer inside the screen bounds or any key bit hands control to Game.screen in
			// mode 1; a pointer coordinate of 0 or below counts as no press.
			if ((Game.pointerX > 0 && Game.pointerX <= Game.screenWidth
					&& Game.pointerY > 0 && Game.pointerY <= Game.screenHeight)
					|| GameScreen.lastKeys != 0) {
				timer = 0;
				Game.screen.setMode(1);
			}
		}
	}

	public final void draw() {
		// Clear the Screen
		bufferGraphics.setColor(0x000000);
		bufferGraphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);

		switch (state) {
		case 0: // Sound option menu

			font.drawLineRaw(53, (Game.screenWidth >> 1)
					- (font.measureLine(53) >> 1),
					(Game.screenHeight >> 1) + (soundImage.getHeight() >> 1));

			// The glow is drawn in the frame in which the key is seen, and state moves to 1 at
			// once, so it appears for a single frame.
			if ((GameScreen.lastKeys & 0x10) != 0
					|| (GameScreen.lastKeys & 0x40) != 0) {
				// Highlight the chosen soft key
				bufferGraphics.drawImage(glowImage, Game.screenWidth
						- (glowImage.getWidth() - (yesImage.getHeight() - 12)),
						Game.screenHeight - 1
								- (glowImage.getHeight() - (yesImage
										.getHeight() - 10)), 0);

				timer = 0;
				state = 1;

			} else if ((GameScreen.lastKeys & 0x20) != 0) {

				// Highlight the chosen soft key
				bufferGraphics.drawImage(glowImage,
						-(yesImage.getHeight() - 10),
						Game.screenHeight - 1
								- (glowImage.getHeight() - (yesImage
										.getHeight() - 10)), 0);

				timer = 0;
				state = 1;
			}

			// Draw the left soft key option
			bufferGraphics.drawImage(noImage, 2, Game.screenHeight
					- (noImage.getHeight() + 2), 0);

			// Draw the right soft key option
			bufferGraphics.drawImage(yesImage, Game.screenWidth
					- yesImage.getWidth(),
					Game.screenHeight - (yesImage.getHeight() + 2), 0);

			// draw the sound option images
			bufferGraphics.drawImage(soundImage, (Game.screenWidth >> 1)
					- (soundImage.getWidth() >> 1), (Game.screenHeight >> 1)
					- soundImage.getHeight(), 0);

			break;

		case 1:
			bufferGraphics.drawImage(mobiImage,
					(Game.screenWidth >> 1) - (mobiImage.getWidth() >> 1),
					(Game.screenHeight >> 1) - (mobiImage.getHeight() >> 1),
					0);
			// Each splash stays until timer exceeds 1200.
			if (timer > 1200) {
				timer = 0;
				state = 2;
			}
			break;

		case 2:
			bufferGraphics.drawImage(logoImage,
					(Game.screenWidth >> 1) - (logoImage.getWidth() >> 1),
					(Game.screenHeight >> 1) - (logoImage.getHeight() >> 1),
					0);

			if (timer > 1200) {
				timer = 0;
				state = 3;
			}
			break;

		case 3:
			bufferGraphics.drawImage(posterImage,
					(Game.screenWidth >> 1) - (posterImage.getWidth() >> 1),
					(Game.screenHeight >> 1) - (posterImage.getHeight() >> 1),
					0);
			posterTimer += frameDelta;
			// Blink: the boxed prompt shows while posterTimer is under 600, is hidden from 600 to
			// 999, and the cycle restarts at 1000.
			if (posterTimer < 600) {
				bufferGraphics.setColor(16766720);
				// The box starts 2 pixels left of the centred text and is 3 pixels taller than
				// lineHeight; the outline is 1 pixel larger than the fill each way.
				bufferGraphics.fillRoundRect((Game.screenWidth >> 1)
						- (font.measureLine(11) >> 1)
						- 2, Game.screenHeight >> 1,
						font.measureLine(11) + 2,
						BitmapFont.lineHeight + 3, 15, 15);

				bufferGraphics.setColor(0);
				bufferGraphics.drawRoundRect((Game.screenWidth >> 1)
						- (font.measureLine(11) >> 1)
						- 2, Game.screenHeight >> 1,
						font.measureLine(11) + 3,
						BitmapFont.lineHeight + 4, 15, 15);

				font.drawLineRaw(11,
						(Game.screenWidth >> 1)
								- (font.measureLine(11) >> 1),
						Game.screenHeight >> 1);
			} else if (posterTimer >= 1000) {
				posterTimer = 0;
			}
			break;

		}
	}

	public final void load() {
		// Loading stops at the first exception, leaving that image and every later one null.
		try {
			mobiImage = Image.createImage("/7s_Mobi3D.png");
			logoImage = Image.createImage("/7s_Logo.png");
			posterImage = Image.createImage("/7s_poster.png");
			Image.createImage("/7s_Option_Selection_img.png");
			yesImage = Image.createImage("/7s_yes_img.png");
			noImage = Image.createImage("/7s_no_img.png");

			soundImage = Image.createImage("/sound_img.png");
			glowImage = Image.createImage("/okglow_img.png");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Nulls every image; draw dereferences them, so load must run again before the next draw.
	 */
	public final void unload() {
		mobiImage = null;
		glowImage = null;
		logoImage = null;
		posterImage = null;
		yesImage = null;
		noImage = null;
		soundImage = null;
	}
}
