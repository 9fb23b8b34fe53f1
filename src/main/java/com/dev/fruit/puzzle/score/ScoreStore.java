/*
 * Static, synchronized access to the Scores table through the ScoreDatabase singleton: saveScore
 * inserts one row inside a transaction, deleteScores removes a level's rows, and getScoresForLevel
 * turns a level's rows into Score objects. getBestScoreForLevel and getBestScore sort a copy of
 * such a list with ScoreTimeComparator(true) and read its first element. Every method locks
 * ScoreStore.class, so calls from different threads run one at a time.
 */
package com.dev.fruit.puzzle.score;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.dev.fruit.puzzle.ScoreTimeComparator;
import com.dev.fruit.puzzle.model.Score;

import java.util.ArrayList;
import java.util.Collections;

public class ScoreStore {
    /**
     * Returns true once execute and setTransactionSuccessful have run; an Exception anywhere
     * before that gives false instead of being thrown.
     */
    public static synchronized boolean saveScore(Context context, Score score) {
        boolean saved;
        SQLiteDatabase sqLiteDatabase;
        // Declared outside the try blocks so every cleanup branch can close it.
        DatabaseUtils.InsertHelper iHelper = null;
        try {
            ScoreDatabase scoreDatabase = ScoreDatabase.getInstance(context);
            sqLiteDatabase = scoreDatabase.getDatabase();
            // The row is kept only if setTransactionSuccessful runs before endTransaction;
            // otherwise endTransaction rolls it back.
            sqLiteDatabase.beginTransaction();
            iHelper = new DatabaseUtils.InsertHelper(sqLiteDatabase, "Scores");
            // Column indexes are looked up once by name and must match the Scores table's columns.
            final int levelColumn = iHelper.getColumnIndex("level");
            final int timeColumn = iHelper.getColumnIndex("time");
            final int secondsColumn = iHelper.getColumnIndex("seconds");
            final int movesColumn = iHelper.getColumnIndex("moves");
            final int hintTakenColumn = iHelper.getColumnIndex("hint_taken");
            try {
                sqLiteDatabase.setLockingEnabled(false);
                // prepareForInsert starts a fresh row, the bind calls fill it by column index, and
                // execute inserts it.
                iHelper.prepareForInsert();
                iHelper.bind(levelColumn, score.getLevel());
                iHelper.bind(timeColumn, score.getTime());
                iHelper.bind(secondsColumn, score.getSeconds());
                iHelper.bind(movesColumn, score.getMoves());
                iHelper.bind(hintTakenColumn, score.getHintTaken());
                iHelper.execute();
                sqLiteDatabase.setTransactionSuccessful();
                saved = true;
                // Cleanup after a successful execute discards its own exceptions and still returns
                // true.
                try {
                    if (iHelper != null) {
                        iHelper.close();
                    }
                    sqLiteDatabase.setLockingEnabled(true);
                    sqLiteDatabase.endTransaction();
                } catch (Exception e) {
                }
                return saved;
            } catch (Exception e) {
                // On an insert failure the helper is closed and the transaction ends without being
                // marked successful, so nothing is written and false is returned.
                e.printStackTrace();
                saved = false;
                if (iHelper != null) {
                    iHelper.close();
                }
                try {
                    sqLiteDatabase.setLockingEnabled(true);
                    sqLiteDatabase.endTransaction();
                } catch (Exception ignored) {
                }
                return saved;
            } catch (Throwable error) {
                // Errors that are not Exceptions get the same cleanup and are rethrown; the outer
                // catch takes only Exception, so they reach the caller.
                if (iHelper != null) {
                    iHelper.close();
                }
                try {
                    sqLiteDatabase.setLockingEnabled(true);
                    sqLiteDatabase.endTransaction();
                } catch (Exception ignored) {
                }
                throw error;
            }
        } catch (Exception ex) {
            // Failures before the inner try, such as getInstance or beginTransaction throwing,
            // also end here with false.
            return false;
        }
    }

    /**
     * True only when at least one row matched. String.valueOf turns a null level into the text
     * null, which then matches only rows whose level is that text.
     */
    public static synchronized boolean deleteScores(Context ctx, String level) {
        boolean deleted = false;
        // The static synchronized method already holds this monitor; the block re-enters it.
        synchronized (ScoreStore.class) {
            if (ScoreDatabase.getInstance(ctx).delete("Scores", "level=?", new String[]{String.valueOf(level)}) > 0) {
                deleted = true;
            }
        }
        return deleted;
    }

    /**
     * Returns null when the level has no rows; otherwise the first element after sorting.
     */
    public static synchronized Score getBestScoreForLevel(Context context, String level)
    {
        Score score=null;
        ArrayList arraylist=ScoreStore.getScoresForLevel(context, level);
        if (arraylist!=null){
            // The sort works on a copy of the list returned by getScoresForLevel.
            ArrayList minScoreList=new ArrayList(arraylist);
            Collections.sort(minScoreList, new ScoreTimeComparator(true));
            if (minScoreList!=null){
                score=(Score)minScoreList.get(0);
            }
        }
        return score;
    }

    /**
     * Returns the index field set by getScoresForLevel, which is a row's position in query order,
     * not a time or move count. With rows at positions 0, 1 and 2 and the comparator placing
     * position 2 first, the result is 2. scoreData must be non-null and non-empty, since the copy
     * and get(0) need at least one element.
     */
    public static synchronized int getBestScore(ArrayList scoreData) {
        int bestScore;
        synchronized (ScoreStore.class) {
            bestScore = 0;
            ArrayList<Score> minScoreList = new ArrayList(scoreData);
            Collections.sort(minScoreList, new ScoreTimeComparator(true));
            if (minScoreList != null) {
                bestScore = minScoreList.get(0).getIndex();
            }
        }
        return bestScore;
    }


    /**
     * Returns null, not an empty list, when the cursor is null or holds no rows, so callers must
     * check for null as getBestScoreForLevel does.
     */
    public static synchronized ArrayList getScoresForLevel(Context context, String level) {
        ArrayList arraylist;
        synchronized (ScoreStore.class) {
            // A null projection selects every column, and a null sortOrder leaves rows in SQLite's
            // default order.
            Cursor c =ScoreDatabase.getInstance(context).query("Scores",null,"level=?",new String[]{String.valueOf(level)},null,null,null);
            if (c != null) {
                int count = c.getCount();
                if (count > 0) {
                    arraylist = new ArrayList<>();
                    c.moveToFirst();
                    // The cursor is moved to the first row and then forward once per pass, and i
                    // becomes each Score's index: three rows give indexes 0, 1 and 2.
                    for (int i = 0; i < c.getCount(); i++) {
                        Score score = new Score();
                        // Every column is read with getString whatever its stored type, and each
                        // column index is looked up again on every row.
                        score.setLevel(c.getString(c.getColumnIndex("level")));
                        score.setTime(c.getString(c.getColumnIndex("time")));
                        score.setSeconds(c.getString(c.getColumnIndex("seconds")));
                        score.setMoves(c.getString(c.getColumnIndex("moves")));
                        score.setHintTaken(c.getString(c.getColumnIndex("hint_taken")));
                        score.setIndex(i);
                        arraylist.add(score);
                        c.moveToNext();
                    }
                    // The cursor is closed on both the rows and the no-rows path before returning.
                    c.close();
                    return arraylist;
                }
                c.close();
            }
            arraylist = null;
        }
        return arraylist;
    }
}
