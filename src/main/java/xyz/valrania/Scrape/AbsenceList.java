/*
 * Fetches the student's absence page, either the default one or for a school year picked through a
 * Choice. It parses the page into absence entries and the school-year dropdown. Both download
 * methods end in parse, which rebuilds all state on each call, so entries from an earlier year
 * never mix with a new one.
 */
package xyz.valrania.Scrape;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import xyz.valrania.Types.Choice;
import xyz.valrania.Types.Option;
import xyz.valrania.Types.Options;

public class AbsenceList extends JecnaScrape {
  private ArrayList<xyz.valrania.Types.AbsenceList> data;
  private Options schoolYearOptions;

  @Override
  public void download() throws IOException {
    parse(Downloader.JECNA_URL + "/absence/student");
  }

  @Override
  public void download(Choice choice) throws IOException {
    // The first value in the Choice is the school year id placed in the query string.
    parse(String.format(Downloader.JECNA_URL + "/absence/student?schoolYearId=%s", choice.getChoices().get(0)));
  }

  private void parse(String url) throws IOException {
    data = new ArrayList<>();
    schoolYearOptions = new Options("Skolni R.");

    Document absenceListHTMLDocument = Downloader.download(url);
    Elements absenceLists = absenceListHTMLDocument.select("table.absence-list").select("tbody").select("tr");

    for (Element e : absenceLists) {
      // Each table row gives the date from its first cell and the description from its second.
      String date = e.child(0).text();
      String text = e.child(1).text();

      data.add(new xyz.valrania.Types.AbsenceList(date, text));
    }

    Elements options = absenceListHTMLDocument.select("form.listConfigure").select("select[id=schoolYearId]").select("option");
    for (Element e : options) {
      // The option carrying the selected attribute is the year the page is showing.
      boolean isDefault = e.hasAttr("selected");
      schoolYearOptions.addOption(new Option(e.text(), e.attr("value"), isDefault));
    }
  }

  public Options[] getOptions() {
    return new Options[] {schoolYearOptions};
  }

  public ArrayList<xyz.valrania.Types.AbsenceList> getData() {
    return data;
  }

  @Override
  public String toString() {
    // Returns null rather than "[]" when no rows were parsed.
    return !data.isEmpty() ? data.toString() : null;
  }
}
