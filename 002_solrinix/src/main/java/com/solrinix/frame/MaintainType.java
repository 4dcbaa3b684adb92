package com.solrinix.frame;

/**
 * 数据维护类型: 增加, 修改, 删除 (FrameServer请求5、10的type)
 */
public interface MaintainType {
}
