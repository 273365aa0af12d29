/*
 * Starts the program by building a MainWindow and calling its run method.
 */
package xyz.valrania;

import xyz.valrania.UserInterface.MainWindow;

public class Main {
    public static void main(String[] args) {
        new MainWindow().run();
    }
}
