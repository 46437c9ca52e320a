/*
 * Focus listener that holds the field, its initial text and its saved highlighter. On each focus
 * gain it hands these to a TextFillTask.
 */
package widgets;

import java.awt.EventQueue;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.text.Highlighter;

final class FocusTextHandler extends FocusAdapter {
    final AutoFillTextField owner;
    final Highlighter savedHighlighter;
    final String initialText;

    FocusTextHandler(AutoFillTextField parent, String text, Highlighter highlighter) {
        super();
        this.owner = parent;
        this.initialText = text;
        this.savedHighlighter = highlighter;
    }

    @Override
    public final void focusGained(FocusEvent focusEvent) {
        // invokeLater defers the fill until events already queued on the event dispatch thread
        // have run.
        EventQueue.invokeLater(new TextFillTask(this));
    }
}
