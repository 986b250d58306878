package app.brushing2;

/**
 * Told once the user has dealt with a brushing dialog (pause, countdown, tongue care), so the
 * state that showed it can go on.
 */
public interface CompletionListener {
    void onComplete();
}
