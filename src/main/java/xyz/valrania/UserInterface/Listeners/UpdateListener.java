package xyz.valrania.UserInterface.Listeners;

/**
 * Lets a content object redraw its own panel in place without switching tabs.
 */
public interface UpdateListener {

    /**
     * This method will clean the current content
     * panel and replace it with a new one.
     * Used where content panel need to refresh,
     * but the content class stays the same.
     * */
    public void updatePanel();

}
