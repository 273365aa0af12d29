package xyz.valrania.Types;

import java.util.ArrayList;
import java.util.List;

/**
 * One titled group of options, in the order they were added; shown as one combo box.
 */
public class Options {
  private String title;
  private List<Option> options = new ArrayList<>();

  public Options(String title) {
    this.title = title;
  }

  public void addOption(Option option) {
    options.add(option);
  }

  public List<Option> getOptions() {
    return options;
  }

  public String getTitle() {
    return title;
  }
}
