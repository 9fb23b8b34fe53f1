/*
 * Draws and plays a sliding-tile puzzle over a photo cropped to the view. startNewGame builds a
 * board, either shuffled by random legal blank moves or taken from a given array, and records it
 * as shuffledTiles and as saved state 0. Touches run startDrag, dragTo and endDrag, which slide a
 * run of tiles in the blank's row or column towards it, while moveBlank slides one step in a
 * direction. slideTiles keeps tiles, blankIndex and misplacedCount in step; a board is solved when
 * misplacedCount is 0, and tryFillBlank then puts a tile in the blank. recordState, takeSavedState
 * and the restore methods store and reload boards keyed by move number.
 */
package com.dev.fruit.puzzle.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;

import com.dev.fruit.puzzle.R;
import com.dev.fruit.puzzle.model.GameState;
import com.dev.fruit.puzzle.util.AdHelper;
import com.dev.fruit.puzzle.util.PuzzlePrefs;

import java.util.HashMap;
import java.util.Random;

public class TileView extends View {
	private static final String TAG = TileView.class.getName();

	/**
	 * misplacedCount and blankIndex of the board startNewGame began with: the generated shuffle
	 * or the board handed in by a restore. restoreTiles restores them.
	 */
	int initialMisplacedCount = 0;
	/**
	 * Receives the delayed retry message startNewGame posts while the view has no size.
	 */
	Handler handler = new TileViewSizeHandler(this);
	private Context context;
	/**
	 * Tiles per side; tileCount is its square.
	 */
	int gridSize;

	private int photoResId;

	/**
	 * Board in row-major order; each slot holds the tile whose correctIndex says where it belongs,
	 * and null marks the blank.
	 */
	Tile[] tiles;
	boolean showNumbers;
	boolean showBorders;
	/**
	 * True draws each tile as a region of the photo, false as a plain colored square; startGame
	 * sets it true.
	 */
	boolean useBitmap;
	int textColor;
	int borderColor;

	int textSize;

	Paint paint;

	/**
	 * Decoded picture sized to cover the view, possibly larger than it; null until first decoded.
	 */
	Bitmap photo;

	/**
	 * Non-blank tiles not in their home slot; 0 means solved.
	 */
	int misplacedCount;

	int blankIndex;
	int tileCount;

	/**
	 * Slot chosen by startDrag, or -1 when no drag is active; moveBlank does nothing while it is
	 * set.
	 */
	int selectedIndex;

	/**
	 * Last touch point seen; dragTo moves it forward so each call adds only the latest delta.
	 */
	float touchDownX;
	float touchDownY;

	/**
	 * Drawing offset of the dragged run, clamped by dragTo to at most one tile towards the blank.
	 */
	float dragOffsetX;
	float dragOffsetY;

	Chronometer timer;

	/**
	 * Array passed to the last startNewGame, null for a generated board.
	 */
	Tile[] startTiles;

	/**
	 * GameState snapshots keyed by move number; created by saveState on first use and set to null
	 * by clearSavedStates.
	 */
	private HashMap savedStates;
	/**
	 * For a generated board, where the blank starts before shuffling: 0 the first slot, 1 the
	 * last, any other value a random slot.
	 */
	int startMode;

	/**
	 * Set by fillBlank once solved; tryFillBlank then returns true with no further work.
	 */
	private boolean completed;

	/**
	 * Copy of the starting board, unaffected by later moves.
	 */
	Tile[] shuffledTiles;
	int initialBlankIndex;

