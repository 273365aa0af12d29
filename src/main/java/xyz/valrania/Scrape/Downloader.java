package xyz.valrania.Scrape;

import java.io.IOException;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class Downloader {
  /* Tato třída slouží jako wrapper ke knihovně 'JSoup'.
   * Uchovává JSESSIONID, které se posílá se všemi požadavky.
   */

  /** Address of the school's site, read once from the jecna.url setting. */
  public static final String JECNA_URL = System.getProperty("jecna.url", "https://www.spsejecna.cz");

  /** Empty, not null, until the first login: jsoup refuses a null cookie value. */
  private static String JsessionId = "";
  /**
   * Set only by setJSessionId and never reset.
   */
  private static boolean isInitialized = false;

  /**
   * Every request sends the shared session cookie, the student role cookie and a 10 000 ms
   * timeout.
   */
  public static Document download(final String url) throws IOException {
    return Jsoup.connect(url)
    .header("Connection", "keep-alive")
    .cookie("role", "student")
    .cookie("JSESSIONID", JsessionId)
    .timeout(10000)
    .get();
  }

  /**
   * Same settings as download(), but the request is not executed, so the caller picks the method.
   */
  public static Connection getConnection(final String url) {
    return Jsoup.connect(url)
    .header("Connection", "keep-alive")
    .cookie("role", "student")
    .cookie("JSESSIONID", JsessionId)
    .timeout(10000);
  }

  public static void setJSessionId(final String newJsessionId) {
    JsessionId = newJsessionId;
    isInitialized = true;
  }

  public static boolean isInitialized() {
    return isInitialized;
  }
}
