/*
 * Lays out grades per subject in a five-column grid: names, a spacer, a row of coloured marks, a
 * second spacer and the final mark. Each column is its own vertical panel, and every subject adds
 * exactly one entry to each, so rows line up by position alone. A mark's colour comes from looking
 * up its integer value in a map of themes rebuilt on every redraw.
 */
package xyz.valrania.UserInterface.Content;

import com.googlecode.lanterna.TextColor;
import com.googlecode.lanterna.graphics.SimpleTheme;
import com.googlecode.lanterna.gui2.Direction;
import com.googlecode.lanterna.gui2.GridLayout;
import com.googlecode.lanterna.gui2.Label;
import com.googlecode.lanterna.gui2.LayoutData;
import com.googlecode.lanterna.gui2.LinearLayout;
import com.googlecode.lanterna.gui2.Panel;
import com.googlecode.lanterna.gui2.Separator;

import java.util.ArrayList;
import java.util.HashMap;

import xyz.valrania.Types.FinalMark;
import xyz.valrania.Types.Mark;
import xyz.valrania.Types.Subject;
import xyz.valrania.UserInterface.Listeners.UpdateListener;

public class Marks extends JecnaContent
{
    /**
     * Background colours for the themes; NEHODNOCEN is pure black, so the themes built on it use
     * white text.
     */
    private final TextColor.RGB VYBORNY = new TextColor.RGB(85, 212, 0);
    private final TextColor.RGB CHVALITEBNY = new TextColor.RGB(196, 224, 80);
    private final TextColor.RGB DOBRY = new TextColor.RGB(255, 213, 42);
    private final TextColor.RGB DOSTATECNY = new TextColor.RGB(255, 102, 0);
    private final TextColor.RGB NEDOSTATECNY = new TextColor.RGB(255, 48, 48);
    private final TextColor.RGB NEHODNOCEN = new TextColor.RGB(0, 0, 0);
    private final TextColor.RGB UVOLNEN = new TextColor.RGB(28, 107, 255);

    /**
     * Top-left alignment that grabs no spare space, so the names and marks columns stay as narrow
     * as their content.
     */
    private final LayoutData ALIGN_LEFT = GridLayout.createLayoutData(
            GridLayout.Alignment.BEGINNING,
            GridLayout.Alignment.BEGINNING,
            false,
            false);

    /**
     * Right alignment that grabs spare horizontal space, so the columns using it sit at the right
     * of the grid.
     */
    private final LayoutData ALIGN_RIGHT = GridLayout.createLayoutData(
            GridLayout.Alignment.END,
            GridLayout.Alignment.BEGINNING,
            true,
            false);
    private xyz.valrania.Scrape.Marks marks = new xyz.valrania.Scrape.Marks();

    public Marks(UpdateListener listener)
    {
        super(listener);
        // Five columns, filled in order by the five panels setGUI adds.
        mainPanel = new Panel(new GridLayout(5));
        borderLabel = new Label("Znamky");
        scraper = marks;
    }

    protected void setGUI()
    {
        mainPanel.removeAllComponents();

        ArrayList<Subject> subjects = marks.getSubjects();

        // Keys 1 to 5 are the ordinary grade values; 0 and -1 to -5 cover the other integer
        // values, each with its own theme. A value missing from the map makes get return null.
        HashMap<Integer, SimpleTheme> colors = new HashMap<>();

        colors.put(1,   new SimpleTheme(TextColor.ANSI.BLACK, VYBORNY));
        colors.put(2,   new SimpleTheme(TextColor.ANSI.BLACK, CHVALITEBNY));
        colors.put(3,   new SimpleTheme(TextColor.ANSI.BLACK, DOBRY));
        colors.put(4,   new SimpleTheme(TextColor.ANSI.BLACK, DOSTATECNY));
        colors.put(5,   new SimpleTheme(TextColor.ANSI.BLACK, NEDOSTATECNY));
        colors.put(0,   new SimpleTheme(TextColor.ANSI.BLACK, TextColor.ANSI.WHITE));
        colors.put(-1,  new SimpleTheme(TextColor.ANSI.WHITE, NEHODNOCEN));
        colors.put(-2,  new SimpleTheme(TextColor.ANSI.WHITE, NEHODNOCEN));
        colors.put(-3,  new SimpleTheme(TextColor.ANSI.WHITE, UVOLNEN));
        colors.put(-4,  new SimpleTheme(TextColor.ANSI.BLACK, NEDOSTATECNY));
        colors.put(-5,  new SimpleTheme(TextColor.ANSI.BLACK, TextColor.ANSI.WHITE));

        Panel subjectNames = new Panel(new LinearLayout(Direction.VERTICAL))
                .setLayoutData(ALIGN_LEFT)
                .addTo(mainPanel);
        Panel emptySpaceLeft = new Panel(new LinearLayout(Direction.VERTICAL))
                .addTo(mainPanel);
        Panel markRows = new Panel(new LinearLayout(Direction.VERTICAL))
                .setLayoutData(ALIGN_LEFT)
                .addTo(mainPanel);
        Panel emptySpaceRight = new Panel(new LinearLayout(Direction.VERTICAL))
                .setLayoutData(ALIGN_RIGHT)
                .addTo(mainPanel);
        Panel finalMarks = new Panel(new LinearLayout(Direction.VERTICAL))
                .setLayoutData(ALIGN_RIGHT)
                .addTo(mainPanel);

        for (Subject subject : subjects) {
            // One separator per subject in each spacer column keeps those columns at one entry per
            // row.
            emptySpaceLeft.addComponent(new Separator(Direction.VERTICAL));
            emptySpaceRight.addComponent(new Separator(Direction.VERTICAL));
            Panel individualMarks = new Panel(new LinearLayout(Direction.HORIZONTAL)).addTo(markRows);
            // An empty label still gives a subject with no marks its row, so later subjects stay
            // level with their names.
            if (subject.getMarks().isEmpty()) {
                individualMarks.addComponent(new Label(""));
            }
            for (Mark mark : subject.getMarks()) {
                Label markLabel = new Label(mark.toString());
                markLabel.setTheme(colors.get(mark.getMark()));
                individualMarks.addComponent(markLabel);
            }

            FinalMark finalMark = subject.getFinalMark();
            Label vysl = new Label(finalMark.toString());
            // The final value is rounded to the nearest integer before the lookup: 2.5 becomes 3
            // and picks the DOBRY theme, 1.4 becomes 1, and -1.5 becomes -1.
            vysl.setTheme(colors.get((int) Math.round(finalMark.getValue())));

            // Names are added after the marks, but each column still gets one entry per subject,
            // so the rows still match.
            subjectNames.addComponent(new Label(subject.getSubjectName()));
            finalMarks.addComponent(vysl);
        }
    }
}
