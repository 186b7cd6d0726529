/*
 * Immutable holder for the single int it is constructed with, exposed as value.
 */
package engine;

/**
 * The engine part that NativeBridge.getInstance builds once, with the number it is given.
 */
public final class EngineComponent {

    public final int value;

    public EngineComponent(int value) {
        this.value = value;
    }
}
