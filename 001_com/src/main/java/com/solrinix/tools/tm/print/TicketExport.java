package com.solrinix.tools.tm.print;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/**
 * 票据打印接口<br>可把票据输出至某个其他外部设备
 *
 */
public interface TicketExport {

    /**
     * 支持传真
     * @return boolean
     */
    public boolean supportFax();
    /**
     * 开始传输
     */
    public void startSendFaxEntityBytes(Object userData,Map map);

    /**
     * 取得
     * @param userData Object
     * @return OutputStream
     * @throws IOException
     */
    public OutputStream getFaxOutStream(Object userData) throws IOException;

    /**
     *
     * @param userData Object
     * @param result int
     */
    public void endSendFaxEntityBytes(Object userData,Map map,int result);

}
