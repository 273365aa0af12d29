package xyz.valrania.UserInterface.Listeners;

/**
 * Implemented by WindowSwitchListener. Called after a logout or credential deletion so every
 * content object is recreated.
 */
public interface ContentResetListener {

    /**
     * Recreates all content, e.g. after
     * a user change
     * */
    public void reset();

}
