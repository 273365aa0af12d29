/*
 * Renders the scraped timetable as a table with a day column and ten lesson-time columns, one row
 * per weekday. setGUI builds a fresh Table on each call and reads a fixed five-by-ten grid of
 * strings from the scraper.
 */
package xyz.valrania.UserInterface.Content;

import com.googlecode.lanterna.gui2.Label;
import com.googlecode.lanterna.gui2.Panel;
import com.googlecode.lanterna.gui2.table.Table;

import java.util.ArrayList;
import java.util.List;

import xyz.valrania.UserInterface.Listeners.UpdateListener;

public class Timetable extends JecnaContent
{
    private xyz.valrania.Scrape.Timetable rozvrh = new xyz.valrania.Scrape.Timetable();
    /**
     * Eleven headers: the day column plus ten periods, matching the day label and ten cells added
     * per row.
     */
    private String[] labels = {"Den", "7:30-8:15", "8:25-9:10", "9:20-10:05", "10:20-11:05", "11:15-12:00",
            "12:10-12:55", "13:05-13:50", "14:00-14:45", "14:55-15:40", "15:50-16:35"};
    String[] daysLabels = {"PO", "UT", "ST", "CT", "PA"};
    Table<String> table;

    public Timetable(UpdateListener listener)
    {
        super(listener);
        mainPanel = new Panel();
        borderLabel = new Label("Rozvrh");
        scraper = rozvrh;
    }

    protected void setGUI()
    {
        mainPanel.removeAllComponents();

        table = new Table<>(labels);

        xyz.valrania.Types.Timetable timetable = rozvrh.getRozvrh();

        // The bounds are fixed, so the scraped timetable must hold at least five days of at least
        // ten entries each.
        for (int day = 0; day < 5; day++)
        {
            List<String> currentRow = new ArrayList<>();
            currentRow.add(daysLabels[day]);

            for (int hour = 0; hour < 10; hour++)
            {
                // Blank cells, including whitespace-only ones, show as " - " so empty periods stay
                // visible in the grid.
                currentRow.add(timetable.get(day).get(hour).isBlank() ? " - " : timetable.get(day).get(hour));
            }

            table.getTableModel().addRow(currentRow);
        }

        mainPanel.addComponent(table);
    }
}
