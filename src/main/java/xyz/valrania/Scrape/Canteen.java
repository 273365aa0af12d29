/*
 * Every JecnaScrape method here throws UnsupportedOperationException, so neither downloading nor
 * reading options yields data from this class.
 */
package xyz.valrania.Scrape;

import java.io.IOException;

import xyz.valrania.Types.Choice;
import xyz.valrania.Types.Options;

public class Canteen extends JecnaScrape {

  @Override
  public Options[] getOptions() {
    throw new UnsupportedOperationException("Unimplemented method 'getOptions'");
  }

  @Override
  public void download(Choice choice) throws IOException {
    throw new UnsupportedOperationException("Unimplemented method 'download'");
  }

  @Override
  public void download() throws IOException {
    throw new UnsupportedOperationException("Unimplemented method 'download'");
  }
  
}
