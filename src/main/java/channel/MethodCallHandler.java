/*
 * Contract a channel handler implements to receive decoded calls and answer each one through its
 * result.
 */
package channel;

import results.MethodResult;

/**
 * What the Flutter engine calls for each method call on the channel.
 */
public interface MethodCallHandler {

    void onMethodCall(MethodCall call, MethodResult result);
}
