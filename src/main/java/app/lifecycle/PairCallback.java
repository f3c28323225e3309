/*
 * Callback that receives a pair of integers, a status and a progress.
 */
package app.lifecycle;

/**
 * 接收两个整数值的回调
 *
 */
public interface PairCallback {

    public void onPair(int status, int progress);
}
