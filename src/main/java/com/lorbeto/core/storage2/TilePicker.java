/*
 * Hands out positions on a 3×3 grid in random order, skipping the middle cell, and refills once
 * all eight are used. Each position is a cell's top-left corner nudged by a random offset below
 * cell size minus minimum size, e.g. width 300 and minWidth 60 give x offsets 0 to 39 per column.
 * Returns null when a cell is smaller than the minimum. Slots from earlier dimensions stay until
 * they are used or cleared.
 */
package com.lorbeto.core.storage2;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TilePicker {

	private static List<int[]> slots = new ArrayList<int[]>();


	public static void clearSlots() {
		slots.clear();
	}

	public static int[] takeSlot(int width, int height, int minWidth, int minHeight) {

		int[] slot = null;
		if (slots.size() > 0) {

			if (slots.size() == 1)
				slot = slots.remove(0);
			else {
				// Pick the slot randomly.
				int rand = new Random().nextInt(slots.size());
				slot = slots.remove(rand);
			}
		} else {
			// Refill the slots array.
			int columnWidth = width / 3;
			int rowHeight = height / 3;

			if (columnWidth >= minWidth && rowHeight >= minHeight) {

				for (int x = 0; x < 3; ++x) {
					for (int y = 0; y < 3; ++y) {
						if (x == 1 && y == 1)
							continue;// Skip middle tile
						// Randomly move from corner.
						Random random = new Random();
						int randomX = columnWidth - minWidth <= 0 ? 0 : random.nextInt(columnWidth - minWidth);
						int randomY = rowHeight - minHeight <= 0 ? 0 : random.nextInt(rowHeight - minHeight);
						slots.add(new int[] {columnWidth * x + randomX, rowHeight * y + randomY});
					}
				}
			}
			if (slots.size() > 0) {
				if (slots.size() == 1)
					slot = slots.remove(0);
				else {
					// Pick the slot randomly.
					int rand = new Random().nextInt(slots.size());
					slot = slots.remove(rand);
				}
			}
		}
		return slot;
	}
}
