package com.solrinix.tools.install.client;

import static org.junit.Assert.assertFalse;

import com.solrinix.client.SecureAccesser;
import com.solrinix.servlet.LoopbackServer;
import com.solrinix.tools.install.data.Regist;

import org.junit.Test;

/**
 * The registration wizard checks the code typed on its code card with the server (OPR_CHECK).
 */
public class RegistrationCheckTest {
	@Test(timeout = 60000)
	public void refusesAMadeUpCode() throws Exception {
		// as InstallCheck does
		new SecureAccesser("install", LoopbackServer.start() + "InstallServer");
		Regist info = new Regist();
		info.setCompany("测试公司");
		info.setAuthorization("00000001");
		info.setMacAddr("00-11-22-33-44-55");
		info.setHDid("DISK0001");
		info.setSN("1234567890");
		assertFalse(new SNInputPane().verify(info));
	}
}
