/*
 * Callback interface a binary message handler uses to hand its encoded answer buffer back.
 */
package binary;

import java.nio.ByteBuffer;

/**
 * The answer to one binary message; the engine hands it in. A null reply means no answer.
 */
public interface Reply {

    void send(ByteBuffer reply);
}
