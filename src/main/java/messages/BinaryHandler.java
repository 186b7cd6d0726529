/*
 * Callback contract for raw channel messages, answered through the supplied Reply.
 */
package messages;

import binary.Reply;

import java.nio.ByteBuffer;

/**
 * What the engine calls for each binary message on a channel.
 */
public interface BinaryHandler {

    void onMessage(ByteBuffer message, Reply reply);
}
