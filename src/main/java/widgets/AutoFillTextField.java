/*
 * Text field that puts its initial text in only when it first gains focus. After that it moves the
 * caret to the end and restores its highlighter on each focus gain.
 */
package widgets;

import javax.swing.JTextField;
import javax.swing.text.Highlighter;

public final class AutoFillTextField extends JTextField {
    /**
     * Cleared after the first fill, so later focus gains keep whatever the user typed.
     */
    boolean firstFocus;

    public AutoFillTextField(String initialValue) {
        this.firstFocus = true;
        this.setColumns(8);
        // The highlighter is withheld until the field first gains focus.
        Highlighter hiLiter = this.getHighlighter();
        this.setHighlighter(null);
        this.addFocusListener(new FocusTextHandler(this, initialValue, hiLiter));
        this.addAncestorListener(new FocusRequestListener());
    }
}
