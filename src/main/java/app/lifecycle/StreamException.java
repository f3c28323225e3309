/*
 * Checked exception that carries a message together with an integer error code set at
 * construction.
 */
package app.lifecycle;

/**
 * 流异常
 *
 */
public final class StreamException extends Exception {

    private static final long serialVersionUID = 1L;
    /**
     * 流异常错误码
     */
    private int code = 0;

    public StreamException(String msg, int code) {
        super(msg);
        this.code = code;
    }
}
