/*
 * Implements the whole sliding-block puzzle screen as one custom Android View. It loads its
 * bitmaps from assets, lays out a menu, a position picker, a help page and a 6x6 board from the
 * measured canvas size, and draws whichever of these gameMode selects. Positions come from Config
 * as encoded strings that setBlocks turns into the car array. Touches drag blocks along their
 * axis, and each drop is pushed as a packed entry onto moves for undo. Worker threads animate
 * undo, hint and exit moves by changing a block's pixel offset cnt and posting invalidations, and
 * they coordinate through the freePathRunning, solutionRunning and stopThreads flags. When row 2
 * to the right of the red block opens, a thread drives it out, stores the best move count in
 * UnblockSettings and returns to the menu with the success status.
 */
package com.garletro.unblockfree;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.InputStream;

public class UnblockScreen extends View {
	/**
	 * The two obstacle cells of the current position. setBlocks replaces both on each load, and a
	 * num of -1 marks a bump as absent; checkMap and createBumps test this before using its x and
	 * y.
	 */
	Block bumpOne = new Block();
	Block bumpTwo = new Block();
	ActionButton navNextItem;
	ActionButton navPrevItem;
	ActionButton navResetItem;
	ActionButton navPauseItem;
	ActionButton navUndoItem;
	ActionButton navHintItem;
	/**
	 * Set by every invalidate variant; onDraw paints the game board, blocks and texts only while
	 * it is true.
	 */
	boolean reDrawBoard = false;
	private Bitmap redTreeBlock;
	private Bitmap greyTreeHor2Block;
	private Bitmap greyTreeHor3Block;
	private Bitmap greyTreeVert2Block;
	private Bitmap greyTreeVert3Block;
	private Bitmap redWoodBlock;
	private Bitmap greyWoodHor2Block;
	private Bitmap greyWoodHor3Block;
	private Bitmap greyWoodVert2Block;
	private Bitmap greyWoodVert3Block;
	private Bitmap redCarBlock;
	private Bitmap carHor2Block;
	private Bitmap carHor3Block;
	private Bitmap carVert2Block;
	private Bitmap carVert3Block;
	private Bitmap redPaperBlock;
	private Bitmap greyPaperHorBlock;
	private Bitmap greyPaperVertBlock;
	private Bitmap constrManSign;
	private Bitmap constrFireBWSign;
	private Bitmap constrFireSign;
	private Bitmap paperBoard;
	private Bitmap board;
	private Bitmap woodBoard;

	private Bitmap topbar;
	private Bitmap navBackBtn;
	private Bitmap navBackBtnSel;
	private Bitmap navResetBtn;
	private Bitmap navResetBtnSel;
	private Bitmap navPauseBtn;
	private Bitmap navPauseBtnSel;
	private Bitmap navUndoBtn;
	private Bitmap navUndoBtnSel;
	private Bitmap navUndoBtnDis;
	private Bitmap navHintBtn;
	private Bitmap navHintBtnSel;
	private Bitmap navHintBtnDis;
	private Bitmap navPrevPosBtn;
	private Bitmap navPrevPosBtnSel;
	private Bitmap navNextPosBtn;
	private Bitmap navNextPosBtnSel;

	private Bitmap btnHor2;
	private Bitmap btnHor3;
	private Bitmap btnRed2;
	private Bitmap btnRed3;
	private Bitmap btnVer2;
	private Bitmap btnVer3;
	private Bitmap btnNext;
	private Bitmap btnPlay;
	private Bitmap btnNoSound;
	private Bitmap btnSound;
	private Bitmap btnThemes;
	private Bitmap btnPositions;
	private Bitmap btnReset;
	int gameNumber;
	private Bitmap theme1Img;
	private Bitmap theme2Img;
	private Bitmap theme3Img;
	/**
	 * Selects which screen onDraw paints and how onTouchEvent routes touches; it holds one of the
	 * *_MODE constants.
	 */
	int gameMode = MENU_MODE;
	/**
	 * Chooses which menu buttons buildMenuButtons activates and whether showMenu paints the title
	 * or the success panel.
	 */
	int gameStatus = INITIAL_STATUS;
	static final int NONE_STATE = 0;
	static final int SELECTED_STATE = 1;
	static final int PRESSED_STATE = 2;
	public static final int MENU_MODE = 1;
	public static final int GAME_MODE = 2;
	public static final int POSITIONS_MODE = 3;
	public static final int HELP_MODE = 4;
	public static final int INITIAL_STATUS = 3;
	public static final int SUCCESS_STATUS = 1;
	public static final int INPROGRESS_STATUS = 2;
	private Bitmap titleImg;
	private Bitmap successImg;
	private Bitmap helpInstruction;
	private Bitmap star1Img;
	private Bitmap star2Img;
	private Bitmap star3Img;

	private Bitmap woodBackgroundBmp;
	private Bitmap skyBackgroundBmp;

	/**
	 * Side of one board cell in pixels, computed in initComponents as a sixth of the width left
	 * after the two side margins; it stays -1 until the first draw.
	 */
	int boxsize = -1;
	float fontSize = 30;
	float fontSizeNum = 60;
	float fontSizeDesc = 20;
	float fontSizeSuccess = 70;
	float fontSizeText = 20;
	float fontSizeHelp = 22;
	int levelPos;
	int movesPos;
	/**
	 * Screen pixels per pixel of the wood board asset, so layout constants written in asset pixels
	 * are multiplied by it; a 720-wide canvas and a 480-wide asset give 1.5.
	 */
	float koff = 1;
	/**
	 * boardX and boardY place the board image; offsetX and offsetY are the pixel origin of cell
	 * (0,0) used by every cell-to-pixel conversion.
	 */
	int boardX;
	int boardY;
	int offsetX;
	int offsetY;
	private int[] moves; // (car number << 8) | previous position
	private int movesCount;
	/**
	 * Number of filled slots in car, set by setBlocks; loops over blocks stop here rather than at
	 * car.length.
	 */
	int amount;
	/**
	 * Minimum move count parsed from the last two characters of the position string; minstr keeps
	 * the same two characters for savePosition.
	 */
	int minMoves;
	String minstr;
	private Bitmap btnPlaySel;
	private Bitmap btnResetSel;
	private Bitmap btnPositionsSel;
	private Bitmap btnNextSel;
	private Bitmap btnSoundSel;
	private Bitmap btnNoSoundSel;
	private Bitmap btnThemesSel;
	/**
	 * onDraw reloads the position whenever gameNumber differs from this value; menuReset sets it
	 * to 0 so the next draw reloads the current position.
	 */
	int prevGameNumber = 0;

	/**
	 * Set names indexed like maxGameSets, so index 0 is an empty placeholder and set i is named
	 * maxGameSetsText[i].
	 */
	static public String[] maxGameSetsText = { "", "Beginner", "Intermediate",
			"Advanced", "Expert", "Master", "Fire Bumps", "Long Red" };
	public static final String LevelTitle = "Level";
	public static final String MovesTitle = "Moves";
	public static final String HelpTitle = "Instruction";
	public static final String PositionTitle = "Positions";
	/**
	 * Cumulative upper bounds of the sets: set i covers game numbers maxGameSets[i-1]+1 to
	 * maxGameSets[i], so set 2 covers 401 to 1000. Every difference is a multiple of POS_DELTA,
	 * which keeps the 20-item pages of the picker aligned.
	 */
	public static int[] maxGameSets = { 0, 400, 1000, 2560, 3300, 3400, 4000, 4300 };
	public static int maxGames = 4300;

