package com.solrinix.stock;

/**
 * 指令监听器。
 *
 */
public interface InstructionListener {
    /**
     * 当一个指令执行成功回调。
     * @param inst 完成指令。
     */
    public void finish(Instruction inst);

    /**
     * 当指令被取消时回调。
     * @param inst 被取消的指令。
     */
    public void cancel(Instruction inst);

    /**
     * 当指令执行失败回调。
     * @param inst 失败的指令。
     */
    public void error(Instruction inst);
}
