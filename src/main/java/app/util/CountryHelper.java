/*
 * Finds the device's country code, taking the SIM's first, then the network's, then the default
 * locale's, and compares it with a requested code regardless of case.
 */
package app.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class CountryHelper {
  private static String getCountryCode(Context context)
  {
    TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    // Without a telephony service, the SIM and network values stay null and the locale decides.
    String simCountry = telephonyManager != null ? telephonyManager.getSimCountryIso() : null;
    String networkCountry = telephonyManager != null ? telephonyManager.getNetworkCountryIso() : null;
    String localeCountry = Locale.getDefault().getCountry();

    if(!TextUtils.isEmpty(simCountry))
    {
      return simCountry.toLowerCase();
    }
    else if(!TextUtils.isEmpty(networkCountry))
    {
      return networkCountry.toLowerCase();
    }
    else if(!TextUtils.isEmpty(localeCountry))
    {
      return localeCountry.toLowerCase();
    }
    return Locale.getDefault().getCountry().toLowerCase();
  }

  public static boolean isCountry(Context context, String country)
  {
    // Both sides are lowercase, so "PL" and "pl" both match a detected "pl".
    return country.toLowerCase().equals(getCountryCode(context));
  }
}
