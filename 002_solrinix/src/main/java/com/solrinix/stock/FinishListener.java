package com.solrinix.stock;

/**
 * 指令执行完毕监听器。
 *
 */
public interface FinishListener {
    /**
     * 当一个指令执行结束时回调。
     * @param inst 完成指令。
     */
    public void finish(Instruction inst);
}
