/*
 * Downloads the student's score page, for the default period or for a school year and half-year
 * taken from a Choice. It turns the page into Subject objects with their marks, plus the two
 * period dropdowns. Both public downloads build a URL and go through the private download, which
 * resets all three fields first, so each call replaces earlier results. Callers read getSubjects
 * and getOptions only after a download.
 */
package xyz.valrania.Scrape;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import xyz.valrania.Types.Choice;
import xyz.valrania.Types.FinalMark;
import xyz.valrania.Types.Mark;
import xyz.valrania.Types.Option;
import xyz.valrania.Types.Options;
import xyz.valrania.Types.Subject;

public class Marks extends JecnaScrape {
  private ArrayList<Subject> subjects;
  private Options schoolYearOptions;
  private Options schoolHalfYearOptions;

  public void download() throws IOException {
    download(Downloader.JECNA_URL + "/score/student");
  }

  public void download(Choice choice) throws IOException {
    // The Choice must hold the school year id at index 0 and the half-year id at index 1.
    download(String.format(Downloader.JECNA_URL + "/score/student?schoolYearId=%s&schoolYearHalfId=%s",
        choice.getChoices().get(0), choice.getChoices().get(1)));
  }

  private void download(final String url) throws IOException {
    schoolHalfYearOptions = new Options("Pololeti");
    schoolYearOptions = new Options("Skolni R.");
    subjects = new ArrayList<Subject>();

    // Stahnutí
    final Document marksHTMLDocument = Downloader.download(url);
    // Each table row becomes its list of cells: cell 0 is the subject name, cell 1 the marks and
    // cell 2 the final mark.
    final Elements[] subjectRowsHTML = marksHTMLDocument.select("table.score")
        .select("tr")
        .stream().map(Element::children)
        .toArray(Elements[]::new);

    // První prvek v poli vždy obsahuje info o tabulce (ne předmět) a tak je přeskočen
    for (int i = 1, subjectIndex = 0; i < subjectRowsHTML.length; i++) {
      // The short name is the text inside the first parentheses, so "Matematika (M)" yields "M"; a
      // name without parentheses is used whole.
      final String fullSubjectName = subjectRowsHTML[i].get(0).text();

      // Extrakce zkrácené verze názvu předmětu za pomocí regex
      final String shortSubjectName = Pattern
          .compile("\\((.*?)\\)")
          .matcher(fullSubjectName)
          .results()
          .findFirst()
          .map(m -> m.group(1))
          .orElse(fullSubjectName);

      // Zjištění jestli je předmět konečný nebo pololetní
      if (subjectRowsHTML[i].get(2).childrenSize() == 0) {
        // An empty final-mark cell yields a Subject whose final mark is later averaged from its
        // marks.
        subjects.add(new Subject(shortSubjectName));
      } else {
        String finalMark = subjectRowsHTML[i].get(2).select("a.scoreFinal").text();
        // A non-digit final mark such as "N" or "U" maps to its FinalMark constant.
        subjects.add(new Subject(shortSubjectName, FinalMark.fromValue(finalMark)));
      }

      for (final Element znamkaElement : subjectRowsHTML[i].get(1).select("a.score")) {
        String markText = znamkaElement.select("span.value").text();
        // Only a single digit parses: "1" gives 1, while "N" or a two-digit text gives -1, which
        // Subject leaves out of the mean.
        int mark = markText.matches("\\d") ? Integer.parseInt(markText) : -1;
        boolean isSmall = znamkaElement.hasClass("scoreSmall");

        // subjectIndex rises once per row, so it always points at the Subject added just above.
        subjects.get(subjectIndex).addMark(new Mark(mark, isSmall, markText));
      }

      subjectIndex++;
    }

    // The dropdowns come from the same page, and the selected option marks the period being shown.
    final Element optionsPanel = marksHTMLDocument.selectFirst("form.listConfigure");
    Elements schoolYears = optionsPanel.select("select[id=schoolYearId]").select("option");
    Elements halfYears = optionsPanel.select("select[id=schoolYearHalfId]").select("option");

    for (Element e : schoolYears) {
      boolean isDefault = e.hasAttr("selected");
      schoolYearOptions.addOption(new Option(e.text(), e.attr("value"), isDefault));
    }

    for (Element e : halfYears) {
      boolean isDefault = e.hasAttr("selected");
      schoolHalfYearOptions.addOption(new Option(e.text(), e.attr("value"), isDefault));
    }
  }

  public ArrayList<Subject> getSubjects() {
    return subjects;
  }

  public Options[] getOptions() {
    return new Options[] {schoolYearOptions, schoolHalfYearOptions};
  }
}
