/*
 * Stores game settings and records in one private SharedPreferences file that the Application
 * opens in onCreate; the rest of the app reads and writes it through static methods. prefs and
 * editor stay null until that onCreate runs, so no getter or setter may be called earlier. Each
 * setter commits at once through the single shared editor. Best time and best move are kept per
 * grid size, chosen by calling getDifficulty each time.
 */
package com.dravorio.girlspuzzle;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PreferenceManager extends Application
{

    @Override
    public void onCreate() {
        super.onCreate();

        prefs = getSharedPreferences("myGamePreferences", MODE_PRIVATE);
        editor = prefs.edit();
    }

    static SharedPreferences prefs;
    static Editor editor;

    public static void setDifficulty(int difficulty) {
        editor.putInt("Difficulty", difficulty).commit();
    }

    public static int getDifficulty() {
        // Difficulty defaults to 3 when it was never set, which selects the 3x3 records.
        return prefs.getInt("Difficulty", 3);
    }

    public static void setHint(int hint) {
        editor.putInt("Hint", hint).commit();
    }

    public static int getHint() {
        return prefs.getInt("Hint", 0);
    }

    public static void setTone(int tone) {
        editor.putInt("Tone", tone).commit();
    }

    public static int getTone() {
        return prefs.getInt("Tone", 0);
    }

    public static void setLock(String lock) {
        editor.putString("lock1", lock).commit();
    }

    public static String getLock() {
        // Returns empty text when no lock array has been saved yet.
        return prefs.getString("lock1", "");
    }

    public static void setSelectedImage(int selectedImage) {
        editor.putInt("SelectedImage", selectedImage).commit();
    }

    public static int getSelectedImage() {
        return prefs.getInt("SelectedImage", 0);
    }

    /**
     * Writes only for difficulties 3 to 7; any other difficulty stores nothing.
     */
    public static void setBestTime(int bestTime) {
        if (getDifficulty() == 3) {
            editor.putInt("BestTime3x3", bestTime).commit();
        } else if (getDifficulty() == 4) {
            editor.putInt("BestTime4x4", bestTime).commit();
        } else if (getDifficulty() == 5) {
            editor.putInt("BestTime5x5", bestTime).commit();
        } else if (getDifficulty() == 6) {
            editor.putInt("BestTime6x6", bestTime).commit();
        } else if (getDifficulty() == 7) {
            editor.putInt("BestTime7x7", bestTime).commit();
        }
    }

    public static int getBestTime() {
        // A size with no saved record reads as 100000. A difficulty outside 3 to 7 falls back to
        // the 4x4 key, e.g. difficulty 8 reads BestTime4x4.
        return getDifficulty() == 3 ? prefs.getInt("BestTime3x3", 100000) : getDifficulty() == 4 ? prefs.getInt("BestTime4x4", 100000) : getDifficulty() == 5 ? prefs.getInt("BestTime5x5", 100000) : getDifficulty() == 6 ? prefs.getInt("BestTime6x6", 100000) : getDifficulty() == 7 ? prefs.getInt("BestTime7x7", 100000) : prefs.getInt("BestTime4x4", 100000);
    }

    public static void setBestMove(int bestMove) {
        if (getDifficulty() == 3) {
            editor.putInt("BestMove3x3", bestMove).commit();
        } else if (getDifficulty() == 4) {
            editor.putInt("BestMove4x4", bestMove).commit();
        } else if (getDifficulty() == 5) {
            editor.putInt("BestMove5x5", bestMove).commit();
        } else if (getDifficulty() == 6) {
            editor.putInt("BestMove6x6", bestMove).commit();
        } else if (getDifficulty() == 7) {
            editor.putInt("BestMove7x7", bestMove).commit();
        }
    }

    public static int getBestMove() {
        // Uses the same selection as getBestTime with a default of 10000. For a difficulty outside
        // 3 to 7 it reads the 4x4 value, which setBestMove never writes for that difficulty.
        return getDifficulty() == 3 ? prefs.getInt("BestMove3x3", 10000) : getDifficulty() == 4 ? prefs.getInt("BestMove4x4", 10000) : getDifficulty() == 5 ? prefs.getInt("BestMove5x5", 10000) : getDifficulty() == 6 ? prefs.getInt("BestMove6x6", 10000) : getDifficulty() == 7 ? prefs.getInt("BestMove7x7", 10000) : prefs.getInt("BestMove4x4", 10000);
    }
}
