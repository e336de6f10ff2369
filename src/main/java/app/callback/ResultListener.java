/*
 * Callback that hands one chosen int position back to whoever registered it.
 */
package app.callback;

/**
 * Reports a chosen position, such as the tapped category of the main grid.
 */
public interface ResultListener {
    void onResult(int position);
}