	/**
	 * Type letters handed out in turn to non-red blocks placed by setBlocks. Digits 1 to 5 and
	 * letters A to F draw from two, and digits 6 to 9 draw from three; each index wraps to 0 when
	 * it reaches its table length.
	 */
	public static final char[] two = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
			'I', 'J', 'K', 'L', 'T' };
	public static final char[] three = { 'O', 'P', 'Q', 'R', 'S' };

	/**
	 * Indexes into car of the red target block and of the second exit block found by findRedCar,
	 * or -1. carNr is the block currently being dragged, or -1 when none is held.
	 */
	int ZCarNr = -1;
	int redCarNr = -1;
	int carNr = -1;
	/**
	 * Blocks of the current position in slots 0 to amount-1. Each Block's cnt holds its pixel
	 * coordinate along its axis while dragged or animated; 0 means draw it at its cell.
	 */
	Block[] car = new Block[30];
	Config game = new Config();
	GameHint solver;

	/**
	 * freePathRunning is true while an exit animation thread runs, and solutionRunning while an
	 * undo or solver move animates. Board touches are ignored while either is set, and moveBack
	 * refuses to start.
	 */
	boolean freePathRunning = false;
	boolean solutionRunning = false;
	boolean stopSolutionRunning = false;

	/**
	 * Asks running animation loops to break at their next step; stopThreads() sets it and each
	 * worker thread clears it when it finishes.
	 */
	boolean stopThreads = false;
	/**
	 * Theme whose block images are currently assigned. onDraw compares it with settings.Theme and
	 * calls createNewImages when they differ, so the initial -1 forces the first assignment.
	 */
	int themeInUse = -1;
	int maxThemes = 3;

	BoardPoint cursor = new BoardPoint(0, 0, BoardPoint.ARROW_CURSOR);
	BoardPoint cursorPrev = new BoardPoint(0, 0, BoardPoint.ARROW_CURSOR);
	Paint mPaint = new Paint();

	int mCanvasHeight = 1;
	int mCanvasWidth = 1;
	float tx = 0;
	float ty = 0;

	float _lastX = 0;
	float _lastY = 0;

	float btnSize = 0;
	float btnY = 0;
	int cursorButtonState = NONE_STATE;
	float cursorButtonPos = 1;
	float btnStep = 0;
	boolean commandMode = false;
	BoardPoint bump = null;
	private Bitmap btnHelpSel;
	private Bitmap btnHelp;
	int menuButtonSize;
	/**
	 * Indexed by button type: 0 play, 1 reset, 2 next, 3 positions, 4 themes, 5 sounds, 6 help,
	 * matching the cases in menuAction.
	 */
	MenuButton[] menuButtons = new MenuButton[7];

	Bitmap posBtn;
	Bitmap prevBtn;
	Bitmap nextBtn;
	Bitmap setBtn;
	ActionButton navBackItem;
	/**
	 * Number of positions per picker page; posItems holds one PositionItem for each.
	 */
	static int POS_DELTA = 20;

	PositionItem[] posItems = new PositionItem[POS_DELTA];
	PositionItem setItem;
	PositionItem prevItem;
	PositionItem nextItem;
	PositionItem prevSetItem;
	PositionItem nextSetItem;

	/**
	 * Set index and first position number of the page shown by the picker, both 1-based within the
	 * set; -1 until the picker is first opened.
	 */
	int posSet = -1;
	int posNumber = -1;

	public FrameLayout adview;

	public UnblockSettings settings;

	Rect coord = new Rect();

	public ImageView rate;

	public ImageView moreapps;

	private Bitmap constructionSign;

	/**
	 * Lays out the picker as a six-column grid of square items sized to fit the shorter canvas
	 * side. Set arrows and the set name form a row below the top bar, with a 4 by 5 grid of
	 * positions beneath it. Example for 480x800: minSide 480, freeHeight 360, itemSize min(72, 80)
	 * = 72 and leftOffset 24, so the set row starts at y 70 and the grid at y 162.
	 */
	private void buildPositionButtons() {
		int minSide;
		if (mCanvasHeight < mCanvasWidth) {
			minSide = mCanvasHeight;
		} else {
			minSide = mCanvasWidth;
		}
		// 50 pixels for the top bar and 20 more before the set row at y 70 are taken off before
		// the five grid rows are fitted.
		int freeHeight = minSide - 50 - 70;
		int itemSize;
		if (freeHeight / 5 < minSide / 6) {
			itemSize = freeHeight / 5;
		} else {
			itemSize = minSide / 6;
		}
		// Centres six item widths: columns 0 and 5 hold arrows, columns 1 to 4 hold positions.
		int leftOffset = (mCanvasWidth - itemSize * 6) / 2;
		prevSetItem = new PositionItem(3, prevBtn, createRect(leftOffset, 70,
				itemSize, itemSize), mPaint);
		nextSetItem = new PositionItem(3, nextBtn, createRect(itemSize * 5
				+ leftOffset, 70, itemSize, itemSize), mPaint);
		setItem = new PositionItem(1, setBtn, createRect(leftOffset + itemSize,
				70, itemSize * 4, itemSize), mPaint);
		// The page arrows sit beside the third grid row, level with the middle of the five rows.
		prevItem = new PositionItem(3, prevBtn, createRect(leftOffset, itemSize
				+ 70 + 20 + itemSize * 2, itemSize, itemSize), mPaint);
		nextItem = new PositionItem(3, nextBtn, createRect(itemSize * 5
				+ leftOffset, itemSize + 70 + 20 + itemSize * 2, itemSize,
				itemSize), mPaint);
		// Fills posItems row by row, so item (row, col) lands at index (row-1)*4 + col-1 and all
		// 20 slots are used.
		for (int row = 1; row <= 5; row++) {
			for (int col = 1; col <= 4; col++) {
				posItems[(row - 1) * 4 + (col - 1)] = new PositionItem(2,
						posBtn, createRect(col * itemSize + leftOffset,
								itemSize + 70 + 20 + (row - 1) * itemSize,
								itemSize, itemSize), mPaint);
			}
		}
		// After a resize the rebuilt items regain the set name, numbers and ratings of the page
		// that was open.
		if (posSet != -1 && posNumber != -1) {
			setItem.text = maxGameSetsText[posSet];
			setItem.setNum(posSet);
			setPosNumbers(posNumber);
		}
	}

	/**
	 * Converts left, top, width and height into a new Rect with right and bottom edges. Unlike
	 * coordRect it allocates, so the buttons can keep the result.
	 */
	private Rect createRect(int left, int top, int width, int height) {
		Rect rect = new Rect();
		rect.left = left;
		rect.top = top;
		rect.right = left + width;
		rect.bottom = top + height;
		return rect;
	}

	// Reuses the shared coord rectangle instead of allocating a new one
	private Rect coordRect(int left, int top, int width, int height) {
		coord.left = left;
		coord.top = top;
		coord.right = left + width;
		coord.bottom = top + height;
		return coord;
	}

	/**
	 * Reads and decodes one image from the app's assets. Any exception while opening or decoding
	 * is swallowed, so a missing or unreadable file yields null, which shows up only where the
	 * bitmap is later used.
	 */
	private Bitmap getBitmapFromAsset(String name) {
		Bitmap bitmap = null;
		try {
			InputStream stream = getContext().getResources().getAssets().open(name);
			bitmap = BitmapFactory.decodeStream(stream);
			stream.close();
		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * Places the six in-game action buttons from bitmap sizes and koff, so initComponents must set
	 * koff and boardY first. The back button sits at a fixed (15, 5) with height 40. Pause, reset,
	 * undo and hint are centred at 1/8, 3/8, 5/8 and 7/8 of the width, 10 pixels above the bottom
	 * edge.
	 */
	public void buildActionButtons() {

		navBackItem.Destination = createRect(15, 5, navBackBtn.getWidth(), 40);
		navPauseItem.Destination = createRect(Math.round((mCanvasWidth / 8)
				- (navPauseBtn.getWidth() * koff / 2)), Math.round(mCanvasHeight
				- (navUndoBtn.getHeight() * koff) - 10), Math.round(navPauseBtn
				.getWidth() * koff), Math.round(navPauseBtn.getHeight() * koff));
		navResetItem.Destination = createRect(Math.round(((mCanvasWidth * 3) / 8)
				- (navPauseBtn.getWidth() * koff / 2)), Math.round(mCanvasHeight
				- (navUndoBtn.getHeight() * koff) - 10), Math.round(navPauseBtn
				.getWidth() * koff), Math.round(navPauseBtn.getHeight() * koff));
		navUndoItem.Destination = createRect(Math.round(((mCanvasWidth * 5) / 8)
				- (navPauseBtn.getWidth() * koff / 2)), Math.round(mCanvasHeight
				- (navUndoBtn.getHeight() * koff) - 10), Math.round(navUndoBtn
				.getWidth() * koff), Math.round(navUndoBtn.getHeight() * koff));
		navHintItem.Destination = createRect(Math.round(((mCanvasWidth * 7) / 8)
				- (navPauseBtn.getWidth() * koff / 2)), Math.round(mCanvasHeight
				- (navUndoBtn.getHeight() * koff)) - 10,
				Math.round(navHintBtn.getWidth() * koff), Math.round(navHintBtn
						.getHeight()
						* koff));

		// The next and previous arrows are laid out in asset pixels relative to the board top and
		// then scaled. Both are centred 80 units below boardY; the previous arrow starts 40 units
		// from the left, and the next arrow ends at 380 units.
		int navButtonsDistance = (380 - navNextPosBtn.getWidth());
		int navButtonsYPos = 80 - navNextPosBtn.getHeight() / 2;

		navNextItem.Destination = createRect(Math.round(navButtonsDistance
				* koff), Math.round(boardY + navButtonsYPos * koff),
				Math.round(navNextPosBtn.getWidth() * koff), Math
						.round(navNextPosBtn.getHeight() * koff));

		navPrevItem.Destination = createRect(Math.round(40 * koff), Math
				.round(boardY + (80 - navPrevPosBtn.getHeight() / 2) * koff), Math
				.round(navPrevPosBtn.getWidth() * koff), Math
				.round(navPrevPosBtn.getHeight() * koff));

	}

	/**
	 * Deactivates every button, activates the set that fits gameStatus, then centres the active
	 * ones in one row with 2 pixel gaps across the middle of the canvas. Each of the three
	 * statuses activates five buttons; any other status leaves none active.
	 */
	public void buildMenuButtons() {
		for (int i = 0; i < menuButtons.length; i++) {
			MenuButton menuItem = menuButtons[i];
			menuButtons[i].active = false;
			menuItem.selected = false;
		}
		if (gameStatus == INPROGRESS_STATUS) {
			menuButtons[0].active = true; // play
			menuButtons[1].active = true; // reset
			menuButtons[3].active = true; // positions
			menuButtons[4].active = true; // themes
			menuButtons[5].active = true; // sounds
		} else if (gameStatus == SUCCESS_STATUS) {
			menuButtons[1].active = true; // reset
			menuButtons[2].active = true; // next
			menuButtons[3].active = true; // positions
			menuButtons[4].active = true; // themes
			menuButtons[5].active = true; // sounds
		} else if (gameStatus == INITIAL_STATUS) {
			menuButtons[0].active = true; // play
			menuButtons[3].active = true; // positions
			menuButtons[4].active = true; // themes
			menuButtons[5].active = true; // sounds
			menuButtons[6].active = true; // help
		}

		int activeCount = 0;

		for (int i = 0; i < menuButtons.length; i++) {
			if (menuButtons[i].active) {
				activeCount++;
			}
		}
		// The row is n buttons plus n-1 gaps wide, and half the remainder becomes the left margin.
		// Example: width 480, menuButtonSize 80 and five buttons give (480 - 400 - 8) / 2 = 36, so
		// the buttons start at x 36, 118, 200, 282 and 364.
		int baseOffset = (mCanvasWidth - (menuButtonSize * activeCount))
				- (activeCount - 1) * 2;
		baseOffset = baseOffset / 2;
		int itemCount = 0;
		for (int i = 0; i < menuButtons.length; i++) {
			if (menuButtons[i].active) {
				menuButtons[i].x = baseOffset + (menuButtonSize + 2) * itemCount;
				menuButtons[i].y = (mCanvasHeight / 2) - (menuButtonSize / 2);
				itemCount++;
			}
		}

	}

	/**
	 * Each constructor loads UnblockSettings before init, because init reads the saved sound flag
	 * and game number.
	 */
	public UnblockScreen(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFocusable(true);
		settings = new UnblockSettings(context);
		settings.Load();

		init();
	}

	public UnblockScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		settings = new UnblockSettings(context);
		settings.Load();
		init();

	}

	public UnblockScreen(Context context) {
		super(context);
		setFocusable(true);
		settings = new UnblockSettings(context);
		settings.Load();
		init();
	}

	/**
	 * Returns the index of the first block in car covering cell (x, y), or 100 when a present bump
	 * is there, or -1 for an empty cell. Blocks are tested before bumps. Callers treat any value
	 * above -1 as occupied, and onTouchEvent maps 100 back to -1 so a bump cannot be picked up.
	 */
	public int checkMap(int x, int y) {
		int result = -1;
		for (int i = 0; i < amount; i++) {
			// A vertical block of length len at (x, y) covers rows y to y+len-1 of its column; a
			// horizontal one covers columns x to x+len-1 of its row. Example: horizontal at x 2
			// with len 3 covers columns 2, 3 and 4.
			if (car[i].vertical) {
				if (x == car[i].x && y >= car[i].y
						&& y < car[i].y + car[i].len) {
					return i;
				}
			} else {
				if (y == car[i].y && x >= car[i].x
						&& x < car[i].x + car[i].len) {
					return i;
				}
			}
		}
		if (bumpOne.num != -1 && bumpOne.x == x && bumpOne.y == y) {
			result = 100;
		}
		if (bumpTwo.num != -1 && bumpTwo.x == x && bumpTwo.y == y) {
			result = 100;
		}

		return result;
	}

	/**
	 * Stretches the theme's board image to the canvas width at the scaled asset height; board is
	 * assigned only by createNewImages.
	 */
	public void createBoard(Canvas mCanvas) {
		mCanvas.drawBitmap(board, null, coordRect(0, boardY, mCanvasWidth,
				Math.round(board.getHeight() * koff)), mPaint);
	}

	public void createBox(Canvas mCanvas, int x, int y, int width, int height,
			int color) {
		mPaint.setColor(color);
		mPaint.setStyle(Paint.Style.FILL);
		mCanvas.drawRect(x, y, (x + width), (y + height), mPaint);

	}

	/**
	 * Paints the shared construction sign 4 pixels inside each present bump's cell;
	 * createNewImages has already scaled the sign to boxsize-6.
	 */
	public void createBumps(Canvas mCanvas) {
		if (bumpOne.num != -1) {
			int insetX = 4;
			int insetY = 4;
			mCanvas.drawBitmap(constructionSign, offsetX + insetX + bumpOne.x
					* boxsize, offsetY + insetY + bumpOne.y * boxsize, mPaint);
		}
		if (bumpTwo.num != -1) {
			int insetX = 4;
			int insetY = 4;
			mCanvas.drawBitmap(constructionSign, offsetX + insetX + bumpTwo.x
					* boxsize, offsetY + insetY + bumpTwo.y * boxsize, mPaint);
		}
	}

	/**
	 * Picks the bitmap from orientation, length and type and stretches it over the cells the block
	 * covers. It is inset 4 and 5 pixels and shortened so neighbours do not touch: thickness
	 * boxsize-6, length len*boxsize-8. Only a size equal to three cells selects the three-cell
	 * art; any other size draws the two-cell art.
	 */
	public void createCar(Canvas mCanvas, int x, int y, boolean vertical,
			int size, int color, char type) {
		int insetX = 4;
		int insetY = 5;
		if (vertical) {
			if (size == boxsize * 3) {
				mCanvas.drawBitmap(btnVer3, null, coordRect(x + insetX,
						y + insetY, boxsize - 6, 3 * boxsize - 8), mPaint);
			} else {
				mCanvas.drawBitmap(btnVer2, null, coordRect(x + insetX,
						y + insetY, boxsize - 6, 2 * boxsize - 8), mPaint);
			}
		} else {
			if (size == boxsize * 3) {
				// Among three-long horizontal blocks only type Y uses the red art; among two-long
				// ones types X, W and Z do.
				if (type == 'Y') {
					mCanvas.drawBitmap(btnRed3, null, coordRect(x + insetX,
							y + insetY, 3 * boxsize - 8, boxsize - 6), mPaint);
				} else {
					mCanvas.drawBitmap(btnHor3, null, coordRect(x + insetX,
							y + insetY, 3 * boxsize - 8, boxsize - 6), mPaint);
				}
			} else {
				if (type == 'X' || type == 'W' || type == 'Z') {
					mCanvas.drawBitmap(btnRed2, null, coordRect(x + insetX,
							y + insetY, 2 * boxsize - 8, boxsize - 6), mPaint);
				} else {
					mCanvas.drawBitmap(btnHor2, null, coordRect(x + insetX,
							y + insetY, 2 * boxsize - 8, boxsize - 6), mPaint);
				}
			}
		}

	}

	/**
	 * Points the six block bitmaps and the board at the images of the theme in themeInUse. It also
	 * rescales the bump sign to one cell, so it needs boxsize from initComponents. Themes 1 and 2
	 * use the fire sign and theme 3 the man sign; any other value leaves the previous images in
	 * place.
	 */
	public void createNewImages() {

		if (themeInUse == 1) {
			this.btnRed2 = redTreeBlock;
			this.btnRed3 = redTreeBlock;
			this.btnHor2 = greyTreeHor2Block;
			this.btnHor3 = greyTreeHor3Block;
			this.btnVer2 = greyTreeVert2Block;
			this.btnVer3 = greyTreeVert3Block;
			this.constructionSign = getScaledBitmap(constrFireSign, boxsize - 6,
					boxsize - 6);
			this.board = woodBoard;
		} else if (themeInUse == 2) {
			this.btnRed2 = redWoodBlock;
			this.btnRed3 = redWoodBlock;
			this.btnHor2 = greyWoodHor2Block;
			this.btnHor3 = greyWoodHor3Block;
			this.btnVer2 = greyWoodVert2Block;
			this.btnVer3 = greyWoodVert3Block;
			this.constructionSign = getScaledBitmap(constrFireSign, boxsize - 6,
					boxsize - 6);
			this.board = woodBoard;
		} else if (themeInUse == 3) {
			this.btnRed2 = redCarBlock;
			this.btnRed3 = redCarBlock;
			this.btnHor2 = carHor2Block;
			this.btnHor3 = carHor3Block;
			this.btnVer2 = carVert2Block;
			this.btnVer3 = carVert3Block;
			this.constructionSign = getScaledBitmap(constrManSign, boxsize - 6,
					boxsize - 6);
			this.board = woodBoard;
		}
	}

	/**
	 * Draws an outlined rectangle with 5 pixel corner radii; as a side effect it changes the
	 * shared paint's colour and style.
	 */
	public void createRectangle(Canvas mCanvas, int x, int y, int width,
			int height, int color) {
		mPaint.setColor(color);
		mPaint.setStyle(Paint.Style.STROKE);
		RectF rect = new RectF(x, y, x + width, y + height);
		mCanvas.drawRoundRect(rect, 5, 5, mPaint);
	}

	/**
	 * Scans all blocks and keeps the last index whose type is X, Y or W as the red block. Only if
	 * one was found does it keep the last index whose type is Z, Y or W as the second exit block.
	 * Both start at -1, so a position without a red block leaves both at -1.
	 */
	public void findRedCar() {
		ZCarNr = -1;
		redCarNr = -1;
		for (int i = 0; i < amount; i++) {
			if (car[i].type == 'X' || car[i].type == 'Y' || car[i].type == 'W') {
				redCarNr = i;

			}
		}
		if (redCarNr > -1) {
			for (int i = 0; i < amount; i++) {

				if (car[i].type == 'Z' || car[i].type == 'Y'
						|| car[i].type == 'W') {
					ZCarNr = i;

				}
			}
		}
	}

	/**
	 * Computes the next optimal move on a background thread and plays it. GameHint receives this
	 * view, solves, and returns per-block positions in its own bit form. The first block whose
	 * value differs from its current getBitPos is moved, with block 0 used when none differs.
	 */
	public void findSolution() {

		new Thread() {

			@Override
			public void run() {
				// getInstance is needed because inside the anonymous Thread, this names the thread
				// and not the view.
				solver = GameHint.getInstance(getInstance());
				solver.init();
				solver.solve();
				int[] solved = solver.getSolution(1);
				int carNr = 0;
				for (int i = 0; i < amount; i++) {
					if (solved[i] != car[i].getBitPos()) {
						carNr = i;
						break;
					}
				}
				// Converts the solver's bit form back to a cell coordinate, which addMove records
				// before animateCar moves the block.
				int newPos = car[carNr].getXYPos(solved[carNr]);
				solutionRunning = true;
				stopSolutionRunning = false;
				addMove(carNr, newPos, true);
				animateCar(carNr, newPos);

				solutionRunning = false;
				stopSolutionRunning = false;
				stopThreads = false;
			}
		}.start();
	}

	/**
	 * True when every cell of row 2 from the red block's right end to column 5 holds neither a
	 * block nor a bump. Example: a red block at x 3 with length 2 tests only column 5; at x 4 the
	 * loop starts at 6 and the result is true. redCarNr must be a valid index.
	 */
	public boolean freePath() {
		boolean result = true;
		for (int i = car[redCarNr].x + car[redCarNr].len; i < 6; i++) {
			if (checkMap(i, 2) > -1) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Runs the same test for the second exit block, which must also already lie in row 2; it
	 * returns false when there is no such block.
	 */
	public boolean freePathZ() {
		boolean result = true;

		if (ZCarNr == -1) {
			return false;
		}
		if (car[ZCarNr].y != 2) {
			result = false;
		}

		for (int i = car[ZCarNr].x + car[ZCarNr].len; i < 6; i++) {
			if (checkMap(i, 2) > -1) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Paints cell (x, y) as an empty square. A light grey fill covers the whole cell, and cells
	 * inside the 6 by 6 grid also get a grey outline inset 3 pixels and 4 pixels smaller.
	 */
	public void freeSpace(Canvas mCanvas, int x, int y) {
		int freeOffsetX = offsetX + 3;
		int freeOffsetY = offsetY + 3;
		createBox(mCanvas, freeOffsetX + (x * boxsize) - 3, freeOffsetY
				+ (y * boxsize) - 3, boxsize, boxsize, Color.LTGRAY);
		if (x < 6 && y < 6) {
			createRectangle(mCanvas, freeOffsetX + (x * boxsize), freeOffsetY
					+ (y * boxsize), boxsize - 4, boxsize - 4, Color.GRAY);
		}

	}

	/**
	 * Clears every cell covered by item, walking down its column or along its row for len cells.
	 */
	public void freeSpace(Canvas mCanvas, Block item) {
		for (int i = 0; i < item.len; i++) {
			int x = 0, y = 0;
			if (item.vertical) {
				x = item.x;
				y = item.y + i;
			} else {
				x = item.x + i;
				y = item.y;
			}
			freeSpace(mCanvas, x, y);
		}
	}

	public UnblockScreen getInstance() {
		return this;
	}

	/**
	 * Returns a new filtered bitmap scaled to width by height, using target size over source size
	 * as the scale factor on each axis.
	 */
	public Bitmap getScaledBitmap(Bitmap image, float width, float height) {
		float imageWidth = image.getWidth();
		float imageHeight = image.getHeight();
		Matrix m = new Matrix();
		m.postScale(width / imageWidth, height / imageHeight);
		return Bitmap.createBitmap(image, 0, 0, (int) imageWidth,
				(int) imageHeight, m, true);
	}

	/**
	 * From the menu the process exits, and from the picker or help the menu reappears unchanged.
	 * From a game the status becomes in progress and the buttons are rebuilt, so play and reset
	 * are offered.
	 */
	public void handleBackButton() {
		if (gameMode == MENU_MODE) {
			System.exit(0);
		} else if (gameMode == POSITIONS_MODE || gameMode == HELP_MODE) {
			gameMode = MENU_MODE;
			invalidate();
		} else {
			gameMode = MENU_MODE;
			gameStatus = INPROGRESS_STATUS;
			buildMenuButtons();
			invalidate();
		}
	}

	/**
	 * Loads every asset, registers the three sounds and creates the buttons. It does no layout:
	 * positions depend on the canvas size and are set later by initComponents on the first draw.
	 */
	public void init() {
		btnPlay = getBitmapFromAsset("play_button.png");
		btnReset = getBitmapFromAsset("reset_button.png");
		btnPositions = getBitmapFromAsset("positions_button.png");
		btnNext = getBitmapFromAsset("next_button.png");
		btnSound = getBitmapFromAsset("sounds_button.png");
		btnNoSound = getBitmapFromAsset("nosounds_button.png");
		btnThemes = getBitmapFromAsset("themes_button.png");
		btnHelp = getBitmapFromAsset("help_button.png");
		btnPlaySel = getBitmapFromAsset("play_button_sel.png");
		btnResetSel = getBitmapFromAsset("reset_button_sel.png");
		btnPositionsSel = getBitmapFromAsset("positions_button_sel.png");
		btnNextSel = getBitmapFromAsset("next_button_sel.png");
		btnSoundSel = getBitmapFromAsset("sounds_button_sel.png");
		btnNoSoundSel = getBitmapFromAsset("nosounds_button_sel.png");
		btnThemesSel = getBitmapFromAsset("themes_button_sel.png");
		btnHelpSel = getBitmapFromAsset("help_button_sel.png");
		prevBtn = getBitmapFromAsset("prev_nav_button.png");
		nextBtn = getBitmapFromAsset("next_nav_button.png");
		posBtn = getBitmapFromAsset("pos_button.png");
		setBtn = getBitmapFromAsset("set_button.png");

		greyTreeHor2Block = getBitmapFromAsset("tree_block_hor2.png");
		greyTreeHor3Block = getBitmapFromAsset("tree_block_hor3.png");
		greyTreeVert2Block = getBitmapFromAsset("tree_block_vert2.png");
		greyTreeVert3Block = getBitmapFromAsset("tree_block_vert3.png");
		redTreeBlock = getBitmapFromAsset("tree_block_red.png");
		greyWoodHor2Block = getBitmapFromAsset("wood_block_hor2.png");
		greyWoodHor3Block = getBitmapFromAsset("wood_block_hor3.png");
		greyWoodVert2Block = getBitmapFromAsset("wood_block_vert2.png");
		greyWoodVert3Block = getBitmapFromAsset("wood_block_vert3.png");
		redWoodBlock = getBitmapFromAsset("wood_block_red.png");
		carHor2Block = getBitmapFromAsset("car_block_hor2.png");
		carHor3Block = getBitmapFromAsset("car_block_hor3.png");
		carVert2Block = getBitmapFromAsset("car_block_vert2.png");
		carVert3Block = getBitmapFromAsset("car_block_vert3.png");
		redCarBlock = getBitmapFromAsset("car_block_red.png");
		greyPaperHorBlock = getBitmapFromAsset("paper_hor_block.png");
		greyPaperVertBlock = getBitmapFromAsset("paper_vert_block.png");
		redPaperBlock = getBitmapFromAsset("paper_red_block.png");
		constrManSign = getBitmapFromAsset("construction.png");
		constrFireBWSign = getBitmapFromAsset("construction_fire_bw.png");
		constrFireSign = getBitmapFromAsset("construction_fire.png");
		paperBoard = getBitmapFromAsset("paper_board.png");
		woodBoard = getBitmapFromAsset("gamebg.png");
		helpInstruction = getBitmapFromAsset("help_instructions.png");
		topbar = getBitmapFromAsset("topbar.png");

		navBackBtn = getBitmapFromAsset("btn_navback.png");
		navBackBtnSel = getBitmapFromAsset("btn_navback_selected.png");
		navResetBtn = getBitmapFromAsset("btn_reset.png");
		navResetBtnSel = getBitmapFromAsset("btn_reset_selected.png");
		navPauseBtn = getBitmapFromAsset("btn_pause.png");
		navPauseBtnSel = getBitmapFromAsset("btn_pause_selected.png");
		navUndoBtn = getBitmapFromAsset("btn_undo.png");
		navUndoBtnSel = getBitmapFromAsset("btn_undo_selected.png");
		navUndoBtnDis = getBitmapFromAsset("btn_undo_disabled.png");

		navHintBtn = getBitmapFromAsset("btn_hint.png");
		navHintBtnSel = getBitmapFromAsset("btn_hint_selected.png");
		navHintBtnDis = getBitmapFromAsset("btn_hint_disabled.png");
		navPrevPosBtn = getBitmapFromAsset("btn_navleft.png");
		navPrevPosBtnSel = getBitmapFromAsset("btn_navleft_selected.png");
		navNextPosBtn = getBitmapFromAsset("btn_navright.png");
		navNextPosBtnSel = getBitmapFromAsset("btn_navright_selected.png");

		theme1Img = getBitmapFromAsset("blocks_them1.png");
		theme2Img = getBitmapFromAsset("blocks_them2.png");
		theme3Img = getBitmapFromAsset("blocks_them3.png");
		titleImg = getBitmapFromAsset("title.png");
		successImg = getBitmapFromAsset("success.png");
		star1Img = getBitmapFromAsset("1star.png");
		star2Img = getBitmapFromAsset("2star.png");
		star3Img = getBitmapFromAsset("3star.png");
		woodBackgroundBmp = getBitmapFromAsset("wood_background.png");
		skyBackgroundBmp = getBitmapFromAsset("sky_background.jpg");
		// These images are static fields of PositionItem, so all picker items share one copy.
		PositionItem.ImageSolved1star = getBitmapFromAsset("pos_solved_star1.png");
		PositionItem.ImageSolved2star = getBitmapFromAsset("pos_solved_star2.png");
		PositionItem.ImageSolved3star = getBitmapFromAsset("pos_solved_star3.png");
		PositionItem.ImageSelected = getBitmapFromAsset("pos_button_sel.png");

		// The sound ids registered here are used elsewhere: 1 on solving, 2 when a dragged block
		// is dropped, and 3 for button presses.
		SoundManager.getInstance();
		SoundManager.initSounds(getContext());
		SoundManager.addSound(1, R.drawable.successsnd);
		SoundManager.addSound(2, R.drawable.clicksnd);
		SoundManager.addSound(3, R.drawable.touchsnd);
		reDrawBoard = true;

		// Undo stack of packed moves; entries start at index 1, and movesCount indexes the newest.
		moves = new int[1000];
		movesCount = 0;
		menuButtons[0] = new MenuButton(0, btnPlay, btnPlaySel);
		menuButtons[3] = new MenuButton(3, btnPositions, btnPositionsSel);
		menuButtons[1] = new MenuButton(1, btnReset, btnResetSel);
		menuButtons[2] = new MenuButton(2, btnNext, btnNextSel);
		menuButtons[4] = new MenuButton(4, btnThemes, btnThemesSel);
		// The sound button's images follow the saved flag, so the menu matches the setting from
		// the start.
		menuButtons[5] = new MenuButton(5,
				settings.Sounds ? btnSound : btnNoSound,
				settings.Sounds ? btnSoundSel : btnNoSoundSel);
		menuButtons[6] = new MenuButton(6, btnHelp, btnHelpSel);

		navBackItem = new ActionButton(navBackBtn, navBackBtnSel, mPaint);

		navNextItem = new ActionButton(navNextPosBtn, navNextPosBtnSel, mPaint);
		navPrevItem = new ActionButton(navPrevPosBtn, navPrevPosBtnSel, mPaint);
		navUndoItem = new ActionButton(navUndoBtn, navUndoBtnSel, mPaint);
		navUndoItem.ImageDis = navUndoBtnDis;
		navResetItem = new ActionButton(navResetBtn, navResetBtnSel, mPaint);
		navPauseItem = new ActionButton(navPauseBtn, navPauseBtnSel, mPaint);
		navHintItem = new ActionButton(navHintBtn, navHintBtnSel, mPaint);
		navHintItem.ImageDis = navHintBtnDis;

		gameNumber = settings.GameNumber;
	}

	/**
	 * Recomputes the whole layout for the current canvas size. koff maps board asset pixels to
	 * screen pixels, and margins, cell size, board position and font sizes follow from it. The
	 * three button builders run last because they read these values.
	 */
	public void initComponents(Canvas mCanvas) {
		koff = (float) mCanvasWidth / woodBoard.getWidth();
		boardX = Math.round(15 * koff);
		offsetX = boardX + 8;

		// Example: width 720 and a 480-wide asset give koff 1.5, boardX 23, offsetX 31 and boxsize
		// (720 - 62) / 6 = 109.
		boxsize = (mCanvasWidth - offsetX * 2) / 6;

		// Centres the scaled board in the height left after 60 pixels are reserved.
		boardY = Math
				.round(((mCanvasHeight - 60 - woodBoard.getHeight() * koff) / 2));
		// Puts the grid at the bottom of the board image. The board's square part is its asset
		// width less 30, so the area above it holds the Level and Moves texts; the added 8 pixels
		// inset the first cell.
		offsetY = Math.round(boardY + woodBoard.getHeight() * koff -

		(woodBoard.getWidth() - 30) * koff) + 8;

		mPaint.setColor(Color.WHITE);
		mPaint.setTypeface(Typeface.DEFAULT_BOLD);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setTextSize(fontSize * koff);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setAntiAlias(true);
		levelPos = Math.round(210 * koff);
		movesPos = Math.round(500 * koff);
		// The sizes are rebuilt from the constants rather than from their current values, so
		// repeated resizes do not compound the scale.
		fontSize = 30 * koff;
		fontSizeNum = 60 * koff;
		fontSizeDesc = 20 * koff;
		menuButtonSize = mCanvasWidth / 6;

		buildMenuButtons();
		buildPositionButtons();
		buildActionButtons();
	}

	/**
	 * Every full repaint request also sets reDrawBoard, so onDraw repaints the board and not just
	 * the menus.
	 */
	public void invalidate() {
		reDrawBoard = true;
		super.invalidate();
	}

	/**
	 * Requests a repaint of the box shrunk by one pixel on each side and marks the board for
	 * redraw.
	 */
	public void invalidateBox(int x, int y, int width, int height) {
		int padding = 1;
		reDrawBoard = true;
		super.invalidate(x + padding, y + padding, x + width - padding, y
				+ height - padding);
	}

	/**
	 * Handles a released menu button by its type, then repaints. Play resumes the loaded game,
	 * reset reloads it, and next advances the game number. Sounds flips and saves the flag and
	 * swaps the button's images. Positions opens the picker on the page holding the current game.
	 */
	protected void menuAction(MenuButton button) {
		if (settings.Sounds) {
			SoundManager.playSound(3);
		}
		switch (button.type) {
		case 6: { // help
			gameMode = HELP_MODE;
			break;

		}
		case 0: { // play
			gameMode = GAME_MODE;
			gameStatus = INPROGRESS_STATUS;
			break;
		}
		case 1: { // reset
			setGame(gameNumber);
			gameMode = GAME_MODE;
			gameStatus = INPROGRESS_STATUS;
			break;
		}
		case 2: { // next
			OnNextPosClick();

			break;
		}
		case 4: { // themes
			toggleThemes();
			break;
		}
		case 5: { // sounds
			if (settings.Sounds) {
				settings.Sounds = false;
				button.image = btnNoSound;
				button.imagesel = btnNoSoundSel;
			} else {
				settings.Sounds = true;
				button.image = btnSound;
				button.imagesel = btnSoundSel;
			}
			settings.Save();
			break;

		}
		case 3: { // positions
			gameMode = POSITIONS_MODE;
			// Finds the set whose range holds gameNumber, that is maxGameSets[i-1] < gameNumber <=
			// maxGameSets[i].
			for (int i = 1; i < maxGameSets.length; i++) {
				if (gameNumber > maxGameSets[i - 1]
						&& gameNumber <= maxGameSets[i]) {
					posSet = i;
				}
			}
			// Rounds the game's number within its set down to the first item of its 20-item page.
			// Example: game 1025 is number 25 in set 3 (1001 to 2560), so (1025 - 1000 - 1) / 20 *
			// 20 + 1 = 21 and the page shows 21 to 40.
			posNumber = ((gameNumber - maxGameSets[posSet - 1] -1) / POS_DELTA)
					* POS_DELTA + 1;
			setItem.text = maxGameSetsText[posSet];
			setItem.setNum(posSet);
			setPosNumbers(posNumber);
			break;
		}

		}
		invalidate();
	}

	/**
	 * Stops animations, moves to the adjacent game number with clamping and saving, and repaints;
	 * onDraw sees the new number and loads the position.
	 */
	public void menuNext() {
		stopThreads();
		reDrawBoard = true;
		setGameNumber(gameNumber + 1);
		invalidate();
	}

	public void menuPrevious() {
		stopThreads();
		reDrawBoard = true;
		setGameNumber(gameNumber - 1);
		invalidate();
	}

	/**
	 * Zeroing prevGameNumber makes the next game-mode draw reload the current position, since a
	 * valid gameNumber is at least 1.
	 */
	public void menuReset() {
		stopThreads();
		reDrawBoard = true;
		prevGameNumber = 0;
		invalidate();
	}

	/**
	 * Undoes the newest move. The counter drops before the thread starts, so the thread reads the
	 * popped entry at movesCount + 1 and animates its block back to the stored previous position.
	 * Example: entry 769 moves block 769 >> 8 = 3 back to 769 & 255 = 1.
	 */
	public void moveBack() {
		if (movesCount != 0 && !solutionRunning && !freePathRunning) {

			movesCount--;
			// With no moves left there is nothing to undo, and the hint becomes available again.
			if (movesCount == 0) {
				navUndoItem.disabled = true;
				navHintItem.disabled = false;
			}
			invalidate();
			new Thread() {

				@Override
				public void run() {
					try {
						solutionRunning = true;
						int value = moves[movesCount + 1];
						animateCar(value >> 8, value & 255);
					} catch (Exception ex) {
					}
					solutionRunning = false;
					stopSolutionRunning = false;
					stopThreads = false;
				}

			}.start();

		}
	}

	/**
	 * Plays the next solution move from GameSolver on a worker thread, so the animation's sleeps
	 * stay off the UI thread.
	 */
	public void moveForward() {
		new Thread() {
			@Override
			public void run() {
				playSolution(false);

			}
		}.start();

	}

	public String mysolution() {

		return null;

	}

	/**
	 * Hides the set arrows on the first and last set, and the page arrows on the first page and on
	 * the page starting at set size - 20 + 1. Example: set 1 has 400 positions, so its last page
	 * starts at 381.
	 */
	void navButtonCheck() {
		if (posSet == 1) {
			prevSetItem.visible = false;
			nextSetItem.visible = true;
		} else if (posSet == maxGameSets.length - 1) {
			prevSetItem.visible = true;
			nextSetItem.visible = false;
		} else {
			prevSetItem.visible = true;
			nextSetItem.visible = true;
		}
		if (posNumber == 1) {
			prevItem.visible = false;
			nextItem.visible = true;

		} else if (posNumber == maxGameSets[posSet] - maxGameSets[posSet - 1]
				- POS_DELTA + 1) {
			prevItem.visible = true;
			nextItem.visible = false;
		} else {
			prevItem.visible = true;
			nextItem.visible = true;
		}
	}

	/**
	 * Re-runs layout when the measured size changes, sets the ad and link views' visibility for
	 * the mode, then paints the screen gameMode selects. In game mode it first applies a theme
	 * change and loads the position if gameNumber changed. While reDrawBoard is set it paints the
	 * board, buttons, bumps, blocks and texts, then checks whether an exit path has opened.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		int canvasHeightNew = getMeasuredHeight();
		int canvasWidthNew = getMeasuredWidth();
		if (canvasHeightNew != mCanvasHeight || canvasWidthNew != mCanvasWidth) {
			mCanvasHeight = canvasHeightNew;
			mCanvasWidth = canvasWidthNew;
			initComponents(canvas);
		}

		// visibility of the ad and link views
		if (gameMode==MENU_MODE) {
			// Visibility is set only when it differs from the current value, so repeated frames
			// cause no needless changes.
			if (adview != null && adview.getVisibility() != View.VISIBLE) {
				adview.setVisibility(View.VISIBLE);
			} 
			if (gameStatus == INITIAL_STATUS) {
				if (rate != null && rate.getVisibility() != View.VISIBLE) {
					rate.setVisibility(View.VISIBLE);
				} 
				if (moreapps != null && moreapps.getVisibility() != View.VISIBLE) {
					moreapps.setVisibility(View.VISIBLE);
				} 
			}
		} else {
			// rate and moreapps are shown only on the initial menu and are hidden outside the
			// menu; the adview shows in the menu and in games numbered above 10.
			if (rate != null && rate.getVisibility() != View.INVISIBLE) {
				rate.setVisibility(View.INVISIBLE);
			} 
			if (moreapps != null && moreapps.getVisibility() != View.INVISIBLE) {
				moreapps.setVisibility(View.INVISIBLE);
			} 			
			if (gameMode==GAME_MODE && (gameNumber > 10)){
				if (adview != null && adview.getVisibility() != View.VISIBLE) {
					adview.setVisibility(View.VISIBLE);
				} 
			} else {
				if (adview != null && adview.getVisibility() != View.INVISIBLE) {
					adview.setVisibility(View.INVISIBLE);
				} 
			}
		}
		
		if (gameMode == MENU_MODE) {
			canvas.drawBitmap(skyBackgroundBmp, null, coordRect(0, 0,
					mCanvasWidth, mCanvasHeight), mPaint);
			showMenu(canvas);
		} else if (gameMode == POSITIONS_MODE) {
			canvas.drawBitmap(skyBackgroundBmp, null, coordRect(0, 0,
					mCanvasWidth, mCanvasHeight), mPaint);
			showPosition(canvas);
		} else if (gameMode == HELP_MODE) {
			canvas.drawBitmap(woodBackgroundBmp, null, coordRect(0, 0,
					mCanvasWidth, mCanvasHeight), mPaint);
			showHelp(canvas);
		} else {

			// Theme images are swapped here on the drawing path, so a toggle made in the menu
			// takes effect the next time a game is painted.
			if (themeInUse != settings.Theme) {
				themeInUse = settings.Theme;
				createNewImages();
			}

			// A changed number drops any held block and loads the new position before painting.
			if (gameNumber != prevGameNumber) {
				reDrawBoard = true;
				prevGameNumber = gameNumber;
				carNr = -1;
				setGame(gameNumber);
			}

			if (reDrawBoard) {
				canvas.drawBitmap(woodBackgroundBmp, null, coordRect(0, 0,
						mCanvasWidth, mCanvasHeight), mPaint);
				createBoard(canvas);

				navPrevItem.Draw(canvas);
				navNextItem.Draw(canvas);
				navResetItem.Draw(canvas);
				navPauseItem.Draw(canvas);
				navUndoItem.Draw(canvas);
				navHintItem.Draw(canvas);
				createBumps(canvas);

				for (int i = 0; i < amount; i++) {
					// A non-zero cnt is the block's pixel coordinate along its axis while it is
					// dragged or animated; its other coordinate still comes from its cell.
					if (car[i].cnt != 0) {
						createCar(canvas, car[i].vertical ? car[i].x * boxsize
								+ offsetX : car[i].cnt,
								car[i].vertical ? car[i].cnt : car[i].y
										* boxsize + offsetY, car[i].vertical,
								car[i].len * boxsize, car[i].color, car[i].type);
					} else {
						createCar(canvas, car[i].x * boxsize + offsetX,
								car[i].y * boxsize + offsetY, car[i].vertical,
								car[i].len * boxsize, car[i].color, car[i].type);
					}
				}
				mPaint.setColor(Color.WHITE);

				mPaint.setStyle(Paint.Style.STROKE);

				mPaint.setTypeface(Typeface.DEFAULT_BOLD);
				mPaint.setTextSize(fontSize);
				mPaint.setTextAlign(Paint.Align.CENTER);
				mPaint.setAntiAlias(true);
				// Finds the set of the current game to show its name and the game's number within
				// it; game 1025 shows Advanced and 25.
				int gameSet = 0;
				for (int i = 1; i < maxGameSets.length; i++) {
					if (gameNumber > maxGameSets[i - 1]
							&& gameNumber <= maxGameSets[i]) {
						gameSet = i;
					}
				}
				int numberInSet = gameNumber - maxGameSets[gameSet - 1];
				String text = maxGameSetsText[gameSet];

				canvas.drawText(LevelTitle, levelPos, boardY + fontSize + 8
						* koff, mPaint);
				canvas.drawText(MovesTitle, movesPos, boardY + fontSize + 8
						* koff, mPaint);
				mPaint.setTextSize(fontSizeNum);
				canvas.drawText("" + numberInSet, levelPos, boardY
						+ fontSize + fontSizeNum + 16 * koff, mPaint);
				canvas.drawText("" + movesCount, movesPos, boardY + fontSize
						+ fontSizeNum + 16 * koff, mPaint);
				mPaint.setTextSize(fontSizeDesc);
				canvas.drawText(text, levelPos, boardY + fontSize + fontSizeNum
						+ fontSizeDesc + 24 * koff, mPaint);
				// GameWon stores one byte per game: 0 means unsolved and -1 means more than 255
				// moves. Other values are read as unsigned through & 255.
				canvas.drawText("Record: "
						+ (settings.GameWon[gameNumber] == 0 ? "---"
								: (settings.GameWon[gameNumber] == -1 ? ">255"
										: settings.GameWon[gameNumber] & 255)),
						movesPos, boardY + fontSize + fontSizeNum + fontSizeDesc + 24 * koff, mPaint);
				// The red block is driven out when row 2 to its right is clear and it has not yet
				// left the board. freePathRunning keeps later draws from starting a second thread.
				if (freePath() && car[redCarNr].x < 5) {
					if (!freePathRunning) {
						freePathRunning = true;
						if (settings.Sounds) {
							SoundManager.playSound(1);
						}
						// drive the red block out of the board, then record the result
						new Thread() {
							@Override
							public void run() {
								// Steps the block's pixel x by 20 every 40 ms from its cell to the
								// right edge of the grid, repainting the strip from its cell to
								// past the board edge. It stops early when stopThreads is set.
								int i = 0;
								if (car[redCarNr].x < 5) {
									for (i = car[redCarNr].x
											* boxsize
											+ offsetX; i < (boxsize * 6)
											+ offsetX; i += 20) {
										car[redCarNr].cnt = i;
										postinvalidateBox(car[redCarNr].x
												* boxsize + offsetX,
												car[redCarNr].y * boxsize
														+ offsetY, ((6 - car[redCarNr].x)
														* boxsize + (2 * boxsize) + 6),
												boxsize);
										try {
											Thread.sleep(40);
										} catch (InterruptedException e) {
										}
										if (stopThreads) {
											break;
										}
									}
								}
								// Column 6 is past the grid, so the x < 5 check no longer starts
								// another exit.
								car[redCarNr].x = 6;
								freePathRunning = false;
								stopThreads = false;

								// Counts above 255 are stored as -1, which reads as 255 through &
								// 255 and so never beats an existing record; otherwise the smaller
								// of the old and new counts is kept. Example: a record of 12 and a
								// new 9 give 9.
								byte currentMovesCount = 0;
								if (movesCount > 255) {
									currentMovesCount = -1;
								} else {
									currentMovesCount = (byte) movesCount;
								}

								if (settings.GameWon[gameNumber] != 0) {
									if ((currentMovesCount & 255) < (settings.GameWon[gameNumber] & 255)) {
										settings.GameWon[gameNumber] = currentMovesCount;
									}
								} else {
									settings.GameWon[gameNumber] = currentMovesCount;
								}
								settings.SaveResults();

								// Switches to the menu with the success status, so showMenu shows
								// the stars and move counts.
								reDrawBoard = true;
								gameMode = MENU_MODE;
								gameStatus = SUCCESS_STATUS;
								buildMenuButtons();
								postInvalidate();
							}
						}.start();
					}
				}

				// check freePathZ
				if (ZCarNr != -1 && freePathZ() && car[ZCarNr].x < 5
						&& !solutionRunning) {
					// The second exit block gets the same animation when its row-2 path is clear,
					// but only while no solution move is playing. Instead of finishing the game,
					// it records a move to position 10.
					if (!freePathRunning) {
						freePathRunning = true;
						new Thread() {
							@Override
							public void run() {
								int i = 0;
								if (car[ZCarNr].x < 5) {
									for (i = car[ZCarNr].x
											* boxsize
											+ offsetX; i < (boxsize * 6)
											+ offsetX; i += 20) {
										car[ZCarNr].cnt = i;
										postinvalidateBox(car[ZCarNr].x
												* boxsize + offsetX,
												car[ZCarNr].y * boxsize
														+ offsetY, ((6 - car[ZCarNr].x)
														* boxsize + (2 * boxsize) + 6),
												boxsize);
										try {
											Thread.sleep(40);
										} catch (InterruptedException e) {
										}
										if (stopThreads) {
											break;
										}
									}
								}
								car[ZCarNr].x = 6;
								freePathRunning = false;

								addMove(ZCarNr, 10, true);
								stopThreads = false;
							}
						}.start();
					}
				}

			}
		}

	}

	/**
	 * Routes a touch by mode. In a game, a down on a cell picks up the block there, moves slide it
	 * within the free cells on both sides, and an up snaps it to the nearest cell and records the
	 * move. The nav buttons are checked only while no block is held.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float x = event.getX();
		float y = event.getY();

		int action = event.getAction();
		if (gameMode == MENU_MODE) {
			if (action == MotionEvent.ACTION_DOWN
					|| action == MotionEvent.ACTION_MOVE) {
				// Down and move mark as selected only the active button under the finger; up runs
				// every selected active button and clears its selection.
				for (int i = 0; i < menuButtons.length; i++) {
					if (menuButtons[i].active && x >= menuButtons[i].x
							&& x <= menuButtons[i].x + menuButtonSize
							&& y >= menuButtons[i].y
							&& y <= menuButtons[i].y + menuButtonSize) {
						menuButtons[i].selected = true;
					} else {
						menuButtons[i].selected = false;
					}
				}
			} else if (action == MotionEvent.ACTION_UP) {
				for (int i = 0; i < menuButtons.length; i++) {
					if (menuButtons[i].active) {
						if (!menuButtons[i].selected) {
							continue;
						}

						menuAction(menuButtons[i]);
						menuButtons[i].selected = false;
					}
				}
			}
		} else if (gameMode == POSITIONS_MODE) {
			// Each picker item handles the event itself and reports a completed tap, which
			// triggers the matching handler.
			setItem.ProcessTouch(event);
			if (prevSetItem.ProcessTouch(event)) {
				OnPrevSetClick();
			}
			if (nextSetItem.ProcessTouch(event)) {
				OnNextSetClick();
			}
			if (prevItem.ProcessTouch(event)) {
				OnPrevClick();
			}
			if (nextItem.ProcessTouch(event)) {
				OnNextClick();
			}
			for (int i = 0; i < posItems.length; i++) {
				if (posItems[i].ProcessTouch(event)) {
					OnPosClick(posItems[i]);
				}
			}
			if (navBackItem.ProcessTouch(event)) {
				gameMode = MENU_MODE;
			}

		} else if (gameMode == HELP_MODE) {
			if (navBackItem.ProcessTouch(event)) {
				gameMode = MENU_MODE;
			}
		} else {
			// Touches are swallowed while an exit or solution animation owns the blocks.
			if (freePathRunning || solutionRunning) {
				return true;
			}

			if (carNr == -1) {
				if (navNextItem.ProcessTouch(event)) {
					OnNextPosClick();
				}
				if (navPrevItem.ProcessTouch(event)) {
					OnPrevPosClick();
				}
				if (navPauseItem.ProcessTouch(event)) {
					OnPauseClick();
				}
				if (navResetItem.ProcessTouch(event)) {
					OnResetClick();
				}
				if (navUndoItem.ProcessTouch(event)) {
					OnUndoClick();
				}
				if (navHintItem.ProcessTouch(event)) {
					OnHintClick();
				}
			}

			if (action == MotionEvent.ACTION_DOWN) {

				_lastX = x;
				_lastY = y;
				// Converts the touch to a cell index; a bump answers 100 and is turned into -1 so
				// it cannot be dragged.
				int result = checkMap((int) (_lastX - offsetX) / boxsize,
						(int) (_lastY - offsetY) / boxsize);

				if (result == 100) {
					result = -1;
				}
				if (result != -1) {

					// The picked block starts its drag from its cell's pixel coordinate along its
					// axis.
					carNr = result;
					car[carNr].cnt = car[carNr].vertical ? car[carNr].y
							* boxsize + offsetY : car[carNr].x * boxsize
							+ offsetX;
				}

			}

			// These values come from the held block for this event: its cell coordinate, the pixel
			// origin of its axis, and the number of empty cells before and after it. Counting
			// stops at the first occupied cell, and bumps count as occupied.
			int newPos = 0;
			int freeboundsNeg = 0;
			int freeboundsPos = 0;
			int cellsMoved = 0;
			int offsetLen = 0;
			Block item = null;
			if (carNr != -1) {
				item = car[carNr];
				newPos = item.vertical ? item.y : item.x;
				offsetLen = (item.vertical ? offsetY : offsetX);

				// count free cells before and after the selected block
				for (int i = newPos - 1; i >= 0; i--) {
					if (checkMap(item.vertical ? item.x : i,
							item.vertical ? i : item.y) == -1) {
						freeboundsNeg++;
					} else {
						break;
					}
				}
				for (int i = newPos + item.len; i < 6; i++) {
					if (checkMap(item.vertical ? item.x : i,
							item.vertical ? i : item.y) == -1) {
						freeboundsPos++;
					} else {
						break;
					}
				}
			}

			if (action == MotionEvent.ACTION_MOVE) {

				if (carNr != -1) {
					item = car[carNr];
					int delta = (int) (item.vertical ? y - _lastY : x - _lastX);

					// The block's pixel offset from its start cell after this drag step. It is
					// accepted only while it stays within the free cells counted on that side.
					int dragOffset = delta + item.cnt - (offsetLen + (boxsize)
							* newPos);
					// Example: boxsize 100, offsetX 30, and a block at x 1 (pixel 130) with 2 free
					// cells after it. A drag giving dragOffset 250 exceeds 200, so cnt is clamped
					// to 130 + 200 = 330.
					if ((dragOffset < 0 && (Math.abs(dragOffset) <= boxsize * freeboundsNeg))
							|| (dragOffset > 0 && Math.abs(dragOffset) <= boxsize
									* freeboundsPos)) {
						item.cnt = dragOffset + (offsetLen + (boxsize) * newPos);
					} else {
						item.cnt = (offsetLen + (boxsize) * newPos);
						if (dragOffset < 0) {
							item.cnt -= boxsize * freeboundsNeg;
						} else if (dragOffset > 0) {
							item.cnt += boxsize * freeboundsPos;
						}
					}
				}
				_lastX = x;
				_lastY = y;
			}
			if (action == MotionEvent.ACTION_UP) {
				_lastX = -1;
				_lastY = -1;
				if (carNr != -1) {
					if (item != null) {
						// Rounds the pixel distance to whole cells, with exactly half a cell
						// rounding down. With boxsize 100, distances up to 50 give 0, 51 to 150
						// give 1, and 151 to 250 give 2; the sign comes from which side of the
						// start the block ended on.
						int distance = Math.abs(item.cnt - offsetLen
								- boxsize * newPos);
						if (distance - 1 - boxsize / 2 < 0) {
							cellsMoved = 0;
						} else {
							cellsMoved = ((distance - 1 - boxsize / 2) / boxsize) + 1;
						}
						if (item.cnt < offsetLen + (boxsize) * newPos) {
							cellsMoved = -cellsMoved;
						}
						// addMove must run before the cell changes, because it reads the block's
						// current cell as the position to undo to.
						addMove(carNr, newPos + cellsMoved, false);
					}

					if (item.vertical) {
						item.y = cellsMoved + item.y;
					} else {
						item.x = cellsMoved + item.x;
					}
					item.cnt = 0;
					if (settings.Sounds) {
						SoundManager.playSound(2);
					}
					// Any manual move disables the hint until the undo stack is empty again.
					navHintItem.disabled = true;
				}

			}

			// Clearing cnt on release frees carNr. The repaint covers the block's whole free
			// range, so both the old and new places are redrawn.
			if (item != null) {
				if (item.cnt == 0) {
					carNr = -1;
				}

				if (item.vertical) {
					invalidateBox(item.x * boxsize + offsetX, offsetLen
							+ (newPos - freeboundsNeg) * boxsize, boxsize,
							boxsize * (item.len + freeboundsNeg + freeboundsPos));
				} else {
					invalidateBox((newPos - freeboundsNeg) * boxsize
							+ offsetLen, item.y * boxsize + offsetY, boxsize
							* (item.len + freeboundsNeg + freeboundsPos),
							boxsize);
				}
			}
		}
		invalidate();
		return true;
	}

	public void playHint() {
		String[] solutions = new String[5000];
		for (int gameN = 1; gameN <= 10; gameN++) {
			for (int x = 0; x < 6; x++) {
				for (int y = 0; y < 6; y++) {
					setGameNumber(gameN);
					setGame(gameNumber);
					if (y != 2 && checkMap(x, y) == -1) {
						bump = new BoardPoint(x, y, BoardPoint.NONE);
						solutions[gameN] = "" + mysolution();

						System.out.println(gameN + " bump = " + bump.x + " "
								+ bump.y + "   " + solutions[gameN]);
					}

				}

			}
			bump = null;
			setGameNumber(gameN);
			setGame(gameNumber);
			solutions[gameN] = "" + mysolution();
			System.out.println(gameN + "   " + solutions[gameN]);
		}
	}

	/**
	 * Plays moves from GameSolver's solution for the current game. The string holds two-character
	 * pairs: a block code 0-9 or A-K for index 0 to 20, then a one-digit new position. Only the
	 * pair whose ordinal equals movesCount is played, so with all false exactly the next move
	 * runs. Example: with movesCount 2 and pairs 03 A2 15, block 1 goes to 5.
	 */
	public void playSolution(boolean all) {
		try {
			solutionRunning = true;
			stopSolutionRunning = false;
			String solution = GameSolver.getInstance().getSolution(gameNumber);
			if (solution.length() > 0) {
				int pairNumber = 0;
				// each move is a car code followed by its new position
				for (int i = 0; i < solution.length(); i += 2) {
					char car = solution.charAt(i);
					int cartab = -1;
					int k = -1;
					if (car == '0') {
						k = 0;
					} else if (car == '1') {
						k = 1;
					} else if (car == '2') {
						k = 2;
					} else if (car == '3') {
						k = 3;
					} else if (car == '4') {
						k = 4;
					} else if (car == '5') {
						k = 5;
					} else if (car == '6') {
						k = 6;
					} else if (car == '7') {
						k = 7;
					} else if (car == '8') {
						k = 8;
					} else if (car == '9') {
						k = 9;
					} else if (car == 'A') {
						k = 10;
					} else if (car == 'B') {
						k = 11;
					} else if (car == 'C') {
						k = 12;
					} else if (car == 'D') {
						k = 13;
					} else if (car == 'E') {
						k = 14;
					} else if (car == 'F') {
						k = 15;
					} else if (car == 'G') {
						k = 16;
					} else if (car == 'H') {
						k = 17;
					} else if (car == 'I') {
						k = 18;
					} else if (car == 'J') {
						k = 19;
					} else if (car == 'K') {
						k = 20;
					}
					cartab = k;
					int newPos = Integer.parseInt(solution.substring(i + 1,
							i + 2));
					// pairNumber counts the pairs consumed so far. A move is played only when it
					// lines up with movesCount, and addMove raises movesCount, so the following
					// pairs line up too.
					if (all && pairNumber == movesCount) {
						addMove(cartab, newPos, true);
						animateCar(cartab, newPos);
					} else if (!all && pairNumber == movesCount) {
						addMove(cartab, newPos, true);
						animateCar(cartab, newPos);
						break;
					}
					// The stop flags are checked after each pair, so stopThreads() can end a
					// multi-move run.
					pairNumber++;
					if (stopSolutionRunning) {
						break;
					}
					if (stopThreads) {
						break;
					}
				}
			}
		} catch (Exception ex) {
		}
		// Exceptions are swallowed, but the flags are reset either way so touches resume.
		solutionRunning = false;
		stopSolutionRunning = false;
		stopThreads = false;

	}

	/**
	 * Overridden so that requests from worker threads also mark the board for redraw.
	 */
	public void postInvalidate() {
		reDrawBoard = true;
		super.postInvalidate();
	}

	/**
	 * Worker-thread counterpart of invalidateBox, with the same one pixel inset.
	 */
	public void postinvalidateBox(int x, int y, int width, int height) {
		int padding = 1;
		reDrawBoard = true;
		super.postInvalidate(x + padding, y + padding, x + width - padding, y
				+ height - padding);
	}

	/**
	 * Loads a position from an encoded string; a null string or any exception while parsing falls
	 * back to game 1. findRedCar runs afterwards, so the exit checks use the new blocks.
	 */
	public void restorePosition(String param) {
		try {
			if (param != null) {
				setBlocks(param);
			} else {
				gameNumber = 1;
				reDrawBoard = true;
				setBlocks(game.getPosition(gameNumber));
			}
		} catch (Exception ex) {
			gameNumber = 1;
			reDrawBoard = true;
			setBlocks(game.getPosition(gameNumber));

		}
		findRedCar();
	}

	public void resume() {
		reDrawBoard = true;
		invalidate();
	}

	/**
	 * Writes each block as its type letter, x, y, and 1 for vertical or 2 for horizontal, then '='
	 * and the two-character minimum.
	 */
	public String savePosition() {
		String result = "";
		for (int i = 0; i < amount; i++) {
			result += "" + car[i].type + car[i].x + car[i].y
					+ (car[i].vertical ? "1" : "2");

		}
		return result + "=" + minstr;
	}

	/**
	 * Decodes a position string. Characters 0 to 5 describe rows 0 to 5 with horizontal blocks,
	 * and characters 6 to 11 describe columns 0 to 5 with vertical blocks. 0 means none; 1 to 5
	 * place a block from two starting at cell 0 to 4, and 6 to 9 place one from three at 0 to 3. A
	 * to F place two blocks from two at start pairs (0,2), (0,3), (0,4), (1,3), (1,4) and (2,4).
	 * In row 2 the types are fixed as X or Y, with Z for the second block.
	 */
	public void setBlocks(String s) {
		int i = 0;
		amount = 0;
		int threeIndex = 0;
		int twoIndex = 0;
		if (s.length() > 0) {

			for (i = 0; i < 12; i++) {
				switch (s.charAt(i)) {
				case '0':
					break;
				// Example: '3' at index 2 places block X in row 2 starting at column 2, and '3' at
				// index 8 places a vertical block from two in column 2 starting at row 2.
				case '1':
					car[amount] = new Block(amount, i == 2 ? 'X'
							: two[twoIndex++], i < 6 ? 0 : i - 6, i < 6 ? i : 0,
							i >= 6);
					car[amount].setBlock();
					amount++;
					break;
				case '2':
					car[amount] = new Block(amount, i == 2 ? 'X'
							: two[twoIndex++], i < 6 ? 1 : i - 6, i < 6 ? i : 1,
							i >= 6);
					car[amount].setBlock();
					amount++;
					break;
				case '3':
					car[amount] = new Block(amount, i == 2 ? 'X'
							: two[twoIndex++], i < 6 ? 2 : i - 6, i < 6 ? i : 2,
							i >= 6);
					car[amount].setBlock();
					amount++;
					break;
				case '4':
					car[amount] = new Block(amount, i == 2 ? 'X'
							: two[twoIndex++], i < 6 ? 3 : i - 6, i < 6 ? i : 3,
							i >= 6);
					car[amount].setBlock();
					amount++;
					break;
				case '5':
					car[amount] = new Block(amount, i == 2 ? 'X'
							: two[twoIndex++], i < 6 ? 4 : i - 6, i < 6 ? i : 4,
							i >= 6);
					car[amount].setBlock();
					amount++;
					break;
				case '6':
					car[amount] = new Block(amount, i == 2 ? 'Y'
							: three[threeIndex++], i < 6 ? 0 : i - 6, i < 6 ? i : 0,
							i >= 6);
					car[amount].setBlock();
					amount++;
					break;
				case '7':
					car[amount] = new Block(amount, i == 2 ? 'Y'
							: three[threeIndex++], i < 6 ? 1 : i - 6, i < 6 ? i : 1,
							i >= 6);
					car[amount].setBlock();
					amount++;
					break;
				case '8':
					car[amount] = new Block(amount, i == 2 ? 'Y'
							: three[threeIndex++], i < 6 ? 2 : i - 6, i < 6 ? i : 2,
							i >= 6);
					car[amount].setBlock();
					amount++;
					break;
				case '9':
					car[amount] = new Block(amount, i == 2 ? 'Y'
							: three[threeIndex++], i < 6 ? 3 : i - 6, i < 6 ? i : 3,
							i >= 6);
					car[amount].setBlock();
					amount++;
					break;
				case 'A':
					car[amount] = new Block(amount, i == 2 ? 'X'
							: two[twoIndex++], i < 6 ? 0 : i - 6, i < 6 ? i : 0,
							i >= 6);
					car[amount].setBlock();
					amount++;
					car[amount] = new Block(amount, i == 2 ? 'Z'
							: two[twoIndex++], i < 6 ? 2 : i - 6, i < 6 ? i : 2,
							i >= 6);
					car[amount].setBlock();
					amount++;
					break;
				case 'B':
					car[amount] = new Block(amount, i == 2 ? 'X'
							: two[twoIndex++], i < 6 ? 0 : i - 6, i < 6 ? i : 0,
							i >= 6);
					car[amount].setBlock();
					amount++;
					car[amount] = new Block(amount, i == 2 ? 'Z'
							: two[twoIndex++], i < 6 ? 3 : i - 6, i < 6 ? i : 3,
							i >= 6);
					car[amount].setBlock();
					amount++;
					break;
				case 'C':
					car[amount] = new Block(amount, i == 2 ? 'X'
							: two[twoIndex++], i < 6 ? 0 : i - 6, i < 6 ? i : 0,
							i >= 6);
					car[amount].setBlock();
					amount++;
					car[amount] = new Block(amount, i == 2 ? 'Z'
							: two[twoIndex++], i < 6 ? 4 : i - 6, i < 6 ? i : 4,
							i >= 6);
					car[amount].setBlock();
					amount++;
					break;
				case 'D':
					car[amount] = new Block(amount, i == 2 ? 'X'
							: two[twoIndex++], i < 6 ? 1 : i - 6, i < 6 ? i : 1,
							i >= 6);
					car[amount].setBlock();
					amount++;
					car[amount] = new Block(amount, i == 2 ? 'Z'
							: two[twoIndex++], i < 6 ? 3 : i - 6, i < 6 ? i : 3,
							i >= 6);
					car[amount].setBlock();
					amount++;
					break;
				case 'E':
					car[amount] = new Block(amount, i == 2 ? 'X'
							: two[twoIndex++], i < 6 ? 1 : i - 6, i < 6 ? i : 1,
							i >= 6);
					car[amount].setBlock();
					amount++;
					car[amount] = new Block(amount, i == 2 ? 'Z'
							: two[twoIndex++], i < 6 ? 4 : i - 6, i < 6 ? i : 4,
							i >= 6);
					car[amount].setBlock();
					amount++;
					break;
				case 'F':
					car[amount] = new Block(amount, i == 2 ? 'X'
							: two[twoIndex++], i < 6 ? 2 : i - 6, i < 6 ? i : 2,
							i >= 6);
					car[amount].setBlock();
					amount++;
					car[amount] = new Block(amount, i == 2 ? 'Z'
							: two[twoIndex++], i < 6 ? 4 : i - 6, i < 6 ? i : 4,
							i >= 6);
					car[amount].setBlock();
					amount++;
					break;
				}

				if (twoIndex == two.length) {
					twoIndex = 0;
				}

				if (threeIndex == three.length) {
					threeIndex = 0;
				}
			}

			// The length decides the optional parts. A bump at characters 12 and 13 exists only
			// when the string is longer than 14, and a second at 14 and 15 only when it is longer
			// than 16. The last two characters are read as the minimum, so 12 + 2 + 2 = 16
			// characters give one bump.
			if (s.length() > 14) {
				bumpOne = new Block(1, '0', Integer.parseInt(""
						+ s.charAt(12)), Integer.parseInt("" + s.charAt(13)),
						false); // Bump
			} else {
				bumpOne = new Block(-1, '0', -1, -1, false);
			}
			if (s.length() > 16) {
				bumpTwo = new Block(2, '0', Integer.parseInt(""
						+ s.charAt(14)), Integer.parseInt("" + s.charAt(15)),
						false); // Bump
			} else {
				bumpTwo = new Block(-1, '0', -1, -1, false);
			}
			minstr = s.substring(s.length() - 2, s.length());
			minMoves = Integer.parseInt(minstr);
		}
		// Every load starts a fresh undo stack and sets the undo, hint and game arrows to match.
		// An empty string skips parsing, which leaves amount 0 and the previous bumps.
		movesCount = 0;
		navUndoItem.disabled = true;
		navHintItem.disabled = false;

		// The previous arrow is hidden on game 1 and the next arrow on the last game.
		if (gameNumber == 1) {
			navPrevItem.visible = false;
			navNextItem.visible = true;
		} else if (gameNumber == maxGames) {
			navPrevItem.visible = true;
			navNextItem.visible = false;
		} else {
			navPrevItem.visible = true;
			navNextItem.visible = true;
		}

	}

	/**
	 * Loads the numbered position from Config, using position 1 when the number is not positive,
	 * is beyond the list, or fails to load; gameNumber itself is not changed.
	 */
	public void setGame(int number) {
		try {
			if (number > 0) {
				if (number <= game.positions.length) {
					setBlocks(game.getPosition(number));
				} else {
					setBlocks(game.getPosition(1));
				}
			} else {
				setBlocks(game.getPosition(1));
			}
		} catch (Exception ex) {
			reDrawBoard = true;
			setBlocks(game.getPosition(1));

		}
		findRedCar();
	}

	// Save Position
	public void setGameNumber(int number) {
		// Clamps to 1..maxGames and saves the result, so the current game survives restarts.
		if (number < 1) {
			gameNumber = 1;
		} else if (number > maxGames) {
			gameNumber = maxGames;
		} else {
			gameNumber = number;
		}
		settings.GameNumber = gameNumber;
		settings.Save();
	}

	/**
	 * Numbers the 20 page items from firstPos and rates each saved record against the minimum at
	 * the end of its position string. The rating is 0 when unsolved, 3 when equal, 2 when below
	 * one and a half times the minimum, and otherwise 1. Example: a minimum of 10 rates a record
	 * of 14 as 2 and 15 as 1.
	 */
	void setPosNumbers(int firstPos) {
		for (int i = 0; i < posItems.length; i++) {
			posItems[i].setNum(firstPos + i);
			// Converts the in-set number to the absolute game number; set 2 item 5 is game 405.
			int absoluteNumber = maxGameSets[posSet - 1] + firstPos + i;
			int absoluteMinMoves = settings.GameWon[absoluteNumber] & 255;
			String solution = this.game.getPosition(absoluteNumber);
			int solutionMinMoves = Integer.parseInt(solution.substring(
					solution.length() - 2, solution.length()));
			if (absoluteMinMoves == 0) {
				posItems[i].Solved = 0; // not solved
			} else if (solutionMinMoves == absoluteMinMoves) {
				posItems[i].Solved = 3; // best solution
			} else if (solutionMinMoves
					+ ((solutionMinMoves) / 2) > absoluteMinMoves) {
				posItems[i].Solved = 2;
			} else {
				posItems[i].Solved = 1;
			}
		}
		navButtonCheck();
	}

	/**
	 * Stops animations and saves the current game number again.
	 */
	public void setPosition() {
		stopThreads();
		reDrawBoard = true;
		setGameNumber(gameNumber);
		invalidate();
	}

	/**
	 * Paints the help image scaled to the width and centred vertically, then the top bar with the
	 * back button and title. Three text lines follow, each one scaled line height plus 15 scaled
	 * pixels below the last, measured from the image top.
	 */
	public void showHelp(Canvas canvas) {
		int img_height = (int)(helpInstruction.getHeight()*koff);
		canvas.drawBitmap(helpInstruction, null, coordRect(
				0, (mCanvasHeight - img_height)/2, mCanvasWidth, img_height), mPaint);
		// paint top bar properties
		canvas.drawBitmap(topbar, null, coordRect(0, 0,
				mCanvasWidth, 50), mPaint);

		navBackItem.Draw(canvas);
		mPaint.setColor(Color.WHITE);
		mPaint.setTypeface(Typeface.DEFAULT_BOLD);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setTextSize(30);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setAntiAlias(true);
		canvas.drawText(HelpTitle, mCanvasWidth / 2, 35, mPaint);
		
		mPaint.setTextSize(fontSizeHelp * koff);
		mPaint.setTextAlign(Paint.Align.LEFT);
		int x_pos = offsetX+10;
		int y_pos = (mCanvasHeight - img_height)/2;
		canvas.drawText("The goal of this game is to take the red block out!", x_pos, y_pos+fontSizeHelp * koff+15*koff, mPaint);
		canvas.drawText("Horizontal blocks can move left and right.", x_pos, y_pos+2*(fontSizeHelp * koff+15*koff), mPaint);
		canvas.drawText("Vertical blocks can move up and down.", x_pos, y_pos+3*(fontSizeHelp * koff+15*koff) , mPaint);
	}

	/**
	 * Paints the active buttons and a preview of the current theme centred in the band below them.
	 * Above the buttons it shows either the centred title on the initial status or the success
	 * panel with stars and move counts.
	 */
	public void showMenu(Canvas canvas) {
		for (int i = 0; i < menuButtons.length; i++) {
			if (menuButtons[i].active) {
				if (menuButtons[i].selected) {
					canvas.drawBitmap(menuButtons[i].imagesel, null,
							coordRect(menuButtons[i].x,
									menuButtons[i].y, menuButtonSize,
									menuButtonSize), mPaint);
				} else {
					canvas.drawBitmap(menuButtons[i].image, null,
							coordRect(menuButtons[i].x,
									menuButtons[i].y, menuButtonSize,
									menuButtonSize), mPaint);
				}
			}
		}
		
		// The preview for any theme is placed and sized by theme1Img's dimensions.
		Bitmap b = settings.Theme==1?theme1Img:settings.Theme==2?theme2Img:theme3Img;
		canvas
				.drawBitmap(
						b,
						null,
						coordRect(
								// base x pos
								Math
										.round((mCanvasWidth / 2 - theme1Img
												.getWidth()
												* koff / 2)),
								// base y pos
								Math.round(
												// center of screen
												(mCanvasHeight / 2)
														+ (
														// center of the part between buttons and screen edge
														((mCanvasHeight / 2) - (menuButtonSize / 2))
														/2 
														// center of the picture
														- theme1Img
																.getHeight()
																* koff 
																/ 2f
												)),
								Math.round(theme1Img.getWidth() * koff),
								Math.round(theme1Img.getHeight() * koff))
						, mPaint);
		if (gameStatus == INITIAL_STATUS) {
			canvas
					.drawBitmap(
							titleImg,
							null,
							coordRect(
									// base x pos
									Math.round((mCanvasWidth / 2 - titleImg
											.getWidth()
											* koff / 2)),
									// base y pos
									Math.round((
									// center of up part of screen
									(mCanvasHeight / 2) -
									// half of the button size
											(menuButtonSize / 2)) / 2
											- titleImg.getHeight()
													* koff / 2f),
									Math.round(titleImg.getWidth()
											* koff),
									Math.round(titleImg
											.getHeight()
											* koff))
							, mPaint);
		} else if (gameStatus == SUCCESS_STATUS) {

			int yPos = Math.round(
			// center of up part of screen
			(((mCanvasHeight / 2) - (menuButtonSize / 2))) / 2
					// center of the picture
					- successImg.getHeight() * koff / 2);

			canvas
					.drawBitmap(
							successImg,
							null,
							coordRect(
									// base x pos
									Math
											.round(((mCanvasWidth
													/ 2 - successImg
													.getWidth() * koff / 2))),
									// base y pos
									yPos,
									Math.round(successImg
											.getWidth()
											* koff),
									Math.round(successImg
											.getHeight()
											* koff))
							, mPaint);

			mPaint.setColor(Color.WHITE);
			mPaint.setTypeface(Typeface.DEFAULT_BOLD);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setTextSize(fontSizeSuccess * koff);
			mPaint.setTextAlign(Paint.Align.CENTER);
			mPaint.setAntiAlias(true);
			int xPos = mCanvasWidth / 2;
			int starSize = star1Img.getWidth();

			// Stars follow the picker's rating rule: 3 at the minimum, 2 below one and a half
			// times it, and otherwise 1. movesCount still holds the finished game's count, since
			// nothing resets it before this screen.
			canvas.drawBitmap(minMoves == movesCount ? star3Img
					: (minMoves + (minMoves / 2) > movesCount) ? star2Img
							: star1Img,
					null, coordRect(xPos - (starSize / 2), yPos + 10,
							starSize, (int)(fontSizeSuccess)), mPaint);

			mPaint.setTextSize(fontSizeText * koff);
			String text1 = "You found solution in " + movesCount + " moves!";
			canvas.drawText(text1, xPos, yPos + fontSizeSuccess + 15
					* koff + fontSizeText + 15 * koff, mPaint);
			mPaint.setTextSize(fontSizeText * koff);
			String text2 = "The best solution for this position requires "
					+ minMoves + " moves!";
			canvas.drawText(text2, xPos, yPos + fontSizeSuccess + 15
					* koff + fontSizeText + 15 * koff + fontSizeText + 15
					* koff, mPaint);

		}

	}

	/**
	 * Paints the picker items first, then the top bar, back button and title over them.
	 */
	public void showPosition(Canvas canvas) {
		setItem.Draw(canvas);
		prevSetItem.Draw(canvas);
		nextSetItem.Draw(canvas);

		prevItem.Draw(canvas);
		nextItem.Draw(canvas);
		for (int i = 0; i < posItems.length; i++) {
			posItems[i].Draw(canvas);
		}
		// paint top bar properties
		canvas.drawBitmap(topbar, null, coordRect(0, 0,
				mCanvasWidth, 50), mPaint);

		navBackItem.Draw(canvas);
		mPaint.setColor(Color.WHITE);
		mPaint.setTypeface(Typeface.DEFAULT_BOLD);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setTextSize(30);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setAntiAlias(true);
		canvas.drawText(PositionTitle, mCanvasWidth / 2, 35, mPaint);
	}

	/**
	 * Asks running animation threads to stop. Only if one is running does it block the caller for
	 * 500 ms, so the loops can notice the flag before the caller changes the position; the threads
	 * clear the flag when they finish.
	 */
	public void stopThreads() {
		if (freePathRunning || solutionRunning) {
			stopThreads = true;
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
		}

	}

	/**
	 * Records the surface size; onDraw compares the measured size with these fields and re-runs
	 * layout when they differ.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		mCanvasHeight = height;
		mCanvasWidth = width;

	}

	/**
	 * Advances the saved theme 1, 2, 3, then back to 1, and resets any out-of-range value to 1;
	 * the images change on the next game draw.
	 */
	public void toggleThemes() {
		reDrawBoard = true;
		settings.Theme++;
		if (settings.Theme > maxThemes || settings.Theme < 1) {
			settings.Theme = 1;
		}
		settings.Save();
		invalidate();

	}

	/**
	 * Games up to number 10 get the next solution move played; later games start a browser view
	 * intent instead.
	 */
	void OnHintClick() {
		if (settings.Sounds) {
			SoundManager.playSound(3);
		}
		if (gameNumber > 10) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri                        
			    .parse("http://www.google.com"));         
			getContext().startActivity(browserIntent);
		} else {
			moveForward();
		}

	}

	/**
	 * Advances the picker one page within the set unless it is already on the last page; the new
	 * start must stay below the set size.
	 */
	void OnNextClick() {
		if (posNumber != maxGameSets[posSet] - maxGameSets[posSet - 1]
				- POS_DELTA + 1) {
			posNumber = (posNumber + POS_DELTA) < (maxGameSets[posSet] - maxGameSets[posSet - 1])? posNumber + POS_DELTA: posNumber;
			setPosNumbers(posNumber);
		}
		if (settings.Sounds) {
			SoundManager.playSound(3);
		}
	}

	/**
	 * Moves to the adjacent game, which setGameNumber clamps. onDraw then loads the new position
	 * because gameNumber no longer matches prevGameNumber.
	 */
	void OnNextPosClick() {
		setGameNumber(++gameNumber);
		gameMode = GAME_MODE;
		gameStatus = INPROGRESS_STATUS;
		if (settings.Sounds) {
			SoundManager.playSound(3);
		}

	}

	/**
	 * Moves to the next set, staying on the last one, and shows that set's first page.
	 */
	void OnNextSetClick() {
		if (posSet < maxGameSets.length - 1) {
			posSet++;
		}
		posNumber = 1;
		setItem.text = maxGameSetsText[posSet];
		setItem.setNum(posSet);
		setPosNumbers(posNumber);
		if (settings.Sounds) {
			SoundManager.playSound(3);
		}
	}

	/**
	 * Stops animations and opens the menu. gameStatus is left in progress, so play and reset are
	 * offered.
	 */
	void OnPauseClick() {

		stopThreads();
		gameMode = MENU_MODE;
		buildMenuButtons();
		if (settings.Sounds) {
			SoundManager.playSound(3);
		}

	}

	/**
	 * Opens the tapped position; its in-set number plus the set's start gives the absolute game
	 * number.
	 */
	void OnPosClick(PositionItem button) {
		setGameNumber(button.Num + maxGameSets[posSet - 1]);
		setGame(gameNumber);
		gameMode = GAME_MODE;
		gameStatus = INPROGRESS_STATUS;
		if (settings.Sounds) {
			SoundManager.playSound(3);
		}
	}

	void OnPrevClick() {
		if (posNumber != 1) {
			posNumber = posNumber > POS_DELTA ? posNumber - POS_DELTA
					: posNumber;
			setPosNumbers(posNumber);
		}
		if (settings.Sounds) {
			SoundManager.playSound(3);
		}
	}

	void OnPrevPosClick() {
		setGameNumber(--gameNumber);
		gameMode = GAME_MODE;
		gameStatus = INPROGRESS_STATUS;
		if (settings.Sounds) {
			SoundManager.playSound(3);
		}

	}

	void OnPrevSetClick() {
		if (posSet > 1) {
			posSet--;
		}
		posNumber = 1;
		setItem.text = maxGameSetsText[posSet];
		setItem.setNum(posSet);
		setPosNumbers(posNumber);
		if (settings.Sounds) {
			SoundManager.playSound(3);
		}
	}

	/**
	 * Stops animations and reloads the current position, which also clears its moves.
	 */
	void OnResetClick() {
		stopThreads();

		setGame(gameNumber);
		gameMode = GAME_MODE;
		gameStatus = INPROGRESS_STATUS;
		if (settings.Sounds) {
			SoundManager.playSound(3);
		}
	}

	void OnUndoClick() {
		if (settings.Sounds) {
			SoundManager.playSound(3);
		}

		moveBack();

	}


	/**
	 * Records a move of block carNr to newPos on the undo stack, packing the block's position
	 * before the move with carNr shifted 8 bits. Consecutive moves of one block merge into one
	 * entry, and a move back to that entry's stored position pops it. Undo therefore returns the
	 * block to where the merged run began. Callers on worker threads pass postinvalidate true.
	 */
	public void addMove(int carNr, int newPos, boolean postinvalidate) {
		int prevPos = car[carNr].vertical ? car[carNr].y : car[carNr].x;
		// consecutive moves of the same car count as one move;
		// moving it back to where it started removes that move
		if (movesCount != 0 && moves[movesCount] >> 8 == carNr || prevPos == newPos) {
			if (movesCount != 0 && moves[movesCount] >> 8 == carNr
					&& (moves[movesCount] & 255) == newPos) {
				movesCount--;
				if (postinvalidate) {
					postInvalidate();
				} else {
					invalidate();
				}

			}
		} else {
			// Example: block 2 at x 1 dragged to 3 pushes 1 | 2 << 8 = 513. Dragging it on to 4
			// adds nothing, and dragging it back to 1 pops the entry. The modulo keeps the index
			// inside the 1000-slot array.
			movesCount = (movesCount + 1) % 1000;
			moves[movesCount] = (car[carNr].vertical ? car[carNr].y
					: car[carNr].x)
					| (carNr << 8);
			if (postinvalidate) {
				postInvalidate();
			} else {
				invalidate();
			}
		}
		// Undo is enabled whenever the stack holds a move; the hint is re-enabled only when the
		// stack empties.
		if (movesCount == 0) {
			navUndoItem.disabled = true;
			navHintItem.disabled = false;
		} else {
			navUndoItem.disabled = false;
		}
		// Pauses the calling thread for 100 ms, including when the call comes from onTouchEvent.
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}

	}

	/**
	 * Slides block carNr from its current cell to newPos on the calling thread, then sets the
	 * cell. cnt moves 10 pixels on every tenth step of a loop over the pixel distance, with a 30
	 * ms sleep and a repaint of the strip covering the moved part each time. Example: boxsize 109
	 * over two cells gives 218 steps and 21 moves of 10 pixels, then a snap to the cell.
	 */
	public void animateCar(int carNr, int newPos) {
		Block item = car[carNr];
		int pos = item.vertical ? item.y : item.x;
		int offsetLen = (item.vertical ? offsetY : offsetX);
		item.cnt = offsetLen + boxsize * pos;
		for (int j = 1; j <= Math.abs(pos - newPos) * boxsize; j++) {

			if (j % 10 == 0) {
				int prevCnt = item.cnt;
				item.cnt = pos > newPos ? item.cnt - 10 : item.cnt + 10;

				int newx = item.vertical ? boxsize * item.x + offsetX
						: Math.min(prevCnt, item.cnt);
				int newy = item.vertical ? Math.min(prevCnt, item.cnt)
						: boxsize * item.y + offsetY;
				int resWidth = item.vertical ? boxsize
						: boxsize * item.len + 10;
				int resHeight = item.vertical ? boxsize * item.len + 10
						: boxsize;
				this.postinvalidateBox(newx, newy, resWidth, resHeight);

				try {
					Thread.sleep(30);
				} catch (InterruptedException e) {
				}
				if (stopThreads) {
					break;
				}
			}
		}
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
		// The final cell is set even when stopThreads broke the loop, so the block never stays
		// between cells.
		if (item.vertical) {
			item.y = newPos;
		} else {
			item.x = newPos;
		}
		item.cnt = 0;
		postInvalidate();
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
	}
}
