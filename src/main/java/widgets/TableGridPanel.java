/*
 * Draws a one-row table as a strip of colored cells above a row of axis labels, lets the user
 * select a range with the mouse, and edits, increments or decrements that range. Every change is
 * written back to EcuMemory and, when the SerialEcu reports ready, sent to the device. xValues and
 * yValues are loaded once in the constructor through ValueConverter and share column indexes:
 * xValues fills the label row at index rowCount, yValues the data row at index 0. mousePressed
 * fixes pressedCell and the anchor, mouseDragged moves the anchor, and applyAction edits the
 * rectangle between them. When the MainFrame status is "Executando", a PanelRepaintThread keeps
 * updating cursorValue, and paintComponent draws a crosshair at that value's x position.
 */
package widgets;

import app.ecu.EcuMemory;
import app.io.SerialEcu;
import app.table.ValueConverter;
import app.ui.MainFrame;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * TableGridPanel is the main component for rendering and editing 2D tables in the application.
 * It handles drawing the grid, applying color gradients for visualization, handling mouse/keyboard 
 * interactions for spreadsheet-like editing, and receiving real-time tracking updates.
 */
public final class TableGridPanel extends JPanel
  implements KeyListener, MouseListener, MouseMotionListener
{
  /**
   * Its status decides in the constructor whether the live cursor runs, and PanelRepaintThread
   * reads burnSizes from it each frame.
   */
  final MainFrame config;
  private EcuMemory profile;
  private SerialEcu device;
  private String tableKey;
  /**
   * Package-private because PanelRepaintThread reads xKey and valueKey to compute cursorValue.
   */
  String xKey;
  private String yKey;
  private String[] xValues;
  private String[] yValues;
  String valueKey;
  /**
   * With one data row, the label row drawn at index rowCount sits at grid row 1, below the data.
   */
  public int rowCount = 1;
  public int columnCount;
  public int cellWidth = 64;
  public int cellHeight = 32;
  /**
   * anchorRow and anchorColumn are the moving corner of the selection, and pressedCell is the
   * fixed corner; -1 means nothing has been pressed yet.
   */
  private int anchorRow = -1;
  private int anchorColumn = -1;
  /**
   * Cell under the last mouse event, unclamped, so it can lie outside the grid.
   */
  private Point cursorCell = new Point(-1,-1);
  private Point pressedCell = new Point(-1,-1);
  private boolean dragging = false;
  /**
   * Formatted text that applyAction("editText") writes into every selected cell.
   */
  private String editBuffer="";
  private int mouseColumn = 0;
  private int mouseRow = 0;
  private boolean interactive = true;
  private JPanel placeholder = new JPanel();
  private boolean animating = false;
  /**
   * Written by PanelRepaintThread outside the event thread, and clamped in place by paintComponent
   * to the x-axis range.
   */
  float cursorValue; //valor cursor do gráfico
  /**
   * A never-started Thread, so the isAlive check in stopAnimation is false when no animation was
   * launched.
   */
  private Thread animationThread = new Thread();

  public TableGridPanel(EcuMemory memory, SerialEcu ecuComms, String tableId, String xKey, String yKey, String valueKey, MainFrame appConfig)
  {
    this.config = appConfig;
    this.profile = memory;
    this.device = ecuComms;
    this.tableKey = tableId;
    this.xKey = xKey;
    this.yKey = yKey;
    this.valueKey = valueKey;
    this.xValues = ValueConverter.getComboItems(memory, tableId, xKey);
    this.yValues = ValueConverter.getComboItems(memory, tableId, yKey);
    // One column per x value; yValues is indexed with the same column numbers, so it needs at
    // least as many entries.
    this.columnCount = xValues.length;
    this.addMouseMotionListener(this);
    this.addMouseListener(this);
    this.addKeyListener(this);

    // animate the value position in the grid
    if("Executando".equals(appConfig.status)) {
      animating = true;
      animationThread = new PanelRepaintThread(this);
      animationThread.start();
    }
  }

  
  /**
   * Interrupting makes the sleeping PanelRepaintThread leave its loop; without this call, that
   * loop keeps repainting the panel indefinitely.
   */
  public final void stopAnimation() {
    if(animationThread.isAlive()) {
      animationThread.interrupt();
    }
  }

  /**
   * Uses xValues for "x" and yValues for any other argument. The first element seeds the search,
   * so an empty array throws ArrayIndexOutOfBoundsException. Values must use dots, since
   * Float.valueOf rejects a comma decimal separator.
   */
  private float getMaxValue(String axis) {
     String[] values;
    if ("x".equals(axis)) {
      values = xValues;
    } else {
      values = yValues;
    }
    
    float max = Float.valueOf(values[0]);
    
    for (int i = 0; i < values.length; i++) {
       float current = Float.valueOf(values[i]);

      if (current > max) {
        max = current;
      }
    }
    return (max);
  }
  
  /**
   * Mirror of getMaxValue that returns the smallest value.
   */
  private float getMinValue(String axis) {
     String[] values;
    if ("x".equals(axis)) {
      values = xValues;
    } else {
      values = yValues;
    }
    
    float min = Float.valueOf(values[0]);
    
    for (int i = 0; i < values.length; i++) {
       float current = Float.valueOf(values[i]);

      if (current < min) {
        min = current;
      }
    }
    return (min);
  }

  /**
   * Draws a black border, then the fill. The label row (y == rowCount) is white; a data cell is
   * colored by its value's place in the yValues range. An optional translucent white selection
   * overlay follows, then the centered text. The data branch rescans yValues for min and max on
   * every call.
   */
  private void drawCell(Graphics graphics, int x, int y, String text,boolean selected, boolean inRange)
  {
    graphics.setColor(new java.awt.Color(0, 0, 0));
    graphics.drawRect(x * this.cellWidth + 1, y * this.cellHeight + 1, this.cellWidth - 1, this.cellHeight - 1);
    if(y == rowCount) {
    graphics.setColor(new java.awt.Color(255, 255, 255));
    graphics.fillRect(this.cellWidth * x + 4, this.cellHeight * y + 4, this.cellWidth - 5, this.cellHeight - 5);
    } else {
      float value = new Float(text);
      
      float maxValue = this.getMaxValue("y");
      float minValue = getMinValue("y");
      
      // Shifts both value and max up by |min| so the scale starts at 0; for yValues from -10 to
      // 10, max becomes 20 and -10 maps to 0.
      if(minValue < 0) {
        maxValue = maxValue + Math.abs(minValue);
        value = value + Math.abs(minValue);
      }
      
      if(value < 0) {
        value = 0;
      }
      // Four equal bands run blue to cyan, cyan to green, green to yellow and yellow to red, with
      // one channel ramping across each band. With max 100 and value 30, the second band gives
      // blue 255 - 255 * (5 / 25) = 204, so the fill is (0, 255, 204). The maximum itself lands in
      // the last band with green 0, which is pure red.
      if (value < maxValue/4.0) {
        graphics.setColor(new java.awt.Color(0, (int)(255 * (value/(maxValue/4))),
                       255));
        graphics.fillRect(this.cellWidth * x + 2, this.cellHeight * y + 2,
                          this.cellWidth - 2, this.cellHeight - 2);
      } else if (value < (maxValue/4.0)*2.0) {
        graphics.setColor(new java.awt.Color(0, 255, (int)(255 - (255 * ((value -(maxValue/4))/(maxValue/4))))
                       ));
        graphics.fillRect(this.cellWidth * x + 2, this.cellHeight * y + 2,
                          this.cellWidth - 2, this.cellHeight - 2);
      } else if (value < (maxValue/4.0)*3.0){
        graphics.setColor(new java.awt.Color((int)(255 * ((value - ((maxValue/4)*2))/(maxValue/4))), 255, 0));
        graphics.fillRect(this.cellWidth * x + 2, this.cellHeight * y + 2,
                          this.cellWidth - 2, this.cellHeight - 2);
              } else {
        graphics.setColor(new java.awt.Color(255, (int)(255 - (255 * ((value - ((maxValue/4)*3))/(maxValue/4)))), 0)
                       );
        graphics.fillRect(this.cellWidth * x + 2, this.cellHeight * y + 2,
                          this.cellWidth - 2, this.cellHeight - 2);
      }
    }

    if(inRange || selected) {
    graphics.setColor(new java.awt.Color(255, 255, 255, 180));
    graphics.fillRect(this.cellWidth * x + 2, this.cellHeight * y + 2,
                      this.cellWidth - 2, this.cellHeight - 2);
    }

    // Decimal points are shown as commas, while stored values keep dots.
    String cellValue = text.replace(".", ",");

    // Font size is 40% of cellHeight, which is 12 for the default 32-pixel cells.
    Font cellFont = new Font(graphics.getFont().getFontName(), Font.PLAIN,
                             (int)(this.cellHeight * 0.4f));
    graphics.setFont(cellFont);
    graphics.setColor(new java.awt.Color(0, 0, 0));

// Center cell text
    int stringWidth = graphics.getFontMetrics().stringWidth(cellValue);
    // Centered horizontally by the measured string width; the baseline is put near mid-cell by
    // adding half the font height to cellHeight / 2 - 2.
    graphics.drawString(cellValue,
                        (int) (x * this.cellWidth + this.cellWidth/2.0 -
                               stringWidth / 2.0),
                        y * this.cellHeight + (this.cellHeight / 2 - 2) + graphics.getFontMetrics().getHeight() / 2);

  }

  @Override
  protected final void paintComponent(Graphics graphics)
  {
    super.paintComponent(graphics); //pinta o fundo de tabela da grade
    Graphics2D graphics2d = (Graphics2D) graphics;
    graphics2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                              RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);

    graphics2d.setColor(new java.awt.Color(0, 0, 0));
    graphics2d.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
    double midPoint = 0;
    
//DRAW TABLE GRID
    for (int xCell = 0; xCell < this.columnCount; xCell++)
    {
      // The label row holds the x values and is never highlighted.
      this.drawCell(graphics2d, xCell, this.rowCount, xValues[xCell], false, false);

    }

//DRAW TABLE GRID
    for (int i = this.rowCount - 1; i >= 0; i--)
    {
      for (int j = 0; j < this.columnCount; j++)
      {
        //verifica se o grid foi selecionado
        if (  (i <= this.anchorRow && i >= this.pressedCell.y) ||
            (i >= this.anchorRow && i <= this.pressedCell.y))
        {
          if (  (j <= this.anchorColumn && j >= this.pressedCell.x) ||
                (j >= this.anchorColumn && j <= this.pressedCell.x))
          {
            boolean isDragging = this.dragging;
            this.drawCell(graphics2d, j, i, yValues[j], true, true);
          }
          else
            this.drawCell(graphics2d, j, i, yValues[j], false, false);
        }
        else
          this.drawCell(graphics2d, j, i, yValues[j], false, false);
      }
    }

    if(animating) {
      // midPoint is cellHeight / 2 in integer arithmetic (16 by default), so the horizontal line
      // runs through the middle of data row 0.
      float panelMaxX = this.cellHeight/2;
        midPoint = panelMaxX;
        float vertLineRight = 0;
        this.getWidth();
      //ANIMATE THE CURRENT OUTPUT OF THE VALUE TRACKING
      float maxValueX = this.getMaxValue("x");
      float minValueX = this.getMinValue("x");
      // Out-of-range values are clamped and pinned to the center of the first or last column. The
      // right-hand case uses getWidth, so it lands on the last column only when the panel is
      // exactly columnCount * cellWidth wide.
      if (this.cursorValue >= maxValueX) {
        //valor lido está fora do limite
        this.cursorValue = maxValueX;

         vertLineRight = this.getWidth() - (this.cellWidth / 2);

      } else if (this.cursorValue <= minValueX) {
        //valor lido esta fora do limite
        this.cursorValue = minValueX;
        vertLineRight = this.cellWidth/2;
      } else {

        // In range, the cursor is interpolated between the centers of the two columns whose x
        // values enclose it. With xValues 800, 1600, 2400, cellWidth 64 and cursorValue 1200, j =
        // 0 and offset = 64 / 800 * 400 = 32, so the line sits at 32 + 32 = 64, the border of
        // columns 0 and 1. This assumes ascending x values; if no pair encloses the value,
        // vertLineRight stays 0.
        for (int j = 0; j < this.columnCount; j++) {
          if (j < this.columnCount - 1) {
            if (this.cursorValue >= Float.valueOf(this.xValues[j]).floatValue() &&
                this.cursorValue <= Float.valueOf(this.xValues[j + 1]).floatValue()) {
              float lowerBound = Float.valueOf(this.xValues[j]).floatValue();
              float upperBound = Float.valueOf(this.xValues[j + 1]).floatValue();
              float offset = (0 + (this.cellWidth / (upperBound - lowerBound)) *
                             (this.cursorValue - lowerBound));
              vertLineRight = (float) ( (this.cellWidth * j) + this.cellWidth / 2 + offset);

            }
          }
        }
      }

      // The crosshair is drawn twice: a 2-pixel translucent black pass under a 1-pixel translucent
      // purple one. Each pass leaves a box half a cell wide and high around the point.
      graphics2d.setStroke(new BasicStroke(2.0f));
      graphics2d.setColor(new java.awt.Color(0, 0, 0, 150));

      graphics2d.drawLine(0, (int) midPoint, (int) (vertLineRight - (this.cellWidth / 4.0)),
                          (int) midPoint); //esquerda
      graphics2d.drawLine( (int) (vertLineRight + this.cellWidth / 4.0), (int) midPoint,
                          this.getWidth(), (int) midPoint); //right
      graphics2d.drawLine( (int) vertLineRight, 0, (int) vertLineRight, (int) (midPoint - this.cellHeight / 4.0));
      graphics2d.drawLine( (int) vertLineRight, (int) (midPoint + this.cellHeight / 4.0),
                          (int) vertLineRight, this.getHeight());
      graphics2d.drawRect( (int) (vertLineRight - (this.cellWidth / 4.0)),
                          (int) (midPoint - this.cellHeight / 4.0),
                          (int) (this.cellWidth / 2.0),
                          (int) (this.cellHeight / 2.0));

      graphics2d.setStroke(new BasicStroke(1.0f));
      graphics2d.setColor(new java.awt.Color(160, 32, 240, 150));

      graphics2d.drawLine(0, (int) midPoint, (int) (vertLineRight - (this.cellWidth / 4.0)),
                          (int) midPoint); //esquerda
      graphics2d.drawLine( (int) (vertLineRight + this.cellWidth / 4.0), (int) midPoint,
                          this.getWidth(), (int) midPoint); //right
      graphics2d.drawLine( (int) vertLineRight, 0, (int) vertLineRight, (int) (midPoint - this.cellHeight / 4.0));
      graphics2d.drawLine( (int) vertLineRight, (int) (midPoint + this.cellHeight / 4.0),
                          (int) vertLineRight, this.getHeight());
      graphics2d.drawRect( (int) (vertLineRight - (this.cellWidth / 4.0)),
                          (int) (midPoint - this.cellHeight / 4.0),
                          (int) (this.cellWidth / 2.0),
                          (int) (this.cellHeight / 2.0));

    }

    // When disabled, a translucent grey veil covers the whole panel.
    if (!interactive) {
      graphics2d.setColor(new java.awt.Color(71, 71, 71, 150));
      graphics2d.drawRect(0, 0, this.getWidth(), this.getHeight());
      graphics2d.fillRect(0, 0, this.getWidth(), this.getHeight());
    }
  }

  /**
   * "editText" stores editBuffer in each selected cell, "minus" subtracts 1, and any other action
   * adds 1. Nothing happens before the first press. Afterwards yValues and xValues are written to
   * profile and, if the device is ready, sent to it.
   */
  private void applyAction(String action)
  {
    if (this.pressedCell.x < 0 || this.pressedCell.y < 0) {
      return;
    }
    int startY;
    int endY;
    // Row bounds are mirrored through rowCount - 1 - row; with rowCount 1 both come out 0, so only
    // the data row is visited.
    if (this.anchorRow - this.pressedCell.y > 0)
    {
      startY = this.rowCount - 1 - this.anchorRow;
      endY = this.rowCount - 1 - this.pressedCell.y;
    }
    else
    {
      startY = this.rowCount - 1 - this.pressedCell.y;
      endY = this.rowCount - 1 - this.anchorRow;
    }
    int startX;
    int endX;
    // Column bounds are ordered so startX <= endX whichever way the drag went; a drag from column
    // 5 to column 2 gives 2..5.
    if (this.anchorColumn - this.pressedCell.x > 0)
    {
      startX = this.pressedCell.x;
      endX = this.anchorColumn;
    }
    else
    {
      startX = this.anchorColumn;
      endX = this.pressedCell.x;
    }
    for (int row = startY; row <= endY; row++) {
      for (int column = startX; column <= endX; column++) {
        if (row == 1) {
          this.xValues[column] = this.editBuffer;
        } else if ("editText".equals(action)) {
          this.yValues[column] = this.editBuffer;
        } else if ("minus".equals(action)) {
          // Commas become dots before parsing, so "12,5" becomes "11.5" before formatting. If
          // formatUserInput returns an empty result, that cell is left unchanged.
          String decremented = String.valueOf((Float.valueOf(this.yValues[column].replaceAll(",", ".")).floatValue() - 1.0f));
          String formatted = ValueConverter.formatUserInput(decremented, this.tableKey, this.yKey);
          if (!"".equals(formatted)){
            this.yValues[column] = formatted.replace(",", ".");
          }
        } else {

          String incremented = String.valueOf((Float.valueOf(this.yValues[column].replaceAll(",", ".")).floatValue() + 1.0f));
          String formatted = ValueConverter.formatUserInput(incremented, this.tableKey, this.yKey);
          if (!"".equals(formatted)){
            this.yValues[column] = formatted.replace(",", ".");
          }
        }
      }
    }
    // Writes happen once after the loop and cover the whole selection, with profile updated before
    // the device.
    ValueConverter.writeValues(this.profile, this.yValues, this.tableKey, this.yKey);
    ValueConverter.writeValues(this.profile, this.xValues, this.tableKey, this.xKey);
    if (this.device.isReady()) {
      ValueConverter.writeValuesBlock(this.device, this.profile, this.xValues, this.tableKey, this.xKey
                       );
      ValueConverter.writeValuesBlock(this.device, this.profile, this.yValues, this.tableKey, this.yKey
                       );
    }
  }

  /**
   * When false, every mouse and key handler ignores input and paintComponent greys the panel; the
   * repaint shows the change at once.
   */
  public final void setInteractive(boolean interactive)
  {
    this.interactive = interactive;
    this.repaint();
  }

  @Override
  public final void mouseDragged(MouseEvent mouseEvent)
  {
    if (this.interactive) {
      // Integer division maps pixels to cells and truncates toward zero, so x from -63 to -1 still
      // gives column 0.
      this.mouseColumn = mouseEvent.getX() / this.cellWidth;
      this.mouseRow = mouseEvent.getY() / this.cellHeight;
      this.cursorCell.x = this.mouseColumn;
      this.cursorCell.y = this.mouseRow;

      // Only the anchor moves while pressedCell stays at the drag origin. The anchor is clamped to
      // the grid, so dragging past the right edge of 8 columns gives anchorColumn 7.
      if (this.cursorCell.x >= 0 && this.cursorCell.x <= this.columnCount - 1) {
        this.anchorColumn = this.cursorCell.x;
      } else if (this.cursorCell.x < 0) {
        this.anchorColumn = 0;
      } else if (this.cursorCell.x > this.columnCount - 1) {
        this.anchorColumn = this.columnCount - 1;
      }
      if (this.cursorCell.y >= 0 && this.cursorCell.y <= this.rowCount - 1) {
        this.anchorRow = this.cursorCell.y;
      } else if (this.cursorCell.y < 0) {
        this.anchorRow = 0;
      } else if (this.cursorCell.y > this.rowCount - 1) {
        this.anchorRow = this.rowCount - 1;
      }
      this.repaint();
    }
  }

  @Override
  public final void mouseMoved(MouseEvent mouseEvent) { }

  @Override
  public final void mouseClicked(MouseEvent mouseEvent)
  {
    if (this.interactive) {
      // Focus is taken so that digit and plus/minus keys reach keyPressed.
      this.requestFocus();
      this.mouseColumn = mouseEvent.getX() / this.cellWidth;
      this.mouseRow = mouseEvent.getY() / this.cellHeight;
      this.cursorCell.x = this.mouseColumn;
      this.cursorCell.y = this.mouseRow;

      // Only double clicks edit, and the isConsumed check stops an already handled click from
      // opening a second dialog.
      if (mouseEvent.getClickCount() == 2) {
        if (! (mouseEvent.isConsumed())) {
          mouseEvent.consume();
          // Row 1 is the label row. The x value under the pointer is edited alone, shown with a
          // comma and stored with a dot. It is written to profile and, when the device is ready,
          // both axes are sent.
          if (this.cursorCell.y == 1) {
            int column = this.cursorCell.x;

            String currentValue = this.xValues[column];
            AutoFillTextField tf = new AutoFillTextField(currentValue.replaceAll("\\.", ","));

            if (JOptionPane.showConfirmDialog(this, tf, "Entrada",
              JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {

              String input = tf.getText();

              if (!input.isEmpty()) {
                input = input.replaceAll(",", ".");
                String formatted = ValueConverter.formatUserInput(input, this.tableKey,
                  this.xKey);

                if (!"".equals(formatted)){
                  this.xValues[this.cursorCell.x] = formatted.replace(",", ".");
                  ValueConverter.writeValues(this.profile, this.xValues, this.tableKey,
                    this.xKey);
                  if (this.device.isReady()) {
                    ValueConverter.writeValuesBlock(this.device, this.profile,
                      this.xValues, this.tableKey, this.xKey);
                    ValueConverter.writeValuesBlock(this.device, this.profile,
                      this.yValues, this.tableKey, this.yKey);
                  }
                }
              }
            }
          }
          else if (this.cursorCell.y == 0) {
            // mousePressed runs before mouseClicked for the same press, so pressedCell is the
            // clicked cell and its value prefills the dialog. The accepted value then fills every
            // selected cell through applyAction.
            int column = this.pressedCell.x;
            String currentValue = this.yValues[column];

            AutoFillTextField tf = new AutoFillTextField(String.valueOf(currentValue));
            if (JOptionPane.showConfirmDialog(this, tf, "Entrada",
                                              JOptionPane.OK_CANCEL_OPTION) ==
                JOptionPane.OK_OPTION) {

              String input = tf.getText();

              if (!input.isEmpty()) {
                input = input.replaceAll(",", ".");

                String formatted = ValueConverter.formatUserInput(input, this.tableKey, this.yKey);
                // An empty formatted result clears editBuffer and skips applyAction, so the cells
                // keep their values.
                if("".equals(formatted)) {
                  this.editBuffer = "";
                } else {
                  this.editBuffer = formatted.replace(",", ".");
                  this.applyAction("editText");
                }
              }
            }
          }
        }
      }
      this.repaint();
    }
  }

  @Override
  public final void mousePressed(MouseEvent mouseEvent)
  {
    // A press inside the data row starts a new one-cell selection by setting both corners; presses
    // on the label row or outside the grid keep the old selection.
    if (this.interactive) {
      this.requestFocus();
      this.mouseColumn = mouseEvent.getX() / this.cellWidth;
      this.mouseRow = mouseEvent.getY() / this.cellHeight;
      this.cursorCell.x = this.mouseColumn;
      this.cursorCell.y = this.mouseRow;
      if (this.cursorCell.x >= 0 && this.cursorCell.x <= this.columnCount - 1) {
        if (this.cursorCell.y >= 0 && this.cursorCell.y <= this.rowCount - 1) {
          this.pressedCell.x = this.cursorCell.x;
          this.pressedCell.y = this.cursorCell.y;
          this.anchorColumn = this.cursorCell.x;
          this.anchorRow = this.cursorCell.y;
        }
      }
      this.repaint();
    }
  }

  @Override
  public final void mouseReleased(MouseEvent mouseEvent) { }

  @Override
  public final void mouseEntered(MouseEvent mouseEvent) { }

  @Override
  public final void mouseExited(MouseEvent mouseEvent) { }

  @Override
  public final void keyTyped(KeyEvent keyEvent) { }

  @Override
  public final void keyPressed(KeyEvent keyEvent) {
    if (this.interactive) {
      // Codes 48 to 57 are VK_0 to VK_9, and 96 to 105 are VK_NUMPAD0 to VK_NUMPAD9. The typed
      // digit prefills a dialog whose accepted value fills the whole selection.
      if ( (keyEvent.getKeyCode() >= 48 && keyEvent.getKeyCode() <= 57) ||
        (keyEvent.getKeyCode() >= 96 && keyEvent.getKeyCode() <= 105)) {
        int positionX = this.pressedCell.x;
        String editValue = String.valueOf(keyEvent.getKeyChar());
        AutoFillTextField tf = new AutoFillTextField(String.valueOf(editValue));
        if (JOptionPane.showConfirmDialog(this, tf, "Entrada",
                                          JOptionPane.OK_CANCEL_OPTION) ==
            JOptionPane.OK_OPTION) {

          String input = tf.getText();

          if (!input.isEmpty()) {
            input = input.replaceAll(",", ".");
            String formatted = ValueConverter.formatUserInput(input, this.tableKey, this.yKey);
            if("".equals(formatted)) {
              this.editBuffer = "";
            } else {
              this.editBuffer = formatted.replace(",", ".");
              this.applyAction("editText");
            }
          }
        }
        this.repaint();
      } else if (keyEvent.getKeyCode() == KeyEvent.VK_MINUS ||
                 keyEvent.getKeyCode() == KeyEvent.VK_SUBTRACT) {
        // Minus and numpad subtract step every selected cell down by 1; equals and numpad add step
        // every selected cell up by 1.
        this.applyAction("minus");
        this.repaint();
      }
      else if (keyEvent.getKeyCode() == KeyEvent.VK_EQUALS ||
               keyEvent.getKeyCode() == KeyEvent.VK_ADD) {
        this.applyAction("plus");
        this.repaint();
      }
    }
  }

  @Override
  public final void keyReleased(KeyEvent keyEvent) { }

}
