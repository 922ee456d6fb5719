/*
 * Picks the language folder for data assets, Polish or French when the default locale uses them
 * and English otherwise, and builds the asset paths under it.
 */
package app.util;

import java.util.Locale;

public class LanguageHelper {
  public static String getLanguageCode()
  {
    // language part of the default locale, eg "pl" from "pl-PL"
    String language = Locale.getDefault().getLanguage();
    if(!language.equals("pl") && !language.equals("fr"))
    {
      return "en";
    }
    return language;
  }

  public static class FilePaths {
    /**
     * These paths are fixed when FilePaths is first loaded, so a later locale change does not
     * alter them.
     */
    public static final String jugsFile = LanguageHelper.getLanguageCode() + "/jugs.json";
    public static final String filtersFile = LanguageHelper.getLanguageCode() + "/filters.json";
    public static final String bottlesFile = LanguageHelper.getLanguageCode() + "/bottles.json";
  }
}
