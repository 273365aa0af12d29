module com.googlecode.lanterna {
    exports com.googlecode.lanterna;
    exports com.googlecode.lanterna.bundle;
    exports com.googlecode.lanterna.gui2;
    exports com.googlecode.lanterna.gui2.dialogs;
    exports com.googlecode.lanterna.gui2.table;
    exports com.googlecode.lanterna.graphics;
    exports com.googlecode.lanterna.input;
    exports com.googlecode.lanterna.screen;
    exports com.googlecode.lanterna.terminal;
    exports com.googlecode.lanterna.terminal.ansi;
    exports com.googlecode.lanterna.terminal.swing;
    exports com.googlecode.lanterna.terminal.virtual;

    requires java.base;
    // JNA and java.desktop are needed to compile but optional at run time, so code using them must
    // tolerate their absence.
    requires static com.sun.jna;
    requires static java.desktop;
}
