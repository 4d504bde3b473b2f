package cn.gov.obdavio.ns.wz.verifycard;

import cn.gov.obdavio.ns.wz.testing.Accounts;
import stub.server.BackendServer;
import stub.server.BackendState;

/** The operator signed in around a badge read. */
final class Reading {
    static final String OPERATOR_ID = "110101198001010011";

    private Reading() {
    }

    /** An account signed in with its auth code through the program's own login call. */
    static BackendState.Account signIn() {
        BackendState.Account me = BackendServer.addAccount("101", "李警官", OPERATOR_ID, "13800000011", "k7m2p9q4");
        return Accounts.signIn(me);
    }
}
