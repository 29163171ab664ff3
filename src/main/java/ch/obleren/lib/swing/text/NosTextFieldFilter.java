/*
 * A PlainDocument that filters each insertion by a maximum length and a set of allowed characters.
 * Callers set the limit and the character set through the setters, after which insertString first
 * truncates the incoming text to the space left. It then rejects the whole remainder if any kept
 * character is outside the set. The public constants are ready-made character sets to pass to
 * setAcceptedCharacters.
 */
package ch.obleren.lib.swing.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class NosTextFieldFilter extends PlainDocument {

  private static final long serialVersionUID = 1L;

  public static final String LOWERCASE = "abcdefghijklmnopqrstuvwxyz";
  public static final String UPPERCASE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
  public static final String ALPHA = LOWERCASE + UPPERCASE;
  /**
   * Allows '-' and '.' anywhere, so a string such as "1.2.3" or "--" passes the check; the filter
   * tests characters only, not numeric form.
   */
  public static final String NUMERIC = "-.0123456789";
  public static final String ALPHA_NUMERIC = ALPHA + "-.0123456789";
  public static final String ANYTHING_ELSE = " !\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~\u007F\u00AC\u221E\u00AC\u00A2\u00AC\u00A3\u00AC\u00DF\u201A\u00C4\u00A2\u00AC\u2202\u221A\u00FC\u00AC\u00C6\u00AC\u00A9\u201A\u00D1\u00A2\u00AC\u00A5\u00AC\u00AE\u201A\u00E2\u2020\u221A\u00DC\u221A\u00F2\u201A\u00E0\u00FB\u00AC\u00B1\u201A\u00E2\u00A7\u201A\u00E2\u2022\u00AC\u2022\u00AC\u00B5\u201A\u00E0\u00C7\u201A\u00E0\u00EB\u201A\u00E0\u00E8\u0153\u00C4\u201A\u00E0\u00B4\u00AC\u2122\u00AC\u222B\u0152\u00A9\u221A\u00B6\u221A\u220F\u00AC\u00F8\u00AC\u00B0\u00AC\u00A8\u201A\u00E0\u00F6\u2206\u00ED\u201A\u00E2\u00E0\u201A\u00E0\u00DC\u00AC\u00B4\u00AC\u00AA\u201A\u00C4\u00B6\u00AC\u2020\u221A\u00C4\u221A\u00C9\u221A\u00EF\u2248\u00ED\u2248\u00EC\u201A\u00C4\u00EC\u201A\u00C4\u00EE\u201A\u00C4\u00FA\u201A\u00C4\u00F9\u201A\u00C4\u00F2\u201A\u00C4\u00F4\u221A\u2211\u201A\u00F3\u00E4\u221A\u00F8\u2248\u220F\u201A\u00C5\u00D1\u201A\u00C7\u00A8\u201A\u00C4\u03C0\u201A\u00C4\u222B\u00D4\u00A8\u00C5\u00D4\u00A8\u00C7\u201A\u00C4\u00B0\u00AC\u2211\u201A\u00C4\u00F6\u201A\u00C4\u00FB\u201A\u00C4\u221E\u221A\u00C7\u221A\u00E4\u221A\u00C5\u221A\u00E3\u221A\u00E0\u221A\u00E7\u221A\u00E9\u221A\u00E8\u221A\u00E5\u221A\u00EC\u221A\u00EE\u00D4\u00A3\u00F8\u221A\u00ED\u221A\u00F6\u221A\u00F5\u221A\u00F4\u0192\u00B1\u00C0\u00DC\u00C0\u00FA\u00AC\u00D8\u00C0\u00F2\u00C0\u00F4\u00C0\u00F6\u00AC\u220F\u00C0\u00F9\u00C0\u00F5\u00C0\u00E1";
  /**
   * Duplicated characters across the joined sets do no harm, because membership is tested with
   * indexOf.
   */
  public static final String ALL = ALPHA + NUMERIC + ANYTHING_ELSE;

  /**
   * An empty set rejects every non-empty insertion.
   */
  protected String acceptedChars = ALL;
  /**
   * -1 means no limit. Any other negative value makes possibleInsert negative, so every insertion
   * that meets the length check is dropped.
   */
  protected int maxLength = -1;

  public void setAcceptedCharacters(String acceptedChars) {
    this.acceptedChars = acceptedChars;
  }

  public String getAcceptedCharacters() {
    return acceptedChars;
  }

  public void setMaxLength(int maxLength) {
    this.maxLength = maxLength;
  }

  public int getMaxLength() {
    return maxLength;
  }

  @Override
  public void insertString(int offset, String inputstring, AttributeSet attr) throws BadLocationException {
    int i;

    // A null insert is dropped silently instead of raising an error.
    if (inputstring == null) {
      return;
    }
    String str = new String(inputstring);

    // truncate string if over max length
    if (((getLength() + str.length()) > maxLength) && (maxLength != -1)) {
      int possibleInsert = maxLength - getLength();
      if (possibleInsert <= 0) {
        return;
      }
      str = str.substring(0, possibleInsert);
    }

    // The check runs after truncation, so only characters that will actually be inserted are
    // tested. A single disallowed character discards the whole insertion, with no partial insert
    // and no exception.
    for (i = 0; i < str.length(); i++) {
      if (acceptedChars.indexOf(String.valueOf(str.charAt(i))) == -1) {
        return; // invalid character
      }
    }
    super.insertString(offset, str, attr);
  }
}
