/*
 * Runs on the event thread after each focus gain. It sets the initial text only on the first run,
 * then moves the caret to the end and restores the highlighter.
 */
package widgets;

final class TextFillTask implements Runnable {
    private FocusTextHandler handler;

    TextFillTask(FocusTextHandler fth) {
        this.handler = fth;
    }

    @Override
    public final void run() {
        if (this.handler.owner.firstFocus) {
            this.handler.owner.setText(this.handler.initialText);
            this.handler.owner.firstFocus = false;
        }

        this.handler.owner.setCaretPosition(this.handler.owner.getText().length());
        this.handler.owner.setHighlighter(this.handler.savedHighlighter);
    }
}