	// Decodes the resource scaled so that it covers at least w x h, keeping its aspect ratio.
	public static Bitmap decodeScaledBitmap(Context context, int photoResId,
			int w, int h) {
		Resources r = context.getResources();
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(r, photoResId, o);
		o.inJustDecodeBounds = false;
		// Sample size from the larger shrink ratio, e.g. a 2000x1000 source for a 400x400 view
		// gives max(5, 2) = 5. w and h must be positive, or the division fails.
		o.inSampleSize = Math.max(o.outWidth / w, o.outHeight / h);
		// outWidth and outHeight are the full source size from the bounds pass. Portrait example:
		// source 1000x2000, view 400x600 gives newWidth = 800, which is at least 600, so h becomes
		// 800 and the result is 400x800.
		if (o.outWidth < o.outHeight) {
			int newWidth = (int) Math.ceil((float) w / o.outWidth * o.outHeight);
			if (newWidth < h) {
				w = (int) Math.ceil((float) h / newWidth * w);
			} else {
				h = newWidth;
			}
		} else {
			int newHeight = (int) Math.ceil(o.outWidth * ((float) h / o.outHeight));
			if (newHeight < w) {
				h = (int) Math.ceil((float) w / newHeight * h);
			} else {
				w = newHeight;
			}
		}
		// The second decode applies inSampleSize, and the scale then stretches to the exact cover
		// size. A resource that decodes to nothing gives null, and the callers fall back to
		// default_image.
		Bitmap decoded = BitmapFactory.decodeResource(r, photoResId, o);
		return decoded == null ? null : Bitmap.createScaledBitmap(decoded, w, h, false);
	}

