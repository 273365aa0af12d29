/*
 * Fetches the student's record list page and builds one Types.Reports entry per list item. The
 * entries are read back through getSdeleni. Only the no-argument download contacts the site.
 */
package xyz.valrania.Scrape;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import xyz.valrania.Types.Choice;
import xyz.valrania.Types.Options;

public class Reports extends JecnaScrape {
  ArrayList<xyz.valrania.Types.Reports> reportList = new ArrayList<>();

  @Override
  public void download() throws UnknownHostException, IOException {
    // A new list each time, so a repeat download replaces the entries instead of adding to them.
    reportList = new ArrayList<>();
    Document reportDoc = Downloader.download(Downloader.JECNA_URL + "/user-student/record-list");
    Elements report = reportDoc.select("ul.list li");

    for (Element e : report) {
      Elements spans = e.select("li").select("a.item").select("span");

      // A tick icon on the first span marks the entry as positive; any other icon counts as
      // negative.
      boolean isPositive = spans.get(0).hasClass("sprite-icon-tick-16");
      // The entry text is the label inside the second span.
      String label = spans.get(1).select("span.label").text();

      reportList.add(new xyz.valrania.Types.Reports(label, isPositive));
    }
  }

  @Override
  public void download(Choice choice) throws IOException {}

  public ArrayList<xyz.valrania.Types.Reports> getSdeleni() {
    return reportList;
  }

  @Override
  public Options[] getOptions() {
    return null;
  }
}
