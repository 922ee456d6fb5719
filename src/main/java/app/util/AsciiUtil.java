/*
 * Strips Polish diacritics by swapping each accented letter, in lower and upper case, for its
 * plain base letter; all other characters pass through unchanged.
 */
package app.util;

class AsciiUtil {
	static String removePolishAccents(String inputString) {
          String output =  inputString.replace('ą','a').replace('Ą','A');
          output = output.replace('ć','c').replace('Ć','C');
          output = output.replace('ę','e').replace('Ę','E');
          output = output.replace('ł','l').replace('Ł','L');
          output = output.replace('ń','n').replace('Ń','N');
          output = output.replace('ó','o').replace('Ó','O');
          output = output.replace('ś','s').replace('Ś','S');
          output = output.replace('ż','z').replace('Ż','Z');
          // Both ż and ź fold to z, so names that differ only in these letters compare equal after
          // mapping.
          output = output.replace('ź','z').replace('Ź','Z');
          return output;
      }

}
