/*
 * Keeps an image's pixels as ARGB ints and turns a click into the outline of the same-coloured
 * region around it. makesureImage must run before makesureClickPoint, because it sets width and
 * rgbs. hasLoadedImage tells whether a given image is the one already loaded, and getSelectedPath
 * returns the last result.
 */
package com.fr.base.chart;

import com.fr.cache.list.IntList;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

public class ColorSelect4Shape {

	private Image image;
	private int width;
	private int[] rgbs;
	private GeneralPath selectedPath = new GeneralPath();

	public boolean hasLoadedImage(Image image) {
		return image != null && image == this.image;
	}

	public void makesureImage(Image image) {
		BufferedImage buffered = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		buffered.getGraphics().drawImage(image, 0, 0, null);
		this.image = image;
		width = buffered.getWidth();
		// Pixels are stored row by row, so pixel (x, y) sits at index y * width + x.
		rgbs = buffered.getRGB(0, 0, width, buffered.getHeight(), null, 0, width);
	}

	/**
	 * Selects the 4-connected pixels of the clicked pixel's colour as the union of their row runs;
	 * a point off the image selects nothing.
	 */
	public void makesureClickPoint(double x, double y) {
		GeneralPath runs = new GeneralPath();
		int start = (int) y * width + (int) x;
		if (x >= 0 && y >= 0 && x < width && start < rgbs.length) {
			boolean[] done = new boolean[rgbs.length];
			IntList todo = new IntList(64);
			todo.add(start);
			for (int i = 0; i < todo.size(); i++) {
				// Scanline fill: each queued pixel grows left and right within its row while
				// neighbours match the start colour and are not done, then the run is marked and
				// matching pixels above and below it are queued.
				int p = todo.get(i), row = p / width * width, left = p, right = p;
				// A pixel can be queued more than once before its run is marked; later copies are
				// skipped here.
				if (done[p]) {
					continue;
				}
				while (left > row && same(left - 1, start, done)) {
					left--;
				}
				while (right < row + width - 1 && same(right + 1, start, done)) {
					right++;
				}
				for (int q = left; q <= right; q++) {
					done[q] = true;
					if (q >= width && same(q - width, start, done)) {
						todo.add(q - width);
					}
					if (q + width < rgbs.length && same(q + width, start, done)) {
						todo.add(q + width);
					}
				}
				// Each run becomes a one-pixel-high rectangle; e.g. width 10, left 23, right 25
				// gives row 20 and rectangle (3, 2, 3, 1).
				runs.append(new Rectangle(left - row, row / width, right - left + 1, 1), false);
			}
		}
		// Area merges the runs into one outline; a click off the image leaves runs empty, so the
		// selection is empty.
		selectedPath = new GeneralPath(new Area(runs));
	}

	private boolean same(int p, int start, boolean[] done) {
		return !done[p] && rgbs[p] == rgbs[start];
	}

	/**
	 * The last selection's outline, in image pixels.
	 */
	public Shape getSelectedPath() {
		return selectedPath;
	}
}
