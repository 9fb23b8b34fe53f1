/*
 * Orders Score objects by their seconds string parsed as a long, ascending or descending according
 * to the constructor flag. Both arguments must be Score instances, and a non-numeric seconds value
 * throws NumberFormatException.
 */
package com.dev.fruit.puzzle;

import com.dev.fruit.puzzle.model.Score;

import java.util.Comparator;

public class ScoreTimeComparator implements Comparator {
    boolean ascending;

    public ScoreTimeComparator(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
    	Long firstTime = Long.parseLong(((Score) obj1).getSeconds());
    	Long secondTime = Long.parseLong(((Score) obj2).getSeconds());
        if (ascending) {
            return firstTime.compareTo(secondTime);
        } else {
            return secondTime.compareTo(firstTime);
        }
    }

}
