/*
 * Draws text from a single glyph-sheet image onto GameState.bufferGraphics, using string tables
 * read from the resource /7s_En.dat. The constructor fills per-glyph source rectangles, loads the
 * PNG and then calls loadData, which fills the static lines array that every draw and measure
 * method indexes by line id. drawLine and drawWrapped wrap at spaces, with fitsOnLine looking one
 * word ahead; drawLineRaw, measureLine and drawNumber lay glyphs out in a single row. A glyph
 * index is a character code minus 32, as drawNumber shows, so glyph 0 is the space the wrapping
 * code breaks on.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {

	/**
	 * Glyph sheet; stays null if loading fails, and then each drawRegion call throws, which
	 * drawLine, drawNumber and drawLineRaw catch and print.
	 */
	private Image glyphImage;

	/**
	 * Left edge of each glyph's cell: the sheet holds 9 cells of 22 pixels per row, so glyph i
	 * starts at (i % 9) * 22, e.g. glyph 14 at 110; entries left unset stay 0 for column 0.
	 */
	private short[] glyphX;

	/**
	 * Top edge of each glyph's cell, (i / 9) * 22, so glyph 14 sits on the second row at 22.
	 */
	private short[] glyphY;

	/**
	 * Advance width per glyph, also the width of the region copied from the sheet; every layout
	 * step adds 1 pixel of spacing to it.
	 */
	private byte[] glyphWidth;

	/**
	 * Decoded strings, one short array per line id, each holding glyph indices. Static, so each
	 * new instance reloads it and replaces the table seen by all instances.
	 */
	private static short[][] lines;

	private int loaded; // strings are only read while this is 1

	private int lineCount;

	/**
	 * Height of the copied glyph region and the vertical step for each wrapped or broken row.
	 */
	public static int lineHeight = 18;

	public BitmapFont(Graphics g, String imageFile, int index) {
		glyphImage = null;
		loaded = 1;
		lineCount = 0;
		glyphX = new short[92];
		glyphX[1] = 22;
		glyphX[2] = 44;
		glyphX[3] = 66;
		glyphX[4] = 88;
		glyphX[5] = 110;
		glyphX[6] = 132;
		glyphX[7] = 154;
		glyphX[8] = 176;
		glyphX[10] = 22;
		glyphX[11] = 44;
		glyphX[12] = 66;
		glyphX[13] = 88;
		glyphX[14] = 110;
		glyphX[15] = 132;
		glyphX[16] = 154;
		glyphX[17] = 176;
		glyphX[19] = 22;
		glyphX[20] = 44;
		glyphX[21] = 66;
		glyphX[22] = 88;
		glyphX[23] = 110;
		glyphX[24] = 132;
		glyphX[25] = 154;
		glyphX[26] = 176;
		glyphX[28] = 22;
		glyphX[29] = 44;
		glyphX[30] = 66;
		glyphX[31] = 88;
		glyphX[32] = 110;
		glyphX[33] = 132;
		glyphX[34] = 154;
		glyphX[35] = 176;
		glyphX[37] = 22;
		glyphX[38] = 44;
		glyphX[39] = 66;
		glyphX[40] = 88;
		glyphX[41] = 110;
		glyphX[42] = 132;
		glyphX[43] = 154;
		glyphX[44] = 176;
		glyphX[46] = 22;
		glyphX[47] = 44;
		glyphX[48] = 66;
		glyphX[49] = 88;
		glyphX[50] = 110;
		glyphX[51] = 132;
		glyphX[52] = 154;
		glyphX[53] = 176;
		glyphX[55] = 22;
		glyphX[56] = 44;
		glyphX[57] = 66;
		glyphX[58] = 88;
		glyphX[59] = 110;
		glyphX[60] = 132;
		glyphX[61] = 154;
		glyphX[62] = 176;
		glyphX[64] = 22;
		glyphX[65] = 44;
		glyphX[66] = 66;
		glyphX[67] = 88;
		glyphX[68] = 110;
		glyphX[69] = 132;
		glyphX[70] = 154;
		glyphX[71] = 176;
		glyphX[73] = 22;
		glyphX[74] = 44;
		glyphX[75] = 66;
		glyphX[76] = 88;
		glyphX[77] = 110;
		glyphX[78] = 132;
		glyphX[79] = 154;
		glyphX[80] = 176;
		glyphX[82] = 22;
		glyphX[83] = 44;
		glyphX[84] = 66;
		glyphX[85] = 88;
		glyphX[86] = 110;
		glyphX[87] = 132;
		glyphX[88] = 154;
		glyphX[89] = 176;
		glyphX[91] = 22;
		glyphY = new short[92];
		glyphY[9] = 22;
		glyphY[10] = 22;
		glyphY[11] = 22;
		glyphY[12] = 22;
		glyphY[13] = 22;
		glyphY[14] = 22;
		glyphY[15] = 22;
		glyphY[16] = 22;
		glyphY[17] = 22;
		glyphY[18] = 44;
		glyphY[19] = 44;
		glyphY[20] = 44;
		glyphY[21] = 44;
		glyphY[22] = 44;
		glyphY[23] = 44;
		glyphY[24] = 44;
		glyphY[25] = 44;
		glyphY[26] = 44;
		glyphY[27] = 66;
		glyphY[28] = 66;
		glyphY[29] = 66;
		glyphY[30] = 66;
		glyphY[31] = 66;
		glyphY[32] = 66;
		glyphY[33] = 66;
		glyphY[34] = 66;
		glyphY[35] = 66;
		glyphY[36] = 88;
		glyphY[37] = 88;
		glyphY[38] = 88;
		glyphY[39] = 88;
		glyphY[40] = 88;
		glyphY[41] = 88;
		glyphY[42] = 88;
		glyphY[43] = 88;
		glyphY[44] = 88;
		glyphY[45] = 110;
		glyphY[46] = 110;
		glyphY[47] = 110;
		glyphY[48] = 110;
		glyphY[49] = 110;
		glyphY[50] = 110;
		glyphY[51] = 110;
		glyphY[52] = 110;
		glyphY[53] = 110;
		glyphY[54] = 132;
		glyphY[55] = 132;
		glyphY[56] = 132;
		glyphY[57] = 132;
		glyphY[58] = 132;
		glyphY[59] = 132;
		glyphY[60] = 132;
		glyphY[61] = 132;
		glyphY[62] = 132;
		glyphY[63] = 154;
		glyphY[64] = 154;
		glyphY[65] = 154;
		glyphY[66] = 154;
		glyphY[67] = 154;
		glyphY[68] = 154;
		glyphY[69] = 154;
		glyphY[70] = 154;
		glyphY[71] = 154;
		glyphY[72] = 176;
		glyphY[73] = 176;
		glyphY[74] = 176;
		glyphY[75] = 176;
		glyphY[76] = 176;
		glyphY[77] = 176;
		glyphY[78] = 176;
		glyphY[79] = 176;
		glyphY[80] = 176;
		glyphY[81] = 198;
		glyphY[82] = 198;
		glyphY[83] = 198;
		glyphY[84] = 198;
		glyphY[85] = 198;
		glyphY[86] = 198;
		glyphY[87] = 198;
		glyphY[88] = 198;
		glyphY[89] = 198;
		glyphY[90] = 220;
		glyphY[91] = 220;
		glyphWidth = new byte[] { 3, 5, 7, 14, 14, 16, 14, 5, 7, 6, 9, 13, 5,
				8, 5, 9, 14, 5, 12, 12, 14, 13, 14, 13, 13, 13, 5, 5, 12, 13,
				17, 14, 13, 12, 13, 12, 12, 13, 12, 5, 10, 12, 10, 15, 12, 14,
				13, 14, 13, 13, 11, 12, 14, 20, 13, 13, 12, 7, 9, 7, 11, 7, 11,
				11, 10, 11, 10, 9, 11, 10, 5, 7, 11, 5, 15, 10, 11, 11, 11, 9,
				11, 9, 10, 12, 16, 11, 10, 10, 8, 5, 8, 14 };

		// Fixed count of strings in the data file; loadData reads exactly this many terminated
		// sequences.
		lineCount = 68;

		lines = new short[lineCount][];

		try {
			// load the glyph sheet
			glyphImage = Image.createImage((new StringBuffer()).append('/')
					.append(imageFile).append(".png").toString());

		} catch (Exception ex) {
			System.out.println((new StringBuffer())
					.append("ImageFont loading").append(ex).toString());
		}
		// Runs after lines has been sized, because loadData writes into it; a failed image load
		// above is only printed, so the strings are still read.
		loadData(0);
	}

	/**
	 * Reads lineCount sequences of big-endian shorts. Only file index 0 opens a stream. A line
	 * longer than the 1200-entry buffer throws, which the catch prints, leaving that line and all
	 * later ones null.
	 */
	private void loadData(int fileIndex) {
		InputStream is = null;
		try {
			switch (fileIndex) {
			case 0:
				is = getClass().getResourceAsStream("/7s_En.dat");
				break;
			}

			DataInputStream dis = new DataInputStream(is);
			int count;
			short[] tmpbuffer = new short[1200];
			short value;
			if (loaded == 1) {
				for (int n = 0; n < lineCount; n++) {
					count = 0;

					// each line is terminated by -1
					while ((value = dis.readShort()) != -1) {
						tmpbuffer[count] = value;
						count++;
					}

					// Copies into an exact-length array so lines[n].length is the glyph count the
					// draw loops rely on.
					lines[n] = new short[count];
					System.arraycopy(tmpbuffer, 0, lines[n], 0, count);
				}
			}

			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("loading strings error");
			e.printStackTrace();
		}
	}

	/**
	 * Draws line n from x, y. After each space it asks fitsOnLine whether the next word still ends
	 * before the right limit; if not, later glyphs continue at x = 20 one lineHeight lower,
	 * whatever the starting x was.
	 */
	public final void drawLine(int n, int x, int y) {
		for (int i = 0; i < lines[n].length; i++) {

			short c = lines[n][i];
			try {
				GameState.bufferGraphics.drawRegion(glyphImage, glyphX[c],
						glyphY[c], glyphWidth[c], lineHeight, 0, x, y, 0);
			} catch (Exception e) {
				System.out.println((new StringBuffer())
						.append("drawRegion   ").append(e).toString());
			}

			// Advance past the glyph plus a 1-pixel gap; the wrap test below uses this updated x.
			x += glyphWidth[c] + 1;

			if (c == 0 && !fitsOnLine(n, i + 1, x)) {
				x = 20;
				y += lineHeight;
			}
		}

	}

	// glyph 4 starts a new line, 301 returns to the left margin without moving down
	public final boolean drawWrapped(int lineIndex, int x, int y, int bottom,
			int skipRows) {
		// Draws lines[31] above bottom after its first skipRows rows. Returns true once the text
		// ends and false when it runs past bottom.
		int i = x;
		// Index into lines[31]; the skip phase below leaves it just past the last skipped row
		// break.
		int j = 0;

		// Skip phase: walks glyphs without drawing, counting a row each time a glyph 4 or a
		// space-triggered wrap starts a new row. With skipRows 2 and the second break at index 40,
		// drawing starts at index 41.
		if (skipRows > 0) {
			do {
				if (j >= lines[31].length) {
					// The text ended within the skipped rows, so nothing is left to draw.
					return true;
				}

				short glyph;

				if ((glyph = lines[31][j]) == 4) {
					i = x;

					if (--skipRows <= 0) {
						j++;
						break;
					}
				} else if (glyph != 301) {
					// Glyph 301 is passed over here without touching i, whereas the draw phase
					// resets i to x for it.
					i += glyphWidth[glyph] + 1;

					if (glyph == 0 && !fitsOnLine(31, j + 1, i)) {
						i = x;

						if (--skipRows <= 0) {
							j++;
							break;
						}
					}
				}

				j++;
			} while (true);
		}

		// Drawing starts at the left margin, with y as the top of the first visible row.
		i = x;

		for (; j < lines[31].length; j++) {
			short glyph;

			if ((glyph = lines[31][j]) == 4) {
				i = x;
				y += lineHeight;

				// A forced break stops once the new row's top passes bottom - 10: with y 100,
				// bottom 130 and lineHeight 18, the first 4 moves to 118 and continues, the second
				// moves to 136 and returns false.
				if (bottom - 10 < y) {
					return false;
				}

				continue;
			}

			if (glyph == 301) {
				i = x;
				continue;
			}

			GameState.bufferGraphics.drawRegion(glyphImage, glyphX[glyph],
					glyphY[glyph], glyphWidth[glyph], lineHeight, 0, i, y, 0);

			i += glyphWidth[glyph] + 1;

			if (glyph == 0 && !fitsOnLine(31, j + 1, i)) {
				i = x;
				y += lineHeight;

				// A word wrap compares against bottom itself, without the 10-pixel margin used for
				// glyph 4.
				if (bottom < y) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Returns whether the word starting at c, ending before the next glyph 0 or 4, still ends left
	 * of Game.screenWidth - 5 when drawn from x.
	 */
	private final boolean fitsOnLine(int lineid, int c, int x) {
		while (c < lines[lineid].length && lines[lineid][c] != 0) {
			if (lines[lineid][c] == 4) {
				break;
			}
			x += glyphWidth[lines[lineid][c]] + 1;
			c++;
		}
		// The 1-pixel gaps count: from x 200, glyphs of widths 12 and 13 reach 200 + 13 + 14 =
		// 227, which fits when Game.screenWidth is 240 (limit 235).
		if (x < Game.screenWidth - 5) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Sums width + 1 per glyph, so the result includes one trailing gap; glyphs of widths 12 and
	 * 13 measure 27. Callers halve it to centre a line.
	 */
	public final int measureLine(int lineid) {
		int len = 0;
		for (int i = lines[lineid].length - 1; i >= 0; i--) {
			int c = lines[lineid][i];
			len += glyphWidth[c] + 1;
		}

		return len;
	}

	/**
	 * Draws number right-aligned so its last glyph ends 1 pixel left of x. The leading space is a
	 * pad the loop stops before. Each char maps to glyph char - 32, so 25 draws '5' (glyph 21,
	 * width 13) at x - 14, then '2' (glyph 18, width 12) at x - 27.
	 */
	public final void drawNumber(int number, int x, int y) {
		String tmp = " ".concat(String.valueOf(number));
		for (int i = tmp.length() - 1; i > 0; i--) {
			int c = tmp.charAt(i) - 32;
			x -= glyphWidth[c] + 1;
			try {
				GameState.bufferGraphics.drawRegion(glyphImage, glyphX[c],
						glyphY[c], glyphWidth[c], lineHeight, 0, x, y, 0);
			} catch (Exception e) {
				System.out.println((new StringBuffer())
						.append("drawRegion   ").append(e).toString());
			}

		}
	}

	/**
	 * Draws glyph 14 at x, y.
	 */
	final void drawMark(byte doTranspose, int x, int y) {
		short c = 14;
		GameState.bufferGraphics.drawRegion(glyphImage, glyphX[c], glyphY[c],
				glyphWidth[c], lineHeight, 0, x, y, 0);
	}

	/**
	 * Draws lineid in one row with no wrapping or breaks, so a long line runs past the right edge.
	 */
	public final void drawLineRaw(int lineid, int x, int y) {
		for (int i = 0; i < lines[lineid].length; i++) {
			short c = lines[lineid][i];
			try {
				GameState.bufferGraphics.drawRegion(glyphImage, glyphX[c],
						glyphY[c], glyphWidth[c], lineHeight, 0, x, y, 0);
			} catch (Exception e) {
				System.out.println((new StringBuffer())
						.append("drawRegion   ").append(e).toString());
			}
			x += glyphWidth[c] + 1;
		}
	}
}
