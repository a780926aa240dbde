package com.lorbeto.views;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Hands out positions from a shared static pool. Each returned position is removed, so positions
 * repeat only after the pool empties and is refilled.
 */
public class RandomNotRepeat {
	private static List<int[]> list = new ArrayList<int[]>();

	public static void clear() {
		list.clear();
	}

	public static int[] getRandomXY(int pW, int pH, int itemW, int itemH) {
		int[] pos = null;
		if (list.size() > 0) {
			if (list.size() == 1) {
				pos = list.remove(0);
			} else {
				pos = list.remove(new Random().nextInt(list.size()));
			}
		} else {
			// Splits the area into a 3x3 grid and skips the centre cell, leaving 8 positions. Each
			// position gets a random offset that keeps the item inside its cell. Example: pW=300,
			// itemW=60 gives 100-wide cells and x = i*100 plus 0..39.
			int _sumW = pW / 3;
			int _sumH = pH / 3;
			// If an item does not fit in a cell, nothing is added and null is returned.
			if (_sumW >= itemW && _sumH >= itemH) {
				for (int i = 0; i < 3; i++) {
					for (int j = 0; j < 3; j++) {
						// the center cell of the 3x3 grid is left free
						if (i == 1 && j == 1) {
							continue;
						}
						pos = new int[2];
						Random random = new Random();
						pos[0] = i * _sumW;
						if (_sumW - itemW <= 0) {
							pos[0] += 0;
						} else {
							pos[0] += random.nextInt(_sumW - itemW);
						}
						pos[1] = j * _sumH;
						if (_sumH - itemH <= 0) {
							pos[1] += 0;
						} else {
							pos[1] += random.nextInt(_sumH - itemH);
						}
						list.add(pos);
					}
				}

			}
			if (list.size() > 0) {
				if (list.size() == 1) {
					pos = list.remove(0);
				} else {
					pos = list.remove(new Random().nextInt(list.size()));
				}
			}
		}
		return pos;
	}

}
