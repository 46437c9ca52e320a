/*
 * Routes windowClosing, fired when a close is requested, and windowClosed, fired after the window
 * is disposed, to the matching MainFrame handlers.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener extends WindowAdapter
{
private MainFrame window;

WindowCloseListener(MainFrame w){this.window = w;}

@Override
public void windowClosed(WindowEvent evt) {
        this.window.formWindowClosed(evt);
    }

@Override
public void windowClosing(WindowEvent evt) {
        this.window.formWindowClosing(evt);
    }
}
