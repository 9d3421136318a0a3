/*
 * Wraps SharedPreferences so the launch counter is read and written through a Field bound to its
 * key.
 */
package pl.galretec.conference.f;

import android.content.SharedPreferences;

/**
 * The stored launch count.
 */
public final class ConferencePrefs {
    private final SharedPreferences preferences;

    public ConferencePrefs(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public Field getNbOpening() {
        return new Field("nbOpening");
    }

    /**
     * Being an inner class, a Field uses the outer preferences, and it holds the editor from its
     * last put until apply.
     */
    public final class Field {
        private final String key;
        private SharedPreferences.Editor editor;

        private Field(String key) {
            this.key = key;
        }

        /**
         * The stored value, or def when none is stored.
         */
        public long get(long def) {
            return preferences.getLong(key, def);
        }

        /**
         * Sets the value; apply() after it saves it.
         */
        public Field put(long value) {
            // Each put starts a fresh editor, so only the latest put before apply is saved.
            editor = preferences.edit().putLong(key, value);
            return this;
        }

        public void apply() {
            editor.apply();
        }
    }
}
