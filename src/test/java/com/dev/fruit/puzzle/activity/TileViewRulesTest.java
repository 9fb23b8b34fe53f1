/*
 * Checks TileView's board rules on the view alone, with no activity. board() lays the view out at
 * 300 x 300 and calls startNewGame with a given layout, or with null to shuffle. Moves go through
 * startDrag/dragTo/endDrag, moveBlank and tryFillBlank, and each test reads back the tiles
 * (converted to ints by cells, -1 for the blank), blankIndex and misplacedCount. Undo snapshots
 * are checked through recordState, takeSavedState and restoreState, and the private savedStates
 * map is read by reflection.
 */
package com.dev.fruit.puzzle.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.Chronometer;

import com.dev.fruit.puzzle.R;
import com.dev.fruit.puzzle.model.GameState;
import com.dev.fruit.puzzle.util.PuzzlePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The board's rules: shuffle, misplaced count, drag threshold, edges, undo states, win. */
@RunWith(RobolectricTestRunner.class)
public class TileViewRulesTest extends PuzzleTestBase {

	private final Context context = RuntimeEnvironment.getApplication();

	/** A 300 x 300 board of 100 px tiles; cells give one, or null for a fresh shuffle. */
	private TileView board(int mode, int... cells) {
		TileView view = new TileView(context);
		view.setPhotoResId(R.drawable.photo_1);
		view.layout(0, 0, 300, 300);
		view.startNewGame(cells.length == 0 ? null : tiles(cells), mode, new Chronometer(context));
		return view;
	}

	/**
	 * Counts non-blank cells whose value differs from their index: {1,-1,2,3,4,5,6,7,8} gives 1,
	 * since only cell 0 is wrong.
	 */
	private static int misplaced(int[] cells) {
		int count = 0;
		for (int i = 0; i < cells.length; i++) {
			count += cells[i] >= 0 && cells[i] != i ? 1 : 0;
		}
		return count;
	}

	@Test
	public void shuffleIsASolvablePermutationWithTheBlankWhereTheSettingPutsIt() {
		PuzzlePrefs.setDifficulty(context, 4);
		for (int mode = 0; mode < 3; mode++) {
			TileView view = board(mode);
			int[] cells = cells(view.getTiles());
			assertEquals(16, cells.length);
			// 120 is 0+1+...+15. Subtracting every tile on the board leaves the one missing value,
			// which is the blank's home cell: 0 in mode 0 and 15 in mode 1. Mode 2 is not pinned.
			int home = 120;
			boolean[] seen = new boolean[16];
			for (int cell : cells) {
				if (cell >= 0) {
					assertFalse(seen[cell]);
					seen[cell] = true;
				}
			}
			for (int i = 0; i < 16; i++) {
				home -= seen[i] ? i : 0;
			}
			if (mode == 0) {
				assertEquals(0, home);
			} else if (mode == 1) {
				assertEquals(15, home);
			}
			int inversions = 0;
			int[] values = cells.clone();
			// The blank is given its home value, so the count covers all 16 cells. The shuffle is
			// solvable only if the inversion parity matches the parity of the blank's
			// row-plus-column distance from home.
			values[view.blankIndex] = home;
			for (int i = 0; i < 16; i++) {
				for (int j = i + 1; j < 16; j++) {
					inversions += values[i] > values[j] ? 1 : 0;
				}
			}
			int distance = Math.abs(view.blankIndex / 4 - home / 4) + Math.abs(view.blankIndex % 4 - home % 4);
			assertEquals("legal moves keep parity", distance % 2, inversions % 2);
			assertEquals(misplaced(cells), view.misplacedCount);
			assertTrue(view.misplacedCount > 0);
		}
	}

	@Test
	public void aDragSlidesOnlyPastHalfATileTowardsTheBlank() {
		// This is a 3 x 3 board with the blank at index 1, and the tile at index 2 is centred on
		// (250,50). A 50 px drag is exactly half a tile and does not slide; 51 px, to 199, does.
		TileView view = board(0, 1, -1, 2, 3, 4, 5, 6, 7, 8);
		view.startDrag(250, 50);
		view.dragTo(200, 50);
		assertFalse(view.endDrag(200, 50));
		view.startDrag(250, 50);
		view.dragTo(300, 50);
		assertFalse("away from the blank", view.endDrag(300, 50));
		view.startDrag(50, 250);
		view.dragTo(50, 100);
		assertFalse("not in the blank's row or column", view.endDrag(50, 100));
		assertArrayEquals(new int[] { 1, -1, 2, 3, 4, 5, 6, 7, 8 }, cells(view.getTiles()));

		view.startDrag(250, 50);
		view.dragTo(199, 50);
		assertTrue(view.endDrag(199, 50));
		assertEquals(2, view.blankIndex);
		assertEquals(2, view.misplacedCount);

		// Once the blank is at 2, dragging the tile at 0 right by a whole tile pushes both tiles
		// in row 0, which solves the board.
		view.startDrag(50, 50);
		view.dragTo(150, 50);
		assertTrue("two tiles slide at once", view.endDrag(150, 50));
		assertArrayEquals(new int[] { -1, 1, 2, 3, 4, 5, 6, 7, 8 }, cells(view.getTiles()));
		assertEquals(0, view.misplacedCount);
	}

