/*
 * Paints the legend box over a LogViewPanel's tooth-log chart. It lists each chart channel with
 * its name and a value formatted from the view's row at the chart's selected index. It makes two
 * passes over the channels. The first finds the widest name and value to size a translucent box,
 * and the second draws each line in the channel's colour from the view's legend entries. Unlike
 * LegendOverlay, it has no early return when there are no rows. It depends on LogViewPanel, which
 * fills rows with 127 zero rows when there are no frames.
 */
package app.ui2;

import app.dialog.ToothLogChartPanel;
import app.table.ValueConverter;
import resources.PropertiesM;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;

final class LegendPanel extends JPanel {

        private LogViewPanel view;

        LegendPanel(LogViewPanel view) {
            super();
            this.view = view;
        }

        @Override
        protected final void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g2d = (Graphics2D)g;
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            Font font = new Font(g2d.getFont().getFontName(), Font.BOLD, 12);
            g2d.setFont(font);

            int value_width = 0;
            int name_width = 0;

            // Measuring pass: value_width ends as the widest name and name_width as the widest
            // value.
            for (int i = 0; i < view.chart.channelNames.size(); i++) {
                String[] dataSets = PropertiesM.getToothLogValues((String) view.chart.channelNames.get(i));
                double multiplier;
                String parameter;
                // For a scalarEquation descriptor, field 10 splits on the dot into the two
                // arguments of createSpinnerModel, whose number is the multiplier for
                // formatExpressionValue. Other descriptors go to formatScalarValue.
                if ("scalarEquation".equals(dataSets[0])) {
                    String[] dataSets2 = dataSets[10].split("\\.");
    
                    SpinnerNumberModel modelo2 = ValueConverter.createSpinnerModel(view.session.pages, dataSets2[0], dataSets2[1]);
                    multiplier = modelo2.getNumber().doubleValue();
                    parameter = ValueConverter.formatExpressionValue((int[]) view.rows.get(view.chart.selectedIndex), (String) view.chart.channelNames.get(i), multiplier);
                } else {
                    parameter = ValueConverter.formatScalarValue((int[]) view.rows.get(view.chart.selectedIndex), dataSets);
                }

                String name = dataSets[1];

                int value_width2 = g2d.getFontMetrics().stringWidth(name);
                int name_width2 = g2d.getFontMetrics().stringWidth(parameter);

                if (value_width2 > value_width) {
                    value_width = value_width2;
                }
                if (name_width2 > name_width) {
                    name_width = name_width2;
                }
            }

            int space_width = g2d.getFontMetrics().stringWidth(" ");

            g2d.setColor(new Color(0, 0, 0));
            // Lines are 14 px apart (12 pt plus 2); for example, two channels make a border 30 px
            // high. Its width is the widest name plus the widest value plus a space plus 2.
            g2d.drawRect(0, 0, value_width + name_width + 2 + space_width, view.chart.channelNames.size() * (2 + font.getSize()) + 2);

            g2d.setColor(new Color(255, 255, 255, 150));
            // The fill with alpha 150 sits 1 px inside the border.
            g2d.fillRect(1, 1, value_width + name_width + space_width + 1, view.chart.channelNames.size() * (2 + font.getSize()));


            // Drawing pass: the strings are rebuilt because the measuring pass kept only widths.
            for (int i = 0; i < view.chart.channelNames.size(); i++) {
                String[] dataSets = PropertiesM.getToothLogValues((String) view.chart.channelNames.get(i));
                double multiplier;
                String parameter;
                if ("scalarEquation".equals(dataSets[0])) {
                    String[] dataSets2 = dataSets[10].split("\\.");
    
                    SpinnerNumberModel modelo2 = ValueConverter.createSpinnerModel(view.session.pages, dataSets2[0], dataSets2[1]);
                    multiplier = modelo2.getNumber().doubleValue();
                    parameter = ValueConverter.formatExpressionValue((int[]) view.rows.get(view.chart.selectedIndex), (String) view.chart.channelNames.get(i), multiplier);
                } else {
                    parameter = ValueConverter.formatScalarValue((int[]) view.rows.get(view.chart.selectedIndex), dataSets);
                }
                String name = dataSets[1];

                int value_width2 = g2d.getFontMetrics().stringWidth(name);

                // The colour falls back to ToothLogChartPanel.curveColor. The last legend entry
                // whose field 0 equals the channel name gives RGBA from fields 1 to 4.
                g2d.setColor(ToothLogChartPanel.curveColor);
                for (int j = 0; j < view.legendEntries.size(); j++) {
                    if (((String) view.chart.channelNames.get(i)).equals(((String[])view.legendEntries.get(j))[0])) {
                        g2d.setColor(new Color(Integer.valueOf(((String[])view.legendEntries.get(j))[1]), Integer.valueOf(((String[])view.legendEntries.get(j))[2]), Integer.valueOf(((String[])view.legendEntries.get(j))[3]), Integer.valueOf(((String[])view.legendEntries.get(j))[4])));
                    }
                }

                // The name ends at value_width+1, and the value begins one space after it. The
                // baseline for line i is (i+1)*14.
                g2d.drawString(name, value_width + 1 - value_width2, (i + 1) * (2 + font.getSize()));
                g2d.drawString(parameter, value_width + 1 + space_width, (i + 1) * (2 + font.getSize()));
            }

        }

    }
