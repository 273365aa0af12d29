/*
 * Shows the scraped report messages as rows of a one-column grid with one-cell side margins, each
 * row a mark followed by the message text. Positive messages get a green tick, the rest a red
 * cross. showOptions is replaced by a fixed message box, so no choice-driven download ever starts
 * from this section.
 */
package xyz.valrania.UserInterface.Content;

import com.googlecode.lanterna.TextColor;
import com.googlecode.lanterna.gui2.Direction;
import com.googlecode.lanterna.gui2.GridLayout;
import com.googlecode.lanterna.gui2.Label;
import com.googlecode.lanterna.gui2.LinearLayout;
import com.googlecode.lanterna.gui2.Panel;
import com.googlecode.lanterna.gui2.WindowBasedTextGUI;
import com.googlecode.lanterna.gui2.dialogs.MessageDialog;
import com.googlecode.lanterna.gui2.dialogs.MessageDialogButton;

import java.io.IOException;
import java.util.ArrayList;

import xyz.valrania.UserInterface.Listeners.UpdateListener;

public class Reports extends JecnaContent
{
    private xyz.valrania.Scrape.Reports reports = new xyz.valrania.Scrape.Reports();

    public Reports(UpdateListener listener)
    {
        super(listener);
        mainPanel = new Panel(new GridLayout(1).setLeftMarginSize(1).setRightMarginSize(1));
        borderLabel = new Label("Sdeleni R.");
        scraper = reports;
    }

    protected void setGUI()
    {
        mainPanel.removeAllComponents();

        ArrayList<xyz.valrania.Types.Reports> reportsList = reports.getSdeleni();
        for (xyz.valrania.Types.Reports report : reportsList)
        {
            Panel row = new Panel(new LinearLayout(Direction.HORIZONTAL));
            // Starts empty; both branches below set its text and colour, so every row gets exactly
            // one symbol.
            Label checkmark = new Label("");
            Label text = new Label(report.getText());

            if (report.isPositive())
            {
                checkmark.setForegroundColor(TextColor.ANSI.GREEN);
                checkmark.setText("✓");
            }
            else
            {
                checkmark.setForegroundColor(TextColor.ANSI.RED);
                checkmark.setText("✗");
            }

            // The label order here fixes the symbol to the left of the text in each row.
            row.addComponent(checkmark)
               .addComponent(text)
               .addTo(mainPanel);
        }
    }

    /**
     * Overrides the base version, so the scraper's options are never read and download is never
     * called from here.
     */
    public void showOptions(WindowBasedTextGUI textGUI) throws IOException
    {
        MessageDialog.showMessageDialog(textGUI,
                                        "Zadny vyber",
                                        "Zde neni co vybirat",
                                        MessageDialogButton.OK);
    }
}