	@Test
	public void theBlankStopsAtTheEdgesAndWhileATileIsHeld() {
		// Directions, as read from these moves: 0 moves the blank down, 1 up, 2 right and 3 left.
		// From index 0, up and left fail; two rights reach 2, and two downs reach 8.
		TileView view = board(0, -1, 1, 2, 3, 4, 5, 6, 7, 8);
		assertFalse(view.moveBlank(1));
		assertFalse(view.moveBlank(3));
		assertTrue(view.moveBlank(2));
		assertTrue(view.moveBlank(2));
		assertFalse("right edge", view.moveBlank(2));
		assertTrue(view.moveBlank(0));
		assertTrue(view.moveBlank(0));
		assertFalse("bottom edge", view.moveBlank(0));
		assertEquals(8, view.blankIndex);
		// Holding the tile at index 5 blocks moveBlank, and the blank stays at 8.
		view.startDrag(250, 150);
		assertFalse(view.moveBlank(1));
		assertEquals(8, view.blankIndex);
	}

	@Test
	public void undoStatesAreCopiesAndTakingOneDropsTheNext() throws Exception {
		TileView view = board(1);
		int[] start = cells(view.getTiles());
		// Picks a move that stays on a three-column board: right from column 0, otherwise left.
		// The second move goes down from the top row, otherwise up.
		view.moveBlank(view.blankIndex % 3 == 0 ? 2 : 3);
		view.recordState(1);
		int[] afterOne = cells(view.getTiles());
		view.moveBlank(view.blankIndex < 3 ? 0 : 1);
		view.recordState(2);

		// Taking state 1 drops the later state 2. Restoring it gives the view its own tile array,
		// so clearing a cell leaves the saved state 1 as it was.
		GameState one = view.takeSavedState(1);
		assertArrayEquals(afterOne, cells(one.getTiles()));
		assertFalse(((HashMap) field(TileView.class, view, "savedStates")).containsKey(2));
		view.restoreState(one, 1, view.timer);
		assertNotSame(one.getTiles(), view.getTiles());
		view.getTiles()[0] = null;
		assertArrayEquals(afterOne, cells(view.takeSavedState(1).getTiles()));

		// State 0 is the starting layout that startNewGame records, with its misplaced count.
		GameState zero = view.takeSavedState(0);
		assertArrayEquals(start, cells(zero.getTiles()));
		assertEquals(misplaced(start), zero.getMisplacedCount());
		view.restoreState(zero, 1, view.timer);
		assertEquals(zero.getBlankIndex(), view.blankIndex);
		assertEquals(zero.getMisplacedCount(), view.misplacedCount);
	}

	@Test
	public void theBoardIsWonOnlyWhenNoTileIsMisplaced() {
		// The blank starts at 6. It must reach cell 8, its home in mode 1, with nothing misplaced
		// before tryFillBlank succeeds and puts tile 8 there.
		TileView view = board(1, 0, 1, 2, 3, 4, 5, -1, 6, 7);
		assertFalse(view.tryFillBlank());
		view.moveBlank(2);
		assertFalse(view.tryFillBlank());
		view.moveBlank(2);
		assertTrue(view.tryFillBlank());
		assertTrue(view.isCompleted());
		assertEquals(8, view.getTiles()[8].correctIndex);

		assertTrue("a solved board completes at once", board(0, -1, 1, 2, 3, 4, 5, 6, 7, 8).isCompleted());
	}

	@Test
	public void aPhotoThatDoesNotDecodeShowsTheDefaultImage() {
		// setPhotoResId is never called here, yet measuring at exactly 300 still gives a 300 px
		// wide photo.
		TileView view = new TileView(context);
		int exactly = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
		view.measure(exactly, exactly);
		assertEquals(300, view.getPhoto().getWidth());
	}
}
