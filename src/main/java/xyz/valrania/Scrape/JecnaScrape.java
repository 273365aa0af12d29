package xyz.valrania.Scrape;

import java.io.IOException;

import xyz.valrania.Types.Choice;
import xyz.valrania.Types.Options;

/**
 * Subclasses fill their own state in download(); the scrapers' getOptions() arrays match the order
 * of Choice values.
 */
public abstract class JecnaScrape {

  /** Stáhne data z Jecny */
  public abstract void download(Choice choice) throws IOException;
  /** Stáhne data z Jecny */
  public abstract void download() throws IOException;

  /** Vrátí možnosti spinnerů */
  public abstract Options[] getOptions();
}
