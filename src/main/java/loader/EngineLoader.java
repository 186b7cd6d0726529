/*
 * Mutable holder for engine-loading state: an initialized flag, the FlutterJNI bridge and an
 * executor, all set by callers.
 */
package loader;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.concurrent.ExecutorService;

/**
 * What loads the engine: its native bridge and the threads that do the work.
 */
public final class EngineLoader {

    public boolean initialized;

    public FlutterJNI jni;

    public ExecutorService executor;
}