	public TileView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both constructors store context. startGame, refreshPreferences and startNewGame read
		// the field.
		this.context = context;
		initPaint();
	}

	public TileView(Context context) {
		super(context);
		this.context = context;
		initPaint();
	}

	/**
	 * One shared paint with centered bold sans-serif text, used by onDraw for tile images, colors
	 * and numbers.
	 */
	private void initPaint() {

		setFocusable(true);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(Typeface.create(Typeface.SANS_SERIF,
				Typeface.BOLD));

	}

	/**
	 * Adds to misplacedCount without resetting it, so the caller zeroes it first; null slots are
	 * skipped.
	 */
	private void countMisplaced() {
		for (int i = 0; i < tileCount; i++) {
			if (tiles[i] != null && tiles[i].correctIndex != i) {
				misplacedCount++;
			}
		}
	}

	/**
	 * The division is on ints before conversion to float, e.g. a 1000 px view with gridSize 3
	 * gives 333, leaving a 1 px strip undrawn.
	 */
	private float getTileWidth() {
		return getWidth() / gridSize;
	}

	private float getTileHeight() {
		return getHeight() / gridSize;
	}

	/**
	 * x and y are screen coordinates; the view's screen position is subtracted, and results
	 * outside the grid are clamped to the edge, e.g. with 333 px tiles on a 3x3 board x 1100 maps
	 * to column 2.
	 */
	private int tileIndexAt(float x, float y) {
		float tileWidth = getTileWidth();
		float tileHeight = getTileHeight();
		int coordinates[] = new int[2];
		this.getLocationOnScreen(coordinates);
		int tx = (int) ((x - coordinates[0]) / tileWidth);
		int ty = (int) ((y - coordinates[1]) / tileHeight);
		if (tx >= gridSize) {
			tx = gridSize - 1;
		} else if (tx < 0) {
			tx = 0;
		}
		if (ty >= gridSize) {
			ty = gridSize - 1;
		} else if (ty < 0) {
			ty = 0;
		}
		return tx + ty * gridSize;
	}

	/**
	 * Redraws the blank's row with a 5 px margin above and below.
	 */
	private void invalidateRow() {
		int tileHeight = (int) getTileHeight();
		int top = blankIndex / gridSize * tileHeight;
		invalidate(0, top - 5, this.getRight(), top + tileHeight + 5);
	}

	private void invalidateColumn() {
		int tileWidth = (int) getTileWidth();
		int left = (blankIndex % gridSize) * tileWidth;
		invalidate(left - 5, 0, left + tileWidth + 5, this.getBottom());
	}

	/**
	 * True for any non-blank slot in the blank's row or column at any distance, so one drag can
	 * move several tiles.
	 */
	private boolean canSlideTo(int index) {
		return ((index / gridSize == blankIndex / gridSize || index % gridSize == blankIndex
				% gridSize) && index != blankIndex);
	}

	// Moves the blank step by step towards index, keeping the misplaced count up to date.
	private void slideTiles(int index) {
		if (index / gridSize == blankIndex / gridSize) {
			if (blankIndex < index) {
				while (blankIndex < index) {
					// The tile that sat at blankIndex + 1 moves to blankIndex: misplacedCount
					// drops if that is its home and rises if it just left home; otherwise it is
					// unchanged.
					tiles = (Tile[]) AdHelper.swap(tiles, blankIndex, blankIndex + 1);
					if (tiles[blankIndex].correctIndex == blankIndex) {
						misplacedCount--;
					} else if (tiles[blankIndex].correctIndex == blankIndex + 1) {
						misplacedCount++;
					}
					blankIndex++;
				}
			} else {
				while (blankIndex > index) {
					tiles = (Tile[]) AdHelper.swap(tiles, blankIndex, blankIndex - 1);
					if (tiles[blankIndex].correctIndex == blankIndex) {
						misplacedCount--;
					} else if (tiles[blankIndex].correctIndex == blankIndex - 1) {
						misplacedCount++;
					}
					blankIndex--;
				}
			}
			invalidateRow();
		} else if (index % gridSize == blankIndex % gridSize) {
			if (blankIndex < index) {
				while (blankIndex < index) {
					tiles = (Tile[]) AdHelper.swap(tiles, blankIndex, blankIndex
							+ gridSize);
					if (tiles[blankIndex].correctIndex == blankIndex) {
						misplacedCount--;
					} else if (tiles[blankIndex].correctIndex == blankIndex + gridSize) {
						misplacedCount++;
					}
					blankIndex += gridSize;
				}
			} else {
				while (blankIndex > index) {

					tiles = (Tile[]) AdHelper.swap(tiles, blankIndex,
							blankIndex - gridSize);
					if (tiles[blankIndex].correctIndex == blankIndex) {
						misplacedCount--;
					} else if (tiles[blankIndex].correctIndex == blankIndex - gridSize) {
						misplacedCount++;
					}
					blankIndex -= gridSize;
				}
			}
			invalidateColumn();
		}

	}

	/**
	 * The new tile's home is the blank slot, so the full picture is drawn; OR-ing 0xff000000 makes
	 * its random color opaque. misplacedCount is not changed.
	 */
	private void fillBlank() {
		completed = true;
		tiles[blankIndex] = new Tile(blankIndex,
				(new Random().nextInt() | 0xff000000));
		invalidate();
	}

	// Returns a copy of the state saved under i and drops the state saved after it.
	public GameState takeSavedState(int i) {
		GameState gameState = null;
		if (savedStates != null) {
			gameState = new GameState();
			// Assumes a state is saved under i; a missing key makes get return null and this call
			// throws NullPointerException.
			gameState.setBlankIndex(((GameState) savedStates.get(i)).getBlankIndex());
			gameState.setMisplacedCount(((GameState) savedStates.get(i)).getMisplacedCount());
			gameState.setTiles(((GameState) savedStates.get(i)).getTiles());
			// Only the entry at i + 1 is removed; states under higher numbers stay.
			savedStates.remove(Integer.valueOf(i + 1));
		}
		return gameState;
	}

	/**
	 * Reads display settings and shows the timer; timer must already be set by startNewGame or a
	 * restore, or these calls fail.
	 */
	public void startGame() {
		this.showNumbers = PuzzlePrefs.isShowHint(context);
		this.textColor = context.getResources().getColor(R.color.white);
		this.borderColor = context.getResources().getColor(R.color.border_color);
		this.textSize = (int) context.getResources().getDimension(R.dimen.hint_text_size);
		this.showBorders = true;
		this.useBitmap = true;
		this.timer.setTextColor(textColor);
		this.timer.setVisibility(View.VISIBLE);
		requestLayout();
		invalidate();
	}

	/**
	 * A touch on the blank, or outside its row and column, leaves selectedIndex at -1, so dragTo
	 * ignores the drag and endDrag only redraws.
	 */
	public void startDrag(float x, float y) {
		int index = tileIndexAt(x, y);
		selectedIndex = canSlideTo(index) ? index : -1;
		touchDownX = x;
		touchDownY = y;
		dragOffsetX = 0;
		dragOffsetY = 0;
	}

	/**
	 * Keys are autoboxed Integers; saving again under the same i replaces the earlier state.
	 */
	public void saveState(int i, GameState gameState) {
		if (savedStates == null) {
			savedStates = new HashMap();
		}
		savedStates.put(i, gameState);
	}

	/**
	 * gridSize, tileCount and photo are not set here, so a board of the same size must already
	 * have been started. Tiles are copied one by one, so later moves leave the caller's GameState
	 * unchanged.
	 */
	public void restoreState(GameState gameState, int startMode,
			Chronometer timer) {
		misplacedCount = gameState.getMisplacedCount();
		blankIndex = gameState.getBlankIndex();
		this.timer = timer;
		this.selectedIndex = -1;
		this.completed = false;
		this.startMode = startMode;
		Tile[] arr = gameState.getTiles();
		this.tiles = new Tile[arr.length];
		for (int i = 0; i < arr.length; i++) {
			Tile tile = arr[i];
			if (tile == null) {
				this.tiles[i] = null;
			} else {
				this.tiles[i] = new Tile(tile.correctIndex, tile.color);
			}
		}
		requestLayout();
		invalidate();
	}

	public void restoreTiles(Tile[] tiles, int startMode, Chronometer timer) {
		// The counters come from the board startNewGame began with, not from the tiles passed in,
		// so tiles should be that board.
		misplacedCount = initialMisplacedCount;
		blankIndex = initialBlankIndex;
		this.timer = timer;
		this.selectedIndex = -1;
		this.completed = false;
		this.startMode = startMode;
		// Tiles are copied, so moves on this board leave the caller's array unchanged.
		this.tiles = new Tile[tiles.length];
		for (int i = 0; i < tiles.length; i++) {
			Tile tile = tiles[i];
			if (tile == null) {
				this.tiles[i] = null;
			} else {
				this.tiles[i] = new Tile(tile.correctIndex, tile.color);
			}
		}
		requestLayout();
		invalidate();
	}

	/**
	 * Only the hint setting is reread; colors and text size keep the values startGame set.
	 */
	public void refreshPreferences() {
		showNumbers = PuzzlePrefs.isShowHint(context);
		requestLayout();
		invalidate();
	}

	public void startNewGame(Tile[] tiles, int startMode,
			Chronometer timer) {
		// Zeroed here because countMisplaced only adds to it.
		misplacedCount = 0;
		this.timer = timer;
		this.selectedIndex = -1;
		this.completed = false;
		this.startMode = startMode;
		this.startTiles = tiles;

		// Not laid out yet: retry shortly
		if (getWidth() == 0 || getHeight() == 0) {
			handler.sendEmptyMessageDelayed(1, 5);
		} else {
			if (tiles == null) {
				// The photo is decoded anew only for a generated board; a given board keeps the
				// current photo.
				photo = decodeScaledBitmap(getContext(), photoResId,
						getWidth(), getHeight());
				// The difficulty preference is the side length, e.g. 4 gives 16 tiles.
				gridSize = PuzzlePrefs.getDifficulty(context);
				tileCount = gridSize * gridSize;
				int i = 0;
				Random random = new Random();
				this.tiles = new Tile[tileCount];
				for (i = 0; i < tileCount; i++) {
					this.tiles[i] = new Tile(i, (random.nextInt() | 0xff000000));
				}

				if (this.startMode == 0) {
					blankIndex = 0;
				} else if (this.startMode == 1) {
					blankIndex = tileCount - 1;
				} else {
					blankIndex = random.nextInt(tileCount);
				}
				// The blank replaces one tile of the solved board; shuffling only by legal blank
				// moves keeps the board solvable.
				this.tiles[blankIndex] = null;
				// gridSize * 100 random directions, e.g. 400 on 4x4; directions off the edge are
				// skipped, so fewer slides happen. selectedIndex is -1 here, so moveBlank does not
				// refuse.
				for (i = 0; i < gridSize * 100; i++) {
					moveBlank(random.nextInt(4));
				}
			} else {
				this.tiles = tiles;
				this.tileCount = tiles.length;
				// The side is the square root, so the array length must be a perfect square, e.g.
				// 16 gives 4.
				this.gridSize = (int) Math.sqrt(tileCount);
				countMisplaced();
				// The first null is the blank; with none, blankIndex keeps its previous value.
				for (int i = 0; i < tileCount; i++) {
					if (tiles[i] == null) {
						blankIndex = i;
						break;
					}
				}
			}
			this.shuffledTiles = null;
			// Deep copy so moves on tiles leave the start board intact for getShuffledTiles and
			// callers of restoreTiles.
			shuffledTiles = new Tile[this.tiles.length];
			for (int i = 0; i < this.tiles.length; i++) {
				Tile tile = this.tiles[i];
				if (tile == null) {
					shuffledTiles[i] = null;
				} else {
					shuffledTiles[i] = new Tile(tile.correctIndex, tile.color);
				}
			}
			initialMisplacedCount = misplacedCount;
			initialBlankIndex = blankIndex;
			// Snapshots from the previous board are dropped; state 0 becomes this start board.
			clearSavedStates();
			GameState gameState = new GameState();
			gameState.setBlankIndex(blankIndex);
			gameState.setMisplacedCount(misplacedCount);
			gameState.setTiles(shuffledTiles);
			saveState(0, gameState);
			// A shuffle can end solved, in which case the game completes at once.
			if (misplacedCount == 0) {
				fillBlank();
			}
		}
	}

	/**
	 * A slide happens only when a tile is selected and was dragged more than half a tile on either
	 * axis, e.g. 160 px with 300 px tiles; otherwise the row or column is redrawn so the tiles
	 * snap back. Returns whether tiles moved.
	 */
	public boolean endDrag(float x, float y) {
		boolean slide = true;
		if (selectedIndex == -1
				|| (Math.abs(dragOffsetX) <= getTileWidth() / 2 && Math
						.abs(dragOffsetY) <= getTileHeight() / 2)) {

			if (selectedIndex % gridSize == blankIndex % gridSize) {

				invalidateColumn();
			} else if (selectedIndex / gridSize == blankIndex / gridSize) {

				invalidateRow();
			}
			selectedIndex = -1;
			slide = false;
		} else {
			slideTiles(selectedIndex);
			selectedIndex = -1;
		}
		return slide;
	}

	/**
	 * dir 0 moves the blank down a row, 1 up, 2 right, 3 left, each after an edge check; returns
	 * whether a slide took place. Does nothing while a drag is active.
	 */
	public boolean moveBlank(int dir) {
		boolean moved = false;
		if (selectedIndex >= 0)
			return moved;
		int newBlankIndex = -1;
		switch (dir) {
		case 0:
			newBlankIndex = blankIndex + gridSize;
			if (newBlankIndex < tileCount) {
				slideTiles(newBlankIndex);
				moved = true;
			}
			break;
		case 1:

			newBlankIndex = blankIndex - gridSize;
			if (newBlankIndex >= 0) {
				slideTiles(newBlankIndex);
				moved = true;
			}
			break;
		case 2:
			newBlankIndex = blankIndex + 1;
			// Stops at the right edge instead of wrapping to the next row.
			if (newBlankIndex % gridSize != 0) {
				slideTiles(newBlankIndex);
				moved = true;
			}
			break;
		case 3:
			newBlankIndex = blankIndex - 1;
			if (blankIndex % gridSize != 0) {
				slideTiles(newBlankIndex);
				moved = true;
			}
			break;

		}
		return moved;

	}

	/**
	 * After this, takeSavedState returns null until saveState creates a new map.
	 */
	public void clearSavedStates() {
		if (savedStates != null) {
			savedStates.clear();
			savedStates = null;
		}

	}

	public void dragTo(float x, float y) {
		if (selectedIndex >= 0) {
			int tileWidth = (int) getTileWidth();
			int tileHeight = (int) getTileHeight();
			// Tile below the blank: only upward (negative) offsets down to one tile are kept, e.g.
			// with 300 px tiles the offset stays within -300 to 0.
			if (selectedIndex % gridSize == blankIndex % gridSize) {
				if (selectedIndex > blankIndex) {
					dragOffsetY += y - touchDownY;
					if (dragOffsetY > 0) {
						dragOffsetY = 0;
					} else if (Math.abs(dragOffsetY) > tileHeight) {
						dragOffsetY = -tileHeight;
					}
					touchDownY = y;
				} else {
					dragOffsetY += y - touchDownY;
					if (dragOffsetY < 0) {
						dragOffsetY = 0;
					} else if (dragOffsetY > tileHeight) {
						dragOffsetY = tileHeight;
					}
					touchDownY = y;
				}
				invalidateColumn();
			} else if (selectedIndex / gridSize == blankIndex / gridSize) {
				// Same rule on the x axis for tiles in the blank's row.
				if (selectedIndex > blankIndex) {
					dragOffsetX += x - touchDownX;
					if (dragOffsetX > 0) {
						dragOffsetX = 0;
					} else if (Math.abs(dragOffsetX) > tileWidth) {
						dragOffsetX = -tileWidth;
					}
					touchDownX = x;
				} else {
					dragOffsetX += x - touchDownX;
					if (dragOffsetX < 0) {
						dragOffsetX = 0;
					} else if (dragOffsetX > tileWidth) {
						dragOffsetX = tileWidth;
					}
					touchDownX = x;
				}
				invalidateRow();
			}
		}
	}

	/**
	 * Snapshots the board under moveCount with copied tiles, so later moves leave it unchanged; a
	 * snapshot under an existing number replaces it.
	 */
	public void recordState(int moveCount) {

		GameState gameState = new GameState();
		gameState.setBlankIndex(blankIndex);
		gameState.setMisplacedCount(misplacedCount);
		Tile[] tilesCopy = new Tile[this.tiles.length];
		for (int i = 0; i < this.tiles.length; i++) {
			Tile tile = this.tiles[i];
			if (tile == null) {
				tilesCopy[i] = null;
			} else {
				tilesCopy[i] = new Tile(tile.correctIndex, tile.color);
			}
		}
		gameState.setTiles(tilesCopy);
		saveState(moveCount, gameState);
	}

	/**
	 * Returns the field itself, so changes by the caller alter the stored start board.
	 */
	public Tile[] getShuffledTiles() {
		return shuffledTiles;
	}

	/**
	 * True if already completed, or solved now (then the blank is filled); false while any tile is
	 * misplaced.
	 */
	public boolean tryFillBlank() {
		boolean success = true;
		if (completed) {
			return success;
		}
		if (misplacedCount == 0) {
			fillBlank();
		} else {
			success = false;
		}

		return success;
	}

	public boolean isCompleted() {
		return completed;
	}

	/**
	 * Returns the live board array, not a copy.
	 */
	public Tile[] getTiles() {
		return tiles;
	}

	public Bitmap getPhoto() {
		return photo;
	}

	/**
	 * Decodes the chosen photo if none is usable, then default_image if that also gives none. Each
	 * non-null tile draws the photo region of its home slot, or its color when useBitmap is false,
	 * then its hint number and border.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (photo == null || photo.isRecycled()) {
			photo = decodeScaledBitmap(getContext(), photoResId,
					getWidth(), getHeight());
		}

		if (photo == null || photo.isRecycled()) {
			photo = decodeScaledBitmap(getContext(),
					R.drawable.default_image, getWidth(), getHeight());
		}

		float tileWidth = getTileWidth();
		float tileHeight = getTileHeight();
		int tileNumber = 0;
		for (int i = 0; i < tileCount; i++) {
			float tileLeft = 0;
			float tileTop = 0;
			int row = i / gridSize;
			int col = i % gridSize;
			tileLeft = col * tileWidth;
			tileTop = row * tileHeight;
			if (tiles[i] != null) {
				if (selectedIndex != -1) {
					// Tiles between the selected one and the blank follow the drag
					int first = Math.min(selectedIndex, blankIndex);
					int last = Math.max(selectedIndex, blankIndex);
					int firstCol = first % gridSize;
					int firstRow = first / gridSize;
					int lastCol = last % gridSize;
					int lastRow = last / gridSize;
					// Both offsets are added to the run's first tile, but dragTo changes only one
					// axis per drag, so the other stays 0.
					if ((row >= firstRow && row <= lastRow) && col == firstCol) {
						tileTop += dragOffsetY;
					}
					if ((col >= firstCol && col <= lastCol) && row == firstRow) {
						tileLeft += dragOffsetX;
					}
				}
				if (useBitmap) {
					// The photo covers the view and may be larger; these offsets center the crop,
					// e.g. a 1200x600 photo in a 400x600 view starts at x 400.
					int offsetX = (photo.getWidth() - getWidth()) / 2;
					int offsetY = (photo.getHeight() - getHeight()) / 2;

					// The source region comes from correctIndex, so each tile shows the part of
					// the picture belonging to its home slot wherever it is drawn.
					int px = offsetX
							+ (int) ((tiles[i].correctIndex % gridSize) * tileWidth);
					int py = offsetY
							+ (int) ((tiles[i].correctIndex / gridSize) * tileHeight);
					Rect src = new Rect(px, py, (int) (px + tileWidth),
							(int) (py + tileHeight));
					Rect dst = new Rect((int) tileLeft, (int) tileTop,
							(int) (tileLeft + tileWidth),
							(int) (tileTop + tileHeight));

					canvas.drawBitmap(photo, src, dst, paint);
				} else {
					paint.setColor(tiles[i].color);
					canvas.drawRect(tileLeft, tileTop, tileLeft + tileWidth,
							tileTop + tileHeight, paint);
				}

				if (showNumbers) {
					// The shadow applies only to the number and is cleared after each tile.
					paint.setShadowLayer(5.0f, 3.0f, 3.0f, 0xFF000000);
					paint.setColor(textColor);
					paint.setTextSize(textSize);
					// Numbers are 1-based: home slot 0 shows 1.
					tileNumber = tiles[i].correctIndex + 1;
					canvas.drawText(String.valueOf(tileNumber), tileLeft
							+ tileWidth / 2, tileTop + tileHeight / 2, paint);
				}
				if (showBorders) {
					Paint borderPaint = new Paint();
					float right = tileLeft + tileWidth - 1.0f;
					float bottom = tileTop + tileHeight - 1.0f;
					// Four edges as point pairs: top, left, right and bottom, with right and
					// bottom inset by 1 px.
					float[] lines = { tileLeft, tileTop, right, tileTop,
							tileLeft, tileTop, tileLeft, bottom, right,
							tileTop, right, bottom, tileLeft, bottom,
							right, bottom, };
					borderPaint.setColor(borderColor);
					canvas.drawLines(lines, borderPaint);
				}
				paint.setShadowLayer(0.0f, 0.0f, 0.0f, 0x00000000);
			}
		}
	}

	/**
	 * Decodes the photo once a nonzero measured size is known, with the same default_image
	 * fallback as onDraw.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = getMeasuredWidth();
		int h = getMeasuredHeight();
		Context context = getContext();

		if (w > 0 && h > 0) {

			if (photo == null || photo.isRecycled()) {
				photo = decodeScaledBitmap(context, photoResId, w, h);
			}

			if (photo == null || photo.isRecycled()) {
				photo = decodeScaledBitmap(context,
						R.drawable.default_image, w, h);
			}

		}
	}

	/**
	 * Only the id is stored; onDraw and onMeasure decode only when no usable photo is held, while
	 * startNewGame with a generated board decodes anew.
	 */
	public void setPhotoResId(int photoResId) {
		this.photoResId = photoResId;
	}

}
