/*
 * Downloads the class timetable page, either the default one or for a school year and timetable
 * period taken from a Choice. It fills a five-day, ten-lesson Types.Timetable with subject labels
 * and also reads the two period dropdowns. Both public downloads go through the private download,
 * which replaces every field first, so getRozvrh and getOptions reflect only the last call.
 */
package xyz.valrania.Scrape;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.regex.Pattern;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import xyz.valrania.Types.Choice;
import xyz.valrania.Types.Option;
import xyz.valrania.Types.Options;

public class Timetable extends JecnaScrape {

  private xyz.valrania.Types.Timetable timetable;
  private Options schoolYearOptions;
  private Options timetableOptions;

  @Override 
  public void download() throws IOException {
    download(Downloader.JECNA_URL + "/timetable/class");
  }

  @Override
  public void download(Choice choice) throws IOException {
    download(String.format(
      Downloader.JECNA_URL + "/timetable/class?schoolYearId=%s&timetableId=%s",
      choice.getChoices().get(0),
      choice.getChoices().get(1)
    ));
  }

  private void download(final String url) throws IOException {
    schoolYearOptions = new Options("Skolni R.");
    timetableOptions = new Options("Obdobi");

    timetable = new xyz.valrania.Types.Timetable();

    final Document timetableHTMLDocument = Downloader.download(url);
    final Elements[] timetableHTMLRow = timetableHTMLDocument
      .select("table.timetable")
      .select("tr")
      .stream()
      .map(Element::children)
      .toArray(Elements[]::new);

    // The +1 offsets skip the header row and the first column. Rows 1 to 5 fill days 0 to 4, and
    // columns 1 to 10 fill lessons 0 to 9. A page with fewer rows or cells throws an index
    // exception.
    for (int i = 0; i < 5; i++) {
      for (int j = 0; j < 10; j++) {
        String subject = timetableHTMLRow[i+1].get(j+1).select("span.subject").text();
        // Repeated names are merged and the rest are joined by slashes: "M M" becomes "M", while
        // "A B" becomes "A/B" or "B/A", since HashSet order is not fixed.
        String[] split = subject.split(" ");
        HashSet<String> set = new HashSet<>(Arrays.asList(split));
        String subj = String.join("/", set);
        timetable.get(i).set(j, subj);
      }
    }

    Element optionsPanel = timetableHTMLDocument.selectFirst("form.listConfigure");
    Elements schoolYear = optionsPanel.select("select[id=schoolYearId]").select("option");
    Elements timetableId = optionsPanel.select("select[id=timetableId]").select("option");

    for (Element e : schoolYear) {
      boolean isDefault = e.hasAttr("selected");
      schoolYearOptions.addOption(new Option(e.text(), e.attr("value"), isDefault));
    }

    for (Element e : timetableId) {
      // The label is cut to start at "Od ... do ..." when that text is present; otherwise the full
      // option text is shown.
      String optionDisplayText = Pattern
        .compile("(Od .* do .*)")
        .matcher(e.text()).results()
        .findFirst()
        .map(m -> m.group(1))
        .orElse(e.text());

      boolean isDefault = e.hasAttr("selected");
      timetableOptions.addOption(new Option(optionDisplayText, e.attr("value"), isDefault));
    }
  }

  public xyz.valrania.Types.Timetable getRozvrh() {
    return timetable;
  }

  @Override
  public String toString() {
    return timetable == null ? "Nothing downloaded yet" : "All up and ready";
  }

  @Override
  public Options[] getOptions() {
    return new Options[] {schoolYearOptions, timetableOptions};
  }
  
}
