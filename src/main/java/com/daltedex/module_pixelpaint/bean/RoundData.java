/*
 * Converts an ImageData into a round: each grid id becomes a Pixel, each palette entry is copied
 * with an extra "n" element, and non-white colors get sequential numbers.
 */
package com.daltedex.module_pixelpaint.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoundData {
    public int row, col;
    public List<List<Pixel>> map;
    public List<String[]> colors = new ArrayList<>();
    public Map colorMap;

    /**
     * Copies only the first two strings of each color pair. data.colors and data.map must be
     * non-null, or the loops throw.
     */
    public RoundData(ImageData data) {
        this.col = data.col;
        this.row = data.row;
        for (int i = 0; i < data.colors.size(); i++) {
            colors.add(new String[]{data.colors.get(i)[0], data.colors.get(i)[1], "n"});
        }

        map = new ArrayList<>();
        for (int i = 0; i < data.map.size(); i++) {
            int[] ids = data.map.get(i);
            List<Pixel> pixels = new ArrayList<>();
            for (int j = 0; j < ids.length; j++) {
                pixels.add(new Pixel(ids[j]));
            }
            map.add(pixels);
        }

        initColors();
    }

    /**
     * Maps each palette index to a 1-based number, skipping only entries that equal "#ffffff"
     * exactly. For example, colors white, red, green give {1→1, 2→2}, and index 0 gets no entry.
     * Calling it again rebuilds the map from scratch.
     */
    public void initColors() {
        colorMap = new HashMap<Integer, Integer>();

        int index = 1;
        for (int i = 0; i < colors.size(); i++) {
            if (!colors.get(i)[0].equals("#ffffff")) {
                colorMap.put(i, index);
                index++;
            }
        }
    }
}
