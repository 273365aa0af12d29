/*
 * Lets the user pick one value from each given option group through combo boxes, with each box
 * preselecting its default item. The window title lists every group's title. showDialog waits for
 * OK or Cancel, then returns the selected values in group order, wrapped in a Choice only when OK
 * was pressed.
 */
package xyz.valrania.UserInterface.Dialogs;

import com.googlecode.lanterna.gui2.Button;
import com.googlecode.lanterna.gui2.ComboBox;
import com.googlecode.lanterna.gui2.EmptySpace;
import com.googlecode.lanterna.gui2.GridLayout;
import com.googlecode.lanterna.gui2.LocalizedString;
import com.googlecode.lanterna.gui2.Panel;
import com.googlecode.lanterna.gui2.WindowBasedTextGUI;
import com.googlecode.lanterna.gui2.dialogs.DialogWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import xyz.valrania.Types.Choice;
import xyz.valrania.Types.Option;
import xyz.valrania.Types.Options;

public class OptionsDialog extends DialogWindow {

    /**
     * One box per entry of the options array, with the same index as its group.
     */
    private List<ComboBox<Option>> boxes;
    /**
     * Set only by onOK, so it stays false when the window is closed through Cancel.
     */
    private boolean useData = false;

    public OptionsDialog(Options[] options) {
        super("Vyber si");

        boxes = new ArrayList<>();

        for (int i = 0; i < options.length; i++) {
            boxes.add(new ComboBox<>(options[i].getOptions()));

            // Example: groups titled Rok and Pololeti give the title Vyber si "Rok" a "Pololeti".
            // The first group adds no "a" joiner.
            if (options.length == 1 || i == 0) {
                setTitle(getTitle() + " \"" + options[i].getTitle() + "\"");
            } else {
                setTitle(getTitle() + " a \"" + options[i].getTitle() + "\"");
            }

        }

        for (int i = 0; i < options.length; i++) {
            for (int j = 0; j < options[i].getOptions().size(); j++) {
                // If several items are flagged default, the last one wins. If none is flagged, the
                // box keeps its initial selection.
                if (options[i].getOptions().get(j).isDefault()) {
                    boxes.get(i).setSelectedIndex(j);
                }
            }
        }

            Panel mainPanel = new Panel(new GridLayout(1)
                .setLeftMarginSize(1)
                .setRightMarginSize(1));

        // Three columns fit two boxes with one spacer between them. With more groups the
        // components wrap onto further grid rows.
        Panel optionPanel = new Panel(new GridLayout(3));

        optionPanel.addTo(mainPanel);

        for (int i = 0; i < options.length; i++) {
            optionPanel.addComponent(boxes.get(i));

            // Spacers go only between boxes, never after the last one.
            if (i != options.length - 1) {
                optionPanel.addComponent(new EmptySpace());
            }
        }

        new Panel(new GridLayout(2).setHorizontalSpacing(1))
                .addComponent(new Button(LocalizedString.OK.toString(), this::onOK).setLayoutData(GridLayout.createLayoutData(GridLayout.Alignment.CENTER, GridLayout.Alignment.CENTER, true, false)))
                .addComponent(new Button(LocalizedString.Cancel.toString(), this::onCancel))
                .addTo(mainPanel);

        setHints(Arrays.asList(Hint.CENTERED));
        setComponent(mainPanel);
    }

    public void onOK() {
        this.close();
        useData = true;
    }

    public void onCancel() {
        this.close();
    }

    @Override
    public Optional<Choice> showDialog(WindowBasedTextGUI textGUI) {
        super.showDialog(textGUI);

        // The Choice is built even after Cancel but is then discarded. Its values follow the order
        // of the options array.
        Choice choice = new Choice(boxes.stream().map(box -> box.getSelectedItem().getValue()).collect(Collectors.toList()));
        return useData ? Optional.of(choice) : Optional.empty();
    }
}
