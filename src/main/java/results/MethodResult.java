/*
 * Callback contract with one method for each outcome: a value, a coded error or an unimplemented
 * method.
 */
package results;

/**
 * The answer to one method call; the Flutter engine hands it in, and exactly one of these runs.
 */
public interface MethodResult {

    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
