/*
 * Shows the scraped absence records as one vertical list of labels, each in "date - description"
 * form. The constructor gives the shared base class this same scraper object, so the base class's
 * download fills the data that setGUI then reads to rebuild the panel.
 */
package xyz.valrania.UserInterface.Content;

import com.googlecode.lanterna.gui2.Direction;
import com.googlecode.lanterna.gui2.GridLayout;
import com.googlecode.lanterna.gui2.Label;
import com.googlecode.lanterna.gui2.LinearLayout;
import com.googlecode.lanterna.gui2.Panel;

import java.util.ArrayList;

import xyz.valrania.UserInterface.Listeners.UpdateListener;

public class AbsenceList extends JecnaContent
{
    private xyz.valrania.Scrape.AbsenceList omluvnyList = new xyz.valrania.Scrape.AbsenceList();

    public AbsenceList(UpdateListener listener)
    {
        super(listener);
        mainPanel = new Panel(new GridLayout(1));
        borderLabel = new Label("Absence");
        scraper = omluvnyList;
    }

    protected void setGUI()
    {
        // Clearing first stops a repeated download from stacking a second list under the old one.
        mainPanel.removeAllComponents();

        ArrayList<xyz.valrania.Types.AbsenceList> absences = omluvnyList.getData();
        Panel content = new Panel(new LinearLayout(Direction.VERTICAL)).addTo(mainPanel);

        for (xyz.valrania.Types.AbsenceList absence : absences)
        {
            content.addComponent(new Label(absence.getDate() + " - " + absence.getDescription()));
        }
    }
}
