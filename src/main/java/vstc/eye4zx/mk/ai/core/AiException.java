/*
 * Checked exception for AI operations, with or without a message.
 */
package vstc.eye4zx.mk.ai.core;

public class AiException extends Exception {

    private static final long serialVersionUID = 1L;

    public  AiException() {

    }

    public AiException(String message) {
        super(message);
    }
}
