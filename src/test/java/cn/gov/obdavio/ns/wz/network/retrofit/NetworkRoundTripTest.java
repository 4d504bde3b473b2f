/*
 * Sends two requests through RetrofitApi's INetService to BackendServer, blocking on the first
 * emission of each. An SMS code request must echo the phone number and carry the code the server
 * recorded. A licence request the server refuses must surface as a NetErrorException that carries
 * a nonzero return code.
 */
package cn.gov.obdavio.ns.wz.network.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import cn.gov.obdavio.ns.wz.main.entity.resp.SmsPinResp;
import cn.gov.obdavio.ns.wz.testing.AppTest;
import stub.server.BackendServer;

/** A request through the program's own network stack (URL rewriting, body encoding, converter). */
public class NetworkRoundTripTest extends AppTest {

    private final INetService service = RetrofitApi.getInstance().getRetrofitNetService();

    @Test
    public void smsCodeRequestReachesTheBackendAndItsAnswerComesBack() {
        SmsPinResp resp = service.smsPin("{\"phone_num\":\"13800138000\",\"purpose\":\"register\"}").blockingFirst();

        assertEquals("13800138000", resp.getMobile_num());
        assertNotNull(resp.getIdentify_code());
        // Comparing with lastSmsCode ties the answer to the code the server generated for this
        // number, not just to any non-null value.
        assertEquals(BackendServer.lastSmsCode("13800138000"), resp.getIdentify_code());
    }

    @Test
    public void aRefusalBecomesANetErrorWithTheServersCode() {
        try {
            service.getLicense("{\"platform\":\"android\",\"lvdtType\":\"cloudWalk\"}").blockingFirst();
            fail("the licence server stand-in always refuses");
        } catch (NetErrorException e) {
            assertTrue(e.getRetCode() != 0);
        }
    }
}
