package TR.calnovan;

import android.net.Uri;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Utilities for constructing and parsing query strings from the passed in objects.
 */
public final class QueryStrings {

  private QueryStrings() {
  }

  /**
   * Just return the string, identity function for cleaner code.
   *
   * @param input the input string, e.g. "example"
   * @return the input string back
   */
  public static String identity(String input) {
    return input;
  }

  /**
   * Constructs a query string from a {@link Map}.
   *
   * @return a query from the map provided.
   */
  public static String toQueryString(Map<String, Object> map) {
    // Keys and values are appended without URL encoding, in the map's iteration order. An empty
    // map gives "".
    StringBuilder sb = new StringBuilder();
    Iterator i = map.entrySet().iterator();
    while (i.hasNext()) {
      appendEntry(i, sb);
      // '&' goes only between entries, never after the last.
      if (i.hasNext()) {
        sb.append("&");
      }
    }
    return sb.toString();
  }


  /**
   * Appends the next entry of the iterator to the {@link StringBuilder}.
   *
   * @param i  the iterator pointing to the entry to append
   * @param sb the {@link StringBuilder} to append to
   */
  private static void appendEntry(Iterator i, StringBuilder sb) {
    Map.Entry entry = (Map.Entry) i.next();
    String key = entry.getKey().toString();
    sb.append(key);
    // Assume that this is an array entry if it doesn't have an '=' sign appended after the key
    if (key.indexOf("[") == -1) {
      sb.append("=");
    }
    // A null value leaves the key with nothing after it. For example, {"a": null, "b": 2} gives
    // "a=&b=2".
    sb.append((entry.getValue() != null) ? entry.getValue().toString() : "");
  }

  /**
   * Parse a url and return it as a {@link Map}.
   * <p/>
   * Note that this drops duplicate parameter names and arbitrarily keeps whichever value appears first.
   *
   * @return A Map of the query parameters from the url.
   */
  public static Map<String, String> parseQueryParameters(String url) {
    Uri uri = Uri.parse(url);
    // Values come back decoded. A URL with no query gives an empty map, and a non-hierarchical URI
    // such as "mailto:x" throws UnsupportedOperationException.
    Set<String> queryParameterNames = uri.getQueryParameterNames();
    Map<String, String> queryParameters = new HashMap<>();
    for (String name: queryParameterNames) {
      queryParameters.put(name, uri.getQueryParameter(name));
    }
    return queryParameters;
  }
}
