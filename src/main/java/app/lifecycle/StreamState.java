/*
 * Stream stages, documented as moving INIT, STREAM, DISPLAY, then RELEASE.
 */
package app.lifecycle;

/**
 * 流的各个状态：
 * INIT->STREAM->DISPLAY->RELEASE
 */
public enum StreamState {
    INIT,
    STREAM,
    DISPLAY,
    RELEASE,
}
